/*
 * Loads one type's articles into a list that the adapter shares. The privilege request's onFinish
 * starts the first page whether that request succeeded or failed. Refresh resets page to 1 and
 * replaces the rows; load more moves to the next page and appends, and is allowed only while the
 * last page came back full. A failed request steps page back so the next load asks for the same
 * page.
 */
package com.obtenix.zyj.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obtenix.zyj.adapter.MakeNewsAdapter;
import com.obtenix.zyj.bean.MakeNewsItem;
import com.obtenix.zyj.util.HttpClient;
import com.obtenix.zyj.util.TimeUtil;
import com.obtenix.zyj.util.TwitterRestClient;
import com.obtenix.zyj.util.Utils;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Article list of one 定制 type (argument "typeId"), 20 rows a page. The privilege is asked for
 * first: each row reads it when it is created, so the list loads after it.
 */
public class MakeNewsListFragment extends RefreshListFragment {
    private MakeNewsAdapter adapter;
    private ArrayList<MakeNewsItem> list = new ArrayList<>();
    private int typeId;
    /**
     * Page number sent to the server, starting at 1.
     */
    private int page = 1;
    /**
     * Set by each successful response; false until the first page arrives.
     */
    private boolean loadMoreEnable = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        setOnRefreshListener(new RefreshListFragment.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getNewsList();
            }

            @Override
            public void onLoadMore() {
                if (loadMoreEnable) {
                    page++;
                    getNewsList();
                } else {
                    // With no further page, the footer is hidden and page is left as it is.
                    footerView.setVisibility(View.GONE);
                }
            }
        });
        // The fragment must be created with arguments, since getArguments is used directly; a
        // missing "typeId" gives 0.
        typeId = getArguments().getInt("typeId");
        // A view made again (the pager handed this fragment back) starts empty: earlier rows keep the privilege they were made with.
        list.clear();
        page = 1;
        // The adapter holds this same list, so editing it and calling notifyDataSetChanged updates
        // the rows.
        adapter = new MakeNewsAdapter(null, footerView, getActivity(), list, 0);
        setAdapter(adapter);
        startRefresh();
        // Started after the adapter exists, because its success handler writes the privilege into
        // the adapter.
        hasPrivilige();
        return view;
    }

    private void hasPrivilige() {
        RequestParams params = Utils.getBaseParams();
        params.put("typeId", typeId);
        TwitterRestClient.get("/api/user/article/privilege", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    JSONObject object = new JSONObject(new String(responseBody));
                    // Only code 0 sets the privilege; otherwise the adapter keeps the value it
                    // already has.
                    if (object.getInt("code") == 0) {
                        adapter.setPrivilidge(object.getInt("data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }

            @Override
            public void onFinish() {
                // onFinish follows both success and failure, so the list still loads when the
                // privilege request fails.
                getNewsList();
            }
        });
    }

    private void getNewsList() {
        RequestParams params = Utils.getBaseParams();
        params.put("typeId", typeId);
        params.put("page", page);
        params.put("rows", 20);
        HttpClient.getInstance().get("http://203.0.113.10:8090/zyj-api//api/article/type/list", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    JSONObject object = new JSONObject(new String(responseBody));
                    if (object.getInt("code") == 0) {
                        JSONArray array = object.getJSONArray("data");
                        // Clearing on the response rather than on refresh keeps the old rows
                        // visible until new ones arrive.
                        if (page == 1) {
                            list.clear();
                        }
                        // A full page of 20 may have a successor, so 20 rows enable load more and
                        // 7 disable it.
                        loadMoreEnable = array.length() == 20;
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jo = array.getJSONObject(i);
                            MakeNewsItem item = new MakeNewsItem();
                            item.setTitle(jo.getString("title"));
                            // publishTime is divided by 1000 before it reaches long2Txt.
                            item.setTime(TimeUtil.long2Txt(jo.getLong("publishTime") / 1000));
                            item.setAuther(jo.getString("author"));
                            item.setId(jo.getInt("id"));
                            item.setIcon(jo.getString("icon"));
                            item.setArticleTypeId(jo.getString("articleTypeId"));
                            item.setReadStatue(jo.getString("readStatue"));
                            list.add(item);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after parse errors too, so the refresh or loading state always ends on a
                // response.
                done();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                done();
                // Page 1 stays at 1; a later page is stepped back so a retry asks for it again.
                if (page > 1) page--;
            }
        });
    }

    /**
     * Picks which indicator to stop from page, so page must still hold the requested number when
     * this runs.
     */
    private void done() {
        if (page == 1) {
            stopRefresh();
        } else {
            stopLoading();
        }
    }
}
