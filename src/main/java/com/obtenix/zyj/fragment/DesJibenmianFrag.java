/*
 * Shows a company's basic profile and a profit chart for a stock. getData runs an AsyncTask that
 * requests stockcompany.php on a background thread, using the common API parameters plus the
 * symbol from the fragment arguments, and parses the reply into a DesCompany. On the main thread,
 * initValue fills the company text fields and shows the content area. initProfitView then hands
 * the entity's list to the ProfitUpView and sets its sizes and colors before asking it to redraw.
 * Any failure leaves the content hidden.
 */
package com.obtenix.zyj.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtenix.zyj.R;
import com.obtenix.zyj.bean.CommonResponse;
import com.obtenix.zyj.bean.stock.DesCompany;
import com.obtenix.zyj.chart.des.ProfitUpView;
import com.obtenix.zyj.util.ApiConfig;
import com.obtenix.zyj.util.ConvertUtil;
import com.obtenix.zyj.util.DrawUtil;
import com.obtenix.zyj.util.HttpClientHelper;

import java.util.Map;

/**
 * 描述：股票详情_公司基本面
 */
public class DesJibenmianFrag extends Fragment {
    public static final String TAG = "DesJibenmianFrag";

    /**
     * Kept so initValue can find the text views after the request finishes.
     */
    View view = null;
    View appprogressbar = null;
    View contentView = null;
    /**
     * Looked up once in initView and configured only after data arrives.
     */
    ProfitUpView profitupView = null;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frag_stock_des_jibenmian, null);
        initView(view);
        getData();
        return view;
    }

    void initView(View view) {
        appprogressbar = view.findViewById(R.id.appprogressbar);
        contentView = view.findViewById(R.id.contentView);
        // Stays hidden until initValue receives a company.
        contentView.setVisibility(View.GONE);

        profitupView = (ProfitUpView) view.findViewById(R.id.profitupView);
    }

    void getData() {
        new AsyncTask<Void, Void, DesCompany>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (null != appprogressbar) {
                    appprogressbar.setVisibility(View.GONE);
                }
            }

            @Override
            protected DesCompany doInBackground(Void... voids) {
                try {
                    // Starts from ApiConfig.getCommonMap instead of an empty map before adding
                    // code.
                    Map<String, String> map = ApiConfig.getCommonMap(getActivity());
                    // Missing arguments throw here and are caught below, so the task returns null.
                    String symbol = getArguments().getString("symbol");
                    map.put("code", symbol);
                    map = ApiConfig.initParam(getActivity(), map);
                    String url = ApiConfig.setParam4get("http://203.0.113.47:8082/stockcompany.php", map);
                    String res = HttpClientHelper.getStringFromGet(getActivity(), url);
                    Log.v(TAG, "res====" + res);
                    if (res != null) {
                        CommonResponse<DesCompany> response = CommonResponse.fromJson(res, DesCompany.class);
                        if (null != response) {
                            return response.getData();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(DesCompany entity) {
                super.onPostExecute(entity);
                // Skips the update when the fragment is no longer attached, so getResources and
                // the views are not used on a fragment that is gone.
                if (!isAdded() || isDetached()) {
                    return;
                }
                if (null != appprogressbar) {
                    appprogressbar.setVisibility(View.GONE);
                }
                if (entity != null) {
                    initValue(entity);
                    initProfitView(entity);
                }
            }
        }.execute();
    }

    /**
     * 初始化profitupView
     */
    void initProfitView(DesCompany entity) {
        // Needs both the data and the chart view; the view is null if the layout has no
        // profitupView.
        if (entity != null && profitupView != null) {
            profitupView.setDesProfitList(entity.getData());
            // Sizes are given in dp and turned into pixels with DrawUtil.dp2px: 20 for the rects,
            // 2 for the temp width, 8 for the text and 12 for the time text.
            profitupView.setRectWidth((int) DrawUtil.dp2px(getActivity(), 20));
            profitupView.setTempWidth((int) DrawUtil.dp2px(getActivity(), 2));
            // color_opt_lt is used for falling values and color_opt_gt for rising ones.
            profitupView.setColorDown(getResources().getColor(R.color.color_opt_lt));
            profitupView.setColorUp(getResources().getColor(R.color.color_opt_gt));
            profitupView.setTextSize(DrawUtil.dp2px(getActivity(), 8));
            profitupView.setTextSizeTime(DrawUtil.dp2px(getActivity(), 12));
            // postInvalidate schedules a redraw with the new data and settings.
            profitupView.postInvalidate();
        }
    }

    void initValue(DesCompany entity) {
        if (entity != null) {
            contentView.setVisibility(View.VISIBLE);

            TextView tv_companyName = (TextView) view.findViewById(R.id.tv_companyName);
            // Missing values are passed with a "--" default, and the total money value gets 万元
            // appended.
            tv_companyName.setText(ConvertUtil.NVL(entity.getCompanyName(), "--"));

            TextView tv_marketDate = (TextView) view.findViewById(R.id.tv_marketDate);
            tv_marketDate.setText(ConvertUtil.NVL(entity.getMarketDate(), "--"));

            TextView tv_newTotalMoney = (TextView) view.findViewById(R.id.tv_newTotalMoney);
            tv_newTotalMoney.setText(ConvertUtil.NVL(entity.getNewTotalMoney(),"--")+"万元");

            TextView tv_plateName = (TextView) view.findViewById(R.id.tv_plateName);
            tv_plateName.setText(ConvertUtil.NVL(entity.getPlateName(),"--"));

            TextView tv_mainBusiness = (TextView) view.findViewById(R.id.tv_mainBusiness);
            tv_mainBusiness.setText(ConvertUtil.NVL(entity.getMainBusiness(),"--"));

        }
    }
}
