/*
 * Collects an email address and feedback text, checks both in onClick, then posts them with the
 * stored user's id and token through messageFan. The response is handled on the callback: the
 * loading dialog is dismissed, the server's "msg" is shown as a toast, and the host activity is
 * finished only when "code" is "0" and "data" is true. onCreateView must run first, because it
 * creates the loading dialog, reads the user bean and wires up the button.
 */
package com.obtenix.zyj.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obtenix.zyj.R;
import com.obtenix.zyj.application.App;
import com.obtenix.zyj.bean.UserBean;
import com.obtenix.zyj.util.Helper_SharedPreferences;
import com.obtenix.zyj.util.StringUtil;
import com.obtenix.zyj.util.TwitterRestClient;
import com.obtenix.zyj.view.LoadingDialog;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邮件反馈页面
 */

public class EmiallFragment extends Fragment implements View.OnClickListener{
    /**
     * Submit button. Its clicks are routed to onClick through this fragment's OnClickListener.
     */
    private Button email_Button;
    /**
     * Field that holds the reply email address, which is checked for emptiness and format before
     * sending.
     */
    private EditText emails;;
    /**
     * Field that holds the feedback content, which is checked only for emptiness.
     */
    private EditText emaid_edit;
    /**
     * Created in onCreateView. messageFan shows it, and both network callbacks dismiss it.
     */
    public  LoadingDialog loadingDialog;
    private UserBean userBean;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.frame_email_edit,container,false);
        // Stored user read from shared preferences under the key "user". Its user id and token are
        // sent with every feedback request.
        userBean= (UserBean) Helper_SharedPreferences.getBean(getActivity(),"user");
        loadingDialog=new LoadingDialog(getActivity());
        email_Button = (Button) view.findViewById(R.id.email_Button);
        emails = (EditText) view.findViewById(R.id.emails);
        emaid_edit =  (EditText) view.findViewById(R.id.emaid_edit);
        email_Button.setOnClickListener(this);
        return view;
    }


    /*
     *添加反馈信息的接口
     * */
    public void messageFan(String userId, final String token, String content,String email){
        // Hides the dialog's message TextView before showing it, so the dialog appears without its
        // text line.
        loadingDialog.tvMeesage.setVisibility(View.GONE);
        loadingDialog.show();
        // Relative path, handed as is to TwitterRestClient.post.
        String url = "api/user/addFeedback";
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("token", token);
        // The app version and source are fixed values, not read from the device.
        params.put("appVersion", "1.0.1");
        params.put("source", "android");
        params.put("content",content);
        params.put("email",email);

        TwitterRestClient.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                loadingDialog.dismiss();
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                // Callbacks can arrive after the fragment has left its activity. In that case
                // getActivity is null and the method returns before any toast or finish call.
                if (getActivity() == null) return;
                loadingDialog.dismiss();
                String data = new String(bytes);
                Log.d("tag", "onSuccess: "+data);
                try {
                    JSONObject jsons = new JSONObject(data);
                    // getBoolean throws JSONException when "data" is missing or not boolean. The
                    // catch below only prints the trace, so no toast is shown.
                    Boolean datas =jsons.getBoolean("data");
                    Log.d("tag", "onSuccess: "+datas);
                    Log.d("tag", "onSuccess: "+jsons.getString("code"));
                    // getString turns a numeric code into text, so both 0 and "0" match. For
                    // example, {"code":0,"data":true,"msg":"ok"} shows "ok" and closes the
                    // activity, while "data":false shows the message and stays open.
                    if (jsons.getString("code").equals("0")){
                        if (datas){
                            App.getInstance().showToastShrot(jsons.getString("msg"),getActivity());
                            getActivity().finish();
                        }else{
                            App.getInstance().showToastShrot(jsons.getString("msg"),getActivity());
                        }
                    }else{
                        App.getInstance().showToastShrot(jsons.getString("msg"),getActivity());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the submit button is handled. Any other id falls through to default.
        switch (v.getId()){
            case  R.id.email_Button:
              // Three checks run in order: empty address, bad address format on the trimmed text,
              // then empty content. The first one that fails shows its toast and stops the
              // submission.
              if (StringUtil.isEmpty(emails.getText().toString())){
                  App.getInstance().showToastShrot("邮箱不能为空",getActivity());
              }else{
                  if (!StringUtil.isEmail(emails.getText().toString().trim())){
                      Log.d("isEmail", "onClick: "+StringUtil.isEmail(emails.getText().toString().trim()));
                      App.getInstance().showToastShrot("邮箱格式输入错误",getActivity());
                  }else{
                      if (StringUtil.isEmpty(emaid_edit.getText().toString())){
                          App.getInstance().showToastShrot("输入内容不能为空",getActivity());
                      }else{
                          // The content and address are sent as typed, without trimming, even
                          // though the format check used the trimmed address.
                          messageFan(userBean.getUserId(),userBean.getToken(),emaid_edit.getText().toString(),emails.getText().toString());
                      }
                  }
              }
                break;
            default:
                break;
        }
    }
}
