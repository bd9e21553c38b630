/*
 * Loads one page of mall orders, filtered by type, through a GET request, replaces the shared list
 * with the parsed orders and then signals Cmd_BUY to observers. getOrder() starts the fetch, and
 * getOrderList() returns whatever the last successful parse stored, starting from an empty list.
 */
package com.obtenix.zyj.logic;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obtenix.zyj.bean.BuyListBean;
import com.obtenix.zyj.net.INetCallback;
import com.obtenix.zyj.net.NetManager;
import com.obtenix.zyj.net.Packet;
import com.obtenix.zyj.net.Request;
import com.obtenix.zyj.net.UiObserverManager;
import com.obtenix.zyj.util.SystemUtils;

import java.util.ArrayList;
import java.util.List;

public class BuyListLogic extends BaseLogic {
    /**
     * Starts empty, so getOrderList() returns a non-null list until a response replaces it.
     */
    private List<BuyListBean> mBuyList = new ArrayList<>();
    private static BuyListLogic sIns;

    public static BuyListLogic getInstance() {
        if (sIns == null) {
            sIns = new BuyListLogic();
        }
        return sIns;
    }

    public List<BuyListBean> getOrderList() {
        return mBuyList;
    }

    /**
     * All arguments are concatenated into the query as given, with the app version and
     * source=android added. page and rows select which slice of orders the server returns.
     */
    public void getOrder(String userId, String token, String type, String page, String rows) {
        String url = "api/mall/orders";
        Log.d("tag", "onResp: " + 1234);
        url = url + "?userId=" + userId + "&token=" + token + "&appVersion=" + SystemUtils.getVersionString() +
                "&source=android" + "&type=" + type + "&page=" + page + "&rows=" + rows;
        NetManager.getInstance().getRequest(url, Cmd_BUY, new INetCallback() {
            @Override
            public void onResp(Request req, Packet resp) {
                try {
                    Log.d("buylist", "onRssesp: " + resp.data);
                    Gson gson = new Gson();
                    // This is replaced before the dispatch, so getOrderList() already returns this
                    // page when observers react. If parsing throws, the old list stays and the
                    // event reports failure.
                    mBuyList = gson.fromJson(resp.data, new TypeToken<List<BuyListBean>>() {
                    }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                    resp.status = false;
                    resp.errorMsg = e.toString();
                    Log.d("tag", "onResp: " + mBuyList);
                }
                // Fires once per response. The status is false here if the request failed or
                // parsing threw.
                UiObserverManager.getInstance().dispatchEvent(req.cmd, resp.status, resp.errorMsg, null);
            }
        });

    }
}
