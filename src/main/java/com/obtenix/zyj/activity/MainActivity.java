/*
 * Hosts five tab fragments in one container. initView adds all five once; after that they are only
 * shown or hidden, never replaced, and currentIndex records which one is visible. The required
 * "type" extra picks the first tab: "3" starts on index 3, any other value on index 0. The bottom
 * RadioGroup calls switchTab, except for the mine tab, which opens LoginActivity when no stored
 * user id exists. onCreate and onRestart both fetch an unread count for the badge, and a receiver
 * for the findnew action stays registered from onCreate until onDestroy.
 */
package com.obtenix.zyj.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obtenix.zyj.R;
import com.obtenix.zyj.application.App;
import com.obtenix.zyj.bean.UserBean;
import com.obtenix.zyj.fragment.InfomationFragment;
import com.obtenix.zyj.fragment.MakeFragment;
import com.obtenix.zyj.fragment.MineFragment;
import com.obtenix.zyj.fragment.StockFragment;
import com.obtenix.zyj.fragment.group.TogetherFragment;
import com.obtenix.zyj.receiver.AlertBroadcastReceiver;
import com.obtenix.zyj.util.Helper_SharedPreferences;
import com.obtenix.zyj.util.TwitterRestClient;
import com.obtenix.zyj.util.Utils;
import com.obtenix.zyj.view.RadioButtons;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends FragmentActivity {

    private InfomationFragment info;
    private TogetherFragment together;
    private StockFragment stock;
    private MineFragment mine;
    private MakeFragment make;
    /**
     * Holds the time in milliseconds of the last back press. It starts at 0, so the first press
     * always shows the toast.
     */
    private double back_pressed;
    private RadioGroup myTabRg;
    private String type;


    private RadioButtons radioButton;


    private int currentIndex = 0;

    private Fragment contentFragment;
    /**
     * Each array index matches the tag given to that fragment in initView, and switchTab depends
     * on that match.
     */
    private Fragment[] fragments = new Fragment[5];

    private TextView counts;

    @InjectView(R.id.tab_make)
    RadioButton tabMake;
    /**
     * Read only in onCreate; onRestart does not reload it.
     */
    private UserBean user;
    AsyncHttpClient client = null;

    private AlertBroadcastReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.inject(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        App.getInstance().addActivity(this);// 添加到activity管理
        // Every caller must put a "type" extra. If the intent has no extras, getExtras returns
        // null and this line throws.
        type = getIntent().getExtras().getString("type");
        initView();
        counts = (TextView) findViewById(R.id.counts);
        user = (UserBean) Helper_SharedPreferences.getBean(MainActivity.this, "user");
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.obtenix.zyj.findnew");
        receiver = new AlertBroadcastReceiver();
        registerReceiver(receiver, filter);
        // App.firstIn is static, so the config download runs once per process, not once per
        // activity.
        if (App.firstIn) {
            App.getInstance().downloadConfig();
            App.firstIn = false;
        }
        numCount();
        Helper_SharedPreferences.set_str_sp("getui", "1", this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Helper_SharedPreferences.set_str_sp("getui", "1", this);
        numCount();
    }


    /**
     * 初始化控件
     */
    public void initView() {

        client = TwitterRestClient.getInstance(this);
        myTabRg = (RadioGroup) findViewById(R.id.tab_menu);
        fragments[0] = new InfomationFragment();
        fragments[1] = new TogetherFragment();
        fragments[2] = new StockFragment();
        fragments[3] = new MakeFragment();
        fragments[4] = new MineFragment();
        FragmentTransaction transactions = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            // Each fragment is tagged with its index as a string; for example, index 3 gets the
            // tag "3", which switchTab later finds from currentIndex.
            transactions.add(R.id.main_content, fragments[i], "" + i);
        }
        // Type "3" shows index 3, checks tabMake and sets currentIndex to 3. Any other type shows
        // index 0 and leaves currentIndex at 0.
        if (type.equals("3")) {
            transactions.hide(fragments[1]);
            transactions.hide(fragments[0]);
            transactions.hide(fragments[2]);
            transactions.hide(fragments[4]);
            transactions.show(fragments[3]);
            tabMake.setChecked(true);
            currentIndex = 3;
        } else {
            transactions.hide(fragments[1]);
            transactions.hide(fragments[2]);
            transactions.hide(fragments[3]);
            transactions.hide(fragments[4]);
            transactions.show(fragments[0]);
            tabMake.setChecked(false);
        }

        transactions.commit();
        myTabRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                switch (checkedId) {
                    case R.id.tab_information:
                        switchTab(0);
                        ((InfomationFragment) fragments[0]).startMarquee();
                        break;
                    case R.id.tab_together:
                        switchTab(1);
                        break;
                    // Tab ids do not follow the fragment order: tab_make maps to index 3 and
                    // tab_stock to index 2.
                    case R.id.tab_make:
                        switchTab(3);
                        break;
                    case R.id.tab_stock:
                        switchTab(2);
                        break;
                    case R.id.tab_mine:
                        // Without a stored user id, LoginActivity opens and currentIndex stays the
                        // same, even though the mine radio button is now checked.
                        if (user != null) {
                            if (user.getUserId() != null) {
                                switchTab(4);
                            } else {
                                Intent i = new Intent(MainActivity.this,
                                        LoginActivity.class);
                                startActivity(i);
                            }
                        } else {
                            Intent i = new Intent(MainActivity.this,
                                    LoginActivity.class);
                            startActivity(i);
                        }
                        break;
                }
            }
        });
    }

    private void numCount() {
        RequestParams params = Utils.getBaseParams();
        // When the response code is 0, a data value of "0" hides the badge and any other string,
        // such as "12", is shown as it is. On failure the badge keeps its current state.
        TwitterRestClient.get("/api/article/unreadCount", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                String s = new String(bytes);

                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int code = jsonObject.getInt("code");
                    Log.d("codes", "onSuccesses: " + code);

                    if (code == 0) {
                        String data = jsonObject.getString("data");
                        Log.d("code", "onSuccess: " + data);
                        if (data.equals("0")) {
                            counts.setVisibility(View.GONE);
                        } else {
                            counts.setVisibility(View.VISIBLE);
                            counts.setText(data);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

            }
        });
    }

    /**
     * 切换Fragment
     */
    private void switchTab(int i) {

        FragmentTransaction ft = getSupportFragmentManager()
                .beginTransaction();
        // The visible fragment is found through its tag. Picking the current tab again hides and
        // then shows the same fragment.
        Fragment fromFragment = getSupportFragmentManager()
                .findFragmentByTag(currentIndex + "");
        ft.hide(fromFragment);
        ft.show(fragments[i]);
        ft.commit();
        currentIndex = i;
    }

    @Override
    public void onBackPressed() {
        // A second press within 3000 ms exits. For example, a first press at t and a second at
        // t+2000 exits, while a second press at t+4000 shows the toast again. Either branch then
        // resets the timer.
        if (back_pressed + 3000 > System.currentTimeMillis()) {
            App.getInstance().exit();
            // System.exit does not return normally, so the super call below is not reached.
            System.exit(0);
            super.onBackPressed();
        } else {
            Toast.makeText(this, getString(R.string.press_again_exit),
                    Toast.LENGTH_SHORT).show();
        }
        back_pressed = System.currentTimeMillis();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * A programmatic click on tab_together fires the RadioGroup listener, which switches to index
     * 1.
     */
    public void goGroup() {
        RadioButton mCheck = (RadioButton) MainActivity.this.findViewById(R.id.tab_together);
        mCheck.performClick();
    }
}
