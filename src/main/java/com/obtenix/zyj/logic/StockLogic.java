/*
 * Supplies stock live news, article lists by type, and viewpoint items, each cached in a list
 * field for the UI to read after its command is dispatched. Each method builds a query, sends it
 * through NetManager, parses the body in the callback, stores the result, and always dispatches
 * with status and errorMsg. The paged methods clear only on page 1 and append later pages,
 * flagging an empty page as a failure. The other methods clear on every reply.
 */
package com.obtenix.zyj.logic;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obtenix.zyj.bean.ArticleBean;
import com.obtenix.zyj.bean.StockMarketBean1;
import com.obtenix.zyj.bean.User;
import com.obtenix.zyj.net.INetCallback;
import com.obtenix.zyj.net.NetManager;
import com.obtenix.zyj.net.Packet;
import com.obtenix.zyj.net.Request;
import com.obtenix.zyj.net.UiObserverManager;
import com.obtenix.zyj.util.SystemUtils;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class StockLogic extends BaseLogic {
    private static StockLogic sIns;
    private List<StockMarketBean1> mStockMarketList = new ArrayList<>();
    private List<ArticleBean> mPerspectiveList = new ArrayList<>();
    private List<ArticleBean> mViewPointList = new ArrayList<>();

    public static StockLogic getInstance() {
        if (sIns == null) {
            sIns = new StockLogic();
        }
        return sIns;
    }

    public List<StockMarketBean1> getStockMarketList() {
        return mStockMarketList;
    }

    public List<ArticleBean> getPerspectiveList() {
        return mPerspectiveList;
    }

    public List<ArticleBean> getViewPointList() {
        return mViewPointList;
    }

    /**
     * Written only by getPerspectiveList; the other methods build a local uri instead.
     */
    String url;

    /**
     * Paged loader: page 1 clears the list and later pages append. The body is an object whose
     * "data" field holds the array, and an empty or null array sets status false with a
     * no-more-data message.
     */
    public void getStockList(int page, int pageSize) {
        String uri = "http://203.0.113.47:8082/news/newslive.php?page=" + page + "&pageSize=" + pageSize;
        // Sent through getReq with a full absolute URL, unlike the relative paths passed to
        // getRequest elsewhere.
        NetManager.getInstance().getReq(uri, "cmd_stock_live", new INetCallback() {
            @Override
            public void onResp(Request req, Packet resp) {
                Log.d("tag", "onResp: " + resp.data);
                if (page == 1 && mStockMarketList != null) {
                    mStockMarketList.clear();
                }
                try {
                    JSONObject jsonObj = new JSONObject(resp.data);
                    Gson gson = new Gson();
                    List<StockMarketBean1> list = gson.fromJson(jsonObj.getString("data"),
                            new TypeToken<List<StockMarketBean1>>() {
                            }.getType());
                    // For example, a page-3 reply with an empty array leaves pages 1 and 2 intact
                    // and reports failure.
                    if (list != null && list.size() > 0) {
                        mStockMarketList.addAll(list);
                    } else {
                        resp.status = false;
                        resp.errorMsg = "没有更多数据了";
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

    /**
     * Expects a bare array body and clears the list on every reply. It shares the cmd_stock_live
     * command with the paged overload, so listeners cannot tell which one responded.
     */
    public void getStockList(int page, int pageSize, int type) {
        String uri = "http://203.0.113.47:8082/news/newslive.php?page=" + page + "&pageSize=" + pageSize;
        NetManager.getInstance().getRequest(uri, "cmd_stock_live", new INetCallback() {
            @Override
            public void onResp(Request req, Packet resp) {
                mStockMarketList.clear();
                try {
                    Gson gson = new Gson();
                    List<StockMarketBean1> list = gson.fromJson(resp.data, new TypeToken<List<StockMarketBean1>>() {
                    }.getType());
                    if (list != null) {
                        mStockMarketList.addAll(list);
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

    public void getPerspectiveList(int page, int rows, String typeId) {
        User userBean = LoginLogic.getInstance().getUserBean();
        if (userBean != null) {
            // typeId is inserted unencoded, and the user's id and token are added when a user is
            // present.
            url = "api/article/type/list" + BaseUri + "&page=" + page + "&rows=" + rows + "&typeId=" + typeId + "&userId=" + userBean.getUserId() + "&token=" + userBean.getToken();

        } else {
            url = "api/article/type/list" + BaseUri + "&page=" + page + "&rows=" + rows + "&typeId=" + typeId + "&userId=&token=";
        }
        NetManager.getInstance().getRequest(url, "cmd_article_list", new INetCallback() {
            @Override
            public void onResp(Request req, Packet resp) {
                // Clears only on page 1, so later pages append to earlier ones.
                if (page == 1 && mPerspectiveList != null) {
                    mPerspectiveList.clear();
                }
                try {
                    Logger.json("PerspectiveList", resp.data);
                    // Parsed with fastjson rather than Gson, and the raw body is logged as JSON
                    // first.
                    List<ArticleBean> list = JSON.parseArray(resp.data, ArticleBean.class);
                    // An empty or null page marks failure, so the UI can stop loading more.
                    if (list != null && list.size() != 0) {
                        mPerspectiveList.addAll(list);
                    } else {
                        resp.status = false;
                        resp.errorMsg = "没有更多数据了";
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

    public void getViewPointList(int page, int rows, long lastTimes) {
        // lastTimes is passed as given together with page and rows, and source is 0.
        String uri = "/api/stock/livepage?page=" + page + "&rows=" + rows + "&lastTimes=" + lastTimes + "&appVersion=" + SystemUtils.getVersionString() + "&source=" + 0;
        NetManager.getInstance().getRequest(uri, "cmd_view_point", new INetCallback() {
            @Override
            public void onResp(Request req, Packet resp) {
                // Cleared on every reply, so only the latest page is kept.
                mViewPointList.clear();
                try {
                    Gson gson = new Gson();
                    List<ArticleBean> list = gson.fromJson(resp.data, new TypeToken<List<ArticleBean>>() {
                    }.getType());
                    if (list != null) {
                        mViewPointList.addAll(list);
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
