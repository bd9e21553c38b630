/*
 * Sends a logout request for the given user id and token and keeps the raw response body. loginout
 * posts the form through NetManager. Its callback stores resp.data in mLoginOut, which getLoginOut
 * returns, and then dispatches the request's status to UI observers. No local login state is
 * cleared in this class.
 */
package com.obtenix.zyj.logic;

import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.obtenix.zyj.net.INetCallback;
import com.obtenix.zyj.net.NetManager;
import com.obtenix.zyj.net.Packet;
import com.obtenix.zyj.net.Request;
import com.obtenix.zyj.net.UiObserverManager;

public class LoginOutLogic extends BaseLogic {

    private static LoginOutLogic sIns;
    /**
     * Null until the first logout response arrives; after that it holds the latest response body,
     * unparsed.
     */
    private String mLoginOut;

    public static LoginOutLogic getInstance(){
        if(sIns == null){
            sIns = new LoginOutLogic();
        }
        return sIns;
    }

    public String getLoginOut(){
        return mLoginOut;
    }

    public void loginout(String userId, String token){
        String URL;
        URL = "user/logout";

        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("token", token);
        params.put("appVersion", "1.0.1");
        params.put("source", "android");


        Log.d("tag", "onResp: 1234");

        NetManager.getInstance().postRequest(URL, "cmd_loginout", params, new
                INetCallback() {
                    @Override
                    public void onResp(Request req, Packet resp) {
                        try {
                            Log.d("tag", "onResp: "+ resp.data);
                            mLoginOut = resp.data;
                        } catch (Exception e) {
                            e.printStackTrace();
                            resp.status = false;
                            resp.errorMsg = e.toString();
                            Log.d("tag", "onResp: "+ resp.errorMsg);
                        }
                        // Reached on every response, so observers can read getLoginOut as soon as
                        // the event fires.
                        UiObserverManager.getInstance().dispatchEvent(req.cmd, resp.status, resp.errorMsg, null);
                    }
                }
        );


    }


}
