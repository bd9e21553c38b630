/*
 * Shows the position-change history of one group as a vertical list. onCreate inflates the layout,
 * injects the views, and sets up the back button and title. It then reads the group id from the
 * "id" intent extra and starts a GET request. A successful response is passed through
 * Utils.checkRequest, parsed into HistoryRelocation objects and shown through a new
 * HistoryRelocationAdapter. If the request fails or the check returns null, the list stays empty.
 */
package com.obtenix.zyj.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obtenix.zyj.R;
import com.obtenix.zyj.adapter.HistoryRelocationAdapter;
import com.obtenix.zyj.bean.HistoryRelocation;
import com.obtenix.zyj.util.HttpClient;
import com.obtenix.zyj.util.Utils;
import com.obtenix.zyj.view.TopNavView;
import com.orhanobut.logger.Logger;

import java.util.List;

import org.apache.http.Header;

public class HistoryRelocationActivity extends AppCompatActivity {

    @InjectView(R.id.topNavView)
    TopNavView topNavView;
    @InjectView(R.id.historyListView)
    RecyclerView historyListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_relocation);
        // Injection must come after setContentView, because the views are looked up in the
        // inflated layout. Until then topNavView and historyListView are null.
        ButterKnife.inject(this);

        topNavView.showBack().finishOnBack();
        topNavView.setTitle("历史调仓");

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        historyListView.setLayoutManager(linearLayoutManager);
        String groupId = getIntent().getStringExtra("id");
        // The request is asynchronous, so the list shows nothing until the response is handled.
        getHistory(groupId);
    }

    private void getHistory(String groupId) {
        RequestParams params = Utils.getBaseParams();
        params.put("groupId", groupId);
        HttpClient.getInstance().get("http://203.0.113.10:8090/zyj-api//api/group/position/history", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String res = new String(responseBody);
                Logger.json("history", res);
                // Only a non-null result from Utils.checkRequest gets parsed; otherwise no adapter
                // is set.
                String data = Utils.checkRequest(HistoryRelocationActivity.this, res);
                if (data != null) {
                    List<HistoryRelocation> historyRelocationList = JSON.parseArray(data, HistoryRelocation.class);
                    // A new adapter is built from each successful response instead of an existing
                    // one being updated.
                    historyListView.setAdapter(new HistoryRelocationAdapter(HistoryRelocationActivity.this, historyRelocationList));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });
    }
}
