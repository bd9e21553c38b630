/*
 * Shows one investment group, identified by the "name" and "id" intent extras. onCreate opens a
 * progress dialog and fires four independent GET requests through the HttpClient singleton: group
 * detail, latest positions, manager reviews and whether the user follows the group. Each response
 * handler fills only its own views, so they may finish in any order. verifyAttention sets the
 * right nav label and its click action; attention() sends the follow or unfollow request, then on
 * success flips the label, the action and attentionNum. goHistory opens the position history for
 * the same id.
 */
package com.obtenix.zyj.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obtenix.zyj.R;
import com.obtenix.zyj.application.App;
import com.obtenix.zyj.bean.LastReloctionData;
import com.obtenix.zyj.bean.ManagerTalkBean;
import com.obtenix.zyj.util.HttpClient;
import com.obtenix.zyj.util.TimeUtil;
import com.obtenix.zyj.util.Utils;
import com.obtenix.zyj.view.GroupStocksView;
import com.obtenix.zyj.view.LastRelocationView;
import com.obtenix.zyj.view.ManagerTalkView;
import com.obtenix.zyj.view.TopNavView;
import com.orhanobut.logger.Logger;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class InvestGroupActivity extends BaseActivity {

    /**
     * ButterKnife.inject(this) fills these fields through InvestGroupActivity$$ViewInjector, which
     * assigns them directly, so they must stay non-private.
     */
    @InjectView(R.id.groupTopNavView)
    TopNavView groupTopNavView;
    @InjectView(R.id.groupIdea)
    TextView groupIdea;
    @InjectView(R.id.lastRelocationView)
    LastRelocationView lastRelocationView;
    @InjectView(R.id.groupStocksView)
    GroupStocksView groupStocksView;
    @InjectView(R.id.managerTalkView)
    ManagerTalkView managerTalkView;
    @InjectView(R.id.tag_detail)
    TextView tag_detail;
    @InjectView(R.id.rootView)
    LinearLayout rootView;
    @InjectView(R.id.relactionLastTime)
    TextView relactionLastTime;
    @InjectView(R.id.bondManIcon)
    SimpleDraweeView bondManIcon;
    /**
     * Shown in onCreate and dismissed only by getDetail's success or failure handler.
     */
    private ProgressDialog dialog;
    /**
     * Read from the detail's "attentions" value, then moved up or down by one after each
     * successful follow or unfollow.
     */
    private int attentionNum;
    /**
     * String form of the int "id" extra, sent as groupId in every request; a missing extra gives
     * "0".
     */
    private String id;
    /*防止重复请求*/
    private boolean isLoading;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_investgroup);
        // Must come after setContentView, because the injector looks the views up in the layout
        // just set.
        ButterKnife.inject(this);
        Intent i = getIntent();
        String name = i.getStringExtra("name");
        id = String.valueOf(i.getIntExtra("id", 0));
        groupTopNavView.setTitle(name);
        // showBack returns the back view, so the click listener is attached straight to it.
        groupTopNavView.showBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在加载，请稍后...");
        // Shown before any request starts so it stays up until the group detail request completes.
        dialog.show();
        // These four calls only start requests; none waits for another, and nothing here depends
        // on the order they finish.
        getDetail();
        getLastReloction();
        getManagerTalk();
        verifyAttention();
    }

    private void getDetail() {
        RequestParams params = Utils.getBaseParams();
        // Every request starts from Utils.getBaseParams and adds groupId.
        params.put("groupId", id);
        HttpClient.getInstance().get("http://203.0.113.10:8090/zyj-api//api/group/info", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String res = new String(responseBody);
                Logger.json("getDetail", res);
                // Dismissed before parsing, so the dialog closes even when the body is not valid
                // JSON.
                dialog.dismiss();
                try {
                    final JSONObject object = new JSONObject(res);
                    int code = object.getInt("code");
                    // Code 0 reveals rootView and fills the idea text, the manager icon and the
                    // follow count. Code 999 sends the user to LoginActivity and closes this
                    // screen. Any other code shows the server's msg.
                    if (code == 0) {
                        rootView.setVisibility(View.VISIBLE);
                        JSONObject data = object.getJSONObject("data");
                        groupIdea.setText(data.getString("groupIdea"));
                        Uri uri = Uri.parse(data.getString("bondManIcon"));

                        // The new hierarchy gives the icon a 300 ms fade and a placeholder scaled
                        // with FIT_XY until the image at the parsed uri loads.
                        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources())
                                .setFadeDuration(300)
                                .setPlaceholderImage(getResources().getDrawable(R.mipmap.head_male_man), ScalingUtils.ScaleType.FIT_XY).build();
                        // The rounding settings come from the view's current hierarchy and are
                        // made circular before being put on the new one, because setHierarchy
                        // replaces the old hierarchy.
                        RoundingParams roundingParams = bondManIcon.getHierarchy().getRoundingParams();
                        roundingParams.setBorder(R.color.white, 1.0f);
                        roundingParams.setRoundAsCircle(true);
                        hierarchy.setRoundingParams(roundingParams);
                        bondManIcon.setHierarchy(hierarchy);
                        bondManIcon.setImageURI(uri);
                        attentionNum = data.getInt("attentions");

                    }else if (code == 999) {
                        Intent intent = new Intent(InvestGroupActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        App.showToastShrot(object.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Closes the dialog on network failure as well, so it does not stay on screen.
                dialog.dismiss();
            }
        });
    }

    private void verifyAttention() {
        RequestParams params = Utils.getBaseParams();
        params.put("groupId", id);
        HttpClient.getInstance().get("http://203.0.113.10:8090/zyj-api//api/group/user/verifyAttention", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String res = new String(responseBody);

                try {
                    JSONObject object = new JSONObject(res);
                    int code = object.getInt("code");
                    // Codes other than 0 and 999 are ignored, leaving the right nav as it was.
                    switch (code){
                        case 0:
                            boolean data = object.getBoolean("data");

                            // true means the user already follows the group, so the label and
                            // action offer attention(false); false offers attention(true).
                            if (data){
                                groupTopNavView.setRightNavText("取消关注").setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        attention(false);
                                    }
                                });
                            }else {
                                groupTopNavView.setRightNavText("关注").setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        attention(true);
                                    }
                                });
                            }
                            break;

                        // Unlike getDetail, this opens LoginActivity without finishing the current
                        // screen.
                        case 999:
                            App.showToastShrot("登录过期，请重新登录！");
                            Intent intent = new Intent(InvestGroupActivity.this, LoginActivity.class);
                            startActivity(intent);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });
    }

    private void attention(boolean isAttention) {
        // While one follow or unfollow request is in flight, further taps do nothing; both the
        // success and failure handlers clear the flag.
        if (!isLoading){
            isLoading = true;
            RequestParams params = Utils.getBaseParams();
            params.put("groupId", id);

            // true sends the follow request and false the unfollow request; the two handlers
            // mirror each other.
            if (isAttention){
                HttpClient.getInstance().get("http://203.0.113.10:8090/zyj-api//api/group/user/attention", params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        String res = new String(responseBody);

                        // Cleared before parsing, so a malformed body cannot leave further taps
                        // blocked.
                        isLoading = false;
                        try {
                            JSONObject object = new JSONObject(res);
                            int code = object.getInt("code");
                            switch (code){
                                case 0:
                                    ++attentionNum;
                                    // Swapping the label and listener makes the next tap reverse
                                    // this change: after following, the button offers
                                    // attention(false).
                                    groupTopNavView.setRightNavText("取消关注").setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            attention(false);
                                        }
                                    });
                                    break;

                                case 999:
                                    App.showToastShrot("登录过期，请重新登录！");
                                    Intent intent = new Intent(InvestGroupActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        isLoading = false;
                    }
                });

            }else {
                HttpClient.getInstance().get("http://203.0.113.10:8090/zyj-api//api/group/user/unattention", params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        String res = new String(responseBody);

                        isLoading = false;
                        try {
                            JSONObject object = new JSONObject(res);
                            int code = object.getInt("code");
                            switch (code){
                                case 0:
                                    // Lowered by one, matching the increment after a successful
                                    // follow.
                                    --attentionNum;
                                    groupTopNavView.setRightNavText("关注").setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            attention(true);
                                        }
                                    });
                                    break;

                                case 999:
                                    App.showToastShrot("登录过期，请重新登录！");
                                    Intent intent = new Intent(InvestGroupActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        isLoading = false;
                    }
                });
            }

        }

    }

    private void getLastReloction() {
        RequestParams params = Utils.getBaseParams();
        params.put("groupId", id);
        HttpClient.getInstance().get("http://203.0.113.10:8090/zyj-api//api/group/position/latest", params, new AsyncHttpResponseHandler() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String res = new String(responseBody);
                Logger.json("latest",res);
                Log.d("tag", res);
                // A null result from Utils.checkRequest skips everything; otherwise its text is
                // parsed as a JSON array of LastReloctionData.
                String dataString = Utils.checkRequest(InvestGroupActivity.this, res);
                if (dataString != null) {
                    List<LastReloctionData> dataList = JSON.parseArray(dataString, LastReloctionData.class);
                    // The views stay unchanged for an empty list; otherwise the same list feeds
                    // both position views, and the first entry supplies the time.
                    if (dataList != null && dataList.size() > 0) {
                        tag_detail.setVisibility(View.VISIBLE);
                        lastRelocationView.setData(dataList);
                        groupStocksView.setData(dataList);
                        // The adjust time is divided by 1000 before TimeUtil formats it; for a
                        // long value, 1500000000123 becomes 1500000000, dropping the milliseconds.
                        relactionLastTime.setText("(" + TimeUtil.long2String(dataList.get(0).getAdjustPositionsTime() / 1000, "yyyy-MM-dd HH:mm:ss") + ")");
                        Log.d("tag", "onSuccess: " + "(" + TimeUtil.long2String(dataList.get(0).getAdjustPositionsTime() / 1000, "yyyy-MM-dd HH:mm:ss") + ")");
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });
    }

    private void getManagerTalk() {
        RequestParams params = Utils.getBaseParams();
        params.put("groupId", id);
        HttpClient.getInstance().get("http://203.0.113.10:8090/zyj-api//api/group/reviewsIndex", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String res = new String(responseBody);
                String dataString = Utils.checkRequest(InvestGroupActivity.this, res);
                if (dataString != null) {
                    // The parsed list goes to managerTalkView even when it is empty.
                    List<ManagerTalkBean> dataList = JSON.parseArray(dataString, ManagerTalkBean.class);
                    managerTalkView.setData(dataList);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });
    }

    /**
     * Has the View-argument form Android uses for layout onClick handlers. The id goes out as a
     * String extra, so HistoryRelocationActivity must read it with getStringExtra.
     */
    public void goHistory(View view) {
        Intent intent = new Intent(this, HistoryRelocationActivity.class);
        intent.putExtra("id", id);
        startActivity(intent);
    }
}
