/*
 * Fetches one page of ShowInfoBean items from a path the caller chooses and keeps them for
 * getQuestionList. The query joins userId, token, version, source, page and rows onto that path
 * with no encoding. The callback replaces the stored list with Gson's result, and on failure sets
 * status false with the exception text before dispatching cmd_showinfo.
 */
package com.obtenix.zyj.logic;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obtenix.zyj.bean.ShowInfoBean;
import com.obtenix.zyj.net.INetCallback;
import com.obtenix.zyj.net.NetManager;
import com.obtenix.zyj.net.Packet;
import com.obtenix.zyj.net.Request;
import com.obtenix.zyj.net.UiObserverManager;
import com.obtenix.zyj.util.SystemUtils;

import java.util.ArrayList;
import java.util.List;

public class ShowInfoLogic extends BaseLogic {
    private static ShowInfoLogic sIns;
    private List<ShowInfoBean> mShowInfoList = new ArrayList<>();

    public static ShowInfoLogic getInstance() {
        if (sIns == null) {
            sIns = new ShowInfoLogic();
        }
        return sIns;
    }

    public List<ShowInfoBean> getQuestionList() {
        return mShowInfoList;
    }

    public void getQuestion(String userId,String token,String page,String rows,String urls) {
        // urls must be a path without its own query string, because this line adds the "?".
        String url = urls + "?userId=" + userId + "&token=" + token + "&appVersion=" + SystemUtils.getVersionString() + "&source=android" + "&page=" + page + "&rows=" + rows;
        Log.d("tag", "onResp: " + urls);
        NetManager.getInstance().getRequest(url, "cmd_showinfo", new INetCallback() {
            @Override
            public void onResp(Request req, Packet resp) {
                try {
                    Log.d("tag", "onResp: " + resp.data);
                    Gson gson = new Gson();
                    // The field is replaced, so a null body can leave it null.
                    mShowInfoList = gson.fromJson(resp.data, new TypeToken<List<ShowInfoBean>>() {
                    }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                    resp.status = false;
                    resp.errorMsg = e.toString();
                }

                UiObserverManager.getInstance().dispatchEvent(req.cmd, resp.status, resp.errorMsg, null);
            }
        });
    }


}
