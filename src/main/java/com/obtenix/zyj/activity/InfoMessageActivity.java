/*
 * Shows the current user's messages in a list with pull-to-refresh and load-more, ten rows per
 * page. Requests go out through the InfoMessageLogic singleton. Results come back as the
 * "cmd_info" event, where onEvent appends the latest batch to mList and binds a new MyInfoAdapter
 * over it. onRefresh resets page to 1 and empties mList before asking again, while onLoad moves
 * page forward so that batches accumulate. Tapping a row opens AnwserInfoActivity for msgType "3"
 * and NoticeActivity for any other type.
 */
package com.obtenix.zyj.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obtenix.zyj.R;
import com.obtenix.zyj.adapter.MyInfoAdapter;
import com.obtenix.zyj.application.App;
import com.obtenix.zyj.bean.InfoBean;
import com.obtenix.zyj.logic.InfoMessageLogic;
import com.obtenix.zyj.view.RefreshLayout;
import com.obtenix.zyj.view.TopNavView;

import java.util.ArrayList;
import java.util.List;

/** 信息消息*/
public class InfoMessageActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener, View.OnClickListener {


    private View header;
    /**
     * Holds every page received so far, in arrival order; the adapter and the item click handler
     * both read it, and only onRefresh empties it.
     */
    private List<InfoBean> mList = new ArrayList<InfoBean>();
    private MyInfoAdapter adapter;
    private ListView listView;
    private List<InfoBean> list;
    private TopNavView collectTopNav;
    private RefreshLayout swipeLayout;
    /**
     * Page number sent with the next request; it starts at 1, grows by one on each load-more and
     * returns to 1 on refresh.
     */
    private int page = 1;
    private boolean flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_message);
        initView();
        setListener();
        collectTopNav.setTitle("我的消息");
        collectTopNav.showBack();
        collectTopNav.leftIcon.setOnClickListener(this);

        setData();
    }

    @SuppressLint({"InlinedApi", "InflateParams"})
    private void initView() {
        collectTopNav = (TopNavView) findViewById(R.id.collectTopNav);

        swipeLayout = (RefreshLayout) findViewById(R.id.swipe_containers);
        swipeLayout.setColorSchemeColors(Color.BLUE, Color.RED, Color.YELLOW, Color.GREEN);
        listView = (ListView) findViewById(R.id.list_nos);

    }

    private void setData() {
        loadData("1", "10");

    }

    private void setListener() {


        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadListener(this);


    }

    @Override
    public void onRefresh() {
        // The work is deferred by 2000 ms on the layout's message queue, so nothing changes until
        // that pause ends.
        swipeLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.d("tag", "run: " + flag);
                page = 1;
                Log.d("tag", "rund: " + flag);
                // Clearing before the request lets the page-1 batch from the next event replace
                // the list instead of being appended after the old rows.
                mList.clear();
                loadData(page + "", "10");
                // adapter stays null until the first "cmd_info" event arrives, so a refresh before
                // then skips the notify.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                // The spinner stops as soon as the request is issued; the rows themselves appear
                // later, in onEvent.
                swipeLayout.setRefreshing(false);
            }
        }, 2000);
    }


    @Override
    public void onLoad() {
        // Incremented before posting so the delayed runnable sends the new value; after two loads
        // from a fresh start it sends "3".
        page++;
        swipeLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.d("tag", "run: dSas");
                loadData(page + "", "10");
                adapter.notifyDataSetChanged();
                swipeLayout.setLoading(false);
            }
        }, 2000);
        Log.d("list", "run: " + page);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_title_back:
                finish();
                break;
        }
    }

    private void loadData(String page, String rows) {
        // Sends page and row count as strings along with the current user's id and token, so
        // App.mUser must be set before this activity loads data.
        InfoMessageLogic.getInstance().getInfoMessage(page, rows, App.getInstance().mUser.getUserId(), App.getInstance().mUser.getToken());
    }

    @Override
    public String[] monitorEvents() {
        return new String[]{"cmd_info"};
    }

    @Override
    public void onEvent(String eventName, final boolean isSucceed, String info, Object[] objects) {

        // Any other event name only shows its info text as a toast; isSucceed is never consulted.
        if ("cmd_info".equals(eventName)) {
            list = InfoMessageLogic.getInstance().getInfoMessageList();
            if (list != null) {
                mList.addAll(list);
                adapter = new MyInfoAdapter(this, mList);
                listView.setAdapter(adapter);
            }
            // The listener is reattached on each event and reads mList at tap time, so a position
            // maps to the list's current contents.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Log.d("onItemClick", "onItemClick: " + mList.get(position).getSysMsgId());
                    // Type "3" passes only sysMsgId; other types pass title, content, id and
                    // creation time, so NoticeActivity gets the message itself in the extras.
                    if (mList.get(position).getMsgType().equals("3")) {
                        Intent i = new Intent(InfoMessageActivity.this, AnwserInfoActivity.class);
                        i.putExtra("id", mList.get(position).getSysMsgId());
                        startActivity(i);
                    } else {
                        Log.d("tags", "onItemClick: " + mList.get(position).getMsgContent());
                        Intent i = new Intent(InfoMessageActivity.this, NoticeActivity.class);

                        i.putExtra("title", mList.get(position).getMsgTitle());
                        i.putExtra("message", mList.get(position).getMsgContent());
                        i.putExtra("id", mList.get(position).getId());
                        i.putExtra("time", mList.get(position).getCreateTime());


                        startActivity(i);
                    }
                }
            });
        } else {
            showToastShrot(info);
        }
    }
}
