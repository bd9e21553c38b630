/*
 * Fetches the current user's own message list with a GET request and keeps the parsed result in a
 * process-wide singleton. getInstance hands out the one shared instance and getInfoMessage fires
 * the request. The network callback replaces mInfoList with the Gson-parsed list and then notifies
 * UI observers through UiObserverManager. Callers should read getInfoMessageList only after that
 * event arrives.
 */
package com.obtenix.zyj.logic;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.obtenix.zyj.bean.InfoBean;
import com.obtenix.zyj.net.INetCallback;
import com.obtenix.zyj.net.NetManager;
import com.obtenix.zyj.net.Packet;
import com.obtenix.zyj.net.Request;
import com.obtenix.zyj.net.UiObserverManager;
import com.obtenix.zyj.util.SystemUtils;
import com.obtenix.zyj.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class InfoMessageLogic extends BaseLogic {

    private static InfoMessageLogic sIns;
    /**
     * Starts as an empty list so getInfoMessageList does not return null before the first
     * response, but it becomes null if Gson parses a null body.
     */
    private List<InfoBean> mInfoList = new ArrayList<>();

    public static InfoMessageLogic getInstance(){
        if(sIns == null){
            sIns = new InfoMessageLogic();
        }
        return sIns;
    }

    public List<InfoBean> getInfoMessageList(){
        return mInfoList;
    }

    public void getInfoMessage(String page,String rows,String userId,String token){
        String uri;
        RequestParams params = Utils.getBaseParams();
        params.put("rows", rows);
        params.put("page", page);
        // Values are joined into the query as given. For example, userId 7, page 1 and rows 10
        // give api/user/msgs/self?userId=7&page=1&token=...&rows=10, followed by the version and
        // source.
        uri = "api/user/msgs/self?" + "userId=" + userId + "&page=" +  page + "&token=" + token + "&rows=" + rows +"&appVersion=" + SystemUtils.getVersionString() +"&source=android";
        NetManager.getInstance().getRequest(uri, "cmd_info", new
                INetCallback() {
                    @Override
                    public void onResp(Request req, Packet resp) {
                        try {
                            Log.d("tag", "codes: "+resp.data);

                            Gson gson = new Gson();
                            // If fromJson throws, this assignment never happens and the list from
                            // the previous response stays in place.
                            mInfoList = gson.fromJson(resp.data,new TypeToken<List<InfoBean>>() {}.getType());

                        } catch (Exception e) {
                            e.printStackTrace();
                            resp.status = false;
                            resp.errorMsg = e.toString();
                        }
                        // Runs after both success and parse failure, so observers hear back once
                        // per response with its final status.
                        UiObserverManager.getInstance().dispatchEvent(req.cmd, resp.status, resp.errorMsg, null);
                    }
                }
        );


    }

}
