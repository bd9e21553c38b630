/*
 * Handles two kinds of broadcast. The "findnew" action shows an update dialog built from version
 * values cached in App's shared preferences. Any other action posts a lookup of the appVersionCode
 * attribute. In the dialog, the positive button passes the cached download URL to Downapkservice
 * and the negative button only dismisses. The lookup parses the JSON reply: code 0 shows a toast,
 * and code 999 with a logged-in user exits the app and opens LoginActivity.
 */
package com.obtenix.zyj.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obtenix.zyj.R;
import com.obtenix.zyj.activity.LoginActivity;
import com.obtenix.zyj.application.App;
import com.obtenix.zyj.service.Downapkservice;
import com.obtenix.zyj.util.TwitterRestClient;
import com.obtenix.zyj.util.Utils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class AlertBroadcastReceiver extends BroadcastReceiver {

	public void onReceive(final Context context, final Intent intent) {

		if ("com.obtenix.zyj.findnew".equals(intent.getAction())) {


			SharedPreferences sp = App.getSp();
			String versionStr = sp.getString("config_appVersionStr", "");
			String versionDesc = sp.getString("config_appVersionDesc", "");
			// Declared final so the positive-button listener can capture it after onReceive
			// returns.
			final String versionUrl = sp.getString("config_androidDownload",
					"");

			AlertDialog dialog = new AlertDialog.Builder(
					context)
					.setTitle("发现新版本" + versionStr)
					.setIcon(R.mipmap.ic_logo)
					.setMessage(versionDesc)
					.setNegativeButton("暂不更新",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialogInterface, int i) {
									dialogInterface.dismiss();
								}
							})
					.setPositiveButton("立即下载",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(
										DialogInterface dialogInterface, int i) {
									dialogInterface.dismiss();
									Intent updateIntent = new Intent(context,
											Downapkservice.class);
									updateIntent.putExtra("downloadUrl",
											versionUrl);
									// The download itself runs in the service; this receiver only
									// starts it with the URL extra and shows a toast.
									context.startService(updateIntent);
									Toast.makeText(context,
											"正在下载新版本安装包，请稍后...",
											Toast.LENGTH_SHORT).show();
								}
							}).create();
			dialog.show();
		} else {

			String key = "appVersionCode";
			// Any action other than "findnew", including a null action, falls through to this
			// attribute lookup.
			downKey(key, context);
		}
	}

	private void downKey(final String key, final Context context) {
		String url = "api/sys/attribute";
		RequestParams params = Utils.getBaseParams();

		params.put("key", key);

		TwitterRestClient.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String data = new String(responseBody);
				JSONObject jsons = null;
				try {
					jsons = new JSONObject(data);

					// Codes other than 0 and 999 are ignored; malformed JSON or a missing key
					// throws JSONException, which is only printed.
					if (jsons.getInt("code") == 0) {
						JSONObject json = jsons.getJSONObject("data");
						json.getString("attributeValue");
						json.getString("attributeKey");
						Toast.makeText(context, "aaa", Toast.LENGTH_SHORT)
								.show();

					} else if (jsons.getInt("code") == 999) {
						// Expiry handling acts only when App holds a user object; otherwise a 999
						// reply is ignored.
						if (App.getInstance().mUser != null) {
							App.showToastShrot("登录过期，请重新登录！");
							App.getInstance().exit();
							Intent intent = new Intent(context,
									LoginActivity.class);
							context.startActivity(intent);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			// Network failures are dropped without any feedback.
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
			}
		});

	}
}
