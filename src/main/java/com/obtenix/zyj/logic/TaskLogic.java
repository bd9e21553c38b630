/*
 * Fetches the task list for a user and keeps it for getTaskList. The GET query joins userId,
 * token, version and source onto api/my/tasks without encoding. The callback replaces mTaskList
 * with Gson's parsed list, and on an exception sets status false with the exception text. It then
 * dispatches cmd_TASK whether or not parsing succeeded.
 */
package com.obtenix.zyj.logic;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obtenix.zyj.bean.TaskBean;
import com.obtenix.zyj.net.INetCallback;
import com.obtenix.zyj.net.NetManager;
import com.obtenix.zyj.net.Packet;
import com.obtenix.zyj.net.Request;
import com.obtenix.zyj.net.UiObserverManager;
import com.obtenix.zyj.util.SystemUtils;

import java.util.ArrayList;
import java.util.List;

public class TaskLogic extends BaseLogic {
    private static TaskLogic sIns;
    /**
     * Replaced on each successful reply; earlier getter results keep the old list.
     */
    private List<TaskBean> mTaskList = new ArrayList<>();

    public static TaskLogic getInstance() {
        if (sIns == null) {
            sIns = new TaskLogic();
        }
        return sIns;
    }

    public List<TaskBean> getTaskList() {
        return mTaskList;
    }

    public void  getTask(String userId, String token) {
        String urls = "api/my/tasks";

        Log.d("tag", "onResp: 1234");
        String url = urls + "?userId=" + userId + "&token=" + token + "&appVersion=" + SystemUtils.getVersionString() + "&source=android" ;
        Log.d("tag", "notice: "+urls);
        NetManager.getInstance().getRequest(url, "cmd_TASK", new INetCallback() {
            @Override
            public void onResp(Request req, Packet resp) {
                try {
                    Log.d("tag", "onRssesp: " + resp.data);
                    Gson gson = new Gson();
                    // A null body can leave the field null, so callers should check before use.
                    mTaskList = gson.fromJson(resp.data, new TypeToken<List<TaskBean>>() {
                    }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                    resp.status = false;
                    resp.errorMsg = e.toString();
                    Log.d("tag", "onResp: "+mTaskList);
                }

                UiObserverManager.getInstance().dispatchEvent(req.cmd, resp.status, resp.errorMsg, null);
            }
        });
    }


}
