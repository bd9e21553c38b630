/*
 * Shows one page of a five-page guide, picked by the "index" argument, and lets the last two pages
 * open the main screen. A tap on the background of page 3 or 4 stores the current version code and
 * replaces the host activity with MainActivity.
 */
package com.obtenix.zyj.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obtenix.zyj.R;
import com.obtenix.zyj.activity.MainActivity;
import com.obtenix.zyj.application.App;
import com.obtenix.zyj.util.Helper_SharedPreferences;
import com.obtenix.zyj.util.SystemUtils;

public class WelcomeFragment extends Fragment implements View.OnClickListener{
    private ImageView welcomeBackgroud, goinAppButton;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so layout parameters on the layout's root are not applied.
        View view = inflater.inflate(R.layout.fragment_welcome, null);
        welcomeBackgroud = (ImageView) view.findViewById(R.id.welcomeBackgroud);
        goinAppButton = (ImageView) view.findViewById(R.id.goinAppButton);
        // Writes "1" under the "getui" preference key each time any guide page is created.
        Helper_SharedPreferences.set_str_sp("getui","1",getActivity());
        // The arguments bundle must be supplied; a missing index reads as 0, and a value outside 0
        // to 4 leaves the layout's default image and button visibility.
        int index = getArguments().getInt("index");
        switch(index) {
            case 0:
                welcomeBackgroud.setImageResource(R.drawable.guide_one);
                goinAppButton.setVisibility(View.GONE);
                break;
            case 1:
                welcomeBackgroud.setImageResource(R.drawable.guide_two);
                goinAppButton.setVisibility(View.GONE);
                break;
            case 2:
                welcomeBackgroud.setImageResource(R.drawable.guide_three);
                goinAppButton.setVisibility(View.GONE);
                break;
            case 3:
                welcomeBackgroud.setImageResource(R.drawable.guide_four);
                welcomeBackgroud.setOnClickListener(this);
                goinAppButton.setVisibility(View.GONE);
                break;
            case 4:
                welcomeBackgroud.setImageResource(R.drawable.guide_five);
                welcomeBackgroud.setOnClickListener(this);
                goinAppButton.setVisibility(View.VISIBLE);
                break;
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.welcomeBackgroud:
                // commit writes the version code synchronously, so it is stored before
                // MainActivity starts.
                App.getInstance().getSp().edit().putInt("lastAppVersion", SystemUtils.getVersionCode(getActivity())).commit();
                Intent i = new Intent(getActivity(), MainActivity.class);
                i.putExtra("type","1");
                startActivity(i);
                getActivity().finish();
                break;
        }
    }
}
