/*
 * Builds the information home screen: a top bar with search, an auto-advancing banner with dot
 * indicators, a paged grid of function shortcuts, the latest live headline and a list of news
 * types. onCreateView wires the views and fires three independent requests: banner, news types and
 * latest live item. Their responses can arrive in any order and each fills only its own views. The
 * banner state is shared: currentPageIndex and bannerIndexGroup are used by the handler loop, the
 * page-change listener and onResume/onPause, which start and stop the loop. A banner response with
 * code 999 for a user with an id ends the session and opens the login screen.
 */
package com.obtenix.zyj.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obtenix.zyj.R;
import com.obtenix.zyj.activity.CalendarActivity;
import com.obtenix.zyj.activity.LoginActivity;
import com.obtenix.zyj.activity.MarketDetailActivity;
import com.obtenix.zyj.activity.QuestionsActivity;
import com.obtenix.zyj.activity.WebViewActivity;
import com.obtenix.zyj.activity.stock_market.PerspectiveActivity;
import com.obtenix.zyj.activity.stock_market.SearchActivity;
import com.obtenix.zyj.activity.stock_market.StockMarketActivity;
import com.obtenix.zyj.adapter.FuctionPagerViewAdapter;
import com.obtenix.zyj.adapter.PagerViewAdapter;
import com.obtenix.zyj.application.App;
import com.obtenix.zyj.bean.InformationFuctionItem;
import com.obtenix.zyj.bean.NewsType;
import com.obtenix.zyj.bean.UserBean;
import com.obtenix.zyj.util.DrawUtil;
import com.obtenix.zyj.util.Helper_SharedPreferences;
import com.obtenix.zyj.util.HttpClient;
import com.obtenix.zyj.util.TimeUtil;
import com.obtenix.zyj.util.Utils;
import com.obtenix.zyj.view.GridPagerView;
import com.obtenix.zyj.view.IndicatorView;
import com.obtenix.zyj.view.InfoItemView;
import com.obtenix.zyj.view.PagerView;
import com.obtenix.zyj.view.TopNavView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orhanobut.logger.Logger;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InfomationFragment extends Fragment implements InfoItemView.OnMoreClickListener {
    private TextView livesTitle;
    /**
     * Activity captured in onCreateView and used later by click handlers to build intents.
     */
    FragmentActivity mActivity;
    private ViewGroup bannerIndexGroup;
    private PagerView bannerView;
    private GridPagerView functionPagerView;
    private IndicatorView functionIndicatorView;
    private InfoItemView informationListContainer;
    private TextView livesTime;
    private UserBean userBean;
    private TopNavView topNav;

    //首页图片轮播
    Handler handler = new Handler(){
        // Message 0 moves the banner one page forward and schedules itself again 4000 ms later.
        // One message therefore keeps the loop running until removeMessages(0) is called in
        // onPause.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==0){
                // The index only grows, for example 2 becomes 3. The resulting onPageSelected
                // writes the same value back, and a manual swipe resets it to the swiped page.
                currentPageIndex++;
                bannerView.setCurrentItem(currentPageIndex,true);
                handler.sendEmptyMessageDelayed(0,4000);
            }
        }
    };
    /**
     * Shared by the handler and the banner page listener, so automatic and manual paging continue
     * from the same page.
     */
    private int currentPageIndex=0;
    /**
     * Set from the banner response, then overwritten in onPageSelected with the number of dots
     * actually added.
     */
    private int bannerSize=0;
    private LinearLayout mLlStockMarket;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mActivity = getActivity();
        View view= inflater.inflate(R.layout.fragment_infomation, container, false);
        topNav=(TopNavView) view.findViewById(R.id.topNav);
        userBean=(UserBean)Helper_SharedPreferences.getBean(getActivity(),"user");
        bannerIndexGroup= (ViewGroup) view.findViewById(R.id.bannerIndexGroup);
        bannerView=(PagerView) view.findViewById(R.id.bannerView);
        livesTime=(TextView) view.findViewById(R.id.livesTime);
        livesTitle=(TextView) view.findViewById(R.id.livesTitle);
        functionPagerView=(GridPagerView) view.findViewById(R.id.functionPagerView);
        functionIndicatorView=(IndicatorView) view.findViewById(R.id.functionIndicatorView);
        mLlStockMarket = (LinearLayout) view.findViewById(R.id.mLlStockMarket);
        topNav.setTitle("资讯");
        // setRightIcon returns the icon view, which receives the click that opens SearchActivity.
        topNav.setRightIcon(R.mipmap.ic_nav_sousuo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);
            }
        });
        Log.d("mine", "onSuccessinfo: "+isVisible());
        mLlStockMarket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity,StockMarketActivity.class));

            }
        });
        bannerView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int position) {
                // The position is reduced modulo the dot count to pick a dot. With 3 dots,
                // position 7 checks dot 7 % 3 = 1, the second one.
                currentPageIndex=position;
                bannerSize=bannerIndexGroup.getChildCount();
                ((RadioButton) bannerIndexGroup.getChildAt(position%bannerSize)).setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Each item has an icon, a label and an activity class. Items 4, 5 and 6 are given null
        // instead of a class.
        InformationFuctionItem item1 = new InformationFuctionItem(R.mipmap.ic1,"股市直播", StockMarketActivity.class);
        InformationFuctionItem item2 = new InformationFuctionItem(R.mipmap.ic2,"股市日历", CalendarActivity.class);
        InformationFuctionItem item3 = new InformationFuctionItem(R.mipmap.ic3,"宏观要闻", PerspectiveActivity.class);
        // Only this item gets a type id, "10".
        item3.setTypeId("10");
        InformationFuctionItem item4 = new InformationFuctionItem(R.mipmap.ic4,"热点选股", null);
        InformationFuctionItem item5 = new InformationFuctionItem(R.mipmap.ic5,"在线学堂", null);
        InformationFuctionItem item6 = new InformationFuctionItem(R.mipmap.ic6,"在线开户", null);
        InformationFuctionItem item7 = new InformationFuctionItem(R.mipmap.ic7,"我要提问",QuestionsActivity.class);
        InformationFuctionItem item8 = new InformationFuctionItem(R.mipmap.ic8,"股市行情",MarketDetailActivity.class);
        // Insertion order is the display order: items 8, 1, 2, 3, 4, 7, 6, 5.
        ArrayList<InformationFuctionItem> list = new  ArrayList<>();
        list.add(item8);
        list.add(item1);
        list.add(item2);
        list.add(item3);
        list.add(item4);
        list.add(item7);
        list.add(item6);
        list.add(item5);

        // The same per-adapter argument of 4 as the gold rush pager. The indicator count below is
        // taken from this adapter.
        FuctionPagerViewAdapter adapter = new FuctionPagerViewAdapter(getActivity(),list, 4);
        functionPagerView.setAdapter(adapter);
        functionIndicatorView.setIndicatorCount(adapter.getCount());
        functionIndicatorView.setPointSize((int) DrawUtil.dp2px(getActivity(), 6));

        // Keeps the indicator's checked point in step with the grid page shown.
        functionPagerView.setOnPageChangeListener(new GridPagerView.OnPageChangeListener() {
            @Override
            public void onPageChange(int position) {
                functionIndicatorView.setChecked(position);
            }
        });

        informationListContainer=(InfoItemView) view.findViewById(R.id.informationListContainer);
        informationListContainer.setOnMoreClickListener(this);
        // The three requests are independent, and a failure in one leaves the others' views
        // untouched.
        getBanner();
        getNewsList();
        getLastLives();
        return view;
    }

    @Override
    public void onResume() {
        // Restarts the loop only if banner dots already exist. On first display the response has
        // not arrived yet, so getBanner starts the loop itself and no second loop is queued.
        if(bannerIndexGroup.getChildCount()>0){
            handler.sendEmptyMessageDelayed(0,4000);
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        // Removes every pending message 0, which stops the banner loop while the fragment is not
        // in the foreground.
        handler.removeMessages(0);
        super.onPause();
    }

    /**
     * Gives livesTitle focus. It is public and not called within this class.
     */
    public void startMarquee() {
        livesTitle.requestFocus();
    }


    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Uses reflection to set the support Fragment's private mChildFragmentManager field to
            // null after detaching. If the field is missing or cannot be accessed, the error is
            // rethrown as a RuntimeException.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private void getBanner(){
        RequestParams params=Utils.getBaseParams();
        // Sends only the shared base parameters.
        HttpClient.getInstance().get("http://203.0.113.1:8090/zyj-api//api/banner", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                Logger.json("banner",new String(bytes));
                try {
                    JSONObject object=new JSONObject(new String(bytes));
                    if(object.getInt("code")==0){
                        JSONArray data=object.getJSONArray("data");
                        List<View> views=new ArrayList<>();
                        // Recorded before the empty check, so an empty list sets it to 0.
                        bannerSize=data.length();
                        // When the fragment is detached or the list is empty, no pages or dots are
                        // built and the loop is not started.
                        if(getActivity()!=null&&data.length()>0){
                            for(int j=0;j<data.length();j++){
                                final JSONObject item=data.getJSONObject(j);
                                ImageView imageView=new ImageView(getActivity());
                                // View.setBackground exists only from API 16, so older devices get
                                // no gray placeholder background.
                                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN){
                                    imageView.setBackground(new ColorDrawable(Color.GRAY));
                                }
                                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                Logger.e("bannerimg",item.getString("icon"));
                                ImageLoader.getInstance().displayImage(item.getString("icon"),imageView);
                                // Each banner image fills the width and is 160dp tall.
                                imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(int)DrawUtil.dp2px(getActivity(),160)));
                                // The final item is captured for the click, which opens
                                // WebViewActivity with the title from "content", the url from
                                // "target" and "0" for both articleId and icon. A missing key only
                                // prints a trace, and the activity still opens with whatever was
                                // put before the error.
                                imageView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent=new Intent(getActivity(),WebViewActivity.class);
                                        Bundle bundle=new Bundle();
                                        try {
                                            bundle.putString("title",item.getString("content"));
                                            bundle.putString("url",item.getString("target"));
                                            bundle.putString("articleId","0");
                                            bundle.putString("icon","0");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    }
                                });
                                views.add(imageView);
                                final RadioButton radioButton=new RadioButton(getActivity());
                                // Each dot is 6dp square. Every dot except the first gets a 4dp
                                // left margin, so the margins fall only between dots.
                                int pointSize=(int)DrawUtil.dp2px(getActivity(),6);
                                radioButton.setButtonDrawable(null);
                                radioButton.setBackgroundResource(R.drawable.selector_pager_index);
                                RadioGroup.LayoutParams lp=new RadioGroup.LayoutParams(pointSize,pointSize);
                                int pointMargin=(int)DrawUtil.dp2px(getActivity(),4);
                                if(j!=0){
                                    lp.leftMargin=pointMargin;
                                }
                                radioButton.setLayoutParams(lp);
                                bannerIndexGroup.addView(radioButton);
                            }
                            ((RadioButton)bannerIndexGroup.getChildAt(0)).setChecked(true);
                            // The adapter is set after the dots exist and the first dot is
                            // checked, so the onPageSelected calls that follow always find a dot
                            // at position % count.
                            bannerView.setAdapter(new PagerViewAdapter(getActivity(),views));
                            // Starts the auto-advance loop. Later, onResume restarts it because
                            // dots now exist.
                            handler.sendEmptyMessageDelayed(0,4000);
                        }

                    }else{
                        // Code 999 is acted on only when a stored user with a non-null id exists:
                        // a login-expired toast is shown, App.exit is called and LoginActivity is
                        // opened. Any other non-zero code is ignored.
                        if(object.getInt("code")==999){
                            if(userBean!=null){
                                Logger.e("bannerimg","sfsdfs");
                               if (userBean.getUserId()!=null) {
                                  App.showToastShrot("登录过期，请重新登录！");
                                   App.getInstance().exit();
                                   final Intent intetn = new Intent(getActivity(), LoginActivity.class);
                                   startActivity(intetn);
                               }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
            }
        });
    }

    private void getNewsList(){
        RequestParams params=Utils.getBaseParams();
        // Asks for the article types of module 1.
        params.put("moduleId",1);
        HttpClient.getInstance().get("http://203.0.113.1:8090/zyj-api//api/article/module/types", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String res=new String(responseBody);
                Logger.json("newslist",res);
                try {
                    JSONObject object=new JSONObject(res);
                    if(object.getInt("code")==0){
                        JSONArray array= object.getJSONArray("data");
                        List<NewsType> newsTypes=new ArrayList<>();
                        for(int j=0;j<array.length();j++){

                            // Each array entry is turned into a NewsType by NewsType.fromObject. A
                            // JSONException on any entry skips setData completely.
                            NewsType type=NewsType.fromObject(array.getJSONObject(j));
                            newsTypes.add(type);
                        }
                        // The list view receives all types at once. Its "more" clicks come back
                        // through clickMore.
                        informationListContainer.setData(newsTypes);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Logger.e("newslist",""+statusCode);
            }
        });
    }

    private void getLastLives(){
        // Plain parameters, without the shared base parameters, because this request goes to a
        // different server and port.
        RequestParams params=new RequestParams();
        params.put("page",1);
        params.put("pageSize",1);
        HttpClient.getInstance().get("http://203.0.113.1:8082/news/newslive.php", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String res=new String(responseBody);
                try {
                    JSONObject object=new JSONObject(res);
                    // This service reports success as "error" equal to 0, not through "code".
                    if(object.getInt("error")==0){
                        JSONArray array=object.getJSONArray("data");
                        // Only the newest entry is used, matching pageSize 1.
                        if(array!=null&&array.length()>0){
                            JSONObject jo=array.getJSONObject(0);
                            livesTitle.setText(""+jo.getString("title"));
                            livesTitle.requestFocus();
                            // created_at is read as a long and formatted by TimeUtil as
                            // hour:minute, HH:mm.
                            livesTime.setText(TimeUtil.long2String(jo.getLong("created_at"),"HH:mm"));
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Logger.e("livelist",""+statusCode);
            }
        });
    }

    @Override
    public void clickMore(int position, NewsType type) {
        // Opens PerspectiveActivity for the clicked type, passing its id and title as strings. The
        // position argument is not used.
        Intent intent = new Intent(mActivity, PerspectiveActivity.class);
        intent.putExtra(PerspectiveActivity.Intent_Id,""+type.getId());
        intent.putExtra(PerspectiveActivity.TITLE,""+type.getTitle());
        startActivity(intent);
    }

}
