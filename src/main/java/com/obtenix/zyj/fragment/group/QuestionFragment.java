/*
 * Lets a user submit a titled question and open the list of past questions, both only when logged
 * in. onCreateView binds the two inputs and two buttons, hides the top navigation and loads the
 * stored avatar. onClick checks App.getInstance().mUser and either acts or shows a login prompt;
 * loadData posts the question and clears the inputs on success.
 */
package com.obtenix.zyj.fragment.group;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.facebook.drawee.view.SimpleDraweeView;
import com.loopj.android.http.RequestParams;
import com.obtenix.zyj.R;
import com.obtenix.zyj.activity.LoginActivity;
import com.obtenix.zyj.activity.ShowInfoActivity;
import com.obtenix.zyj.application.App;
import com.obtenix.zyj.net.INetCallback;
import com.obtenix.zyj.net.NetManager;
import com.obtenix.zyj.net.Packet;
import com.obtenix.zyj.net.Request;
import com.obtenix.zyj.util.Helper_SharedPreferences;
import com.obtenix.zyj.util.StringUtil;
import com.obtenix.zyj.util.Utils;
import com.obtenix.zyj.view.AlertDialog;
import com.obtenix.zyj.view.TopNavView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class QuestionFragment extends Fragment implements View.OnClickListener {

    /**
     * All views are bound in onCreateView and are used by onClick and by the network callback in
     * loadData.
     */
    TopNavView collectTopNav;
    SimpleDraweeView mSDVImage;
    Button tiwenButton;
    Button tiwenButtons;
    EditText titleQuestion;
    EditText edtYijian;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_questions, container, false);

        collectTopNav = (TopNavView) view.findViewById(R.id.collectTopNav);
        mSDVImage = (SimpleDraweeView) view.findViewById(R.id.mSDVImage);
        titleQuestion = (EditText) view.findViewById(R.id.title_question);
        edtYijian = (EditText) view.findViewById(R.id.edt_yijian);
        tiwenButton = (Button) view.findViewById(R.id.tiwenButton);
        tiwenButtons = (Button) view.findViewById(R.id.tiwenButtons);

        // Both buttons share this fragment's onClick, which tells them apart by view id.
        tiwenButton.setOnClickListener(this);
        tiwenButtons.setOnClickListener(this);

        collectTopNav.setVisibility(View.GONE);
        // The avatar URL comes from the "tv_head" preference; a blank value is replaced by ""
        // before being handed to ImageLoader.
        ImageLoader.getInstance().displayImage(StringUtil.isEmpty(Helper_SharedPreferences.get_str_sp("tv_head", getActivity())) ? "" : Helper_SharedPreferences.get_str_sp("tv_head", getActivity()), mSDVImage);
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // A logged-in user sees his questions; a guest gets the login prompt.
            case R.id.tiwenButtons:
                if (App.getInstance().mUser != null) {
                    startActivity(new Intent(getActivity(), ShowInfoActivity.class).putExtra("url", "api/user/questions"));
                    // Breaking inside the if skips the prompt; a guest falls through to the dialog
                    // below.
                    break;
                }

                Log.d("dialogs", "onClickquestionlishi: ");
                // Confirming calls App.getInstance().exit() before starting LoginActivity; the
                // cancel listener is empty.
                new AlertDialog(getActivity())
                        .builder()
                        .setMsg("你还未登录，要去登录吗?")
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                App.getInstance().exit();
                                Intent i = new Intent(getActivity(), LoginActivity.class);
                                startActivity(i);
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).show();
                break;

            case R.id.tiwenButton:
                // The title is checked before the content, and both before the login check, so a
                // guest with empty fields gets a toast rather than the login prompt.
                String titleQuestions = titleQuestion.getText().toString();
                String edtYijians = edtYijian.getText().toString();
                if (StringUtil.isEmpty(titleQuestions)) {
                    App.showToastShrot("请输入提问的标题");
                    return;
                }
                if (StringUtil.isEmpty(edtYijians)) {
                    App.showToastShrot("请输入您提问的内容");
                    return;
                }
                if (App.getInstance().mUser != null) {
                    // Input is submitted only when a user object is present; otherwise the same
                    // login prompt as for the history button is shown.
                    loadData(titleQuestions, edtYijians);
                } else {
                    Log.d("dialogs", "onClickquestion: ");
                    new AlertDialog(getActivity())
                            .builder()
                            .setMsg("你还未登录，要去登录吗?")
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    App.getInstance().exit();
                                    Intent i = new Intent(getActivity(), LoginActivity.class);
                                    startActivity(i);
                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }).show();
                }
                break;
        }
    }

    /**
     * Posts to "api/user/question" with the shared base parameters plus questionTitle and
     * question, tagged with the command name "cmd_question".
     */
    private void loadData(String questionTitle, String question) {
        String url = "api/user/question";
        RequestParams params = Utils.getBaseParams();
        params.put("questionTitle", questionTitle);
        params.put("question", question);
        NetManager.getInstance().postRequest(url, "cmd_question", params, new INetCallback() {
            @Override
            public void onResp(Request req, Packet resp) {
                try {
                    Log.e("tag", "onResp: " + resp.data);
                    // Code 0 counts as accepted and clears both fields; any other code keeps the
                    // text so the user can resubmit after the failure toast.
                    if (resp.code == 0) {
                        App.showToastShrot("提交成功!");
                        titleQuestion.setText("");
                        edtYijian.setText("");
                    } else {
                        App.showToastShrot("提交失败!");
                    }
                } catch (Exception e) {
                    // Exceptions thrown while handling the response are printed and otherwise
                    // ignored.
                    e.printStackTrace();
                }
            }
        });
    }

}
