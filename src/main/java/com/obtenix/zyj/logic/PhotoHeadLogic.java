/*
 * Asks the server for a photo upload token for a user and keeps it as a plain string. uoload posts
 * the user's credentials to the token endpoint. The callback stores resp.data in tokens and then
 * dispatches the status to UI observers. After that event, getToken returns the stored value.
 */
package com.obtenix.zyj.logic;

import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.obtenix.zyj.net.INetCallback;
import com.obtenix.zyj.net.NetManager;
import com.obtenix.zyj.net.Packet;
import com.obtenix.zyj.net.Request;
import com.obtenix.zyj.net.UiObserverManager;

public class PhotoHeadLogic extends BaseLogic {

    private static PhotoHeadLogic sIns;
    /**
     * Raw response body of the most recent token request, or null before the first reply. It is
     * replaced on every response, including one with a null body.
     */
    private String tokens;

    public static PhotoHeadLogic getInstance(){
        if(sIns == null){
            sIns = new PhotoHeadLogic();
        }
        return sIns;
    }

    public String getToken(){
        return tokens;
    }

    public void uoload(String userId, String token){
        String URL;
        URL = "api/sys/oss/qiniu/token";

        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("token", token);
        params.put("appVersion", "1.0.1");
        params.put("source", "android");


        Log.d("tag", "onResp: 1234");
        Log.d("tag", "login: "+ userId);

        NetManager.getInstance().postRequest(URL, "cmd_photo", params, new
                INetCallback() {
                    @Override
                    public void onResp(Request req, Packet resp) {
                        try {
                            tokens = resp.data;

                        } catch (Exception e) {
                            e.printStackTrace();
                            resp.status = false;
                            resp.errorMsg = e.toString();
                            Log.d("tag", "onResp: "+ resp.errorMsg);
                        }
                        // Sent after every response, so a listener can call getToken once it sees
                        // a successful status.
                        UiObserverManager.getInstance().dispatchEvent(req.cmd, resp.status, resp.errorMsg, null);
                    }
                }
        );


    }

}
