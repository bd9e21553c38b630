/*
 * Builds a pager of stock groups. When the view is created it requests the first page of up to 50
 * groups. Each JSON entry becomes a StockGroup, and the list goes to a StockGroupPagerViewAdapter
 * set on the GridPagerView. The indicator is then sized to the adapter's count with its first
 * point checked, and a failed request leaves the pager empty.
 */
package com.obtenix.zyj.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obtenix.zyj.R;
import com.obtenix.zyj.adapter.StockGroupPagerViewAdapter;
import com.obtenix.zyj.bean.StockGroup;
import com.obtenix.zyj.bean.UserBean;
import com.obtenix.zyj.util.DrawUtil;
import com.obtenix.zyj.util.Helper_SharedPreferences;
import com.obtenix.zyj.util.HttpClient;
import com.obtenix.zyj.util.Utils;
import com.obtenix.zyj.view.GridPagerView;
import com.obtenix.zyj.view.IndicatorView;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoldRushFragment extends Fragment{
	/**
	 * Filled only after the group request succeeds. Until then it has no adapter.
	 */
	private GridPagerView goldRushPagerView;
	private UserBean userBean;
	private IndicatorView goldRusIndicatorView;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_goldrush, container, false);
		goldRushPagerView=(GridPagerView) view.findViewById(R.id.goldRushPagerView);
		userBean=(UserBean) Helper_SharedPreferences.getBean(getActivity(),"user");
		goldRusIndicatorView=(IndicatorView) view.findViewById(R.id.goldRushIndicatorView);

		// Fires on every onCreateView, so recreating the view requests the list again.
		getGroups();
		return view;
	}

	private void getGroups(){
		// Shared base parameters from Utils, plus paging: page 1 with 50 rows.
		RequestParams requestParams=Utils.getBaseParams();
		requestParams.put("page",1);
		requestParams.put("rows",50);
		HttpClient.getInstance().get("http://203.0.113.1:8090/zyj-api//api/group/list", requestParams, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String res=new String(responseBody);
				Logger.json("getGroups",res);
				try {
					JSONObject object=new JSONObject(res);
					// A non-integer or missing "code" throws JSONException. The getActivity check
					// skips the update when the fragment is detached, since the adapter and dp
					// conversion need a context.
					if(object.getInt("code")==0&&getActivity()!=null){
						JSONArray data= object.getJSONArray("data");
						ArrayList<StockGroup> stockGroups=new ArrayList<StockGroup>();
						// Every entry must have groupName, groupId (int) and groupIco. One bad
						// entry throws, and the whole list is discarded, because the adapter is
						// set only after the loop.
						for(int i=0;i<data.length();i++){
							JSONObject jo=data.getJSONObject(i);
							StockGroup group=new StockGroup();
							group.setGroupName(jo.getString("groupName"));
							group.setGroupId(jo.getInt("groupId"));
							group.setGroupIco(jo.getString("groupIco"));
							stockGroups.add(group);
						}
						// The third argument of 4 is passed to the adapter together with the
						// parsed list.
						StockGroupPagerViewAdapter adapter=new StockGroupPagerViewAdapter(getActivity(),stockGroups,4);
						goldRushPagerView.setAdapter(adapter);
						// The 6dp point size is converted to pixels for the current screen
						// density.
						goldRusIndicatorView.setPointSize((int)DrawUtil.dp2px(getActivity(),6));
						// One indicator point per adapter count, and the first point starts
						// checked.
						goldRusIndicatorView.setIndicatorCount(adapter.getCount());
						goldRusIndicatorView.setChecked(0);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

			}
		});
	}
}
