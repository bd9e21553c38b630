/*
 * Shows five trading days of minute data in a FiveDaysView. onCreateView sets touch by
 * orientation, then getData loads the days for the "code" argument on a background thread. On the
 * UI thread the result hides the loading layout, sets the line color and previous close, and
 * flattens each day's entries into one list with one date title per day.
 */
package com.obtenix.zyj.fragment.chart;

import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obtenix.zyj.R;
import com.obtenix.zyj.bean.FiveDaysKline;
import com.obtenix.zyj.chart.KLineEntity;
import com.obtenix.zyj.chart.time.FiveDaysView;
import com.obtenix.zyj.util.ConvertUtil;
import com.obtenix.zyj.util.KlineHepler;

import java.util.ArrayList;
import java.util.List;

public class FiveDayKlineFragment extends  Fragment{

	FiveDaysView fiveDaysView;
	View layoutLoding;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_fivedayskline, null);
		fiveDaysView = (FiveDaysView) view.findViewById(R.id.fiveDaysView);

		// Touch is on in landscape and off in portrait; the same check runs again in
		// onConfigurationChanged.
		if (Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation) {
			fiveDaysView.setTouchEnable(true);
		}else {
			fiveDaysView.setTouchEnable(false);
		}
		layoutLoding = view.findViewById(R.id.layoutLoding);
		getData();
		return view;
	}

	public static FiveDayKlineFragment newInstance(Bundle bundle) {
		FiveDayKlineFragment fragment = new FiveDayKlineFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (Configuration.ORIENTATION_LANDSCAPE == newConfig.orientation) {
			fiveDaysView.setTouchEnable(true);
		}else {
			fiveDaysView.setTouchEnable(false);
		}
	}

	void getData(){
		new AsyncTask<Void, Void,List<FiveDaysKline>>() {
			@Override
			protected List<FiveDaysKline> doInBackground(Void... params) {
				return KlineHepler.getFiveDaysKlines(getActivity(),getArguments().getString("code"));
			}


			@Override
			protected void onPostExecute(List<FiveDaysKline> fiveDaysKlines) {
				super.onPostExecute(fiveDaysKlines);
				// The result may arrive after the fragment has gone, when getActivity and
				// getArguments are no longer usable, so it is dropped.
				if (!isAdded() || isDetached()) {
					return;
				}
				if (layoutLoding != null) {
					layoutLoding.setVisibility(View.GONE);
				}
				fiveDaysView.setVisibility(View.VISIBLE);
				fiveDaysView.setTouchEnable(false);
				fiveDaysView.setLineColor(getActivity().getResources().getColor(R.color.kline_currentmin_line));
				fiveDaysView.setClosed(Double.parseDouble(ConvertUtil.NVL(getArguments().getString("closed"),"0")));
				// A null result leaves the view visible but without titles or data.
				if(fiveDaysKlines!=null){
					List<KLineEntity> kLineEntityList=new ArrayList<>();
					List<String> xTitles = new ArrayList<String>();
					// Days are appended in list order, so the k-th title labels the k-th day's
					// block of the flattened list; for example, two days of 240 entries each give
					// 480 entries and two titles.
					for(FiveDaysKline fiveDaysKline:fiveDaysKlines){
						kLineEntityList.addAll(fiveDaysKline.getEntityList());
						xTitles.add(fiveDaysKline.getStrDate());
					}
					fiveDaysView.setxTitles(xTitles);
					fiveDaysView.setTimesList(kLineEntityList);
				}
			}
		}.execute();
	}

}
