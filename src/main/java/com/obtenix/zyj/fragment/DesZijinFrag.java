/*
 * Shows a stock's money flow as a pie chart and a rect view. getData runs an AsyncTask that
 * requests stockmainforce.php with the symbol from the fragment arguments and parses the reply
 * into a list of DesProfit. On the main thread, initPieChar sums a non-empty list into at most
 * four pie slices, and initZijiRect hands the same list unchanged to the ZijinRectView. A failed
 * request or an empty list leaves both charts untouched.
 */
package com.obtenix.zyj.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obtenix.zyj.R;
import com.obtenix.zyj.bean.CommonResponse4List;
import com.obtenix.zyj.bean.stock.DesProfit;
import com.obtenix.zyj.chart.des.DesPieChart;
import com.obtenix.zyj.chart.des.ZijinRectView;
import com.obtenix.zyj.util.ApiConfig;
import com.obtenix.zyj.util.DrawUtil;
import com.obtenix.zyj.util.HttpClientHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：
 * [主力 散户 流入 流出] 四个统计值
 */
public class DesZijinFrag extends Fragment {

    public static final String TAG = "DesZijinFrag";

    /**
     * Set to GONE both before and after the request.
     */
    View appprogressbar = null;
    DesPieChart pieChart = null;
    ZijinRectView zijinRectView = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is not kept, because the charts are reached through their own fields.
        View view = inflater.inflate(R.layout.frag_stock_des_zijin, null);
        initView(view);
        getData();
        return view;
    }

    void initView(View view) {
        appprogressbar = view.findViewById(R.id.appprogressbar);
        pieChart = (DesPieChart) view.findViewById(R.id.pieChart);
        zijinRectView = (ZijinRectView) view.findViewById(R.id.zijinRectView);
    }

    void getData() {
        new AsyncTask<Void, Void, List<DesProfit>>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (null != appprogressbar) {
                    appprogressbar.setVisibility(View.GONE);
                }
            }

            @Override
            protected List<DesProfit> doInBackground(Void... voids) {
                try {
                    Map<String, String> map = new LinkedHashMap<>();
                    // Missing arguments throw here and are caught below, so the task returns null.
                    String symbol = getArguments().getString("symbol");
                    map.put("code", symbol);
                    map = ApiConfig.initParam(getActivity(), map);
                    String url = ApiConfig.setParam4get("http://203.0.113.47:8082/stockmainforce.php", map);
                    String res = HttpClientHelper.getStringFromGet(getActivity(), url);
                    Log.v(TAG, "res====" + res);
                    if (res != null) {
                        CommonResponse4List<DesProfit> response4List = CommonResponse4List.fromJson(res, DesProfit.class);
                        if (null != response4List) {
                            return response4List.getData();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(List<DesProfit> list) {
                super.onPostExecute(list);
                // Skips the update once the fragment is gone, so getResources and the views are
                // not used on a detached fragment.
                if (!isAdded() || isDetached()) {
                    return;
                }
                if (null != appprogressbar) {
                    appprogressbar.setVisibility(View.GONE);
                }
                // A null or empty list means neither chart is set up.
                if (null != list && list.size() > 0) {
                    initPieChar(list);
                    initZijiRect(list);
                }
            }
        }.execute();
    }

    /**
     * Builds slices from the first four entries: entries 0 and 1 give the main figures and entries
     * 2 and 3 the other figures, each with an inflow total and an outflow total.
     */
    void initPieChar(List<DesProfit> list) {
        if (null != list) {
            List<DesProfit> data = new ArrayList<>();
            // With fewer than four entries, the pie is given an empty list.
            if (list.size() >= 4) {
                DesProfit mainIn = new DesProfit();
                mainIn.setColor(getResources().getColor(R.color.des_zijin_main_in));
                mainIn.setTitle(getResources().getString(R.string.des_zijin_main_in));
                // For example, inflows of 30 and 20 give a main-in slice of 50; a sum of 0 or less
                // leaves that slice out.
                mainIn.setValue(list.get(0).getInflow() + list.get(1).getInflow());
                if (mainIn.getValue() > 0) {
                    data.add(mainIn);
                }

                DesProfit otherIn = new DesProfit();
                otherIn.setColor(getResources().getColor(R.color.des_zijin_other_in));
                otherIn.setTitle(getResources().getString(R.string.des_zijin_other_in));
                otherIn.setValue(list.get(2).getInflow() + list.get(3).getInflow());
                if (otherIn.getValue() > 0) {
                    data.add(otherIn);
                }

                DesProfit otherOut = new DesProfit();
                otherOut.setColor(getResources().getColor(R.color.des_zijin_other_out));
                otherOut.setTitle(getResources().getString(R.string.des_zijin_other_out));
                otherOut.setValue(list.get(2).getFlowOut() + list.get(3).getFlowOut());
                if (otherOut.getValue() > 0) {
                    data.add(otherOut);
                }

                // The list ends up in the order main in, other in, other out, main out, minus any
                // slice left out.
                DesProfit mainOut = new DesProfit();
                mainOut.setColor(getResources().getColor(R.color.des_zijin_main_out));
                mainOut.setTitle(getResources().getString(R.string.des_zijin_main_out));
                mainOut.setValue(list.get(0).getFlowOut() + list.get(1).getFlowOut());
                if (mainOut.getValue() > 0) {
                    data.add(mainOut);
                }
            }
            // Entries after the fourth are not used by the pie.
            pieChart.setData(data);
            pieChart.postInvalidate();
        }
    }

    void initZijiRect(List<DesProfit> list) {
        // The rect view receives the full list, unlike the pie.
        if (null != list && null != zijinRectView) {
            zijinRectView.setDesProfitList(list);
            // Rects are 40dp wide, rising and falling rects reuse the pie's main-in and main-out
            // colors, and both text sizes are 12dp.
            zijinRectView.setRectWidth((int) DrawUtil.dp2px(getActivity(), 40));
            zijinRectView.setColorDown(getResources().getColor(R.color.des_zijin_main_out));
            zijinRectView.setColorUp(getResources().getColor(R.color.des_zijin_main_in));
            zijinRectView.setTextSize(DrawUtil.dp2px(getActivity(), 12));
            zijinRectView.setTextSizeTime(DrawUtil.dp2px(getActivity(), 12));
            zijinRectView.postInvalidate();
        }
    }
}
