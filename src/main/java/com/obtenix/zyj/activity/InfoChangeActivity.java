/*
 * Edits one profile field, chosen by the "biaoshi" int extra; "info" gives the label and title and
 * "infos" the current value. Saving shows a loading dialog. Types 0–5 go through InfoReviseLogic,
 * whose result arrives as the "cmd_revise" event; type 6 posts an invite code directly in
 * yanzhengTui. On success the matching UserBean field is set, the bean is stored again under the
 * "user" preference key and the screen closes. On failure only a toast with the error is shown.
 */
package com.obtenix.zyj.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obtenix.zyj.R;
import com.obtenix.zyj.bean.UserBean;
import com.obtenix.zyj.logic.InfoReviseLogic;
import com.obtenix.zyj.util.Helper_SharedPreferences;
import com.obtenix.zyj.util.StringUtil;
import com.obtenix.zyj.util.TwitterRestClient;
import com.obtenix.zyj.util.Utils;
import com.obtenix.zyj.view.TopNavView;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class InfoChangeActivity extends BaseActivity implements View.OnClickListener {

	private TopNavView loginTopNav;
	private TextView textchangge;
	private EditText edit_change;
	private String infozhi;
	private Bundle bundle;
	/**
	 * 0 nickname, 1 user name, 2 QQ, 3 WeChat, 4 email, 5 profession, 6 invite code; the same
	 * mapping is used in onClick and onEvent.
	 */
	private int infoType;
	private UserBean userBean;
	private String userinfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info_change);
		iniView();
		iniData();
	}

	public void iniView() {
		userBean = (UserBean) Helper_SharedPreferences.getBean(context, "user");
		bundle = this.getIntent().getExtras();
		loginTopNav = (TopNavView) findViewById(R.id.loginTopNav);
		textchangge = (TextView) findViewById(R.id.textchangge);
		edit_change = (EditText) findViewById(R.id.edit_change);
	}

	public void iniData() {
		loginTopNav.setTitle("修改" + bundle.getString("info"));
		infozhi = bundle.getString("infos");
		// Bundle.getInt returns 0 when the extra is missing, so the screen then edits the
		// nickname.
		infoType = bundle.getInt("biaoshi");
		loginTopNav.showBack();
		// 上面设置title，显示左边按钮
		textchangge.setText(bundle.getString("info"));
		// When there is no current value, a "please enter …" hint is shown instead of prefilled
		// text.
		if (StringUtil.isEmpty(infozhi)) {
			edit_change.setHint("请输入" + bundle.getString("info"));
		} else {
			edit_change.setText(infozhi);
		}
		// 在按钮栏设置文字和监听事件
		loginTopNav.setRightNavText("保存").setOnClickListener(this);
		loginTopNav.leftIcon.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.navRightText:
				showLodingDialog("");
				loadingDialog.tvMeesage.setVisibility(View.GONE);
				userinfo = edit_change.getText().toString();
				switch (infoType) {
					case 0:
						Log.d("tag", "onClick: "+userBean.getQq()+userBean.getToken()+userinfo);
						InfoReviseLogic.getInstance().reviseProfile(userBean.getUserId(), userBean.getToken(), userinfo,"nickName");
						// Case 0 sets the nickname on the in-memory bean before the server
						// answers; it is written to preferences only in onEvent on success.
						userBean.setNickName(userinfo);
						break;
					case 1:
						InfoReviseLogic.getInstance().reviseProfile(userBean.getUserId(), userBean.getToken(), userinfo,"userName");
						break;
					case 2:
						InfoReviseLogic.getInstance().reviseProfile(userBean.getUserId(), userBean.getToken(), userinfo,"qq");
						break;
					case 3:
						InfoReviseLogic.getInstance().reviseProfile(userBean.getUserId(), userBean.getToken(), userinfo,"wechat");
						break;
					case 4:
						// Email is checked locally. An invalid address closes the dialog and sends
						// nothing.
						if (StringUtil.isEmail(userinfo)){
							InfoReviseLogic.getInstance().reviseProfile(userBean.getUserId(), userBean.getToken(), userinfo,"email");
						}else {
							loadingDialog.dismiss();
							showToastShrot("邮箱格式不正确，请重新输入");
						}

						break;
					case 5:
						InfoReviseLogic.getInstance().reviseProfile(userBean.getUserId(), userBean.getToken(), userinfo,"profession");
						break;
					case 6:
						// Type 6 skips InfoReviseLogic, so its result is handled in the callbacks
						// below and not in onEvent.
						yanzhengTui(userinfo);
						break;

				}

				break;
			case R.id.top_title_back:
				finish();
				break;

		}

	}
	public void yanzhengTui(String tui){
		RequestParams params = Utils.getBaseParams();
		// The invite code is added to the common base parameters from Utils.getBaseParams.
		params.put("beInviteCode",tui);
		String url = "api/user/updateInviteUser";
		Log.d("tuijian", "yanzhengTui: "+tui);
		TwitterRestClient.post(url,params,new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
				Log.d("tag", "onSuccess: "+i);
				loadingDialog.dismiss();

			}

			@Override
			public void onSuccess(int i, Header[] headers, byte[] bytes) {
				loadingDialog.dismiss();
				String data = new String(bytes);
				Log.d("tuijian", "onSuccess: "+data);
				try {
					JSONObject jsons = new JSONObject(data);
					String datas = jsons.getString("data");
					Log.d("yag", "onSuccess: "+datas);
					// With code "0", an empty data string means the invite code was not found. A
					// non-empty string is stored as beInviteUser and saved before closing.
					if (jsons.getString("code").equals("0")){
						if (datas.length()==0){
							showToastShrot("此推荐码不存在！");
						}else {
							userBean.setBeInviteUser(datas);
							Helper_SharedPreferences.putBean(context, "user", userBean);
							loadingDialog.dismiss();
							finish();
							showToastShrot("修改成功！");
						}

					}else {
						showToastShrot(jsons.getString("msg"));
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
	}

	@Override
	public String[] monitorEvents() {
		// Only the event sent by reviseProfile is watched; the invite-code path reports through
		// its HTTP callbacks instead.
		return new String[] { "cmd_revise" };
	}

	@Override
	public void onEvent(String event, boolean ret, String errInfo, Object[] data) {

		if ("cmd_revise".equals(event)) {
			if (ret) {
				Log.d("tag", "onEventqq: "+userBean.getQq());
				// There is no case 6 because that type never calls reviseProfile.
				switch (infoType) {
					case 0:
						Log.d("tag", "onEvent: "+userinfo);
						userBean.setNickName(userinfo);
						break;
					case 1:
						userBean.setUserName(userinfo);
						break;
					case 2:
						userBean.setQq(userinfo);
						break;
					case 3:
						userBean.setWechat(userinfo);
						break;
					case 4:
						userBean.setEmail(userinfo);
						break;
					case 5:
						userBean.setProfession(userinfo);
						break;
				}
				// Saving under "user", the same key iniView reads from, makes the change visible
				// to screens that load the bean from preferences later.
				Helper_SharedPreferences.putBean(context, "user", userBean);
				loadingDialog.dismiss();
				finish();
				showToastShrot("修改成功！");
			} else {
				loadingDialog.dismiss();
				Log.d("tag", "onEvent: "+errInfo);
				showToastShrot(errInfo);// 修改失败可返回信息
			}

		}

	}
}
