/*
 * Fetches hot search keywords, a hot list and article search results, each kept in a list field
 * that the UI reads through getters once the matching command is dispatched. The hot-keyword and
 * search requests append the current user's id and token from LoginLogic when a user exists, and
 * empty values otherwise. Each callback parses the body with Gson. On an exception it sets status
 * to false and errorMsg to the exception text, then dispatches in every case. mSearchHotList and
 * mSearchResultList are cleared and refilled in place, while mSearchHotKeyList is replaced by the
 * parsed list.
 */
package com.obtenix.zyj.logic;

import android.net.Uri;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obtenix.zyj.bean.ArticleBean;
import com.obtenix.zyj.bean.User;
import com.obtenix.zyj.net.INetCallback;
import com.obtenix.zyj.net.NetManager;
import com.obtenix.zyj.net.Packet;
import com.obtenix.zyj.net.Request;
import com.obtenix.zyj.net.UiObserverManager;
import com.obtenix.zyj.util.SystemUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchLogic extends BaseLogic {
    private static SearchLogic sIns;
    private List<String> mSearchHotList = new ArrayList<>();
    /**
     * Replaced on each hot-keyword reply, so a reference taken earlier from the getter goes stale.
     */
    private List<String> mSearchHotKeyList = new ArrayList<>();
    private List<ArticleBean> mSearchResultList = new ArrayList<>();

    public static SearchLogic getInstance() {
        if (sIns == null) {
            sIns = new SearchLogic();
        }
        return sIns;
    }

    public List<String> getSearchHotList() {
        return mSearchHotList;
    }

    public List<String> getSearchHotKeyList() {
        return mSearchHotKeyList;
    }

    public List<ArticleBean> getSearchResultList() {
        return mSearchResultList;
    }

    /**
     * Shared by getHotSearchKey and getSearchResult and overwritten by each call; getSearchHot
     * uses its own local instead.
     */
    String uri;

    public void getHotSearchKey() {
        User userBean = LoginLogic.getInstance().getUserBean();
        if (userBean != null) {
            // BaseUri follows the path directly, and this request always asks for page 1 with 10
            // rows.
            uri = "api/article/hotsearchs" + BaseUri + "&page=1&rows=10&userId=" + userBean.getUserId() + "&token=" + userBean.getToken();
        } else {
            uri = "api/article/hotsearchs" + BaseUri + "&page=1&rows=10&userId=&token=";
        }

        NetManager.getInstance().getRequest(uri, "cmd_search_hot_key", new INetCallback() {
            @Override
            public void onResp(Request req, Packet resp) {
                // Clearing empties the old list that earlier getter callers hold. If parsing then
                // fails, the field keeps that emptied list.
                if (mSearchHotKeyList != null) {
                    mSearchHotKeyList.clear();
                }
                try {
                    Log.d("tag", "onResp: " + resp.data);
                    Gson gson = new Gson();
                    mSearchHotKeyList = gson.fromJson(resp.data, new TypeToken<List<String>>() {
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

    public void getSearchHot(int page, int rows) {
        // Sends source as 0, not "android", with caller-supplied page and rows.
        String uri = "/api/stock/livepage?page=" + page + "&rows=" + rows + "&appVersion=" + SystemUtils.getVersionString() + "&source=" + 0;

        NetManager.getInstance().getRequest(uri, Cmd_SearchHot, new INetCallback() {
            @Override
            public void onResp(Request req, Packet resp) {
                // Refilled in place, so references from getSearchHotList stay current; after a
                // failed parse the list is left empty.
                mSearchHotList.clear();
                try {
                    Gson gson = new Gson();
                    List<String> list = gson.fromJson(resp.data, new TypeToken<List<String>>() {
                    }.getType());
                    if (list != null) {
                        mSearchHotList.addAll(list);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    resp.status = false;
                    resp.errorMsg = e.toString();
                }
                UiObserverManager.getInstance().dispatchEvent(req.cmd, resp.status, resp.errorMsg, null);
            }
        });
    }

    public void getSearchResult(String key, int page, int rows) {

        User userBean = LoginLogic.getInstance().getUserBean();
        if (userBean != null) {
            uri = "api/article/search" + BaseUri + "&userId=" + userBean.getUserId() + "&token=" + userBean.getToken()
                    + "&page=" + page + "&rows=" + rows + "&q=" + Uri.encode(key);
        } else {
            uri = "api/article/search" + BaseUri + "&userId=&token=" + "&page=" + page + "&rows=" + rows + "&q=" + Uri.encode(key);
        }
        NetManager.getInstance().getRequest(uri, "cmd_search_result", new INetCallback() {
            @Override
            public void onResp(Request req, Packet resp) {
                // Cleared on every reply, so requesting page 2 replaces page 1 rather than adding
                // to it.
                mSearchResultList.clear();
                try {
                    Gson gson = new Gson();
                    List<ArticleBean> list = gson.fromJson(resp.data, new TypeToken<List<ArticleBean>>() {
                    }.getType());
                    if (list != null) {
                        mSearchResultList.addAll(list);
                    }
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
