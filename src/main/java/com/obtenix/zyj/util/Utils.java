/*
 * Holds static state shared across the process, a cookie and a shop URL, each read and written
 * through its accessor pair. It also has helpers that build the common request parameters,
 * URL-decode text and unwrap server replies.
 */
package com.obtenix.zyj.util;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.obtenix.zyj.application.App;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.apache.http.cookie.Cookie;
import org.json.JSONException;
import org.json.JSONObject;

public class Utils {

	public static Cookie appCookie;

	public static String shop_url;

	public static Cookie getAppCookie() {
		return appCookie;
	}

	public static void setAppCookie(Cookie cookie) {
		appCookie = cookie;
	}

	public static String getShop_url() {
		return shop_url;
	}

	public static void setShop_url(String shop_url) {
		Utils.shop_url = shop_url;
	}

	/**
	 * 获取所有接口带的基础参数
	 * 
	 * @return RequestParams
	 */
	public static RequestParams getBaseParams() {
		RequestParams params = new RequestParams();
		params.put("appVersion", SystemUtils.getVersionString());
		params.put("source", "android");

		if (App.mUser != null) {
			Log.d("getBaseParams",
					"getBaseParams: " + App.getId());
			if (App.getId().equals("1")) {
				params.put("userId", App.mUser.getUserId());
				params.put("token", App.mUser.getToken());
			} else {
				params.put("userId", "");
				params.put("token", "");
			}
				
			// The logged query masks the token with asterisks.
			Log.d("tag","?userId=" + App.mUser.getUserId() + "&token="
					+ "***" + "&appversion="
					+ SystemUtils.getVersionString());
		} else {
			params.put("userId", "");
			params.put("token", "");
		}

		return params;
	}

	/**
	 * Returns null for null input or for an unsupported charset name.
	 */
	public static String urlDecode(String obj,String charset){
		String resultStr = null;
		try {
			if(obj != null){
				resultStr = URLDecoder.decode(obj, charset);
			}
		}catch(UnsupportedEncodingException e){

		}
		return resultStr;
	}

	/**
	 * Reads the integer "code": 999 shows a login-expired toast and restarts login, 0 returns the
	 * "data" field as a string, and any other code or malformed JSON returns null. Callers
	 * therefore cannot tell these failures apart from the null alone.
	 */
	public static String checkRequest(Context ctx, String res){
		String data = null;
		try {
			JSONObject jsonObject = new JSONObject(res);
			int code = jsonObject.getInt("code");
			switch (code){
				case 999:
					App.showToastShrot("登录过期，请重新登录！");
					App.restartLogin();
					break;
				case 0:
					data = jsonObject.getString("data");
					break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}
}
