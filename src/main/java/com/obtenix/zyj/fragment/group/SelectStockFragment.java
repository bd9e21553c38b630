/*
 * Lists stock-group categories and opens a category's stock list when tapped. The list comes from
 * GroupLogic: initData shows a cached type list or asks for one, onResume and pull-to-refresh
 * always ask, and onEvent shows the list again once "cmd_group_selectstock" reports back. updata
 * creates the adapter on the first call and refreshes it on later ones.
 */
package com.obtenix.zyj.fragment.group;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.obtenix.zyj.R;
import com.obtenix.zyj.activity.group.SelectStockListActivity;
import com.obtenix.zyj.adapter.ArticleListAdapter;
import com.obtenix.zyj.bean.ModuleBean;
import com.obtenix.zyj.bean.User;
import com.obtenix.zyj.fragment.BaseFragment;
import com.obtenix.zyj.logic.GroupLogic;
import com.obtenix.zyj.logic.LoginLogic;

import java.util.ArrayList;
import java.util.List;

/**
 * 组合导航
 */
public class SelectStockFragment extends BaseFragment {

    /**
     * Bound by ButterKnife.inject in initView and cleared by ButterKnife.reset in onDestroyView.
     */
    @InjectView(R.id.mRvList)
    RecyclerView mRvList;
    @InjectView(R.id.mSrlRefresh)
    SwipeRefreshLayout mSrlRefresh;

    ArticleListAdapter mAdapter;
    private List<ModuleBean> mList = new ArrayList<>();
    /**
     * Captured in initData and passed to GroupLogic on each load; it may be null for a guest.
     */
    User user;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        View v = inflater.inflate(R.layout.fragment_select_stock, container, false);
        // Injection must come before mRvList and mSrlRefresh are used below.
        ButterKnife.inject(this, v);
        LinearLayoutManager themeManager = new LinearLayoutManager(mActivity);
        themeManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvList.setLayoutManager(themeManager);

        // A pull gesture requests a reload; the spinner is stopped in onEvent.
        mSrlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        return v;
    }


    @Override
    public void initData() {


        user = LoginLogic.getInstance().getUserBean();
        // Both branches do the same thing: a non-empty cached list is shown at once, and a null or
        // empty one triggers a load.
        if (user != null && !TextUtils.isEmpty(user.getToken())) {
            List<ModuleBean> list = GroupLogic.getInstance().getTypeList();
            if (list == null || list.size() == 0) {
                loadData();
            } else {
                updata(list);
            }
        } else {
            List<ModuleBean> list = GroupLogic.getInstance().getTypeList();
            if (list == null || list.size() == 0) {
                loadData();
            } else {
                updata(list);
            }
        }
    }

    private void loadData() {
        // Passes the user captured in initData, which is null until initData has run.
        GroupLogic.getInstance().getModuleTypes(user);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Each resume asks for fresh data even when a cached list is already shown.
        loadData();
    }


    private void updata(final List<ModuleBean> list) {
        // The first list creates the adapter and its click handler; later lists go through
        // updateAll.
        if (mAdapter == null) {
            mAdapter = new ArticleListAdapter(list);
            mAdapter.setOnItemClickListener(new ArticleListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    ModuleBean bean = list.get(position);
                    Intent intent = new Intent(mActivity, SelectStockListActivity.class);
                    // The category id and title are passed to SelectStockListActivity as the
                    // extras "Intent_TypeId" and "Intent_Title".
                    intent.putExtra("Intent_TypeId", bean.getId());
                    intent.putExtra("Intent_Title", bean.getTitle());
                    mActivity.startActivity(intent);
                }
            });
            mRvList.setAdapter(mAdapter);
        } else {
            mAdapter.updateAll(list);
        }
    }


    @Override
    public void onEvent(String event, boolean ret, String errInfo, Object[] data) {
        if ("cmd_group_selectstock".equals(event)) {
            // The spinner stops on success and failure alike; on failure the previous list stays
            // on screen.
            mSrlRefresh.setRefreshing(false);
            if (ret) {
                List<ModuleBean> list = GroupLogic.getInstance().getTypeList();
                // A null list is ignored, but an empty list is passed on and shown as empty.
                if (list != null) {
                    updata(list);
                }
            }
        }
    }

    @Override
    public String[] monitorEvents() {
        // Names the one event onEvent reacts to.
        return new String[]{"cmd_group_selectstock"};
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

}
