/*
 * Password-change screen: it reads the old password and the new one typed twice, checks them
 * locally, and passes a valid request to RecivseLogic's singleton. onCreate must inject the fields
 * before initView runs, since initView uses the injected button and loads the stored user bean.
 * The result arrives later through onEvent under the "cmd_updatepassword" flag named in
 * monitorEvents. On success the screen opens the login activity and calls App's exit.
 */
package com.obtenix.zyj.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.obtenix.zyj.R;
import com.obtenix.zyj.application.App;
import com.obtenix.zyj.bean.UserBean;
import com.obtenix.zyj.logic.RecivseLogic;
import com.obtenix.zyj.util.Helper_SharedPreferences;
import com.obtenix.zyj.view.TopNavView;

/***
 * 修改密码
 * 
 */
public class ReviseActivity extends BaseActivity implements View.OnClickListener {

	@InjectView(R.id.oldpassword)
	EditText oldpassword;
	@InjectView(R.id.newpassword)
	EditText newpassword;
	@InjectView(R.id.newpasswordagain)
	EditText newpasswordagain;
	@InjectView(R.id.loginButton)
	Button loginButton;
	private TopNavView loginTopNav;
	private UserBean userBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_revise);
		ButterKnife.inject(this);

		initView();
		loginTopNav.setTitle("修改密码");
		loginTopNav.showBack();
		loginTopNav.leftIcon.setOnClickListener(this);

	}

	public void initView() {

		// The bean saved under "user" supplies the id, token and mobile number sent with the
		// request.
		userBean = (UserBean) Helper_SharedPreferences.getBean(context, "user");
		loginTopNav = (TopNavView) findViewById(R.id.loginTopNav);
		loginButton.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// The three fields are read on every click, including back-arrow clicks, because this
		// happens before the switch.
		String oldpasswords = oldpassword.getText().toString();
		String newpasswords = newpassword.getText().toString();
		String newpasswordagains = newpasswordagain.getText().toString();

		switch (v.getId()) {
		case R.id.top_title_back:
			finish();
			break;
		case R.id.loginButton:

			// The checks run in order and return at the first failure, so only one toast shows.
			// For example, an old password of "abc" passes the empty check, then fails the
			// six-character minimum.
			if (oldpasswords.length() == 0) {
				showToastShrot("请输入旧密码");
				return;
			}
			if (oldpasswords.length() < 6) {
				showToastShrot("密码不能小于六位数");
				return;
			}
			if (newpasswords.length() == 0) {
				showToastShrot("请输入新密码");
				return;
			}
			if (newpasswords.length() < 6) {
				showToastShrot("密码不能小于六位数");
				return;
			}
			if (newpasswordagains.length() == 0) {
				showToastShrot("请再次输入密码");
				return;
			}
			if (newpasswords.length() < 6) {
				showToastShrot("密码不能小于六位数");
				return;
			}
			// This is an exact, case-sensitive comparison. Because the new password already has at
			// least six characters, a matching repeat has them too.
			if (!newpasswords.equals(newpasswordagains)) {
				showToastShrot("两次密码输入不一致,请重新输入");
				return;
			}

			// The user's mobile number from the stored bean is sent as the login name.
			loadData(userBean.getUserId(), userBean.getToken(), oldpasswords, newpasswords,userBean.getUserMobile());
			break;
		}

	}		
	private void loadData(String userId, String token, String oldPwd,
			String newPwd,String loingName) {
		RecivseLogic.getInstance().uodatepassword(userId, token, oldPwd, newPwd,loingName);
	}

	@Override
	public String[] monitorEvents() {
		return new String[] { "cmd_updatepassword" };
	}

	@Override
	public void onEvent(String flag, boolean success, String errorMsg,
			Object[] result) {
		// Events with any other flag are ignored.
		if ("cmd_updatepassword".equals(flag)) {
			if (success) {
				showToastShrot("修改成功");
				// The login screen is started before App's exit, so the user signs in again with
				// the new password.
				openActivity(LoginActivity.class);
				App.getInstance().exit();
			} else {
				showToastShrot(errorMsg);
			}
		}
	}

}
