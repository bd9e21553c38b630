/*
 * Posts user feedback and keeps the server's raw reply. sendFeedback chooses the form fields from
 * its id argument and posts them to the feedback endpoint. The callback saves resp.data in mResult
 * before notifying UI observers, and getFeedbackResult reads that saved reply.
 */
package com.obtenix.zyj.logic;

import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.obtenix.zyj.net.INetCallback;
import com.obtenix.zyj.net.NetManager;
import com.obtenix.zyj.net.Packet;
import com.obtenix.zyj.net.Request;
import com.obtenix.zyj.net.UiObserverManager;

public class MessageLogic extends BaseLogic {

    private static MessageLogic sIns;
    /**
     * Holds the body of the latest feedback response, or null before any has arrived.
     */
    private String mResult;

    public static MessageLogic getInstance(){
        if(sIns == null){
            sIns = new MessageLogic();
        }
        return sIns;
    }

    public String getFeedbackResult(){
        return mResult;
    }

    public void sendFeedback(String userId, String token,String content,String email,int id){
        String URL;
        URL = "/api/user/addFeedback";

        RequestParams params = new RequestParams();
        // id 0 sends userId, token, version and content; id 1 sends the same plus email, so email
        // is ignored for 0. Any other id matches no case and the form stays empty.
        switch (id){
            case 0:
                params.put("userId", userId);
                params.put("token", token);
                params.put("appVersion", "1.0.1");
                params.put("content", content);
                break;
            case 1:
                params.put("userId", userId);
                params.put("token", token);
                params.put("appVersion", "1.0.1");
                params.put("content", content);
                params.put("email", email);
                break;
        }


        Log.d("tag", "onResp: 1234");

        NetManager.getInstance().postRequest(URL, "cmd_message", params, new
                INetCallback() {
                    @Override
                    public void onResp(Request req, Packet resp) {
                        try {
                            Log.d("tag", "onResp: "+ resp.data);
                            mResult = resp.data;
                        } catch (Exception e) {
                            e.printStackTrace();
                            resp.status = false;
                            resp.errorMsg = e.toString();
                            Log.d("tag", "onResp: "+ resp.errorMsg);
                        }
                        // Dispatched after the try whether or not it failed, so each response
                        // yields exactly one event.
                        UiObserverManager.getInstance().dispatchEvent(req.cmd, resp.status, resp.errorMsg, null);
                    }
                }
        );


    }

}
