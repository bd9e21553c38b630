/*
 * Shows the user's personal page: nickname, avatar, counters for unread messages, points and
 * followed groups, a background image, and a pager of three notice titles that turns every four
 * seconds. onCreateView reads the stored user, wires click targets through inidata, builds the
 * pager and its dot indicators, and calls getInfo. getInfo fetches the page data and fills the
 * counters and notice views. onResume reloads the avatar and data whenever a user is stored. A
 * Handler message loop advances the pager until onDestroy stops it, and onClick routes taps to
 * other activities.
 */
package com.obtenix.zyj.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obtenix.zyj.R;
import com.obtenix.zyj.activity.InfoMessageActivity;
import com.obtenix.zyj.activity.MyAcountActivity;
import com.obtenix.zyj.activity.MyCollectActivity;
import com.obtenix.zyj.activity.MyConcernActivity;
import com.obtenix.zyj.activity.MyPrerogativeActivity;
import com.obtenix.zyj.activity.MyTasksActivity;
import com.obtenix.zyj.activity.NoticeSystemActivity;
import com.obtenix.zyj.activity.PersonDatialActivity;
import com.obtenix.zyj.activity.ShopActivity;
import com.obtenix.zyj.activity.SystemActivity;
import com.obtenix.zyj.adapter.PagerViewAdapter;
import com.obtenix.zyj.application.App;
import com.obtenix.zyj.bean.UserBean;
import com.obtenix.zyj.bean.UserMsgs;
import com.obtenix.zyj.util.DrawUtil;
import com.obtenix.zyj.util.Helper_SharedPreferences;
import com.obtenix.zyj.util.StringUtil;
import com.obtenix.zyj.util.TwitterRestClient;
import com.obtenix.zyj.util.Utils;
import com.obtenix.zyj.view.PagerView;
import com.obtenix.zyj.view.TopNavView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is the single click listener for all its tappable items; onClick tells them apart
 * by view id.
 */
public class MineFragment extends Fragment implements View.OnClickListener {
    @InjectView(R.id.chaogu)
    RelativeLayout chaogu;
    @InjectView(R.id.xueyuan)
    RelativeLayout xueyuan;
    @InjectView(R.id.myrenwu)
    ImageView myrenwu;
    @InjectView(R.id.shop)
    ImageView shop;
    @InjectView(R.id.nickNa)
    TextView nickNa;
    @InjectView(R.id.mypreroga)
    LinearLayout mypreroga;
    @InjectView(R.id.ll_info)
    LinearLayout ll_info;
    @InjectView(R.id.ll_myTask)
    LinearLayout ll_myTask;
    @InjectView(R.id.ll_concern)
    LinearLayout ll_concern;
    @InjectView(R.id.ll_jifen)
    LinearLayout ll_jifen;
    @InjectView(R.id.infos)
    TextView infos;
    @InjectView(R.id.guanzhu)
    TextView guanzhu;
    @InjectView(R.id.bg_ima)
    ImageView bg_ima;
    @InjectView(R.id.jifens)
    TextView jifens;
    private TopNavView topNav;
    private RelativeLayout re_collect;
    private ImageView img_head;
    /**
     * ImageLoader.getInstance returns the library-wide singleton, so the init call in onCreateView
     * configures the loader shared by the whole app.
     */
    ImageLoader imageLoader = ImageLoader.getInstance();
    private PagerView bannerView;
    private ViewGroup bannerIndexGroup;
    private TextView noticemsg;
    private RelativeLayout system_she;
    /**
     * Pager position the auto-turn loop moves to next; it starts at 0 and is only ever
     * incremented.
     */
    private int currentPageIndex = 0;
    /**
     * Number of indicator dots left after onCreateView removes the third one; onPageSelected uses
     * it as the modulus, so page 5 checks dot 5 % 2 = 1, the second.
     */
    private int bannerSize = 2;
    /**
     * 轮播消息的view
     */
    List<View> views;

    /**
     * Holds only the last TextView the creation loop made; the loop keeps each one through views.
     */
    TextView viewsd;
    /**
     * Read once in onCreateView from shared preferences under key "user"; null means no stored
     * user.
     */
    private UserBean userBean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        // Fills the @InjectView fields through MineFragment$$ViewInjector; they stay null until
        // this call.
        ButterKnife.inject(this, view);
        userBean = (UserBean) Helper_SharedPreferences.getBean(getActivity(), "user");
        if (userBean!=null){
            nickNa.setText(userBean.getNickName());
        }
        Log.d("mines", "onCreateView: ");
        // Configures the loader with defaults each time the view is created, before any
        // displayImage call below.
        imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
        system_she = (RelativeLayout) view.findViewById(R.id.system_she);
        img_head = (ImageView) view.findViewById(R.id.img_head);
        bannerIndexGroup = (ViewGroup) view.findViewById(R.id.MessageIndexGroup);
        bannerView = (PagerView) view.findViewById(R.id.bannerMessage);
        re_collect = (RelativeLayout) view.findViewById(R.id.re_collect);
        // With a stored user the saved avatar address is shown, an empty one being passed as "";
        // with none, the saved address is overwritten with an empty string.
        if (userBean!=null){
            imageLoader.displayImage(StringUtil.isEmpty(Helper_SharedPreferences.get_str_sp("tv_head", getActivity())) ? "" : Helper_SharedPreferences.get_str_sp("tv_head", getActivity()), img_head);
        }else{
            Helper_SharedPreferences.set_str_sp("tv_head", "", getActivity());
        }
        // Click listeners are attached only when a user with a non-null id is stored; otherwise
        // every item stays inert.
        inidata();
        // views must exist before getInfo, because its response handler indexes entries 0 to 2;
        // the loop below adds those three TextViews.
        views = new ArrayList<View>();
        // Unlike the call in onResume, this request is sent whether or not a user is stored.
        getInfo();
        // Each pass adds one notice TextView to the pager list and one radio button to the
        // indicator group, so each ends with three children.
        for (int i = 0; i < 3; i++) {
            viewsd = new TextView(getActivity());
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            viewsd.setLayoutParams(params);
            viewsd.setGravity(Gravity.CENTER_VERTICAL);
            viewsd.setSingleLine(true);
            viewsd.setTextColor(Color.parseColor("#676767"));
            viewsd.setTextSize(14);
            views.add(viewsd);
            // The radio button of each index
            RadioButton radioButton = new RadioButton(getActivity());

            // The dot is 6 dp square with 3 dp spacing, converted by DrawUtil.dp2px and truncated
            // to int.
            int pointSize = (int) DrawUtil.dp2px(getActivity(), 6);
            // With no button drawable, the dot's look comes only from the selector_pager_index
            // background.
            radioButton.setButtonDrawable(null);
            radioButton.setBackgroundResource(R.drawable.selector_pager_index);
            RadioGroup.LayoutParams p = new RadioGroup.LayoutParams(pointSize, pointSize);
            int space = (int) DrawUtil.dp2px(getActivity(), 3);
            p.leftMargin = space;
            radioButton.setPadding(space, 0, space, 0);
            radioButton.setLayoutParams(p);
            bannerIndexGroup.addView(radioButton);

        }
        // The third dot is removed, leaving two indicators for three pages; bannerSize holds that
        // count of two.
        bannerIndexGroup.removeView(bannerIndexGroup.getChildAt(2));
        // Select the first index
        ((RadioButton) bannerIndexGroup.getChildAt(0)).setChecked(true);
        // Bind adapter
        bannerView.setAdapter(new PagerViewAdapter(getActivity(), views));
        // Keeps the checked dot in step with the page shown.
        bannerView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                ((RadioButton) bannerIndexGroup.getChildAt(position % bannerSize)).setChecked(true);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //定时自动翻页
        handler.sendEmptyMessageDelayed(0, 4000);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only logs the visibility hint after handing it to the base class.
        Log.d("hidden", "setUserVisibleHint: " + isVisibleToUser);
    }

    /**
     * Attaches this fragment as click listener to twelve items. When a user is stored, it needs
     * onCreateView to have found system_she, img_head and re_collect and ButterKnife to have
     * injected the rest, or it throws a NullPointerException.
     */
    public void inidata() {

        if (userBean!=null && userBean.getUserId()!=null) {
            // 系统设置
            system_she.setOnClickListener(this);
            // 头像
            img_head.setOnClickListener(this);
            // 我的收藏
            re_collect.setOnClickListener(this);
            //超股堂
            chaogu.setOnClickListener(this);
            shop.setOnClickListener(this);
            xueyuan.setOnClickListener(this);
            myrenwu.setOnClickListener(this);
            //特权
            mypreroga.setOnClickListener(this);
            //资讯消息
            ll_info.setOnClickListener(this);
            //我的任务
            ll_myTask.setOnClickListener(this);
            //关注的话题
            ll_concern.setOnClickListener(this);
            //积分
            ll_jifen.setOnClickListener(this);
        }
    }

    @Override
    public void onDestroy() {
        // Drops any queued turn message so the Handler stops re-posting; otherwise the loop would
        // keep calling setCurrentItem after the fragment is destroyed.
        handler.removeMessages(0);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("mines", "onResume: ");
        // userBean is read only in onCreateView, so a login or logout while this view exists is
        // not seen here. This also runs on the first resume, so the first display sends getInfo
        // twice.
        if (userBean != null) {
            // Re-reads the avatar address on each resume, so a value written to "tv_head" since
            // the last resume is shown.
            imageLoader.displayImage(StringUtil.isEmpty(Helper_SharedPreferences.get_str_sp("tv_head", getActivity())) ? "" : Helper_SharedPreferences.get_str_sp("tv_head", getActivity()), img_head);
            getInfo();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            Log.d("mines", "onDetach: ");
            // 通过反射清空子FragmentManager
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            // If the support library's Fragment has no field of this name, every detach throws,
            // wrapped in RuntimeException.
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }

    }


    /**
     * Each case starts one activity or shows a toast; ids without a case do nothing.
     */
    @Override
    public void onClick(View v) {
        // Handle item click
        switch (v.getId()) {
            //头像
            case R.id.img_head:
                Intent intent1 = new Intent(getActivity(), PersonDatialActivity.class);
                startActivity(intent1);
                break;
            case R.id.ll_info:
                Intent infointen = new Intent(getActivity(),InfoMessageActivity.class);
                startActivity(infointen);
                break;
            case R.id.ll_concern:
                Intent concerinten = new Intent(getActivity(), MyConcernActivity.class);
                startActivity(concerinten);
                break;
            case R.id.ll_jifen:
                Intent jifeninten = new Intent(getActivity(), MyAcountActivity.class);
                startActivity(jifeninten);
                break;
            case R.id.mypreroga:
                Intent inten = new Intent(getActivity(), MyPrerogativeActivity.class);
                startActivity(inten);
                break;
            case R.id.myrenwu:
                Intent taskinten = new Intent(getActivity(), MyTasksActivity.class);
                startActivity(taskinten);
                break;
            //商城
            case R.id.shop:
                 Intent shopinten = new Intent(getActivity(), ShopActivity.class);
                 // The shop screen is opened with extra "id" set to the string "2".
                 shopinten.putExtra("id","2");
                 startActivity(shopinten);
                break;
            case R.id.chaogu:
                // This item and xueyuan only show the same short toast instead of opening a
                // screen.
                App.getInstance().showToastShrot("敬请期待",getActivity());
                break;
            //雪园
            case R.id.xueyuan:
                App.getInstance().showToastShrot("敬请期待",getActivity());
                break;
            //我的收藏
            case R.id.re_collect:
                Intent intents = new Intent(getActivity(), MyCollectActivity.class);
                startActivity(intents);
                break;
            //设置系统
            case R.id.system_she:
                Intent i = new Intent(getActivity(), SystemActivity.class);
                startActivity(i);
                break;
        }
    }
    /**
    * 获取个人中心的数据
     */
    public void getInfo(){
        // Sends a GET to the relative path api/my/init with the common parameters from
        // Utils.getBaseParams.
        String url = "api/my/init";
        RequestParams params = Utils.getBaseParams();
        TwitterRestClient.get(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The body is decoded with the platform default charset.
                String data = new String(responseBody);
                try {
                    JSONObject jsons = new JSONObject(data);
                    Log.d("tag", "onSuccess: ddgfds"+jsons);
                    // getString throws JSONException when a key is missing. So a reply lacking
                    // code or msg, or a data object lacking any field read below, ends in the
                    // catch, and the views not yet set keep their old values.
                    String code = jsons.getString("code");
                    jsons.getString("msg");
                    // Code "0" means there is data to show; "999" is only logged and any other
                    // code is ignored.
                    if (code.equals("0")) {
                         String datas = jsons.getString("data");
                        JSONObject datad = new JSONObject(datas);
                        infos.setText(datad.getString("unreadmsgs"));
                        jifens.setText(datad.getString("integral"));
                        guanzhu.setText(datad.getString("groups"));
                        // The points value is also stored in shared preferences under "integral".
                        Helper_SharedPreferences.set_str_sp("integral", datad.getString("integral"), getActivity());
                        // An empty background address is passed to the loader as "".
                        imageLoader.displayImage(StringUtil.isEmpty(datad.getString("userInfoBackground")) ? "" : datad.getString("userInfoBackground"), bg_ima);
                        Gson gson = new Gson();
                        // The text of the usermsgs value is parsed by Gson as a list of UserMsgs;
                        // the result replaces the list field that every notice click reads.
                        list = gson.fromJson(datad.getString("usermsgs"), new TypeToken<List<UserMsgs>>() {
                        }.getType());
                        Log.d("tag", "onSuccess: "+list);
                        // With at least one notice, all three pager views get a title and a click
                        // target. With three or more notices each view gets its own; with two the
                        // third view repeats the first; with one, all three show it. An empty list
                        // leaves the views unchanged.
                        if (list.size()>=3){
                            // getActivity is checked because the reply can arrive after the
                            // fragment has left its activity, and the Intent needs a Context.
                            if (getActivity()!=null) {
                                // One Intent is shared by the three listeners. Each click
                                // overwrites the message and title extras before starting
                                // NoticeSystemActivity, so the values of the latest click are
                                // sent.
                                final Intent intent = new Intent(getActivity(), NoticeSystemActivity.class);
                                TextView text = (TextView) views.get(0);
                                text.setText(list.get(0).getMsgTitle());
                                text.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // list is read when the view is clicked, not when the
                                        // listener is set, so the extras come from the most recent
                                        // successful response.
                                        intent.putExtra("message",list.get(0).getMeaasge());
                                        intent.putExtra("title",list.get(0).getMsgTitle());
                                        startActivity(intent);
                                    }
                                });
                                TextView texts = (TextView) views.get(1);
                                texts.setText(list.get(1).getMsgTitle());
                                texts.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        intent.putExtra("message",list.get(1).getMeaasge());
                                        intent.putExtra("title",list.get(1).getMsgTitle());
                                        startActivity(intent);
                                    }
                                });
                                TextView textvie = (TextView) views.get(2);
                                textvie.setText(list.get(2).getMsgTitle());
                                textvie.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        intent.putExtra("message",list.get(2).getMeaasge());
                                        intent.putExtra("title",list.get(2).getMsgTitle());
                                        startActivity(intent);
                                    }
                                });

                            }
                        }else if(list.size()==2){
                            if (getActivity()!=null) {
                                final Intent intent = new Intent(getActivity(), NoticeSystemActivity.class);
                                TextView text = (TextView) views.get(0);
                                text.setText(list.get(0).getMsgTitle());
                                text.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        intent.putExtra("message",list.get(0).getMeaasge());
                                        intent.putExtra("title",list.get(0).getMsgTitle());
                                        startActivity(intent);
                                    }
                                });
                                TextView texts = (TextView) views.get(1);
                                texts.setText(list.get(1).getMsgTitle());
                                texts.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        intent.putExtra("message",list.get(1).getMeaasge());
                                        intent.putExtra("title",list.get(1).getMsgTitle());
                                        startActivity(intent);
                                    }
                                });
                                TextView textvie = (TextView) views.get(2);
                                textvie.setText(list.get(0).getMsgTitle());
                                textvie.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        intent.putExtra("message",list.get(0).getMeaasge());
                                        intent.putExtra("title",list.get(0).getMsgTitle());
                                        startActivity(intent);
                                    }
                                });
                            }
                        }else if (list.size()==1){
                            if (getActivity()!=null) {
                                final Intent intent = new Intent(getActivity(), NoticeSystemActivity.class);
                                TextView text = (TextView) views.get(0);
                                text.setText(list.get(0).getMsgTitle());
                                text.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        intent.putExtra("message",list.get(0).getMeaasge());
                                        intent.putExtra("title",list.get(0).getMsgTitle());
                                        startActivity(intent);
                                    }
                                });
                                TextView texts = (TextView) views.get(1);
                                texts.setText(list.get(0).getMsgTitle());
                                texts.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        intent.putExtra("message",list.get(0).getMeaasge());
                                        intent.putExtra("title",list.get(0).getMsgTitle());
                                        startActivity(intent);
                                    }
                                });
                                TextView textvie = (TextView) views.get(2);
                                textvie.setText(list.get(0).getMsgTitle());
                                textvie.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        intent.putExtra("message",list.get(0).getMeaasge());
                                        intent.putExtra("title",list.get(0).getMsgTitle());
                                        startActivity(intent);
                                    }
                                });
                            }
                        }

                    } else if (code.equals("999")) {
                        // Code 999 changes no view.
                        Log.d("mines", "creatdde: ");
                    }
                } catch (JSONException e) {
                    // Parse errors are only printed; views keep their earlier values.
                    e.printStackTrace();
                }
            }

            // Network and HTTP failures are ignored, leaving the page as it was.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
    }
    /**
     * Latest notices from getInfo; null until a response with code 0 has been parsed.
     */
    private List<UserMsgs> list;


    /**
     * This override and the lifecycle overrides below it only log under tag "mines" and defer to
     * the base class.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.d("mines", "onAttach: ");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("mines", "create: ");
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d("mines", "onActivityCreated: ");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d("mines", "onStart: ");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("mines", "onPause: ");
    }


    @Override
    public void onStop() {
        super.onStop();
        Log.d("mines", "onStop: ");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d("mines", "onDestroyView: ");
    }


    /**
     * Created on the main thread with no explicit Looper, so its messages run there and may touch
     * views. currentPageIndex only grows; which page a given index shows depends on
     * PagerViewAdapter.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what 0 is handled; both onCreateView and this method post that code.
            if (msg.what == 0) {
                currentPageIndex++;
                // Animated move to the next index: starting from 0, the first tick shows index 1,
                // the next tick index 2, and so on every 4000 ms.
                bannerView.setCurrentItem(currentPageIndex, true);
                // Re-posting from inside the handler is what repeats the turn; the chain ends only
                // when onDestroy removes the queued message.
                handler.sendEmptyMessageDelayed(0, 4000);
            }
        }
    };

}
