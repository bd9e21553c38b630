/*
 * Shows the signed-in user's questions as a paged list with pull-to-refresh, load-more and an edit
 * mode for deleting several questions at once. A page request goes through ShowInfoLogic, and its
 * result comes back through onEvent on "cmd_showinfo", which appends it to mListall, the list the
 * adapter displays. In edit mode the adapter reports checked and unchecked items into mLists. The
 * delete button sends one delete request per selected ID and removes each confirmed item from both
 * lists. The page counter is shared by onRefresh and onLoad and is sent with every request.
 */
package com.obtenix.zyj.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obtenix.zyj.R;
import com.obtenix.zyj.adapter.ShowInfoAdapter;
import com.obtenix.zyj.application.App;
import com.obtenix.zyj.bean.ShowInfoBean;
import com.obtenix.zyj.bean.User;
import com.obtenix.zyj.bean.UserBean;
import com.obtenix.zyj.logic.ShowInfoLogic;
import com.obtenix.zyj.myinterface.DeleteMessage;
import com.obtenix.zyj.util.SystemUtils;
import com.obtenix.zyj.util.TwitterRestClient;
import com.obtenix.zyj.view.AlertDialog;
import com.obtenix.zyj.view.RefreshLayout;
import com.obtenix.zyj.view.TopNavView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowInfoActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener {

    @InjectView(R.id.collectTopNav)
    TopNavView collectTopNav;
    @InjectView(R.id.recycler_mycolect)
    ListView recyclerMycolect;
    @InjectView(R.id.mSrlRefreshs)
    RefreshLayout mSrlRefreshs;
    @InjectView(R.id.ll_null)
    LinearLayout ll_null;
    @InjectView(R.id.ll_chese)
    LinearLayout ll_chese;
    @InjectView(R.id.delete)
    Button delete;
    @InjectView(R.id.check)
    CheckBox check;
    /**
     * Edit-mode flag, flipped by the right nav text and copied into the adapter so that rows show
     * their selection controls.
     */
    public boolean isMG;
    private boolean shua = false;
    /**
     * Items the user has ticked in edit mode, kept in step by the adapter's DeleteMessage callback
     * and emptied as deletes succeed.
     */
    private List<ShowInfoBean> mLists = new ArrayList<ShowInfoBean>();
    private List<ShowInfoBean> mList = new ArrayList<ShowInfoBean>();
    /**
     * Everything loaded so far across pages and the adapter's backing list, so it must be changed
     * in place rather than reassigned.
     */
    private List<ShowInfoBean> mListall = new ArrayList<ShowInfoBean>();

    /**
     * This default is replaced by the "url" intent extra in iniView before any request is sent.
     */
    String urls = "api/user/questions";
    /**
     * One-based page number, reset to 1 by refresh and bumped by load-more.
     */
    int page = 1;
    private UserBean userBean;
    private ShowInfoAdapter showInfoAdapter;
    private User userBeans;
    private String ids = "";
    private List<String> id;
    private GoogleApiClient client;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_info);

        ButterKnife.inject(this);
        iniView();
    }

    private void iniView() {
        collectTopNav.setTitle("我的提问");
        collectTopNav.showBack();

        collectTopNav.leftIcon.setOnClickListener(this);
        collectTopNav.setRightNavText("编辑").setOnClickListener(this);
        Log.d("tag", "iniView: " + urls);
        userBeans = App.mUser;

        mSrlRefreshs.setColorSchemeColors(Color.BLUE, Color.RED, Color.YELLOW, Color.GREEN);
        // The endpoint comes from the launching intent, so the same screen can list whatever that
        // URL returns.
        urls = getIntent().getStringExtra("url");

        userBeans = App.mUser;

        showInfoAdapter = new ShowInfoAdapter(context, mListall);
        recyclerMycolect.setAdapter(showInfoAdapter);
        // Data is requested only when App.mUser is set; otherwise a dialog offers to log in, and
        // cancelling finishes the screen.
        if (userBeans!=null){

        // The first request is page 1 with 10 rows, which also triggers the loading dialog in
        // loadData.
        loadData(userBeans.getUserId(), userBeans.getToken(), "" + page, "10", urls);

        }else {

            new AlertDialog(ShowInfoActivity.this).builder().setMsg("你还未登录，要去登录吗?").setPositiveButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    App.getInstance().exit();
                    Intent i= new Intent(ShowInfoActivity.this, LoginActivity.class);
                    startActivity(i);
                }
            }).setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShowInfoActivity.this.finish();
                }
            }).show();


        }

        check.setOnClickListener(this);

        delete.setOnClickListener(this);
        mSrlRefreshs.setOnRefreshListener(this);
        mSrlRefreshs.setOnLoadListener(this);
    }

    private void loadData(String userId, String token, String page, String rows, String urls) {
        // The loading dialog appears only for the first page, with its message hidden; later pages
        // rely on the refresh layout's own indicator.
        if (page.equals("1")) {
            showLodingDialog(" ");
            loadingDialog.tvMeesage.setVisibility(View.GONE);

        }
        // Returns without a result; the list arrives later through onEvent.
        ShowInfoLogic.getInstance().getQuestion(userId, token, page, rows, urls);
    }

    @Override
    public String[] monitorEvents() {
        return new String[]{"cmd_showinfo"};
    }

    @Override
    public void onEvent(String event, boolean ret, String errInfo, Object[] data) {
        if ("cmd_showinfo".equals(event)) {
            if (ret) {

                // On success the dialog is dismissed for every page, and each page's items are
                // appended, never replaced, so earlier pages stay visible.
                loadingDialog.dismiss();
                mList = ShowInfoLogic.getInstance().getQuestionList();
                if (mList != null) {
                    Log.d("tag", "onEvent: "+mList.size() );
                    mListall.addAll(mList);
                    showInfoAdapter.notifyDataSetChanged();
                    // The empty-state layout is shown only when page 1 comes back with no items;
                    // an empty later page just adds nothing.
                    if (page==1&&mList.size()==0){
                        ll_null.setVisibility(View.VISIBLE);
                        mSrlRefreshs.setVisibility(View.GONE);
                    }
                }
                if (isMG) {
                    showInfoAdapter.isMG = true;
                }

                // Positions from the adapter index mListall, which is the adapter's own list, so
                // each position maps to the tapped question's ID.
                showInfoAdapter.setOnItemClickListener(new ShowInfoAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Intent i = new Intent(ShowInfoActivity.this, AnwserInfoActivity.class);
                        i.putExtra("id", mListall.get(position).getId());
                        startActivity(i);
                    }
                });
                showInfoAdapter.setListener(new DeleteMessage() {
                    @Override
                    public void delete(ShowInfoBean collectBean, Boolean flag) {
                        if (flag) {
                            mLists.add(collectBean);
                        } else {
                            mLists.remove(collectBean);
                        }
                    }
                });


            } else {

                // Any failed result is treated as the session being taken over elsewhere: the app
                // state is cleared and login is opened.
                loadingDialog.dismiss();
                showToastShrot("你的账号已在别处登陆，你已离线");
                App.getInstance().exit();
                openActivity(LoginActivity.class);
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_title_back:
                finish();
                break;
            case R.id.navRightText:
                // Each tap toggles edit mode. For example, false becomes true, the label switches
                // to the done text, and the select-all row and delete button appear.
                isMG = !isMG;
                showInfoAdapter.isMG = isMG;
                if (isMG) {
                    Log.d("tag", "onClicks: " + isMG);
                    collectTopNav.setRightNavText("完成");
                    ll_chese.setVisibility(View.VISIBLE);
                    delete.setVisibility(View.VISIBLE);
                } else {
                    Log.d("tag", "onClick: " + isMG);
                    collectTopNav.setRightNavText("编辑");
                    ll_chese.setVisibility(View.GONE);
                    delete.setVisibility(View.GONE);
                }
                showInfoAdapter.notifyDataSetChanged();

                break;
            case R.id.delete:
                String shu = "";

                // Joins the selected IDs with trailing commas. For example, IDs 7 and 9 give
                // "7,9," and then "7,9" after the trim below.
                for (int i = 0; i < mLists.size(); i++) {
                    ids = mLists.get(i).getId()+",";
                    shu=shu+ids;
                    Log.d("tag", "desfsdfletsse: " + shu);

                }
                if (shu.endsWith(",")) {
                    shu = shu.substring(0, shu.length() - 1);
                }
                Log.d("tag", "desfsdflete: " + shu);
                // An empty selection produces a prompt toast and no request.
                if (shu.length()==0){
                    showToastShrot("请选择");
                    break;
                }

                // Splitting again gives one request per ID. For example, "7,9" sends delete("7")
                // and then delete("9"), each answered independently.
                String[] shuzu=shu.split(",");
                for (int i=0;i<shuzu.length;i++){
                    delete(shuzu[i],mLists);
                }

                break;

            case R.id.check:
                // Select-all hands the checkbox state to the adapter as isMGs, and the adapter
                // redraws the rows from it.
                showInfoAdapter.isMGs = check.isChecked();
                showInfoAdapter.notifyDataSetChanged();
                Log.d("tag", "onCliccheck: " + check.isChecked());
                break;
            default:
                break;
        }
    }

    /**
     * Posts one delete for questionId with version, source, user ID and token. Only a response
     * whose code is "0" removes the matching items locally.
     */
    public void delete(String questionId, final List<ShowInfoBean> mLists) {
        String urls = "api/user/delQuestion";

        RequestParams requestParams = new RequestParams();
        requestParams.put("appVersion", SystemUtils.getVersionString());
        requestParams.put("source", "android");
        requestParams.put("userId", App.getInstance().mUser.getUserId());
        requestParams.put("token", App.getInstance().mUser.getToken());
        requestParams.put("questionId", questionId);


        TwitterRestClient.post(urls, requestParams, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String data = new String(responseBody);
                Log.d("tag", "onSuccess: " + data);
                try {
                    JSONObject jsons = new JSONObject(data);
                    if (jsons.getString("code").equals("0")) {
                        shua = true;
                        Log.d("tag", "onSuccess: " + showInfoAdapter.isMG);
                        // Each match is removed from mLists and the same object is removed from
                        // mListall. i-- re-examines the index that the next item shifted into. For
                        // example, with [A,B] and A matching at 0, i goes to -1 and then back to
                        // 0, so B is still checked.
                        for (int i=0;i<mLists.size();i++){
                            if (mLists.get(i).getId().equals(questionId)) {
                                mListall.remove(mLists.remove(i--));
                            }
                        }
                        showInfoAdapter.notifyDataSetChanged();
                        // The server's msg is shown whether the delete succeeded or not.
                        showToastShrot(jsons.getString("msg"));


                    } else {
                        Log.d("tag", "onSuccess: " + jsons.getString("code"));
                        showToastShrot(jsons.getString("msg"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.d("tag", "onSucsscess: " + statusCode);


            }
        });
    }


    @Override
    public void onRefresh() {
        // The page is reset at once, but the list is cleared and page 1 fetched only after a 2000
        // ms delay, when the spinner is also stopped.
        page = 1;
        mSrlRefreshs.postDelayed(new Runnable() {
            @Override
            public void run() {
                mListall.clear();
                loadData(userBeans.getUserId(), userBeans.getToken(), "" + page, "10", urls);

                mSrlRefreshs.setRefreshing(false);
            }
        }, 2000);

    }

    @Override
    public void onLoad() {
        // The page is advanced before the delayed fetch. For example, after the first page, page
        // becomes 2 and the next 10 rows are requested 2000 ms later.
        page++;
        mSrlRefreshs.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.d("tag", "run: dSas");
                loadData(userBeans.getUserId(), userBeans.getToken(), "" + page, "10", urls);


                mSrlRefreshs.setLoading(false);
            }
        }, 2000);

    }

}
