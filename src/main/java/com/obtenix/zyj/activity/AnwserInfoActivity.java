/*
 * Shows one question-and-answer record. On creation it binds the views, reads the record id from
 * the launch intent and the saved user from shared preferences, and asks AnswerInfoLogic to fetch
 * the record. The result comes back through onEvent under "cmd_answer". onEvent reads the bean
 * held by the logic singleton and fills in the question, times, avatars and answer, or swaps the
 * content for an empty-state layout when no record came back.
 */
package com.obtenix.zyj.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.obtenix.zyj.R;
import com.obtenix.zyj.application.App;
import com.obtenix.zyj.bean.AnswerInfoBean;
import com.obtenix.zyj.bean.UserBean;
import com.obtenix.zyj.logic.AnswerInfoLogic;
import com.obtenix.zyj.util.Helper_SharedPreferences;
import com.obtenix.zyj.util.StringUtil;
import com.obtenix.zyj.view.CircleImageView;
import com.obtenix.zyj.view.TopNavView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AnwserInfoActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.all)
    LinearLayout all;
    @InjectView(R.id.collectTopNav)
    TopNavView collectTopNav;
    @InjectView(R.id.datas)
    TextView datas;
    @InjectView(R.id.datas_hui)
    TextView datasHui;
    @InjectView(R.id.gupiao)
    TextView gupiao;
    @InjectView(R.id.info_image)
    CircleImageView infoImage;
    @InjectView(R.id.info_images)
    CircleImageView infoImages;
    @InjectView(R.id.ll_hui)
    LinearLayout llHui;
    @InjectView(R.id.ll_null)
    LinearLayout nulls;
    @InjectView(R.id.ques)
    TextView ques;
    @InjectView(R.id.rela_hui)
    RelativeLayout relaHui;
    @InjectView(R.id.requesthuida)
    TextView requesthuida;
    @InjectView(R.id.timed)
    TextView timed;
    @InjectView(R.id.timehui)
    TextView timehui;
    private UserBean userBean;

    /**
     * Order matters: the layout must be set before ButterKnife.inject looks for views in it, and
     * iniView uses the injected collectTopNav.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anwser_info);
        ButterKnife.inject(this);
        iniView();
    }

    /**
     * The launch intent must carry extras with an "id" string, and a UserBean must be stored under
     * "user"; otherwise getExtras or userBean is null and this throws.
     */
    public void iniView() {
        this.collectTopNav.setTitle("问答详情");
        this.collectTopNav.showBack();
        this.collectTopNav.leftIcon.setOnClickListener(this);
        String id = getIntent().getExtras().getString("id");
        Log.d("int", "iniView: " + id);
        this.userBean = (UserBean) Helper_SharedPreferences.getBean(this.context, "user");
        loadData(this.userBean.getUserId(), this.userBean.getToken(), id);
    }

    /**
     * Only the view with id top_title_back closes the screen; every other click is ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_title_back:
                finish();
                return;
            default:
                return;
        }
    }

    private void loadData(String userId, String token, String id) {
        AnswerInfoLogic.getInstance().getAnswerInfo(userId, token, id);
    }

    /**
     * Only "cmd_answer" is listed, which is the one name onEvent handles.
     */
    @Override
    public String[] monitorEvents() {
        return new String[]{"cmd_answer"};
    }

    @Override
    public void onEvent(String eventName, boolean isSuccess, String errorString, Object[] objects) {
    SimpleDateFormat simple;
        String create_time;


        // A failed "cmd_answer" shows the server's message.
        if ("cmd_answer".equals(eventName)) {
            if (isSuccess) {
                AnswerInfoBean message = AnswerInfoLogic.getInstance().getAnswerInfoBean();
                if (message != null) {
                    this.all.setVisibility(View.VISIBLE);
                    nulls.setVisibility(View.GONE);
                    simple = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    // createTime is a millisecond epoch string, formatted in the device time zone.
                    // For example, "0" shows as 1970-01-01 00:00 in UTC, and a non-numeric value
                    // makes parseLong throw.
                    create_time = simple.format(new Date(Long.parseLong(message.getCreateTime())));
                    ques.setText(message.getQuestionTitle());
                    datas.setText(create_time);
                    ImageLoader.getInstance().displayImage(message.getAnswerIcon(), infoImages);
                    // The user's own avatar URL comes from the "tv_head" preference, with an empty
                    // URL passed when it is unset; the answerer's icon goes to infoImages on the
                    // line above.
                    ImageLoader.getInstance().displayImage(StringUtil.isEmpty(Helper_SharedPreferences.get_str_sp("tv_head", context)) ? "" : Helper_SharedPreferences.get_str_sp("tv_head", context), infoImage);
                    Log.d("onEvent", "onEvenrt: " + message.getReadTime());
                    // When there is no read time, datasHui keeps whatever text it already had.
                    if (message.getReadTime() != null) {
                        Log.d("onEvent", "onEventdf: " + message.getReadTime());
                        simple = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        create_time = simple.format(new Date(Long.parseLong(message.getReadTime())));
                        datasHui.setText(StringUtil.isEmpty(create_time) ? "" : create_time);
                    } else {
                        Log.d("onEvent", "onEvfehnt: " + message.getReadTime());
                    }
                    gupiao.setText(message.getQuestion());
                    // A null answer shows a placeholder telling the user that the question has not
                    // been answered yet and to check back later.
                    if (message.getAnswer() == null) {
                        requesthuida.setText("你的问题还未回答，请稍后查看");
                    } else {
                        requesthuida.setText(message.getAnswer());
                    }
                } else {
                    // A successful event that carries no bean hides the content and shows the
                    // empty-state layout.
                    all.setVisibility(View.GONE);
                    nulls.setVisibility(View.VISIBLE);
                }
            } else {
                App.showToastShrot(errorString);
            }
        }
    }
}
