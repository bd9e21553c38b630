/*
 * Retrieves a page of the user's collected articles with a GET request, logs the JSON, and swaps
 * the parsed list into a shared instance before dispatching Cmd_MYCOLLECT. getCollect() triggers
 * the fetch and getCollectList() is read after the event. Each call replaces the list rather than
 * appending to it, so results from earlier pages are not kept here.
 */
package com.obtenix.zyj.logic;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obtenix.zyj.bean.CollectBean;
import com.obtenix.zyj.net.INetCallback;
import com.obtenix.zyj.net.NetManager;
import com.obtenix.zyj.net.Packet;
import com.obtenix.zyj.net.Request;
import com.obtenix.zyj.net.UiObserverManager;
import com.obtenix.zyj.util.SystemUtils;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class CollectLogic extends BaseLogic {
    /**
     * Starts as an empty list. It may become null if a response has empty text, since Gson returns
     * null in that case.
     */
    private List<CollectBean> collectBean = new ArrayList<>();
    private static CollectLogic sIns;

    public static CollectLogic getInstance() {
        if (sIns == null) {
            sIns = new CollectLogic();
        }
        return sIns;
    }

    public List<CollectBean> getCollectList() {
        return collectBean;
    }

    public void getCollect(final int page, int rows, String userId, String token) {
        // page and rows are ints written straight into the query. For example, page=2 and rows=10
        // give ...&page=2&token=...&rows=10 in the URL.
        String uri = "api/user/articles?userId=" + userId + "&page=" + page
                + "&token=" + token + "&rows=" + rows + "&appVersion=" + SystemUtils.getVersionString() + "&source=android";
        Log.d("tag", "onResps: page=" + page + "&rows=" + rows);
        NetManager.getInstance().getRequest(uri, Cmd_MYCOLLECT, new INetCallback() {
            @Override
            public void onResp(Request req, Packet resp) {
                try {
                    Log.d("tag", "onRespd: " + resp.data);
                    Logger.json("collect",resp.data);
                    Gson gson = new Gson();
                    // This is replaced before the Cmd_MYCOLLECT dispatch so getCollectList()
                    // returns this page. If parsing throws, the old list is kept and the event
                    // reports failure with the exception text.
                    collectBean = gson.fromJson(resp.data, new TypeToken<List<CollectBean>>() {
                    }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                    resp.status = false;
                    resp.errorMsg = e.toString();
                }
                // The dispatch runs whether or not parsing succeeded, so each response ends in one
                // event.
                UiObserverManager.getInstance().dispatchEvent(req.cmd, resp.status, resp.errorMsg, null);
            }
        });
    }
}
