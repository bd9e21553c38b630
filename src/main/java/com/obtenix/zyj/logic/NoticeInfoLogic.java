/*
 * Tells the server that one message, identified by id, has been read. It uses a GET whose query
 * carries the user id, message id, token, version and source. The callback only logs the reply and
 * forwards its status to UI observers, so callers learn success or failure but get no data back.
 */
package com.obtenix.zyj.logic;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.obtenix.zyj.net.INetCallback;
import com.obtenix.zyj.net.NetManager;
import com.obtenix.zyj.net.Packet;
import com.obtenix.zyj.net.Request;
import com.obtenix.zyj.net.UiObserverManager;
import com.obtenix.zyj.util.SystemUtils;
import com.obtenix.zyj.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class NoticeInfoLogic extends BaseLogic {

    private static NoticeInfoLogic sIns;
    /**
     * Created empty and not filled by anything in this class, so getLogin returns an empty list.
     */
    private List<String> collecbean = new ArrayList<>();
    private static Context context;

    public static NoticeInfoLogic getInstance(){
        if(sIns == null){
            sIns = new NoticeInfoLogic();
        }
        return sIns;
    }

    public List<String> getLogin(){
        return collecbean;
    }

    public void markNoticeRead(String id, String userId,String token){
        String uri;
        RequestParams params = Utils.getBaseParams();
        params.put("rows", id);
        Log.d("tag", "onResp: 1234");
        // For example, id 42 and userId 7 produce api/user/msgs/read?userId=7&id=42&token=...,
        // followed by the version and source.
        uri = "api/user/msgs/read?" + "userId=" + userId + "&id=" +  id + "&token=" + token +"&appVersion=" + SystemUtils.getVersionString() +"&source=android";
        NetManager.getInstance().getRequest(uri, "cmd_noticeinfo", new
                INetCallback() {
                    @Override
                    public void onResp(Request req, Packet resp) {
                        try {
                            Log.d("tag", "codes: "+resp.data);

                        } catch (Exception e) {
                            e.printStackTrace();
                            resp.status = false;
                            resp.errorMsg = e.toString();
                        }
                        // Runs after the try on every response, so observers get the status even
                        // when logging failed.
                        UiObserverManager.getInstance().dispatchEvent(req.cmd, resp.status, resp.errorMsg, null);
                    }
                }
        );


    }

}
