/*
 * Loads one page of mall goods through the same goodsList endpoint and parameters as the single
 * shop loader, but keeps them as ShopsBean objects and reports under cmd_shops. The callback
 * parses goodsList from the reply object and ignores other fields. Any parse failure sets status
 * to false with the exception text before dispatch.
 */
package com.obtenix.zyj.logic;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.obtenix.zyj.bean.ShopsBean;
import com.obtenix.zyj.net.INetCallback;
import com.obtenix.zyj.net.NetManager;
import com.obtenix.zyj.net.Packet;
import com.obtenix.zyj.net.Request;
import com.obtenix.zyj.net.UiObserverManager;
import com.obtenix.zyj.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ShopsLogic extends BaseLogic {
    private static ShopsLogic sIns;
    /**
     * Replaced by each successful reply, so callers should read getGoodsList again after the
     * event.
     */
    private List<ShopsBean> shopbean = new ArrayList<>();
    public static ShopsLogic getInstance() {
        if (sIns == null) {
            sIns = new ShopsLogic();
        }
        return sIns;
    }

    public List<ShopsBean> getGoodsList() {
        return shopbean;
    }

    public void getGoods(String page,String rows,String goodsType) {
        String url = "/api/mall/goodsList";

        // Base parameters come from Utils; goodsType, page and rows are added as strings.
        RequestParams params = Utils.getBaseParams();
        params.put("goodsType", goodsType);
        params.put("page",page);
        params.put("rows",rows);
        NetManager.getInstance().postRequest(url, "cmd_shops", params, new INetCallback() {
            @Override
            public void onResp(Request req, Packet resp) {
                try {
                    Log.d("tag", "onshop: "+resp.data);
                    JSONObject jsons=new JSONObject(resp.data);
                    Gson gson = new Gson();
                    // Only goodsList is read; a missing key throws and leaves the previous list in
                    // place.
                    shopbean = gson.fromJson(jsons.getString("goodsList"), new TypeToken<List<ShopsBean>>() {
                    }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                    resp.status = false;
                    resp.errorMsg = e.toString();
                    Log.d("tag", "onResp: "+resp.data);
                }


                // Dispatched after success and failure alike.
                UiObserverManager.getInstance().dispatchEvent(req.cmd, resp.status, resp.errorMsg, null);
            }
        });
    }



}
