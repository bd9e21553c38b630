/*
 * Sends a favorite-verification GET for an article through NetManager, stores the raw response
 * body in the singleton's collect field, then dispatches a UI event under the request's command.
 * Callers start verifyFavorite and read getVerifyFavoriteResult after the "cmd_webview" event
 * arrives. Until the first response, the result is null; after that, it holds the latest body.
 */
package com.obtenix.zyj.logic;

import android.util.Log;

import com.obtenix.zyj.net.INetCallback;
import com.obtenix.zyj.net.NetManager;
import com.obtenix.zyj.net.Packet;
import com.obtenix.zyj.net.Request;
import com.obtenix.zyj.net.UiObserverManager;
import com.obtenix.zyj.util.SystemUtils;

public class WebLogic extends BaseLogic {
	private static WebLogic sIns;
   private String collect;
	public static WebLogic getInstance() {
		if (sIns == null) {
			sIns = new WebLogic();
		}
		return sIns;
	}
	
		public String getVerifyFavoriteResult() {
			return collect;
		}

		public void verifyFavorite(String articleId, String userId, String token) {
			String api = "/api/user/article/verifyFavorite";
			String url;
			Log.d("tag", "onResp: "+ 1234);
			url = api + "?userId=" + userId + "&token=" + token
					+ "&appVersion=" + SystemUtils.getVersionString()
					+ "&source=android"+"&articleId="+articleId;
			NetManager.getInstance().getRequest(url, "cmd_webview",
					new INetCallback() {
						@Override
						public void onResp(Request req, Packet resp) {
							try {
								Log.d("tag", "onRssesp: " + resp.data);
								collect = resp.data;
							} catch (Exception e) {
								e.printStackTrace();
								// On failure, the packet is marked unsuccessful with the exception
								// text, so observers still get an event carrying the error.
								resp.status = false;
								resp.errorMsg = e.toString();
							}
							UiObserverManager.getInstance().dispatchEvent(
									req.cmd, resp.status, resp.errorMsg, null);
						}
					});
		}
}
