/*
 * Shows only the static fragment_online_server layout, with no logic or state behind it.
 */
package com.obtenix.zyj.fragment.group;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obtenix.zyj.R;

/**
 * 在线客服: not offered yet, the page only says so.
 */
public class OnlineServerFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.fragment_online_server, container, false);
    }
}
