package com.obtenix.zyj.logic;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obtenix.zyj.bean.AcountBean;
import com.obtenix.zyj.net.INetCallback;
import com.obtenix.zyj.net.NetManager;
import com.obtenix.zyj.net.Packet;
import com.obtenix.zyj.net.Request;
import com.obtenix.zyj.net.UiObserverManager;
import com.obtenix.zyj.util.SystemUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the last page of integral records. Observers read it through getIntegralRecordList(), because the
 * dispatched event carries no data.
 */
public class AcountLogic extends BaseLogic {

    private List<AcountBean> mAcountList = new ArrayList<>();
    private static AcountLogic sIns;

    public static AcountLogic getInstance() {
        if (sIns == null) {
            sIns = new AcountLogic();
        }
        return sIns;
    }

    public List<AcountBean> getIntegralRecordList() {
        return mAcountList;
    }

    public void getIntegralRecord(String userId,String token,String rows,String page) {
        String url = "api/my/integral/records";
        Log.d("tags", "oncount: "+page);
        url = url + "?userId=" + userId + "&token="+token+"&appVersion=" + SystemUtils.getVersionString() +
                "&source=android"+"&rows="+rows+"&page="+page;
        NetManager.getInstance().getRequest(url, Cmd_ACOUNT, new INetCallback() {
            @Override
            public void onResp(Request req, Packet resp) {
                try {
                    Log.d("tags", "oncount: "+resp.data);
                    Gson gson = new Gson();
                    // This is assigned before the dispatch below, so observers calling
                    // getIntegralRecordList() see this response. If parsing throws, the previous list stays.
                    // Gson returns null for empty data, so getIntegralRecordList() can then return null.
                    mAcountList = gson.fromJson(resp.data, new TypeToken<List<AcountBean>>() {
                    }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                    resp.status = false;
                    resp.errorMsg = e.toString();
                    Log.d("tag", "onResp: " + mAcountList);
                }
                UiObserverManager.getInstance().dispatchEvent(req.cmd, resp.status, resp.errorMsg, null);
            }
        });

    }
}
