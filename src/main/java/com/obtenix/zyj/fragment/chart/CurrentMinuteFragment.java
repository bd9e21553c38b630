/*
 * Shows an intraday minute line chart for one instrument in a CurrentMinuteView. Creating the view
 * starts GetKlineDataTask, which hides the chart, loads minute entries for the "code" argument off
 * the UI thread, cuts the series at the first trading break and sorts it by time. Its result
 * string then drives doPostExecute, which shows the chart again, shows a toast when data is
 * missing or failed, and calls initLineChart once there are at least two points. initLineChart
 * styles the view from resources and the bundle's time labels and previous close. The
 * kLineEntities field is shared by the task, the chart setup and the public accessors.
 */
package com.obtenix.zyj.fragment.chart;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.obtenix.zyj.R;
import com.obtenix.zyj.chart.KLineEntity;
import com.obtenix.zyj.chart.entity.LineEntity;
import com.obtenix.zyj.chart.graph.CurrentMinuteView;
import com.obtenix.zyj.fragment.BaseFragment;
import com.obtenix.zyj.util.DrawUtil;
import com.obtenix.zyj.util.KlineHepler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CurrentMinuteFragment extends BaseFragment {
	public static final String TAG="CurrentMinuteFragment";
	/**
	 * Gap that counts as a market break: 2*60+5 = 125 minutes, compared in milliseconds below as
	 * 125*60*1000 = 7,500,000.
	 */
	int TIME_STOP_MIN=60*2+5*1;//2小时零5分钟
	/**
	 * Minute entries shared by the background task and the chart; when they are set beforehand
	 * through setkLineEntities, the task skips loading.
	 */
	private List<KLineEntity> kLineEntities;
	private Activity mActivity;
	private CurrentMinuteView currentMinuteView=null;
	private GetKlineDataTask task;
	/**
	 * Wraps a bundle whose string keys (code, closed, startTimeStr, stopTimeStr, middleTimeStr,
	 * treaty, type, interval) are read later by the task and the chart setup.
	 */
	public static CurrentMinuteFragment newInstance(Bundle bundle) {
		CurrentMinuteFragment currentMinuteFragment = new CurrentMinuteFragment();
		currentMinuteFragment.setArguments(bundle);
		return currentMinuteFragment;
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mActivity=activity;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.v(TAG, "onCreateView");
		View view = inflater.inflate(R.layout.fragment_current_minute, null);
		initView(view);
		return view;
	}
	View layoutLoding=null;
	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container) {
		return null;
		
	}
	@Override
	public void onConfigurationChanged (Configuration newConfig){
		Log.v(TAG, "onConfigurationChanged");
		super.onConfigurationChanged(newConfig);
	}
	/**
	 * execute calls onPreExecute synchronously, so currentMinuteView must already be found here;
	 * layoutLoding is still unset at that moment, and the null check in onPreExecute covers that.
	 */
	public void initView(View view) {
		currentMinuteView = (CurrentMinuteView)view.findViewById(R.id.currentMinuteView);
		task=new GetKlineDataTask();
		task.execute(new String[]{getArguments().getString("treaty"),getArguments().getString("type"),getArguments().getString("interval")});
		layoutLoding=view.findViewById(R.id.layoutLoding);
	}
	@Override
    public void onDestroy() {
		Log.v(TAG, "onDestroy");
            super.onDestroy();
            // Stops a load still in progress when the fragment is destroyed; a task that has
            // already finished is left alone.
            if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
            	task.cancel(true);
            }
    }
    public void initLineChart() {
        List<KLineEntity> line1 = new ArrayList<KLineEntity>();
        LineEntity<KLineEntity> k1 = new LineEntity<KLineEntity>();
        k1.setLineColor(Color.WHITE);
        // Fallback sizes, replaced by dimension resources while the fragment is attached.
        int fontSize=18,areaLeftWidth=80,areaTopHeight=20;
        if(isAdded()){
		   fontSize=(int) getResources().getDimension(R.dimen.kline_textsize);
		   areaLeftWidth=(int)DrawUtil.dp2px(getActivity(), 45);
		   areaTopHeight=(int) getResources().getDimension(R.dimen.kline_quadrantHeight);
		}
		currentMinuteView.setStartTimeStr(getArguments().getString("startTimeStr"));
		currentMinuteView.setStopTimeStr(getArguments().getString("stopTimeStr"));
		currentMinuteView.setMiddleTimeStr(getArguments().getString("middleTimeStr"));
		// The same width serves both side axes, and the same height serves both the top and bottom
		// bands.
		currentMinuteView.setAxisXleftWidth(areaLeftWidth);
		currentMinuteView.setAxisXrightWidth(areaLeftWidth);
		currentMinuteView.setAxisYbottomHeight(areaTopHeight);
		currentMinuteView.setAxisYtopHeight(areaTopHeight);
		currentMinuteView.setLongitudeFontSize(fontSize);//字体大小
		currentMinuteView.setLatitudeFontSize(fontSize);
		currentMinuteView.setLatitudeColor(getActivity().getResources().getColor(R.color.kline_line));//表格颜色
		currentMinuteView.setLongitudeColor(getActivity().getResources().getColor(R.color.kline_line));//表格颜色
		currentMinuteView.setAreaColor(getActivity().getResources().getColor(R.color.kline_currentmin_are));
		currentMinuteView.setAreaAlph(30);//区域透明度0-255
		currentMinuteView.setLineColor(getActivity().getResources().getColor(R.color.kline_currentmin_line));
        currentMinuteView.setLineStrokeWidth(2);
        currentMinuteView.setLongitudeFontColor(getResources().getColor(R.color.app_common_content));//字体颜色
        currentMinuteView.setLatitudeFontColorTop(getResources().getColor(R.color.kline_currentmin_red));//顶部字体颜色
        currentMinuteView.setLatitudeFontColor(getResources().getColor(R.color.app_common_content));//中部字体颜色
        currentMinuteView.setEffectColor(getResources().getColor(R.color.app_common_content));
        currentMinuteView.setLatitudeFontColorBottom(getResources().getColor(R.color.kline_currentmin_green));//底部字体颜色
        
        // A missing or non-numeric "closed" argument makes parseDouble throw; the exception is
        // only logged, so setZuoClosed is skipped and the entities are still handed over.
        try{
        	String closed=	getArguments().getString("closed");
        	currentMinuteView.setZuoClosed(Double.parseDouble(closed));
        }catch (Exception e) {
        	e.printStackTrace();
		}
        
        currentMinuteView.setkLineEntities(kLineEntities);
    }
	public List<KLineEntity> getkLineEntities() {
		return kLineEntities;
	}
	public void setkLineEntities(List<KLineEntity> kLineEntities) {
		this.kLineEntities = kLineEntities;
	}
	@Override
	public void onEvent(String eventName, boolean isSuccess, String errMsg, Object... params) {
	}
	/**
	 * Maps the task's result to the UI. "SUCCESS" with two or more entries builds the chart.
	 * "SUCCESS" with zero or one entry, "ERROR" and null each only show a toast, and only when
	 * isToast is true. In every case the chart is made visible and the loading layout hidden.
	 */
	public void doPostExecute(String result,boolean isToast) {
			currentMinuteView.setVisibility(View.VISIBLE);
			if(layoutLoding!=null){
				layoutLoding.setVisibility(View.GONE);
			}
		 if("SUCCESS".equals(result)){
			if(kLineEntities.size()==0){
				if(isToast){
				Toast.makeText(getActivity(), "暂无数据", Toast.LENGTH_SHORT).show();
				}
			}
			else if(kLineEntities.size()<2){
				if(isToast){
				Toast.makeText(getActivity(), "暂无数据", Toast.LENGTH_SHORT).show();
				}
			}
			else{
				initLineChart();
			}
		}
		else if("ERROR".equals(result)){
			if(isToast){
			Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_SHORT).show();
			}
		}else{
			if(isToast){
			Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_SHORT).show();
			}
		}
	}
    /**
     * Reapplies styles and data and requests a redraw; postInvalidate may be called from a non-UI
     * thread. It is skipped when the fragment is detached, since setup reads resources and
     * arguments.
     */
    public void doMyPostInvalidate(String result) {
    	if(isAdded()){
			initLineChart();
			currentMinuteView.postInvalidate();
    	}
	}
    /**
     * doInBackground runs on a worker thread and writes kLineEntities, which the UI thread then
     * reads in onPostExecute.
     */
    class GetKlineDataTask extends AsyncTask<String, Void, String>  
    {  
    	private List<KLineEntity> list; 
        @Override  
        protected void onPreExecute() {  
        	super.onPreExecute();
        	currentMinuteView.setVisibility(View.INVISIBLE);
			if(layoutLoding!=null){
				layoutLoding.setVisibility(View.VISIBLE);
			}
        }  
        @Override  
        protected String doInBackground(String... params)  
        {  
        	try {  
        		// A list supplied before execution is used as is, with no loading, break cutting
        		// or sorting.
        		if(null!=kLineEntities)
        			return "SUCCESS";
        		String code=getArguments().getString("code");
				kLineEntities=KlineHepler.getMinuteKlines(getActivity(), code);
				//相邻数据间隔超过TIME_STOP_MIN分钟（停盘）时截断
				int posFound=-1;
				for(int i=0;i<kLineEntities.size();i++){
					KLineEntity kLineEntity=kLineEntities.get(i);
					KLineEntity kLineEntityAfter=null;
					if((i+1)<kLineEntities.size()){
						kLineEntityAfter=kLineEntities.get(i+1);
					}
					if(null!=kLineEntityAfter){
						if((kLineEntityAfter.getTimelong()-kLineEntity.getTimelong())>(TIME_STOP_MIN*60*1000)){
							Log.v(TAG, "get promble pos ="+i+
									" getTimelong="+kLineEntity.getTimelong()+
									" kLineEntityAfter.getTimelong()="+kLineEntityAfter.getTimelong());
							posFound=i;
							break;
						}
					}
				}
				// subList keeps indices 0 to posFound-1, so in that example only the 9:00 entry
				// remains; the result is a view backed by the loaded list.
				if(posFound!=-1){
					kLineEntities=kLineEntities.subList(0, posFound);
				}
			} catch (Exception e) {
				e.printStackTrace();
				return "ERROR";
			}  
			if (kLineEntities != null && kLineEntities.size() > 0) {
				// Orders entries by ascending timelong.
				Collections.sort(kLineEntities, new Comparator<KLineEntity>() {
					@Override
					public int compare(KLineEntity lhs, KLineEntity rhs) {
						if (lhs.getTimelong() > rhs.getTimelong())
							return 1;
						else
							return -1;
					}
				});
				return "SUCCESS";
			}
              // A null result here means the list came back empty; doPostExecute shows the same
              // failure toast as for "ERROR".
              return null;    
        }  
        @Override  
        protected void onPostExecute(String result)  
        {  
        	super.onPostExecute(result);
			// Skips UI work if the fragment was detached while loading, since doPostExecute uses
			// getActivity and the views.
			if(isAdded()){
				doPostExecute(result,true);
			}
        }  
    }
}
