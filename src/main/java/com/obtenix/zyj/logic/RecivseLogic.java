/*
 * Changes a user's password over POST and keeps the raw server reply. uodatepassword sends the
 * credentials, the login name and both passwords, hashing each password with MD5Util first. The
 * callback stores resp.data in mRecivse, which getMessage returns, and then dispatches the status
 * to UI observers.
 */
package com.obtenix.zyj.logic;

import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.obtenix.zyj.net.INetCallback;
import com.obtenix.zyj.net.NetManager;
import com.obtenix.zyj.net.Packet;
import com.obtenix.zyj.net.Request;
import com.obtenix.zyj.net.UiObserverManager;
import com.obtenix.zyj.util.MD5Util;

public class RecivseLogic extends BaseLogic {

    private static RecivseLogic sIns;
    /**
     * Null until the first reply; afterwards the body of the latest password-change response.
     */
    private String mRecivse;

    public static RecivseLogic getInstance(){
        if(sIns == null){
            sIns = new RecivseLogic();
        }
        return sIns;
    }

    public String getMessage(){
        return mRecivse;
    }

    public void uodatepassword(String userId, String token,String oldPwd,String newPwd,String loingName){
        String URL;
        URL = "/api/user/updatePwd";

        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("token", token);
        params.put("appVersion", "1.0.1");
        params.put("source", "android");
        // Both passwords are sent only as MD5Util digests, the same way LoginLogic sends loginPwd.
        params.put("oldPwd", MD5Util.MD5(oldPwd));
        params.put("newPwd", MD5Util.MD5(newPwd));
        params.put("loginName", loingName);

        Log.d("tag", "onResp: 1234");

        NetManager.getInstance().postRequest(URL, "cmd_updatepassword", params, new
                INetCallback() {
                    @Override
                    public void onResp(Request req, Packet resp) {
                        try {
                            Log.d("tag", "onRssesp: "+ resp.data);
                            mRecivse = resp.data;
                        } catch (Exception e) {
                            e.printStackTrace();
                            resp.status = false;
                            resp.errorMsg = e.toString();
                            Log.d("tag", "onResp: "+ mRecivse);
                        }
                        // Reached on every response, so observers get one event per request with
                        // its final status.
                        UiObserverManager.getInstance().dispatchEvent(req.cmd, resp.status, resp.errorMsg, null);
                    }
                }
        );


    }

}
