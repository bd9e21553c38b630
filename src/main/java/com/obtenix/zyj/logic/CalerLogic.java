/*
 * Fetches a page of calendar articles for a given date through a GET request, stores the parsed
 * list in a shared instance and then dispatches Cmd_Calendar. getCalendarArticle() starts the
 * request, and getCalendarArticleList() is read by observers after the event, since the event
 * itself carries no data.
 */
package com.obtenix.zyj.logic;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obtenix.zyj.bean.ArticleBean;
import com.obtenix.zyj.net.INetCallback;
import com.obtenix.zyj.net.NetManager;
import com.obtenix.zyj.net.Packet;
import com.obtenix.zyj.net.Request;
import com.obtenix.zyj.net.UiObserverManager;
import com.obtenix.zyj.util.SystemUtils;

import java.util.ArrayList;
import java.util.List;

public class CalerLogic extends BaseLogic {

    private List<ArticleBean> mArticleList = new ArrayList<>();
    private static CalerLogic sIns;

    public static CalerLogic getInstance() {
        if (sIns == null) {
            sIns = new CalerLogic();
        }
        return sIns;
    }

    public List<ArticleBean> getCalendarArticleList() {
        return mArticleList;
    }

    public void getCalendarArticle(String userId, String token,String queryDate,String page) {
        String url = "api/article/type/list";
        Log.d("tag", "onResp: " + 1234);
        url = url + "?userId=" + userId + "&token=" + token + "&appVersion=" + SystemUtils.getVersionString() +
                "&source=android" + "&typeId=9" +"&queryDate="+queryDate+"&page="+page;
        NetManager.getInstance().getRequest(url, Cmd_Calendar, new INetCallback() {
            @Override
            public void onResp(Request req, Packet resp) {
                try {
                    Log.d("tag", "onRssesp: " + resp.data);
                    Gson gson = new Gson();
                    // Replaced before the dispatch below, so observers see this page. A parse
                    // error keeps the old list and marks the event failed, and empty response text
                    // makes the list null.
                    mArticleList = gson.fromJson(resp.data, new TypeToken<List<ArticleBean>>() {
                    }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                    resp.status = false;
                    resp.errorMsg = e.toString();
                    Log.d("tag", "onResp: " + mArticleList);
                }
                UiObserverManager.getInstance().dispatchEvent(req.cmd, resp.status, resp.errorMsg, null);
            }
        });

    }
}
