/*
 * Hosts a three-page ViewPager under a row of three clickable tab headers and keeps the headers in
 * step with the visible page. Header clicks and page swipes both go through seleted(), which marks
 * one header title as selected, shows its indicator and moves the pager. menuIds maps each page
 * position to its header id, and mSelectTab holds the current position between these calls. The
 * child fragment manager is cleared by reflection on detach.
 */
package com.obtenix.zyj.fragment.group;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtenix.zyj.R;
import com.obtenix.zyj.adapter.TogerPagerAdapter;
import com.obtenix.zyj.application.App;
import com.obtenix.zyj.view.TopNavView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class TogetherFragment extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private FragmentActivity mActivity;
    //    选股厉害
    private RelativeLayout mRlSelectStock;
    private TextView mTvSelectStock;
    private View mTagSelectStock;
    private TextView onlineServerTitle;
    private View onlineServerLine;
    //    在线客服
    private RelativeLayout onlineServer;

    //    洗盘抄底
    private TextView mTvWashGold;
    private RelativeLayout mRlWashGold;
    private View mTagWashGold;
    private ViewPager mViewPager;
    /**
     * Current page position, 0 to 2. It keeps its value when the view is rebuilt, so initView
     * restores the last chosen tab.
     */
    private int mSelectTab = 0;
    private TopNavView topNav;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_together, container, false);
        initView(view);
        Log.d("mine", "onSuccesstoger: "+isVisible());
        return view;
    }

    private void initView(View view) {
        topNav = view.findViewById(R.id.topNav);
        mViewPager = view.findViewById(R.id.mViewPager);

        mRlSelectStock = view.findViewById(R.id.mRlSelectStock);
        mTvSelectStock = view.findViewById(R.id.mTvSelectStock);
        mTagSelectStock = view.findViewById(R.id.mTagSelectStock);

        onlineServerTitle = view.findViewById(R.id.onlineServerTitle);
        onlineServerLine = view.findViewById(R.id.onlineServerLine);

        mRlWashGold = view.findViewById(R.id.mRlWashGold);
        mTvWashGold = view.findViewById(R.id.mTvWashGold);
        mTagWashGold = view.findViewById(R.id.mTagWashGold);

        onlineServer = view.findViewById(R.id.onlineServer);

        mRlWashGold.setOnClickListener(this);
        mRlSelectStock.setOnClickListener(this);
        onlineServer.setOnClickListener(this);
        // With three pages, a limit of 2 keeps every page alive whichever one is shown.
        mViewPager.setOffscreenPageLimit(2);
        List<Fragment> mFList = new ArrayList<>();

        // This order must match menuIds: position 0 is SelectStockFragment, 1 is QuestionFragment,
        // 2 is OnlineServerFragment.
        mFList.add(new SelectStockFragment());
        mFList.add(new QuestionFragment());
        mFList.add(new OnlineServerFragment());

        // The pages are added to this fragment's child manager, so they follow its lifecycle.
        TogerPagerAdapter mAdapter = new TogerPagerAdapter(getChildFragmentManager(), mFList);
        mViewPager.setAdapter(mAdapter);
        // A swipe calls onPageSelected, which calls seleted, which sets the pager to the page it
        // is already on.
        mViewPager.setOnPageChangeListener(this);
        topNav.setTitle("发现");
        // Applies the header state for the saved position, which is 0 on first creation.
        seleted(menuIds[mSelectTab]);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }


    @Override
    public void onDetach() {
        super.onDetach();
        Class fragClass = null;
        try {
            fragClass = Fragment.class;
            // The name must match the private field in the support Fragment class. If it is
            // absent, the NoSuchFieldException is rethrown as a RuntimeException and detach fails.
            Field childFMField = fragClass.getDeclaredField("mChildFragmentManager");
            childFMField.setAccessible(true);
            // Nulling the field means a later attach does not reuse the child manager from before
            // the detach.
            childFMField.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onPageSelected(int position) {
        mSelectTab = position;
        // Converts the page position to its header id so swipes reuse the click path. For example,
        // position 1 gives R.id.mRlWashGold.
        seleted(menuIds[position]);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Index is the page position and value is the header view id.
     */
    int[] menuIds = {R.id.mRlSelectStock, R.id.mRlWashGold, R.id.onlineServer};

    /**
     * Each case selects one title, shows one indicator, hides the other two and sets mSelectTab.
     * An id matching no case changes no header and only re-applies the current page.
     */
    public void seleted(int id) {
        switch (id) {
//            选股厉害
            case R.id.mRlSelectStock:
                mSelectTab = 0;
                mTvSelectStock.setSelected(true);
                onlineServerTitle.setSelected(false);
                mTvWashGold.setSelected(false);
                onlineServerLine.setVisibility(View.INVISIBLE);
                mTagSelectStock.setVisibility(View.VISIBLE);
                mTagWashGold.setVisibility(View.INVISIBLE);
                break;
//            在线答疑
            case R.id.mRlWashGold:
                mSelectTab = 1;
                mTvSelectStock.setSelected(false);
                onlineServerTitle.setSelected(false);
                mTvWashGold.setSelected(true);
                mTagSelectStock.setVisibility(View.INVISIBLE);
                mTagWashGold.setVisibility(View.VISIBLE);
                onlineServerLine.setVisibility(View.INVISIBLE);
                break;
//            在线客服
            case R.id.onlineServer:
                mSelectTab = 2;
                mTvSelectStock.setSelected(false);
                mTvWashGold.setSelected(false);
                onlineServerTitle.setSelected(true);
                mTagSelectStock.setVisibility(View.INVISIBLE);
                mTagWashGold.setVisibility(View.INVISIBLE);
                onlineServerLine.setVisibility(View.VISIBLE);
                // The toast appears whenever the third tab is chosen, including by swipe or
                // restore.
                App.showToastShrot("敬请期待!");
                break;
        }
        // Passing false makes the pager jump straight to the page without a scroll animation.
        mViewPager.setCurrentItem(mSelectTab, false);
    }

    @Override
    public void onClick(View v) {
        // All three header layouts share this listener, and the clicked view's id picks the case.
        seleted(v.getId());
    }
}
