/*
 * Shows the user's task screen: a background image, the user's head image, the value saved under
 * the integral preference and a task list filled from TaskLogic. onCreate binds the views, reads
 * the saved user, starts the task request and asks getSystemIn for the background image. Both
 * results arrive asynchronously: tasks through onEvent for cmd_TASK, and attributes inside
 * getSystemIn's response handler. onClick routes taps to the shop, signing, sharing, feedback and
 * rules flows. The task list is requested again in onRestart and after a successful sign.
 */
package com.obtenix.zyj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obtenix.zyj.R;
import com.obtenix.zyj.adapter.MyTasksAdapter;
import com.obtenix.zyj.application.App;
import com.obtenix.zyj.bean.TaskBean;
import com.obtenix.zyj.bean.UserBean;
import com.obtenix.zyj.logic.TaskLogic;
import com.obtenix.zyj.util.Helper_SharedPreferences;
import com.obtenix.zyj.util.ShareUtils;
import com.obtenix.zyj.util.StringUtil;
import com.obtenix.zyj.util.TwitterRestClient;
import com.obtenix.zyj.util.Utils;
import com.obtenix.zyj.view.TopNavView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MyTasksActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Top bar found with findViewById in initView, not by injection. onCreate uses it only after
     * initView has set it.
     */
    private TopNavView collectTopNav;

    @InjectView(R.id.task_image)
    ImageView task_image;

    @InjectView(R.id.img_heads)
    ImageView img_heads;

    @InjectView(R.id.ll_feedback)
    LinearLayout ll_feedback;

    @InjectView(R.id.ll_qiandao)
    LinearLayout ll_qiandao;

    @InjectView(R.id.ll_share)
    LinearLayout ll_share;

    @InjectView(R.id.go_acount)
    LinearLayout go_acount;

    @InjectView(R.id.ll_duihuan)
    LinearLayout ll_duihuan;

    @InjectView(R.id.list_renwu)
    ListView list_renwu;
    @InjectView(R.id.roles)
    TextView roles;
    @InjectView(R.id.jifen)
    TextView jifen;
    /**
     * Replaced as a whole in onEvent by TaskLogic's list; rows are never appended to it.
     */
    private List<TaskBean> mList = new ArrayList<>();
    private MyTasksAdapter adapters;
    private boolean flag = true;
    private UserBean userBean;
    /**
     * Shared ImageLoader instance. initView initializes it with a default configuration before the
     * first displayImage call.
     */
    ImageLoader imageLoader = ImageLoader.getInstance();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mytasks);
        // Must follow setContentView, since the injector looks the views up in the inflated
        // layout. initView and iniData then use the injected fields.
        ButterKnife.inject(this);
        initView();
        collectTopNav.setTitle("我的任务");
        collectTopNav.showBack();
        collectTopNav.leftIcon.setOnClickListener(this);
        iniData();
        // Shows the string saved under integral, or an empty string when none is saved. This value
        // comes from preferences, not from the task response.
        jifen.setText(StringUtil.isEmpty(Helper_SharedPreferences.get_str_sp("integral", context)) ? "" : Helper_SharedPreferences.get_str_sp("integral", context));
    }


    private void initView() {


        // The user saved under the user key supplies the id and token for every task request,
        // including those made by onRestart and qianDao.
        userBean=(UserBean) Helper_SharedPreferences.getBean(context, "user");
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        // Only starts the task fetch. The list arrives later through onEvent, which is why the
        // adapter is set there and not here.
        iniDatas(userBean.getUserId(), userBean.getToken());
        // The head image URL comes from the tv_head preference. A missing value is passed as an
        // empty string rather than null.
        imageLoader.displayImage(StringUtil.isEmpty(Helper_SharedPreferences.get_str_sp("tv_head", context)) ? "" : Helper_SharedPreferences.get_str_sp("tv_head", context), img_heads);

        collectTopNav = (TopNavView) findViewById(R.id.collectTopNav);

        // Looks up the disc cache file for the same head image URL and only logs its path.
        String ima = imageLoader.getDiscCache().get(Helper_SharedPreferences.get_str_sp("tv_head", context)).getPath();
        Log.d("tag", "initView: " + ima);
        // The key taskBackground with taskid 1 makes getSystemIn's handler load the returned
        // attributeValue into task_image.
        getSystemIn("taskBackground", "1");
    }

    //初始化
    public void iniData() {

        // Makes this activity the click listener for each tappable view; onClick tells them apart
        // by view id.
        ll_qiandao.setOnClickListener(this);
        ll_feedback.setOnClickListener(this);
        ll_share.setOnClickListener(this);
        ll_duihuan.setOnClickListener(this);
        roles.setOnClickListener(this);
        go_acount.setOnClickListener(this);

    }


    //任务签到
    private void setQiandao() {
        // First step of signing. It asks api/user/isCanSign and calls qianDao only when code is
        // "0" and data is true; otherwise it shows the server's msg. A failed request is ignored.
        String url = "api/user/isCanSign";
        RequestParams params = Utils.getBaseParams();
        TwitterRestClient.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String data = new String(responseBody);
                try {
                    JSONObject jsons = new JSONObject(data);
                    String code = jsons.getString("code");
                    // getBoolean throws JSONException when data is absent or not a boolean. The
                    // catch then only prints the trace, so no toast appears.
                    Boolean flag = jsons.getBoolean("data");
                    if (code.equals("0") && flag) {
                        qianDao();

                    } else {
                        showToastShrot(jsons.getString("msg"));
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

    private void qianDao() {
        // Posts to api/user/sign with the base params. On code "0" with data true it shows a toast
        // and requests the task list again; that list returns through onEvent.
        String url = "api/user/sign";
        RequestParams params = Utils.getBaseParams();
        TwitterRestClient.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String data = new String(responseBody);
                try {
                    JSONObject jsons = new JSONObject(data);
                    String code = jsons.getString("code");
                    Boolean flag = jsons.getBoolean("data");
                    if (code.equals("0") && flag) {
                        showToastShrot("签到成功！恭喜获得5积分");
                        // Fetches the tasks again so that the list is rebuilt after signing.
                        iniDatas(userBean.getUserId(),userBean.getToken());
                    } else {
                        showToastShrot(jsons.getString("msg"));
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

    @Override
    public void onClick(View v) {
        // go_acount and ll_duihuan both open ShopActivity and differ only in the id extra, "1" or
        // "2". ll_share goes through getSystemIn with inviteFriends and taskid 2 instead of
        // sharing directly.
        switch (v.getId()) {
            case R.id.go_acount:
                Intent i = new Intent(MyTasksActivity.this, ShopActivity.class);
                i.putExtra("id","1");
                startActivity(i);
                break;
            case R.id.ll_qiandao:
                setQiandao();
                break;
            case R.id.ll_duihuan:
                Intent iin = new Intent(MyTasksActivity.this, ShopActivity.class);
                iin.putExtra("id","2");
                startActivity(iin);
                break;
            case R.id.ll_share:
                getSystemIn("inviteFriends", "2");
                break;
            case R.id.ll_feedback:
                openActivity(FeedbackActivity.class);
                break;
            case R.id.top_title_back:
                finish();
                break;
            case R.id.roles:
                Intent role = new Intent(MyTasksActivity.this, TaskRolesActivity.class);
                role.putExtra("title","任务规则");
                role.putExtra("id","0");
                startActivity(role);
                break;
            default:
                break;
        }
    }

    /**
     * Fetches one system attribute by key from api/sys/attribute and acts on it by taskid. For 2
     * it passes attributeNote and then attributeValue to ShareUtils.showShare. For 1 it loads
     * attributeValue as the task image URL. For 3 it opens WebViewActivity with attributeValue as
     * url and attributeNote as title. Any other taskid does nothing.
     */
    private void getSystemIn(String key, final String taskid) {

        String url = "api/sys/attribute";
        RequestParams params = Utils.getBaseParams();
        params.put("key", key);

        TwitterRestClient.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String data = new String(responseBody);
                Log.d("tag", "onSuccfgdess: " + data);
                try {
                    JSONObject jsons = new JSONObject(data);
                    // data is read as a string and parsed a second time. If data, attributeValue
                    // or attributeNote is missing, a JSONException goes to the catch and nothing
                    // is shown.
                    JSONObject json = new JSONObject(jsons.getString("data"));
                    String title = json.getString("attributeValue");
                    String values = json.getString("attributeNote");
                    Log.d("system", "onSuccessdd: " + values);
                    Log.d("system", "onSuccessdd: " + title);
                    if (taskid.equals("2")) {
                        ShareUtils.showShare(
                                MyTasksActivity.this,
                                values,
                                title,
                                "http://cdn.example/applogo.png-100X100px",
                                null);
                    } else if (taskid.equals("1")) {
                        imageLoader.displayImage(
                                StringUtil.isEmpty(title) ? "" : title
                                , task_image);
                    } else if (taskid.equals("3")) {
                        Intent i = new Intent(context, WebViewActivity.class);
                        i.putExtra("url", title);
                        i.putExtra("title", values);
                        i.putExtra("articleId", "0");
                        startActivity(i);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable
                    error) {
                // no body when the connection itself failed
                String data = responseBody == null ? "" : new String(responseBody);
                Log.d("tag", "onSuccfgdess: " + data);
                Log.d("tag", "onSuccfgdess: " + statusCode);
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d("tag", "onRestart: ");
        // Requests the tasks again when the user comes back from another screen, such as the shop
        // or feedback. It uses the user that initView read once.
        iniDatas(userBean.getUserId(),userBean.getToken());
    }

    public void iniDatas(String userid, String token) {
        Log.d("token", "iniDatas: "+userid);
        // TaskLogic reports completion through the cmd_TASK event rather than a return value.
        TaskLogic.getInstance().getTask(userid, token);
    }

    @Override
    public String[] monitorEvents() {
        // onEvent below handles only cmd_TASK, the one event listed here.
        return new String[]{"cmd_TASK"};
    }

    @Override
    public void onEvent(String event, boolean ret, String errInfo, Object[] data) {
        if ("cmd_TASK".equals(event)) {
            if (ret) {
                // On success the list is taken from TaskLogic's stored result, not from data. A
                // null list leaves the previous adapter in place.
                mList =TaskLogic.getInstance().getTaskList();
                Log.d("tag", "onEvent: "+(mList != null ? mList.size() : null));
                if (mList!=null){
                    // Creates a new adapter for each successful event rather than updating the old
                    // one.
                    adapters = new MyTasksAdapter(context, mList);
                    list_renwu.setAdapter(adapters);
                }

            } else {
                // Any failed cmd_TASK, whatever errInfo holds, shows a toast, calls
                // App.getInstance().exit() and starts LoginActivity.
                App.showToastShrot("登录过期，请重新登录！");
                App.getInstance().exit();
                Intent intent =new Intent(context,LoginActivity.class);
                startActivity(intent);
            }


        }
    }

}
