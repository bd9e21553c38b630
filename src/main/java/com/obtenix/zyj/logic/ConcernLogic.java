/*
 * Loads a page of the groups the user follows via GET, parses them into CollectBeans held in a
 * shared instance, and then dispatches Cmd_CONCERN so observers can read getConcernGroupList().
 * The query is built by string concatenation from page, rows, userId and token, plus the app
 * version and source.
 */
package com.obtenix.zyj.logic;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.obtenix.zyj.bean.CollectBeans;
import com.obtenix.zyj.net.INetCallback;
import com.obtenix.zyj.net.NetManager;
import com.obtenix.zyj.net.Packet;
import com.obtenix.zyj.net.Request;
import com.obtenix.zyj.net.UiObserverManager;
import com.obtenix.zyj.util.SystemUtils;
import com.obtenix.zyj.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class ConcernLogic extends BaseLogic {

    /**
     * Begins empty, so callers get a list before the first response. Empty response text turns it
     * into null.
     */
    private List<CollectBeans> collecbean = new ArrayList<>();
    private static ConcernLogic sIns;

    public static ConcernLogic getInstance() {
        if (sIns == null) {
            sIns = new ConcernLogic();
        }
        return sIns;
    }

    public List<CollectBeans> getConcernGroupList() {
        return collecbean;
    }

    public void getConcernGroup(String page, String rows, String userId, String token) {
        RequestParams params = Utils.getBaseParams();
        params.put("rows", rows);
        params.put("page", page);

        Log.d("tag", "onResp: " + 1234);
        // page and rows are strings here and go into the query unchanged. For example, page "1"
        // and rows "20" add &page=1 and &rows=20.
        String uri = "api/group/user/list?userId=" + userId + "&page=" + page
                + "&token=" + token + "&rows=" + rows + "&appVersion=" + SystemUtils.getVersionString() + "&source=android";
        Log.d("tag", "onResps: page=" + page + "&rows=" + rows);
        NetManager.getInstance().getRequest(uri, Cmd_CONCERN, new INetCallback() {
            @Override
            public void onResp(Request req, Packet resp) {
                try {
                    Log.d("tag", "codes: " + resp.data);
                    Gson gson = new Gson();

                    // This is set before the dispatch so observers reading getConcernGroupList() get this
                    // response. If parsing throws, the earlier list stays.
                    collecbean = gson.fromJson(resp.data, new TypeToken<List<CollectBeans>>() {
                    }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                    resp.status = false;
                    resp.errorMsg = e.toString();
                }
                // Each response leads to one Cmd_CONCERN event. On a parse failure the status is
                // false and the message is the exception text.
                UiObserverManager.getInstance().dispatchEvent(req.cmd, resp.status, resp.errorMsg, null);
            }
        });
    }

}
