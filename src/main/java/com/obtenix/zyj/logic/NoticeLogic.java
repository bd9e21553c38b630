/*
 * Loads a page of system announcements with a GET and keeps them as SystemNoticeBean objects.
 * notice builds the query from the user's credentials and the paging values. The callback parses
 * resp.data with Gson into mNotice, and UI observers are then told the outcome. getMessage returns
 * the list from the latest successful parse.
 */
package com.obtenix.zyj.logic;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obtenix.zyj.bean.SystemNoticeBean;
import com.obtenix.zyj.net.INetCallback;
import com.obtenix.zyj.net.NetManager;
import com.obtenix.zyj.net.Packet;
import com.obtenix.zyj.net.Request;
import com.obtenix.zyj.net.UiObserverManager;
import com.obtenix.zyj.util.SystemUtils;

import java.util.ArrayList;
import java.util.List;

public class NoticeLogic extends BaseLogic {

    private static NoticeLogic sIns;
    /**
     * Empty list until a response parses; a null body turns it into null.
     */
    private List<SystemNoticeBean> mNotice = new ArrayList<>();

    public static NoticeLogic getInstance(){
        if(sIns == null){
            sIns = new NoticeLogic();
        }
        return sIns;
    }

    public List<SystemNoticeBean> getMessage(){
        return mNotice;
    }

    public void notice(String userId, String token,String page,String rows){
        String urls;
        urls = "api/user/msgs/announcement";
        Log.d("tag", "onResp: 1234");
        // Paging values go at the end. For example, page 2 and rows 20 give
        // ...&source=android&page=2&rows=20.
        String url = urls +"?userId=" + userId + "&token=" + token +"&appVersion="+SystemUtils.getVersionString()+"&source=android&page=" + page + "&rows=" + rows;

        NetManager.getInstance().getRequest(url, "cmd_notice", new
                INetCallback() {
                    @Override
                    public void onResp(Request req, Packet resp) {
                        try {
                            Log.d("tag", "onnotice: "+resp.data);

                            Gson gson = new Gson();
                            mNotice = gson.fromJson(resp.data,new TypeToken<List<SystemNoticeBean>>(){}.getType());
                        } catch (Exception e) {
                            e.printStackTrace();
                            resp.status = false;
                            resp.errorMsg = e.toString();
                            // On a parse failure this logs the list kept from before, because the
                            // assignment in the try did not happen.
                            Log.d("tag", "onResp: "+String.valueOf(mNotice));
                        }
                        UiObserverManager.getInstance().dispatchEvent(req.cmd, resp.status, resp.errorMsg, null);
                    }
                }
        );


    }

}
