/*
 * Ties each fragment's event subscription to its lifecycle: onCreate registers it with the
 * UiObserverManager singleton for the names from monitorEvents, and onDestroy unregisters it.
 * Events can therefore arrive while no view exists. onCreateView runs initView and then initData,
 * so initData runs once for every view that is built.
 */
package com.obtenix.zyj.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obtenix.zyj.net.IUiObserver;
import com.obtenix.zyj.net.UiObserverManager;

/**
 * Base of the app's event-driven fragments: subclasses build their view in initView and receive
 * the logic events named by monitorEvents().
 */
public abstract class BaseFragment extends Fragment implements IUiObserver {
    protected FragmentActivity mActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a FragmentActivity, or this cast throws.
        mActivity = (FragmentActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // monitorEvents is read once here, so it must return its final names by onCreate.
        UiObserverManager.getInstance().register(this, monitorEvents());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = initView(inflater, container);
        initData();
        return view;
    }

    protected abstract View initView(LayoutInflater inflater, ViewGroup container);

    public void initData() {
    }

    @Override
    public void onDestroy() {
        UiObserverManager.getInstance().unregister(this);
        super.onDestroy();
    }

    public void openActivity(Class<?> cls) {
        startActivity(new Intent(mActivity, cls));
    }

    public String[] monitorEvents() {
        // By default no events are named.
        return new String[0];
    }

    @Override
    public void onEvent(String cmd, boolean status, String errorMsg, Object[] objs) {
    }
}
