/*
 * Shows a stock-market calendar month and the articles for a tapped day. On creation and on every
 * month change it fetches that month's entries and marks each day. Tapping a day highlights it and
 * requests that day's articles. getCalen marks days with style 2, and the click listener swaps the
 * tapped day to style 6 and restores the previous one, tracked in currentDateData. Article
 * requests go through CalerLogic, and onEvent, subscribed via monitorEvents, turns the returned
 * list into MakeNewsItems for the RecyclerView; a response code of 999 or a null article list
 * sends the user to the login screen.
 */
package com.obtenix.zyj.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obtenix.zyj.R;
import com.obtenix.zyj.adapter.LiveNewsAdapter;
import com.obtenix.zyj.application.App;
import com.obtenix.zyj.bean.ArticleBean;
import com.obtenix.zyj.bean.CalenderBean;
import com.obtenix.zyj.bean.MakeNewsItem;
import com.obtenix.zyj.bean.User;
import com.obtenix.zyj.logic.CalerLogic;
import com.obtenix.zyj.util.TimeUtil;
import com.obtenix.zyj.util.TwitterRestClient;
import com.obtenix.zyj.util.Utils;
import com.obtenix.zyj.view.TopNavView;
import com.support.recyclerview.layoutmanager.ABaseLinearLayoutManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

import sun.bob.mcalendarview.listeners.OnDateClickListener;
import sun.bob.mcalendarview.listeners.OnMonthChangeListener;
import sun.bob.mcalendarview.views.ExpCalendarView;
import sun.bob.mcalendarview.vo.DateData;

/**
 * 股市日历
 */
public class CalendarActivity extends BaseActivity {
    @InjectView(R.id.collectTopNav)
    TopNavView collectTopNav;
    @InjectView(R.id.calendar_exp)
    ExpCalendarView calendarExp;
    @InjectView(R.id.year)
    TextView year;
    @InjectView(R.id.years)
    TextView years;
    @InjectView(R.id.yue)
    TextView yue;
    @InjectView(R.id.calen_List)
    RecyclerView calenList;
    /**
     * Entries of the last fetched month; each publishTime marks one calendar day.
     */
    private List<CalenderBean> calen;
    private boolean falg = true;
    private List<ArticleBean> list;
    private User user;
    List<MakeNewsItem> makeNewsItems = new ArrayList<>();
    private LiveNewsAdapter adapters;
    /**
     * The day currently highlighted, or null before the first tap; the click listener needs it to
     * restore that day's earlier style.
     */
    private DateData currentDateData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);
        ButterKnife.inject(this);
        // Cleared before the listeners are attached, so the first tap has no earlier day to
        // restore.
        currentDateData = null;
            iniView();

    }


    /**
     * Sets up the header and list, loads marks for the current month, and installs the day-click
     * and month-change listeners.
     */
    public void iniView() {
        collectTopNav.setTitle("股市日历");
        collectTopNav.showBack();
        calendarExp.setMarkedStyle(1, Color.RED);

        Calendar c = Calendar.getInstance();
        int yeas = c.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so March comes back as 2 and the branch below turns it
        // into 3, the form that time() and the server query take.
        int month = c.get(Calendar.MONTH);
        Log.d("tag","iniView: "+month);
        if(month<12){
            month = month + 1;
        }else if(month==12){
            month=1;
        }
        String yuemon = time( month);
        // The query month is not zero-padded, so March is sent as "...-3" rather than "...-03".
        getCalen(String.format("%d-%d", yeas, month));
        years.setText(yuemon + " " + yeas);
        year.setText(yeas+"");
        yue.setText(yuemon );
        // Read once here and kept, so the click listener keeps using this user even if App.mUser
        // changes later.
        user = App.mUser;
        final ABaseLinearLayoutManager layoutManager = new ABaseLinearLayoutManager(this);
        layoutManager.setOrientation(ABaseLinearLayoutManager.VERTICAL);
        calenList.setLayoutManager(layoutManager);
        calendarExp.setOnDateClickListener(new OnDateClickListener() {
            @Override
            public void onDateClick(View view, DateData date) {
                Log.d("tag", "onDateClick: " + currentDateData);
                // restore the previously selected date to its plain or marked style
                if (currentDateData != null) {
                    // Style 6 is only set by this listener, on a tapped day that getCalen had
                    // marked with style 2; reverting it to 2 keeps the server mark, while any
                    // other previously tapped day is simply unmarked.
                    if (currentDateData.getMarkStyle().getStyle() == 6) {
                        currentDateData.setMarkStyle(2, Color.RED);
                        calendarExp.markDate(currentDateData);
                    } else {
                        calendarExp.unMarkDate(currentDateData);
                    }
                }
                currentDateData = date;
                // Example: tapping a day with entries (style 2) turns it to style 6; tapping an
                // unmarked day marks it with whatever style it already carries.
                if (currentDateData.getMarkStyle().getStyle() == 2) {
                    currentDateData.setMarkStyle(6, Color.RED);
                    calendarExp.markDate(currentDateData);
                } else {
                    calendarExp.markDate(currentDateData);
                }
                
                // Without a logged-in user the request is still made, with empty id and token; the
                // page is always "1" from here.
                if(user!=null){
                	  iniData(user.getUserId(), user.getToken(), String.format("%d-%d-%d", date.getYear(), date.getMonth(), date.getDay()), "1");
                }else{
                	  iniData("", "", String.format("%d-%d-%d", date.getYear(), date.getMonth(), date.getDay()), "1");
                }
            }
        });
        calendarExp.setOnMonthChangeListener(new OnMonthChangeListener() {
            @Override
            public void onMonthChange(int yea, int month) {
                // The month is used as the listener delivers it, without the +1 applied in
                // iniView.
                String yuemon = time( month);
                getCalen(String.format("%d-%d", yea, month ));
                years.setText(yuemon + " " + yea);
                year.setText(yea+"");
                yue.setText(yuemon );
            }
        });
    }


    /**
     * Requests the month's calendar entries and marks each entry's day. Any exception while
     * parsing or marking is swallowed, so the remaining marks are skipped, and a network failure
     * does nothing.
     */
    public void getCalen(String monthStock) {
        Log.d("tag", "getCalen: " + monthStock);
        String url = "api/stock/calendar";
        RequestParams params = Utils.getBaseParams();
        params.put("monthStock", monthStock);
        // typeId is fixed to 9 for every month request.
        params.put("typeId", "9");
        TwitterRestClient.get(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String data = new String(responseBody);
                try {
                    JSONObject jsons = new JSONObject(data);
                    // Code 0 carries the list in "data" and 999 means the login has expired; other
                    // codes are ignored.
                    if (jsons.getInt("code") == 0) {
                        Log.d("tag", "onRssesp: " + jsons.getString("data"));
                        Gson gson = new Gson();
                        java.lang.reflect.Type listType = new TypeToken<List<CalenderBean>>() {
                        }.getType();
                        calen = gson.fromJson(jsons.getString("data"), listType);
                        for (int i = 0; i < calen.size(); i++) {
                            // publishTime is taken as epoch milliseconds here, so several entries
                            // on one day mark that same day repeatedly.
                            Date time = new Date(calen.get(i).getPublishTime());
                            DateData date = new DateData(time);
                            date.setMarkStyle(2, Color.RED);
                            calendarExp.markDate(date);
                        }
                    } else if (jsons.getInt("code") == 999) {
                        App.showToastShrot("登录过期，请重新登录！");
                        App.getInstance().exit();
                        Intent i = new Intent(CalendarActivity.this, LoginActivity.class);
                        startActivity(i);
                    }
                } catch (Exception e) {
                }
                Log.d("tag", "onSuccess: " + data);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }

        });
    }

    @OnClick(R.id.top_title_back)
    public void onClick() {
        finish();
    }




    //月份转换
    public String time(int yue) {
        // Returns the Chinese name for months 1 to 12; any other value, such as 0 or 13, returns
        // an empty string.
        String yuefen = "";
        switch (yue ) {
            case 1:
                yuefen = "一月";

                break;
            case 2:
                yuefen = "二月";
                break;
            case 3:
                yuefen = "三月";
                break;
            case 4:
                yuefen = "四月";
                break;
            case 5:
                yuefen = "五月";

                break;
            case 6:
                yuefen = "六月";

                break;
            case 7:
                yuefen = "七月";

                break;
            case 8:
                yuefen = "八月";
                break;
            case 9:
                yuefen = "九月";

                break;
            case 10:
                yuefen = "十月";

                break;
            case 11:
                yuefen = "十一月";

                break;
            case 12:
                yuefen = "十二月";

                break;

        }
        return yuefen;
    }
    /**
     * Starts loading one page of articles for a "year-month-day" date; nothing is returned here,
     * and the list is read back from CalerLogic in onEvent.
     */
    public void iniData(String userid, String token, String queryDate, String page) {
        CalerLogic.getInstance().getCalendarArticle(userid, token, queryDate, page);

    }


    /**
     * Names the events delivered to onEvent; only "cmd_calendar" is handled there.
     */
    @Override
    public String[] monitorEvents() {
        return new String[]{
                "cmd_calendar",};
    }

    @Override
    public void onEvent(String event, boolean ret, String errInfo, Object[] data) {
        // When ret is false the request failed, and errInfo is shown as a toast.
        if ("cmd_calendar".equals(event)) {
            if (ret) {
                list = CalerLogic.getInstance().getCalendarArticleList();
                          // A successful result with a null list is treated like an expired login.
                          if(list!=null){
                              // The items are rebuilt from scratch on each result, so articles of
                              // the previously tapped day do not remain.
                              makeNewsItems.clear();
                              for (ArticleBean bean : list) {
                                  MakeNewsItem item = new MakeNewsItem();
                                  // Articles with no author show a fixed default name.
                                  item.setTitle(TextUtils.isEmpty(bean.getAuthor()) ? "首席哥" : bean.getAuthor());
                                  String detail = bean.getContent();
                                  if (TextUtils.isEmpty(detail)) {
                                      detail = "";
                                  } else {
                                      if (detail.endsWith("<p><br/></p>")) {
                                          // "<p><br/></p>" is 12 characters long, so this drops
                                          // exactly that trailing empty paragraph.
                                          detail = detail.substring(0, detail.length() - 12);
                                      }
                                      // Only this exact opening markup and its closing tags are
                                      // stripped; content wrapped in any other markup keeps its
                                      // HTML.
                                      detail = detail.replace("<p style=\"line-height: 1.75em;\"><span style=\"font-family: 微软雅黑, &quot;Microsoft YaHei&quot;; font-size: 18px;\">", "")
                                              .replace("</span></p>", "");
                                  }
                                  item.setDetail(detail);
                                  // publishTime is divided by 1000 because long2Txt is passed
                                  // seconds here, while getCalen treats the same field as
                                  // milliseconds.
                                  item.setTime(TimeUtil.long2Txt(bean.getPublishTime() / 1000L));
                                  makeNewsItems.add(item);
                              }

                              // The adapter is created on the first result and afterwards only fed
                              // the rebuilt list, so the RecyclerView keeps a single adapter.
                              if (adapters == null) {
                                  adapters = new LiveNewsAdapter(null, null, context, makeNewsItems, 2);
                                  calenList.setAdapter(adapters);
                                  adapters.notifyDataSetChanged();
                              } else {
                                  adapters.setData(makeNewsItems);
                                  adapters.notifyDataSetChanged();
                              }

                          }else{
                              App.showToastShrot("登录过期，请重新登录！");
      						App.getInstance().exit();
      						Intent i = new Intent(CalendarActivity.this, LoginActivity.class);
      						startActivity(i);
                          }
            

                
            } else {
                App.showToastShrot(errInfo);
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
