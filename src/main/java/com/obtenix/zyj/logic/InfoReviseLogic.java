/*
 * Sends a single profile-field update for a logged-in user as a POST and reports the outcome to UI
 * observers. getInstance returns the shared instance. reviseProfile builds the form from the
 * user's credentials plus one field named by the caller. The callback only logs the response code
 * and then dispatches the status for the request's command.
 */
package com.obtenix.zyj.logic;

import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.obtenix.zyj.bean.UserBean;
import com.obtenix.zyj.net.INetCallback;
import com.obtenix.zyj.net.NetManager;
import com.obtenix.zyj.net.Packet;
import com.obtenix.zyj.net.Request;
import com.obtenix.zyj.net.UiObserverManager;

public class InfoReviseLogic extends BaseLogic {

    private static InfoReviseLogic sIns;
    /**
     * Only ever the empty UserBean created here, because nothing in this class replaces it, so
     * getLogin returns that object.
     */
    private UserBean mLogin = new UserBean();

    public static InfoReviseLogic getInstance(){
        if(sIns == null){
            sIns = new InfoReviseLogic();
        }
        return sIns;
    }

    public UserBean getLogin(){
        return mLogin;
    }

    public void reviseProfile(String userId, String token,String value,String field){
        String URL;
        URL = "api/user/profile";

        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("token", token);
        params.put("appVersion", "1.0.1");
        params.put("source", "android");
        // field is the name of the profile field to update, value its new value
        params.put(field, value);
        Log.d("tag", "onResp: 1234");
        Log.d("tag", "login: "+ userId);
        Log.d("tag", "login: "+ field);

        NetManager.getInstance().postRequest(URL, "cmd_revise", params, new
                INetCallback() {
                    @Override
                    public void onResp(Request req, Packet resp) {
                        try {
                            Log.d("tag", "onResp: "+resp.code);

                        } catch (Exception e) {
                            e.printStackTrace();
                            resp.status = false;
                            resp.errorMsg = e.toString();
                            Log.d("tag", "onResp: "+ resp.errorMsg);
                        }
                        // Dispatches whatever status the response already carried, because the try
                        // block itself only logs.
                        UiObserverManager.getInstance().dispatchEvent(req.cmd, resp.status, resp.errorMsg, null);
                    }
                }
        );


    }

}
