/*
 * Runs the forgot-password screen, which resets a password using a phone number and an SMS code.
 * Tapping the code button checks the number and asks FindLogic to send a code. The result comes
 * back asynchronously as the "cmd_findpassword" event, and on success the button is locked through
 * a 60-second countdown. Tapping confirm checks the inputs and both code flags, then posts the
 * account, the MD5 of the new password and the SMS code to user/forgetPwd. A response code of "0"
 * closes the screen.
 */
package com.obtenix.zyj.activity;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obtenix.zyj.R;
import com.obtenix.zyj.bean.UserBean;
import com.obtenix.zyj.logic.FindLogic;
import com.obtenix.zyj.util.Helper_SharedPreferences;
import com.obtenix.zyj.util.MD5Util;
import com.obtenix.zyj.util.StringUtil;
import com.obtenix.zyj.util.TwitterRestClient;
import com.obtenix.zyj.view.TopNavView;
import com.orhanobut.logger.Logger;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ForgetActivity extends BaseActivity implements View.OnClickListener {
	private Button register;
	private EditText register_phone, register_code, register_password,
			register_newpassword;
	private TextView agreet;
	private String register_phones, register_codes, register_passwords,
			register_newpasswords;
	private Button code;
	private CheckBox checkbox;
	private UserBean userBean;
	private AlertDialog alertDialog;
	/**
	 * Submit needs both flags. yanzheng_codes is set once a code has been requested for a valid
	 * number. yanzheng_code is true only after the event reports success, and it goes back to
	 * false when a later request fails.
	 */
	private boolean yanzheng_code = false, yanzheng_codes = false;
	private TopNavView loginTopNav;
	private LinearLayout ll_forget;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registers);
		initView();
		loginTopNav.setTitle("忘记密码");
		loginTopNav.showBack();
		// 头部返回按钮监听
		loginTopNav.leftIcon.setOnClickListener(this);
		intData();
	}

	public void initView() {
		userBean = (UserBean) Helper_SharedPreferences.getBean(context, "user");
		loginTopNav = (TopNavView) findViewById(R.id.loginTopNav);
		register_phone = (EditText) findViewById(R.id.register_phones);
		register_code = (EditText) findViewById(R.id.register_codes);
		register_password = (EditText) findViewById(R.id.register_passwords);
		register_newpassword = (EditText) findViewById(R.id.register_newpasswords);
		register = (Button) findViewById(R.id.registers);
		register.setText("确定");
		code = (Button) findViewById(R.id.codes);
		checkbox = (CheckBox) findViewById(R.id.check);
		agreet = (TextView) findViewById(R.id.agreet);
	}

	public void intData() {
		code.setOnClickListener(this);
		register.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// All four inputs are re-read on every click, even for back, so the submit branch always
		// checks the text as it is now.
		register_phones = register_phone.getText().toString();
		register_codes = register_code.getText().toString();
		register_passwords = register_password.getText().toString();
		register_newpasswords = register_newpassword.getText().toString();
		switch (v.getId()) {
			case R.id.codes:
				if (register_phones.length() == 0) {
					showToastShrot("电话号码不能为空");
				} else if (StringUtil.isMobileNO(register_phones)==false) {
					showToastShrot("电话号码格式错误");
				} else {
					yanzheng_codes = true;// 当号码不为空，开始为true
					loadData(register_phones);
				}
				break;

			case R.id.registers:
				if (register_phones.length() == 0) {
					showToastShrot("电话号码不能为空");
				} else if (StringUtil.isMobileNO(register_phones)==false) {
					showToastShrot("电话号码格式错误");
				} else if (register_codes.length() == 0) {
					showToastShrot("请输入验证码");
				} else if (register_passwords.length() == 0) {
					showToastShrot("密码不能为空");
				} else if (register_passwords.length() < 6) {
					showToastShrot("密码不能小于六位数");
				} else if (!register_passwords.equals(register_newpasswords)) {
					showToastShrot("两次密码输入不一致，请重新输入");
				} else if (yanzheng_codes && yanzheng_code) {
					register(register_phones, register_passwords, register_codes);
				} else {
					showToastShrot("请获取验证码");
				}
				break;
			// The nav bar's back icon was given this listener in onCreate, and this id closes the
			// screen.
			case R.id.top_title_back:
				finish();
				break;
		}
	}

	/**
	 * 验证码的获取
	 * 
	 * @param account
	 */
	private void loadData(String account) {
		// Nothing is returned here; success or failure arrives later through onEvent as
		// "cmd_findpassword".
		FindLogic.getInstance().sendForgetPwdCode(account);

	}

	@Override
	public String[] monitorEvents() {

		// onEvent only acts on this single event name, so this is the only subscription it needs.
		return new String[] { "cmd_findpassword"//
		};
	}

	@Override
	public void onEvent(String event, boolean ret, String errInfo, Object[] data) {

		if ("cmd_findpassword".equals(event)) {
			if (ret) {
				showToastShrot("获取验证码成功");
				yanzheng_code = true;// 验证码获取成功，开始为真
				// Disabling the button at once blocks a second request while the countdown runs.
				code.setEnabled(false);
				code.post(new Runnable() {// 倒数60秒，实现计时器

					// The Runnable keeps its own counter, starting at 60, so each successful
					// request starts a fresh countdown.
					int i = 60;

					@Override
					public void run() {
						if (i > 0) {
							// Post-decrement shows 60 first and stores 59, and each run reposts
							// itself after 1000 ms. The label goes 60, 59 … 1, and on the run
							// after 1 it takes the else branch, which restores the label and
							// re-enables the button after about 60 seconds.
							code.setText((i--) + getString(R.string.miaohoukechongfa));
							code.postDelayed(this, 1000);
							code.setBackgroundResource(R.drawable.shapes_edts);
							code.setFocusable(false);
						} else {
							code.setText(R.string.hqyzhm);
							code.setEnabled(true);
							code.setBackgroundResource(R.drawable.shape_button_solids);
							code.setFocusable(true);
						}
					}
				});

			} else {
				showToastShrot(errInfo);
				yanzheng_code = false;// 验证码失败
			}

		}
	}

	public void register(String account, String loginPwd, String smsCode) {
		RequestParams params = new RequestParams();
		params.put("account", account);
		// Only the MD5 hash of the new password is sent, not the plain text.
		params.put("newPwd", MD5Util.MD5(loginPwd));
		params.put("smsCode", smsCode);
		params.put("appVersion", "1.0.1");
		params.put("source","android");
		String url = "user/forgetPwd";
		TwitterRestClient.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
				// 网络失败时响应体可能为空
				String data = bytes == null ? "" : new String(bytes);
				Log.d("tag", "onSuccessdd: " + data);
				// The loading dialog is closed whether the request fails or succeeds.
				loadingDialog.dismiss();
			}

			@Override
			public void onSuccess(int i, Header[] headers, byte[] bytes) {
				loadingDialog.dismiss();
				String data = new String(bytes);
				Log.d("tag", "onSucce: " + data);
				Logger.json(data, "");
				try {
					JSONObject jsons = new JSONObject(data);
					Log.d("tag", "onSuccess: ddgfds" + jsons);
					String resultCode = jsons.getString("code");
					String msg = jsons.getString("msg");
					// Only code "0" closes the screen; any other code shows the server's msg and
					// keeps the entered data. If either key is missing, the JSONException is only
					// printed and no toast appears.
					if (resultCode.equals("0")) {
						showToastShrot(msg);
						finish();
					} else {
						showToastShrot(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
