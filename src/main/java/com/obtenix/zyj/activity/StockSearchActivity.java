/*
 * Runs a live stock search. Every non-empty change to the search field sends a GET request with
 * the typed key. The plain-text reply is split into one record per line. Each record becomes a
 * StockSearchItem that is marked as added or not by looking up its code in the local database. The
 * RecyclerView adapter is created on the first reply and refilled in place after that. A reply is
 * shown only if its key still equals the field's text.
 */
package com.obtenix.zyj.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.obtenix.zyj.R;
import com.obtenix.zyj.adapter.SearchStockAdapter;
import com.obtenix.zyj.application.App;
import com.obtenix.zyj.bean.StockSearchItem;
import com.obtenix.zyj.util.ApiConfig;
import com.obtenix.zyj.util.HttpClient;
import com.obtenix.zyj.util.Utils;
import com.obtenix.zyj.view.TopNavView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

public class StockSearchActivity extends BaseActivity {
    private static final String SEARCHURL = "http://203.0.113.10:8082/search.php";
    @InjectView(R.id.topNavView)
    TopNavView topNavView;
    @InjectView(R.id.search_result)
    RecyclerView searchResult;
    @InjectView(R.id.searchKeyEdit)
    EditText searchKeyEdit;
    private DbUtils db;
    private SearchStockAdapter adapter;
    StockSearchItem stockSearchItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchstock);
        ButterKnife.inject(this);
        topNavView.showBack().finishOnBack();
        topNavView.setTitle("股票查询");
        // Database handle used in onSuccess to check whether each result code is already stored
        // for the current user.
        db = DbUtils.create(this);

        searchKeyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the field sends nothing, so the last results stay on screen.
                if (!TextUtils.isEmpty(s)) {
                    search(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void search(String key) {
        Map<String, String> param = new HashMap<>();
        param.put("key", key);
        // initParam adds the app's common parameters, and setParam4get encodes the whole map into
        // the GET URL.
        param = ApiConfig.initParam(context, param);

        String url = ApiConfig.setParam4get(SEARCHURL, param);
        // The key is captured by this callback so the reply can be matched against the field's
        // current text.
        HttpClient.getInstance().get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // An answer for a key that is no longer the field's text is dropped.
                if (!key.equals(searchKeyEdit.getText().toString())) {
                    return;
                }

                String json = new String(responseBody);
                // Each newline-separated line is one record. Lines that hold only spaces are
                // skipped below.
                String[] datas = json.split("\n");
                if (datas != null) {

                    ArrayList<StockSearchItem> items = new ArrayList<>();
                    for (int j = 0; j < datas.length; j++) {
                        if (!TextUtils.isEmpty(datas[j].replaceAll(" ", ""))) {
                            // 每行格式: code|pinyin|name|codeType
                            String[] temp = Utils.urlDecode(datas[j], "UTF-8").split("\\|");
                            // String.split drops trailing empty fields, so "a|b|c|" yields three
                            // parts and the record is discarded. Only records with exactly four
                            // parts are kept.
                            if (temp.length == 4) {
                                    StockSearchItem item = new StockSearchItem();
                                    item.setPinyin(temp[1]);
                                    item.setCode(temp[0]);
                                    item.setName(temp[2]);
                                    item.setCodeType(temp[3]);
                                    // The stored row is matched on the upper-cased code plus the
                                    // logged-in user's id, or an empty user id when nobody is
                                    // logged in. A match sets added to 1 and copies the stored id
                                    // onto the item.
                                    try {
                                        if (App.getInstance().mUser != null) {
                                            stockSearchItem = db.findFirst(Selector.from(StockSearchItem.class).where("code", "=", temp[0].toUpperCase()).and("userId", "=", App.getInstance().mUser.getUserId()));
                                        } else {
                                            stockSearchItem = db.findFirst(Selector.from(StockSearchItem.class).where("code", "=", temp[0].toUpperCase()).and("userId", "=", ""));
                                        }
                                        if (stockSearchItem != null) {
                                            item.setAdded(1);
                                            item.setId(stockSearchItem.getId());
                                        } else {
                                            item.setAdded(0);
                                        }
                                    } catch (DbException e) {
                                        e.printStackTrace();
                                    }
                                    items.add(item);
                            }
                        }
                    }
                    // The first reply creates the adapter and the layout manager. Later replies
                    // swap in the new list and refresh it.
                    if (adapter == null) {
                        adapter = new SearchStockAdapter(StockSearchActivity.this, items);
                        searchResult.setLayoutManager(new LinearLayoutManager(StockSearchActivity.this));
                        searchResult.setAdapter(adapter);
                    } else {
                        adapter.setItems(items);
                        adapter.notifyDataSetChanged();
                    }

                }
            }

            // Failures are ignored, and the previous results remain.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });


    }
}
