/*
 * Shows news grouped by type. setData clears the view and starts a background thread that, for
 * each NewsType in order, fetches its articles over HTTP and stores them on that type, then posts
 * the whole list to a Handler. The Handler runs on the looper of the thread that built the view.
 * It inflates one section per type with its icon, title, optional "more" button and one row per
 * article, and each row opens WebViewActivity with the article's link. Links use the user read at
 * construction, while requests read the current user at fetch time.
 */
package com.obtenix.zyj.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obtenix.zyj.R;
import com.obtenix.zyj.activity.WebViewActivity;
import com.obtenix.zyj.application.App;
import com.obtenix.zyj.bean.News;
import com.obtenix.zyj.bean.NewsType;
import com.obtenix.zyj.bean.User;
import com.obtenix.zyj.util.Constant;
import com.obtenix.zyj.util.HttpRequestUtil;
import com.obtenix.zyj.util.SystemUtils;
import com.obtenix.zyj.util.TimeUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InfoItemView extends LinearLayout {
    /**
     * Holds the link built by the last row click; it is rebuilt on every click before being put
     * into the bundle.
     */
    private String url="";
    /**
     * Captured once in init from App, so links keep the user present when the view was created
     * even if the app's user changes later.
     */
    private User user;
    private LayoutInflater inflater;
    /**
     * The latest list passed to setData; the Handler uses it to tell current results from those of
     * earlier calls.
     */
    private List<NewsType> mNewsTypes;
    /**
     * Only read while sections are built, so a listener must be set before results arrive for the
     * "more" areas to respond.
     */
    private OnMoreClickListener listener;

    public InfoItemView(Context context) {
        super(context);
        init();
    }

    public InfoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public InfoItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public InfoItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        user = App.getInstance().mUser;
    }

    /**
     * Created with the no-argument constructor during field initialisation, so it delivers
     * messages on the thread that constructs the view.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Identity check: a result posted for a list that a later setData call has replaced is
            // ignored.
            if (mNewsTypes != null && msg.obj == mNewsTypes) {
                // Counts sections as they are added, giving each "more" click the position of its
                // type in mNewsTypes, e.g. the third type reports 2.
                int flag = 0;
                inflater = LayoutInflater.from(getContext());
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                for (final NewsType type : mNewsTypes) {
                    // Inflated without a parent, so the layout root's own parameters are dropped
                    // and the match-width params passed to addView apply instead.
                    final View view = inflater.inflate(R.layout.layout_info_item, null);
                    RelativeLayout mRlShowMore = (RelativeLayout) view.findViewById(R.id.mRlShowMore);
                    if (listener!=null){
                        final int finalFlag = flag;
                        mRlShowMore.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                listener.clickMore(finalFlag,type);
                            }
                        });
                    }
                    ImageView typeIcon = (ImageView) view.findViewById(R.id.typeIcon);
                    ImageLoader.getInstance().displayImage(type.getIcon(), typeIcon);
                    TextView typeTitle = (TextView) view.findViewById(R.id.typeTitle);
                    typeTitle.setText(type.getTitle());
                    LinearLayout typeNewsList = (LinearLayout) view.findViewById(R.id.typeNewsList);
                    List<News> newsList = type.getNewsList();
                    // Types whose fetch returned a non-zero code or failed to parse keep whatever
                    // news list they had before, possibly null, and show no rows.
                    if (newsList != null) {
                        for (News news : newsList) {
                            View subView = inflater.inflate(R.layout.item_main_news, null);
                            // The News is kept as the tag so the click handler reads it from the
                            // clicked view rather than from the loop variable.
                            subView.setTag(news);
                            SimpleDraweeView newsPic = (SimpleDraweeView) subView.findViewById(R.id.newsPic);
                            TextView infoTitle = (TextView) subView.findViewById(R.id.infoTitle);
                            TextView infoSubTitle = (TextView) subView.findViewById(R.id.infoSubTitle);
                            TextView infoTime = (TextView) subView.findViewById(R.id.infoTime);
                            infoTitle.setText(news.getTitle());
                            // The publish time is integer-divided by 1000 before formatting, e.g.
                            // 1500999 becomes 1500.
                            infoTime.setText(TimeUtil.long2Txt(news.getPublishTime() / 1000));
                            // Concatenating with "" turns a null icon into the text "null", so
                            // Uri.parse always receives a string.
                            newsPic.setImageURI(Uri.parse(news.getIcon() + ""));
                            infoSubTitle.setText(news.getAuthor());
                            subView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    News news = (News) v.getTag();
                                    Intent intent = new Intent(getContext(), WebViewActivity.class);
                                    Bundle bundle = new Bundle();

                                    bundle.putString("icon", news.getIcon());
                                    bundle.putString("title", news.getTitle());
                                    // With a user, its token and id fill the query; without one,
                                    // the token and userId parameters are sent empty.
                                    if (user!=null) {
                                        url = Constant.weburl+"?articleId=" + news.getId() + "&token=" + user.getToken()
                                                + "&userId=" + user.getUserId() + "&typeId=" + news.getTypeId();
                                    } else {
                                        url = Constant.weburl+"?articleId=" + news.getId() +  "&token=" + "&userId=" + "&typeId=" + news.getTypeId();
                                    }
                                    bundle.putString("url", url);
                                    bundle.putString("articleId", news.getId());
                                    intent.putExtras(bundle);
                                    getContext().startActivity(intent);
                                }
                            });
                            typeNewsList.addView(subView, params);
                        }
                    }
                    addView(view, params);
                    flag++;
                }
            }
        }
    };

    /**
     * Stores the list, clears the current children at once and fetches on a new thread; a null
     * list just leaves the view empty. Nothing appears until the Handler receives the filled list.
     */
    public void setData(final List<NewsType> newsTypes) {
        mNewsTypes = newsTypes;
        removeAllViews();
        if (newsTypes!=null){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for(int i=0;i<newsTypes.size();i++){
                        // Each request asks for page 1 with rows set to 1, sent as GET parameters
                        // together with the type id.
                        List<NameValuePair> pairList = new ArrayList<>();
                        NameValuePair pair = new BasicNameValuePair("typeId",newsTypes.get(i).getId()+"");
                        pairList.add(pair);
                        NameValuePair pair2 = new BasicNameValuePair("page","1");
                        pairList.add(pair2);
                        NameValuePair pair3 = new BasicNameValuePair("rows","1");
                        pairList.add(pair3);
                        // Reads the current App user on each iteration, so a login or logout
                        // during the loop changes the parameters of later requests.
                        if (App.getInstance().mUser!=null){
                            NameValuePair pair4 = new BasicNameValuePair("userId",App.getInstance().mUser.getUserId());
                            pairList.add(pair4);
                            NameValuePair pair5 = new BasicNameValuePair("token",App.getInstance().mUser.getToken());
                            pairList.add(pair5);
                        }else{
                            NameValuePair pair4 = new BasicNameValuePair("userId","");
                            pairList.add(pair4);
                            NameValuePair pair5 = new BasicNameValuePair("token","");
                            pairList.add(pair5);
                        }
                        String veison = SystemUtils.getVersionString();
                        NameValuePair pair6 = new BasicNameValuePair("appVersion",veison);
                        pairList.add(pair6);
                        NameValuePair pair7 = new BasicNameValuePair("source","android");
                        pairList.add(pair7);
                        String res = HttpRequestUtil.getInstance().getResponsesByGet("http://203.0.113.10:8090/zyj-api//api/article/type/list",pairList);
                        Logger.json("news",res);
                        try {
                            JSONObject object = new JSONObject(res);
                            // Only a code of 0 fills this type's news; any other code or a
                            // JSONException skips it, and the loop moves on to the next type.
                            if (object.getInt("code")==0){
                                JSONArray array = object.getJSONArray("data");
                                List<News> newsList = new ArrayList<>();
                                for(int j=0;j<array.length();j++){
                                    News news = News.fromJSONObject(array.getJSONObject(j));
                                    newsList.add(news);
                                }
                                NewsType newsType = newsTypes.get(i);
                                newsType.setNewsList(newsList);
                                newsTypes.set(i,newsType);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Sent once, after every type has been requested, so all sections appear
                    // together; the list itself is the message object the Handler compares with
                    // mNewsTypes.
                    handler.obtainMessage(0, newsTypes).sendToTarget();

                }
            }).start();
        }
    }

    public void setOnMoreClickListener(OnMoreClickListener listener){
        this.listener=listener;
    }

    /**
     * Receives the zero-based position of the section's type and the NewsType itself when that
     * section's "more" area is clicked.
     */
    public interface OnMoreClickListener{
        void clickMore(int position,NewsType item);
    }
}
