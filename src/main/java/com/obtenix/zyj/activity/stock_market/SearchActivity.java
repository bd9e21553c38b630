/*
 * Drives an article search screen: a tapped history row, a tapped hot keyword or the toolbar
 * search action all end in search(). search() records the term in a history kept in shared
 * preferences and asks SearchLogic for results. Results and hot keywords arrive later through
 * onEvent, which fills the result list or the keyword view. The history is stored as a JSON string
 * array and reloaded after every change. Hot keywords are fetched again when the cache is empty or
 * at least a day old.
 */
package com.obtenix.zyj.activity.stock_market;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obtenix.zyj.R;
import com.obtenix.zyj.activity.BaseActivity;
import com.obtenix.zyj.activity.WebViewActivity;
import com.obtenix.zyj.adapter.SeachAdapter;
import com.obtenix.zyj.adapter.SearchResultAdapter;
import com.obtenix.zyj.application.App;
import com.obtenix.zyj.bean.ArticleBean;
import com.obtenix.zyj.bean.StockMarketBean;
import com.obtenix.zyj.bean.User;
import com.obtenix.zyj.logic.SearchLogic;
import com.obtenix.zyj.logic.StockLogic;
import com.obtenix.zyj.util.Constant;
import com.obtenix.zyj.view.MixtureTextviewLayout;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements TextWatcher,MixtureTextviewLayout.OnItemClickListener {

    @InjectView(R.id.mIvSearch)
    ImageView mIvSearch;
    @InjectView(R.id.mEtSearch)
    EditText mEtSearch;
    @InjectView(R.id.mRlSearch)
    RelativeLayout mRlSearch;
    @InjectView(R.id.mToolBar)
    Toolbar mToolBar;

    @InjectView(R.id.mRlClear)
    RelativeLayout mRlClear;
    @InjectView(R.id.mMTL)
    MixtureTextviewLayout mMTL;
    @InjectView(R.id.mLlHotSearch)
    LinearLayout mLlHotSearch;
    @InjectView(R.id.mRvHistoryList)
    RecyclerView mRvHistoryList;
    @InjectView(R.id.mTvClearHistory)
    TextView mTvClearHistory;
    @InjectView(R.id.mLlSearchHistory)
    LinearLayout mLlSearchHistory;
    @InjectView(R.id.mLlNoSearch)
    LinearLayout mLlNoSearch;
    @InjectView(R.id.mRvSearchList)
    RecyclerView mRvSearchList;
    @InjectView(R.id.mLlSearch)
    LinearLayout mLlSearch;
    @InjectView(R.id.mTvNoData)
    TextView mTvNoData;
    private List<StockMarketBean> mList = new ArrayList<>();

    private SearchResultAdapter mSRAdapter;
    private SeachAdapter mHistoryAdapter;

    /**
     * Holds the JSON form of the history as last read from or written to shared preferences.
     */
    private String searchStr="";
    /**
     * Search history, newest first. It can become null when the stored string is empty, because
     * Gson returns null for empty input, and search() guards against that.
     */
    private List<String> searchList= new ArrayList<>();
    /**
     * Backing list for the result clicks. onEvent replaces its contents in place rather than
     * assigning a new list.
     */
    private List<ArticleBean> searchResultList = new ArrayList<>();
    Gson gson;
    /**
     * Maximum number of history entries kept. search() trims the list to this length after
     * inserting the new term at the front.
     */
    private int SAVE_SIZE=8;

    /**
     * Hot keywords, first taken from SearchLogic's cached list and later refilled in place when
     * the hot-key event arrives.
     */
    List<String> hotKeyList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.inject(this);

        // ButterKnife must inject before these two calls, since both use the injected views.
        initView();
        initData();
    }

    private void initView() {
        setSupportActionBar(mToolBar);
        // The empty title leaves the toolbar to the search box and the up arrow. Tapping the up
        // arrow finishes the activity in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
    }

    private void initData() {
        hotKeyList = SearchLogic.getInstance().getSearchHotKeyList();
        long reqTime = App.getSp().getLong("sp_searchhotkey_reqtime", 0);
        // There are three cases. With no cached keywords the code fetches them. If the cache
        // exists but the last saved fetch time is at least 86400000 ms (24 hours) old, it also
        // fetches. Otherwise it hands the cache to the keyword view. For example, reqTime stays 0
        // until a fetch is saved, so the difference equals the current epoch time and a fetch is
        // made.
        if (hotKeyList==null||hotKeyList.size()==0){
            /**没数据直接请求*/
            SearchLogic.getInstance().getHotSearchKey();
        }else if(System.currentTimeMillis()- reqTime>=86400000){/**24小时之后*/
            SearchLogic.getInstance().getHotSearchKey();
        }else {
            // The cached list reaches the keyword view through setTag, the same way a freshly
            // fetched list does in onEvent.
            mMTL.setTag(hotKeyList);
        }

        mRvHistoryList.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvHistoryList.setLayoutManager(layoutManager);

        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);
        layoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        mRvSearchList.setLayoutManager(layoutManager2);

        mEtSearch.addTextChangedListener(this);
        mMTL.setOnItemClickListener(this);

        // Adapters and listeners are set up before loadSearchHistory, which also creates the Gson
        // instance that search() needs.
        mSRAdapter = new SearchResultAdapter(searchResultList);
        mRvSearchList.setAdapter(mSRAdapter);
        mSRAdapter.setOnItemClickListener(new SearchResultAdapter.OnItemClickListener() {
            @Override
            public void onItemClick( View view, int position) {
                ArticleBean bean = searchResultList.get(position);
                User user = App.getInstance().mUser;
                // A signed-out user gets an empty token and userId. For example, article 5 of type
                // 2 yields weburl?articleId=5&token=&userId=&typeId=2.
                if (user!=null ) {
                    url= Constant.weburl+"?articleId="+bean.getId()+"&token="+user.getToken()+"&userId="+user.getUserId()+"&typeId="+bean.getArticleTypeId();
                }else{
                    url=Constant.weburl+"?articleId="+bean.getId()+"&token="+ ""+"&userId="+ ""+"&typeId="+bean.getArticleTypeId();
                }

                // The article opens in WebViewActivity with the URL, id, icon and title as string
                // extras.
                Intent i = new Intent(SearchActivity.this, WebViewActivity.class);
                Bundle b = new Bundle();
                b.putString("url",url);
                b.putString("articleId",""+bean.getId());
                b.putString("icon",bean.getIcon());
                b.putString("title",bean.getTitle());
                i.putExtras(b);
                startActivity(i);
            }
        });

        loadSearchHistory();
    }

    String url;

    /**
     * Re-reads the history from preferences on every call and shows or hides the history list and
     * its clear button depending on whether the list is empty. The first call creates the history
     * adapter; later calls push the new list to it.
     */
    private void loadSearchHistory(){
        if (gson==null){
            gson = new Gson();
        }
        searchStr = App.getSp().getString("sp_save_search", "");
        searchList.clear();
        // An empty stored string, as on first run or after clearing, deserializes to null, which
        // the check below treats as no history.
        searchList=gson.fromJson(searchStr, new TypeToken<List<String>>(){}.getType());

        if (searchList!=null && searchList.size()!=0){
            mRvHistoryList.setVisibility(View.VISIBLE);
            mTvClearHistory.setVisibility(View.VISIBLE);
        }else{
            mRvHistoryList.setVisibility(View.GONE);
            mTvClearHistory.setVisibility(View.GONE);
        }

        if (mHistoryAdapter==null){
            mHistoryAdapter = new SeachAdapter(searchList);
            mRvHistoryList.setAdapter(mHistoryAdapter);
            mHistoryAdapter.setOnItemClickListener(new SeachAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Reads the searchList field at tap time, so it uses the list last loaded
                    // rather than the one passed when the adapter was created.
                    search(searchList.get(position));
                }
            });
        }else{
            mHistoryAdapter.updateAll(searchList);
        }

    }

    /**
     * 保存搜索内容
     */
    private void search(String str){

        // A non-empty argument comes from the history or a hot keyword and is written into the box
        // with the cursor at its end. An empty argument comes from the toolbar action, so the
        // trimmed box text is used instead.
        if (!TextUtils.isEmpty(str)){
            mEtSearch.setText(str);
            mEtSearch.setSelection(str.length());
        }else{
            str = mEtSearch.getText().toString().trim();//输入的搜索内容
        }

        if (searchList==null){
            searchList = new ArrayList<>();
        }
        if (!TextUtils.isEmpty(str)){
            // Removes an earlier equal entry so that a repeated term moves to the front instead of
            // appearing twice.
            for (int i=0; i<searchList.size();i++){
                if (searchList.get(i).equals(str)){
                    searchList.remove(i);
                    break;
                }
            }

            searchList.add(0,str.replace(" ",""));/**去掉空格*/
            // For example, with eight entries a new term makes nine, and subList keeps indices 0
            // to 7, dropping the oldest entry.
            if (searchList.size()>SAVE_SIZE){
                searchList = searchList.subList(0, SAVE_SIZE);
            }

            searchStr = gson.toJson(searchList);
            // commit writes synchronously, so loadSearchHistory on the next line reads the new
            // value.
            App.getSp().edit().putString("sp_save_search", searchStr).commit();
            loadSearchHistory();//加载 搜索历史

            mLlSearch.setVisibility(View.VISIBLE);
            // Switches from the idle panel to the results panel. The results fill in later through
            // the cmd_search_result event.
            mLlNoSearch.setVisibility(View.GONE);
            //调用搜索接口
            SearchLogic.getInstance().getSearchResult(str,1,20);
        }
        //隐藏键盘
        hideKeyboard(mEtSearch);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.search, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // The up arrow closes the screen and the menu search action searches the box text. Any
        // other item falls through to the base class.
        if (id == android.R.id.home){
            finish();
        }else if (id == R.id.search){
            search("");
        }else{
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    private void loadData() {
        StockLogic.getInstance().getStockList(1, 10, 0);
    }

    @Override
    public String[] monitorEvents() {
        // Names the three commands this screen handles in onEvent.
        return new String[] {"cmd_search_hot","cmd_search_hot_key", "cmd_search_result"};
    }

    @Override
    public void onEvent(String event, boolean ok, String message, Object[] args) {
        if ("cmd_search_hot".equals(event)) {

        } else if ("cmd_search_result".equals(event)) {
            // A failed result request changes nothing on screen. A successful but empty result
            // hides the list and shows the no-data text.
            if (ok) {
                List<ArticleBean> list = SearchLogic.getInstance().getSearchResultList();
                if (list != null && list.size() > 0) {
                    // The result click handler indexes searchResultList by adapter position, so
                    // its contents must match what updateAll shows.
                    searchResultList.clear();
                    searchResultList.addAll(list);
                    mRvSearchList.setVisibility(View.VISIBLE);
                    mTvNoData.setVisibility(View.GONE);
                    mSRAdapter.updateAll(searchResultList);

                } else {
                    mRvSearchList.setVisibility(View.GONE);
                    mTvNoData.setVisibility(View.VISIBLE);
                }
            }
        }else if ("cmd_search_hot_key".equals(event)){/**热门搜索*/
            if (ok) {
                List<String> keyList = SearchLogic.getInstance().getSearchHotKeyList();
                if (keyList != null && keyList.size() > 0) {
                    mLlHotSearch.setVisibility(View.VISIBLE);
                    hotKeyList.clear();
                    hotKeyList.addAll(keyList);
                    mMTL.setTag(hotKeyList);
                    // The fetch time is saved only after a non-empty success, so the 24-hour check
                    // in initData still triggers a new fetch after an empty or failed one.
                    App.getSp().edit().putLong("sp_searchhotkey_reqtime", System.currentTimeMillis()).commit();

                }else{
                    mLlHotSearch.setVisibility(View.GONE);
                }
            }
        }
    }

    @OnClick({R.id.mRlClear,R.id.mTvClearHistory})
    public void onClick(View view) {
        // Clearing the box returns to the idle panel. Clearing the history stores an empty string,
        // which loadSearchHistory reads back as no history and then hides the list.
        switch (view.getId()){
            case R.id.mRlClear:
                mEtSearch.setText("");
                mLlSearch.setVisibility(View.GONE);
                mLlNoSearch.setVisibility(View.VISIBLE);
                break;
            case R.id.mTvClearHistory:
                App.getSp().edit().putString("sp_save_search", "").commit();
                loadSearchHistory();
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The clear button shows only while the box has text. This also runs for text that
        // search() writes into the box.
        if (s.toString().length()==0){
            mRlClear.setVisibility(View.GONE);
        }else{
            mRlClear.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(String str, int position) {
        search(str);
    }
}
