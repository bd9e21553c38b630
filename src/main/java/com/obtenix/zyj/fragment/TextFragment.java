/*
 * Lets the user type feedback and posts it, with the stored user's id and token, to the feedback
 * endpoint through TwitterRestClient. A click checks that the text is not empty before messageFan
 * sends it; a response with code "0" and a true data flag finishes the host activity, and any
 * other answer only shows the server's message.
 */
package com.obtenix.zyj.fragment;

import android.os.Bundle;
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

public class TextFragment extends Fragment implements  View.OnClickListener {
    private EditText messText_edit;
    private Button meaButton;
    public LoadingDialog loadingDialog;
    private UserBean userBean;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_textedit, container, false);
        // Reads the user saved under the "user" preference key; onClick dereferences it, so a
        // stored user is required before the button is pressed.
        userBean = (UserBean)Helper_SharedPreferences.getBean(getActivity(),"user");
        loadingDialog=new LoadingDialog(getActivity());
        meaButton = (Button) view.findViewById(R.id.meaButton);
        messText_edit = (EditText) view.findViewById(R.id.messText_edit);
        meaButton.setOnClickListener(this);
        return view;
    }
    public void messageFan(String userId, String token, String content) {
        // Hides the dialog's message text so only the loading indicator shows while the request
        // runs.
        loadingDialog.tvMeesage.setVisibility(View.GONE);
        loadingDialog.show();
        String url = "api/user/addFeedback";
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("token", token);
        params.put("appVersion", "1.0.1");
        params.put("source", "android");
        params.put("content", content);
        TwitterRestClient.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                // Returns before dismissing the dialog when the fragment is no longer attached,
                // since the toasts and finish below need an activity.
                if (getActivity() == null) return;
                loadingDialog.dismiss();
                String data = new String(bytes);
                Log.d("tag", "onSuccess: " + data);
                try {
                    JSONObject jsons = new JSONObject(data);
                    // getBoolean throws JSONException if data is missing or not a boolean; the
                    // catch below then skips every toast.
                    Boolean datas = jsons.getBoolean("data");
                    Log.d("tag", "onSuccess: " + datas);
                    Log.d("tag", "onSuccess: " + jsons.getString("code"));
                    // The code is compared as a string; getString converts a numeric 0 in the JSON
                    // to "0", so both forms match.
                    if (jsons.getString("code").equals("0")) {
                        if (datas == true) {
                            App.getInstance().showToastShrot(jsons.getString("msg"), getActivity());
                            getActivity().finish();
                        } else {
                            App.getInstance().showToastShrot(jsons.getString("msg"), getActivity());
                        }
                    } else {
                        App.getInstance().showToastShrot(jsons.getString("msg"), getActivity());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.meaButton:
                // Only non-empty text is sent; empty input shows a toast and no request is made.
                if (!StringUtil.isEmpty(messText_edit.getText().toString())) {
                    messageFan(userBean.getUserId(), userBean.getToken(), messText_edit.getText().toString());
                } else {
                    App.getInstance().showToastShrot("输入内容不能为空",getActivity());
                }
                break;
            default:
                break;

        }
    }
}
