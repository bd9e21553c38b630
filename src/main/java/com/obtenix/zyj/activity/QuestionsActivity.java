/*
 * Lets a user type a question title and body and submit them, with the stored avatar shown above
 * the form. A click on the submit button checks both fields and hands them to QuestionLogic, and
 * the outcome arrives later as a "cmd_question" event in onEvent. Success closes the screen. Any
 * other server result is treated as an expired login: App's exit is called and the login screen
 * opens. A second button opens ShowInfoActivity with the "api/user/questions" path as its url
 * extra.
 */
package com.obtenix.zyj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obtenix.zyj.R;
import com.obtenix.zyj.application.App;
import com.obtenix.zyj.logic.QuestionLogic;
import com.obtenix.zyj.util.Helper_SharedPreferences;
import com.obtenix.zyj.util.StringUtil;
import com.obtenix.zyj.view.TopNavView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class QuestionsActivity extends BaseActivity {
    @InjectView(R.id.collectTopNav)
    TopNavView collectTopNav;
    @InjectView(R.id.mSDVImage)
    SimpleDraweeView mSDVImage;
    @InjectView(R.id.title_question)
    EditText titleQuestion;
    @InjectView(R.id.edt_yijian)
    EditText edtYijian;
    @InjectView(R.id.tiwenButton)
    Button tiwenButton;
    @InjectView(R.id.tiwenButtons)
    Button tiwenButtons;
    /**
     * Becomes true after a successful submit; while it is true, further submit clicks fall into
     * the empty branch below and do nothing.
     */
    private boolean flag=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questions);
        ButterKnife.inject(this);
        collectTopNav.setTitle("提问");
        collectTopNav.showBack();
        // The avatar URL is read from shared preferences under "tv_head"; when StringUtil reports
        // it empty, an empty string is passed instead.
        ImageLoader.getInstance().displayImage(StringUtil.isEmpty(Helper_SharedPreferences.get_str_sp("tv_head", context)) ? "" : Helper_SharedPreferences.get_str_sp("tv_head", context), mSDVImage);


    }

    @OnClick({R.id.top_title_back, R.id.tiwenButton, R.id.tiwenButtons})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_title_back:
                finish();
                break;
            case R.id.tiwenButtons:
                Intent intent=new Intent(QuestionsActivity.this,ShowInfoActivity.class);
                intent.putExtra("url","api/user/questions");
                startActivity(intent);
                break;
            case R.id.tiwenButton:
                String titleQuestions = titleQuestion.getText().toString();
                String edtYijians = edtYijian.getText().toString();
                // The title is checked before the body, so when both are blank only the title
                // prompt shows.
                if (StringUtil.isEmpty(titleQuestions)) {
                    showToastShrot("请输入提问的标题");
                } else if (StringUtil.isEmpty(edtYijians)) {
                    showToastShrot("请输入您提问的内容");
                } else {
                    if (flag) {

                    } else {
                        // A request is sent only while App holds a user; without one, the click
                        // just writes a debug log.
                        if (App.getInstance().mUser != null) {
                            loadData(titleQuestions, edtYijians);
                        }else {
                            Log.d("dialogs", "onClickquestionactivity: ");
                        }
                    }

                }
                break;
        }
    }

    private void loadData(String QuestionTitle, String Question) {
        QuestionLogic.getInstance().submitQuestion(QuestionTitle, Question);
    }

    @Override
    public String[] monitorEvents() {
        return new String[]{"cmd_question"};
    }

    @Override
    public void onEvent(String event, boolean ret, String errInfo, Object[] data) {
        if ("cmd_question".equals(event)) {
            if (ret) {
                // The result is read back from QuestionLogic rather than from data, and only the
                // exact string "true" counts as success. A false ret is ignored, so the screen
                // stays open.
                if (QuestionLogic.getInstance().getSubmitQuestionResult().equals("true")) {
                    flag = true;
                    showToastShrot("提交成功");
                    finish();
                } else {
                    flag = false;
                    App.showToastShrot("登录过期，请重新登录！");
                    App.getInstance().exit();
                    Intent i = new Intent(QuestionsActivity.this,LoginActivity.class);
                    startActivity(i);
                }
            }
        }
    }
}
