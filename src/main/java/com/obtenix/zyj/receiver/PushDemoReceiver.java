/*
 * Dispatches push SDK broadcasts by the integer "action" extra. For a payload message, it sends a
 * feedback receipt, parses the payload JSON into a Getui bean, saves a flag and the bean in shared
 * preferences, and launches StartActivity with the raw JSON. The other handled actions only read
 * or log values such as online state and the result of setting tags.
 */
package com.obtenix.zyj.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.obtenix.zyj.activity.StartActivity;
import com.obtenix.zyj.bean.Getui;
import com.obtenix.zyj.util.Helper_SharedPreferences;

public class PushDemoReceiver extends BroadcastReceiver {
	public static StringBuilder payloadData = new StringBuilder();
	private Getui getui;

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		Log.d("GetuiSdkDemo", "onReceive() action=" + bundle.getInt("action"));

		// A missing action key reads as 0 and falls to the default branch, doing nothing.
		switch (bundle.getInt("action")) {
		case 10001:
			String taskid = bundle.getString("taskid");
			String messageid = bundle.getString("messageid");
			boolean result = PushManager.getInstance().sendFeedbackMessage(
					context, taskid, messageid, 90001);
			System.out
					.println("第三方回执接口调用" + (result ? "成功" : "失败"));
			Log.d("GetuiSdkDemo", "onReceive: 第三方回执接口调用"
					+ (result ? "成功" : "失败"));

			byte[] payload = bundle.getByteArray("payload");
			// Without a payload, only the feedback receipt is sent and no activity is launched.
			if (payload != null) {
				String data = new String(payload);
				Log.d("pushdebug", "onSuccessceea: ");
				Gson gson = new Gson();
				getui = gson.fromJson(data, Getui.class);
				// The flag and bean are saved before StartActivity is launched, so they are stored
				// by the time it starts.
				Helper_SharedPreferences.set_str_sp("getui", "2",
						context);
				Helper_SharedPreferences.putBean(context,
						"getuibean", getui);

				Intent intent_detail = new Intent(context,
						StartActivity.class);

				intent_detail.putExtra("data", data);
				// NEW_TASK is required because the activity is started from a receiver context
				// rather than an activity.
				intent_detail.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent_detail);
			}
			break;
		case 10002:
			bundle.getString("clientid");

			break;
		case 10007:
			boolean online = bundle
					.getBoolean("onlineState");
			Log.d("GetuiSdkDemo", "online = " + online);
			break;
		case 10009:
			String sn = bundle.getString("sn");
			String code = bundle.getString("code");

			String text = "设置标签失败, 未知异常";
			// Integer.valueOf throws if code is null or non-numeric; unmatched numbers keep the
			// unknown-error text set above.
			switch (Integer.valueOf(code)) {
			case 0:
				text = "设置标签成功";
				break;

			case 20001:
				text = "设置标签失败, tag数量过大, 最大不能超过200个";
				break;

			case 20002:
				text = "设置标签失败, 频率过快, 两次间隔应大于1s";
				break;

			case 20003:
				text = "设置标签失败, 标签重复";
				break;

			case 20004:
				text = "设置标签失败, 服务未初始化成功";
				break;

			case 20005:
				text = "设置标签失败, 未知异常";
				break;

			case 20006:
				text = "设置标签失败, tag 为空";
				break;

			case 20008:
				text = "还未登陆成功";
				break;

			case 20009:
				text = "该应用已经在黑名单中,请联系售后支持!";
				break;

			case 20010:
				text = "已存 tag 超过限制";
				break;

			default:
				break;
			}

			Log.d("GetuiSdkDemo", "settag result sn = " + sn + ", code = "
					+ code);
			// The resolved message is only logged and never shown to the user.
			Log.d("GetuiSdkDemo", "settag result sn = " + text);
			break;

		default:
			break;
		}
	}

}
