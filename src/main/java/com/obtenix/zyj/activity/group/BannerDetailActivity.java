/*
 * Shows one banner message. It reads a BannerBean from the launching Intent and shows its title
 * and plain content at once. It then asks the server for the group message and replaces the text
 * with the HTML-rendered content that comes back. The logged-in user from LoginLogic supplies the
 * userId and token for that request. The back icon closes the screen.
 */
package com.obtenix.zyj.activity.group;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.Gson;
import com.obtenix.zyj.R;
import com.obtenix.zyj.activity.BaseActivity;
import com.obtenix.zyj.application.App;
import com.obtenix.zyj.bean.BannerBean;
import com.obtenix.zyj.bean.User;
import com.obtenix.zyj.logic.BaseLogic;
import com.obtenix.zyj.logic.LoginLogic;
import com.obtenix.zyj.net.INetUiThreadCallBack;
import com.obtenix.zyj.net.NetManager;
import com.obtenix.zyj.net.Packet;
import com.obtenix.zyj.net.Request;
import com.obtenix.zyj.util.SystemUtils;
import com.obtenix.zyj.view.TopNavView;

public class BannerDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key under which callers must put a Serializable BannerBean. Without it the
     * screen closes at once.
     */
    public static String Intent_Data = "intent_data";
    BannerBean mBean;
    @InjectView(R.id.collectTopNav)
    TopNavView collectTopNav;
    @InjectView(R.id.mTvDesc)
    TextView mTvDesc;
    User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banner_detail);
        ButterKnife.inject(this);
        initData();
    }

    private void initData() {
        user = LoginLogic.getInstance().getUserBean();
        Intent intent = getIntent();
        mBean = (BannerBean) intent.getSerializableExtra(Intent_Data);
        // finish() does not stop this method, so the else branch is what keeps view setup and the
        // request from running with a null bean.
        if (mBean == null) {
            finish();
        } else {
            collectTopNav.setTitle(mBean.getMsgTitle());
            collectTopNav.showBack();
            // Left-icon clicks reach onClick, which acts only on the top_title_back id.
            collectTopNav.leftIcon.setOnClickListener(this);
            // The raw content fills the view until the server response arrives, and stays there if
            // the request or parsing fails.
            mTvDesc.setText(mBean.getMsgContent());
            loadData();
        }
    }

    private void loadData() {
        // BaseLogic.BaseUri is appended straight after the path, and the following parameters
        // start with '&'. The request needs user to be non-null for getUserId and getToken.
        final String url = "api/user/msgs/groupMessage" + BaseLogic.BaseUri + "&userId=" + user.getUserId()
                + "&groupId=1&messageId=" + mBean.getId() + "&token=" + user.getToken() + "&appVersion=" + SystemUtils.getVersionString() + "&source=android";
        NetManager.getInstance().getRequest(url, "", new INetUiThreadCallBack() {
            @Override
            public void onResp(Request req, Packet resp) {
                Log.d("tags", "onResp: " + resp.errorMsg + mBean.getMsgContent());
                if (resp.status) {
                    try {
                        Gson gson = new Gson();
                        // Any exception from parsing the data or rendering its content is only
                        // printed, and the plain text set earlier stays.
                        BannerBean bean = gson.fromJson(resp.data, BannerBean.class);
                        mTvDesc.setText(Html.fromHtml(bean.getMsgContent()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // On a failed response the server's errorMsg is shown as a toast and the text
                    // is left unchanged.
                    App.showToastShrot(resp.errorMsg);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back id is handled. Any other view id does nothing.
        switch (v.getId()) {
            case R.id.top_title_back:
                finish();
                break;
        }
    }
}
