/*
 * Fetches the user's privilege list with a GET and keeps it as PrerogativeBean objects.
 * getPrerogative builds the query from the user id and token. The callback parses resp.data into
 * mPrerogativeList, and UI observers then receive the request's status. getPrerogativeList gives
 * the list from the most recent successful parse.
 */
package com.obtenix.zyj.logic;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obtenix.zyj.bean.PrerogativeBean;
import com.obtenix.zyj.net.INetCallback;
import com.obtenix.zyj.net.NetManager;
import com.obtenix.zyj.net.Packet;
import com.obtenix.zyj.net.Request;
import com.obtenix.zyj.net.UiObserverManager;
import com.obtenix.zyj.util.SystemUtils;

import java.util.ArrayList;
import java.util.List;

public class PrerogativeLogic extends BaseLogic {

    private static PrerogativeLogic sIns;
    /**
     * Starts empty so readers before the first response see no entries rather than null.
     */
    private List<PrerogativeBean> mPrerogativeList = new ArrayList<>();

    public static PrerogativeLogic getInstance(){
        if(sIns == null){
            sIns = new PrerogativeLogic();
        }
        return sIns;
    }

    public List<PrerogativeBean> getPrerogativeList(){
        return mPrerogativeList;
    }

    public void getPrerogative(String userId, String token){
        String urls;
        urls = "api/my/priviles";
        // Only the credentials, version and source are sent; unlike the announcement and message
        // requests, there are no page or rows values.
        String url = urls +"?userId=" + userId + "&token=" + token +"&appVersion="+ SystemUtils.getVersionString() +"&source=android";

        Log.d("tag", "onResp: 1234");

        NetManager.getInstance().getRequest(url, "cmd_preroga", new
                INetCallback() {
                    @Override
                    public void onResp(Request req, Packet resp) {
                        try {
                            Log.d("tag", "preroga: "+resp.data);
                            Gson gson = new Gson();
                            // A body that is not a JSON array makes Gson throw, which leaves the
                            // earlier list in place and sets the status to false.
                            mPrerogativeList = gson.fromJson(resp.data,new TypeToken<List<PrerogativeBean>>(){}.getType());


                        } catch (Exception e) {
                            e.printStackTrace();
                            resp.status = false;
                            resp.errorMsg = e.toString();
                            Log.d("tag", "onResp: "+String.valueOf(mPrerogativeList));
                        }
                        UiObserverManager.getInstance().dispatchEvent(req.cmd, resp.status, resp.errorMsg, null);
                    }
                }
        );


    }

}
