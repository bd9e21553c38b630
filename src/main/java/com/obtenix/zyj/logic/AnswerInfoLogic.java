/*
 * Fetches one question's detail by id with a GET request, parses the JSON into an AnswerInfoBean
 * held by a lazily created shared instance, and then announces completion through the Cmd_ANSWER
 * observer event. Callers start getAnswerInfo() and read getAnswerInfoBean() once the event
 * reports success. On a parse error the previous bean is kept and the event carries the exception
 * text.
 */
package com.obtenix.zyj.logic;

import android.util.Log;

import com.google.gson.Gson;
import com.obtenix.zyj.bean.AnswerInfoBean;
import com.obtenix.zyj.net.INetCallback;
import com.obtenix.zyj.net.NetManager;
import com.obtenix.zyj.net.Packet;
import com.obtenix.zyj.net.Request;
import com.obtenix.zyj.net.UiObserverManager;
import com.obtenix.zyj.util.SystemUtils;

/**
 * Keeps the last parsed question detail for getAnswerInfoBean(). The Cmd_ANSWER event itself carries no
 * payload.
 */
public class AnswerInfoLogic extends BaseLogic {

    /**
     * Starts as an empty bean, so getAnswerInfoBean() has a non-null result before any response
     * arrives.
     */
    private AnswerInfoBean mAnswerInfo = new AnswerInfoBean();
    private static AnswerInfoLogic sIns;

    public static AnswerInfoLogic getInstance() {
        if (sIns == null) {
            sIns = new AnswerInfoLogic();
        }
        return sIns;
    }

    public AnswerInfoBean getAnswerInfoBean() {
        return mAnswerInfo;
    }

    public void getAnswerInfo(String userId, String token, String id) {
        String url = "api/user/question";
        Log.d("Cmd_SHOWINFO", "onResp: " + 1234);
        url = url + "?userId=" + userId + "&token=" + token + "&appVersion=" + SystemUtils.getVersionString() +
                "&source=android" + "&id=" + id;
        NetManager.getInstance().getRequest(url, Cmd_ANSWER, new INetCallback() {
            @Override
            public void onResp(Request req, Packet resp) {
                try {
                    Log.d("Cmd_ANSWER", "Cmd_ANSWER: " + resp.errorMsg);
                    Gson gson = new Gson();
                    // Gson yields null for empty response text, so the bean can become null here.
                    mAnswerInfo = gson.fromJson(resp.data, AnswerInfoBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    resp.status = false;
                    resp.errorMsg = e.toString();
                    Log.d("tag", "onResp: " + mAnswerInfo);
                }
                // Reached after both success and failure, so each response produces one event,
                // with the status and message set above when parsing failed.
                UiObserverManager.getInstance().dispatchEvent(req.cmd, resp.status, resp.errorMsg, null);
            }
        });

    }
}
