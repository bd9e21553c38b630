/*
 * Asks the server by POST to send a password-reset code to an account, keeps the raw response
 * text, and dispatches Cmd_FINDPASSWORD when the reply arrives.
 */
package com.obtenix.zyj.logic;

import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.obtenix.zyj.net.INetCallback;
import com.obtenix.zyj.net.NetManager;
import com.obtenix.zyj.net.Packet;
import com.obtenix.zyj.net.Request;
import com.obtenix.zyj.net.UiObserverManager;

public class FindLogic extends BaseLogic {
    /**
     * Null until the first response. After that it holds the unparsed body of the latest reply.
     */
    private String mResult;
    private static FindLogic sIns;

    public static FindLogic getInstance() {
        if (sIns == null) {
            sIns = new FindLogic();
        }
        return sIns;
    }

    public String getForgetPwdCodeResult() {
        return mResult;
    }

    public void sendForgetPwdCode(String account) {
        String url = "user/sendForgetPwdSmsCode";
        RequestParams params = new RequestParams();
        // The account, a fixed appVersion of 1.0.1 and source=android are passed as request
        // parameters rather than in the URL query.
        params.put("account", account);
        params.put("appVersion", "1.0.1");
        params.put("source", "android");
        NetManager.getInstance().postRequest(url, Cmd_FINDPASSWORD, params, new INetCallback() {
            @Override
            public void onResp(Request req, Packet resp) {
                try {
                    Log.d("tag", "onResp: " + resp.data);
                    // Stores the raw response text without parsing it. Read it through
                    // getForgetPwdCodeResult() after the Cmd_FINDPASSWORD event arrives.
                    mResult = resp.data;

                } catch (Exception e) {
                    e.printStackTrace();
                    resp.status = false;
                    resp.errorMsg = e.toString();
                    Log.d("tag", "onResp: " + resp.errorMsg);
                }
                // The status stays as the network layer set it unless the assignment above threw,
                // so a failed request still reaches observers as a failed event.
                UiObserverManager.getInstance().dispatchEvent(req.cmd, resp.status, resp.errorMsg, null);
            }
        });
    }

}
