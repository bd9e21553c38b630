/*
 * Screen for submitting a question that, as shown, only sets up the title bar: a title, a back
 * icon and a right-hand text. onClick finishes the activity when the clicked view's id is
 * top_title_back.
 */
package com.obtenix.zyj.activity;

import android.os.Bundle;
import android.view.View;

import com.obtenix.zyj.R;
import com.obtenix.zyj.view.TopNavView;

/**
 * 提交问题
 */
public class SubmitQusetionActivity extends BaseActivity
        implements View.OnClickListener{
    private TopNavView loginTopNav;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_qusetion);
        initView();

        loginTopNav.setTitle("提交问题");
        loginTopNav.showBack();
        loginTopNav.setRightNavText("提交");
        // Only the left icon gets a listener here. The right-hand text set above has no click
        // handling in this class.
        loginTopNav.leftIcon.setOnClickListener(this);
    }

    public void initView(){
        loginTopNav = (TopNavView) findViewById(R.id.loginTopNav);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.top_title_back: finish();
                break;
        }
    }
}
