/*
 * Submits a question with a title and body as a POST and keeps the server's raw reply.
 * submitQuestion starts from Utils.getBaseParams for the shared fields and adds the two question
 * values. The callback saves resp.data in mResult and notifies UI observers, and
 * getSubmitQuestionResult returns that saved reply.
 */
package com.obtenix.zyj.logic;

import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.obtenix.zyj.net.INetCallback;
import com.obtenix.zyj.net.NetManager;
import com.obtenix.zyj.net.Packet;
import com.obtenix.zyj.net.Request;
import com.obtenix.zyj.net.UiObserverManager;
import com.obtenix.zyj.util.Utils;

public class QuestionLogic extends BaseLogic {

    private static QuestionLogic sIns;
    /**
     * Null before the first reply; afterwards the body of the latest question submission.
     */
    private String mResult;

    public static QuestionLogic getInstance(){
        if(sIns == null){
            sIns = new QuestionLogic();
        }
        return sIns;
    }

    public String getSubmitQuestionResult(){
        return mResult;
    }

    public void submitQuestion(String questionTitle, String question){
        String URL;
        URL = "api/user/question";

        // No user id or token is passed in, so any identifying fields come from getBaseParams.
        RequestParams params = Utils.getBaseParams();
        params.put("questionTitle", questionTitle);
        params.put("question", question);

        Log.d("tag", "onResp: 1234");

        NetManager.getInstance().postRequest(URL, "cmd_question", params, new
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
                        // Sent after every response, so a caller can read the result when the
                        // event arrives.
                        UiObserverManager.getInstance().dispatchEvent(req.cmd, resp.status, resp.errorMsg, null);
                    }
                }
        );


    }

}
