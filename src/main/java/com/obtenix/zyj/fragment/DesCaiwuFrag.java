/*
 * Shows a stock's profit statement. onCreateView inflates the layout, hides the content area and
 * starts getData, whose AsyncTask requests stockprofits.php on a background thread with the symbol
 * from the fragment arguments and parses the reply into a DesCaiwu. Back on the main thread,
 * initValue shows the content area and writes each figure into its TextView with its unit. If the
 * arguments, the request or the parsing fail, nothing is filled and the content stays hidden.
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
import com.obtenix.zyj.bean.stock.DesCaiwu;
import com.obtenix.zyj.util.ApiConfig;
import com.obtenix.zyj.util.ConvertUtil;
import com.obtenix.zyj.util.HttpClientHelper;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 描述：股票详情_财务数据
 */
public class DesCaiwuFrag extends Fragment {
    public static final String TAG = "DesCaiwuFrag";

    /**
     * Kept so initValue can look up the text views after the request finishes.
     */
    View view = null;
    View appprogressbar = null;
    View contentView = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout parameters of the layout's root are not
        // applied.
        view = inflater.inflate(R.layout.frag_stock_des_caiwu, null);
        initView(view);
        getData();
        return view;
    }

    void initView(View view) {
        appprogressbar = view.findViewById(R.id.appprogressbar);
        contentView = view.findViewById(R.id.contentView);
        // Stays hidden until initValue receives data.
        contentView.setVisibility(View.GONE);
    }

    void getData() {
        new AsyncTask<Void, Void, DesCaiwu>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (null != appprogressbar) {
                    appprogressbar.setVisibility(View.GONE);
                }
            }

            @Override
            protected DesCaiwu doInBackground(Void... voids) {
                try {
                    // The LinkedHashMap keeps code as the first entry passed on to
                    // ApiConfig.initParam.
                    Map<String, String> map = new LinkedHashMap<>();
                    // Missing arguments throw here and are caught below, so the task returns null.
                    String symbol = getArguments().getString("symbol");
                    map.put("code", symbol);
                    map = ApiConfig.initParam(getActivity(), map);
                    String url = ApiConfig.setParam4get("http://203.0.113.47:8082/stockprofits.php", map);
                    String res = HttpClientHelper.getStringFromGet(getActivity(), url);
                    Log.v(TAG, "res====" + res);
                    // A null body or an unparsable response also yields null.
                    if (res != null) {
                        CommonResponse<DesCaiwu> response = CommonResponse.fromJson(res, DesCaiwu.class);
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
            protected void onPostExecute(DesCaiwu entity) {
                super.onPostExecute(entity);
                // The result is dropped once the fragment is gone, so its views and resources are
                // not touched.
                if (!isAdded() || isDetached()) {
                    return;
                }
                if (null != appprogressbar) {
                    appprogressbar.setVisibility(View.GONE);
                }
                if (entity != null) {

                    initValue(entity);
                }
            }
        }.execute();
    }

    void initValue(DesCaiwu desCaiwu) {
        if (desCaiwu != null) {
            contentView.setVisibility(View.VISIBLE);

            TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
            // The update date goes into the title, so a date D reads 利润表(D); a missing date is
            // passed with an empty default and gives 利润表().
            tv_title.setText("利润表(" + ConvertUtil.NVL(desCaiwu.getUpdateDate(), "") + ")");

            TextView tv_perEarnings = (TextView) view.findViewById(R.id.tv_perEarnings);
            // Each figure is passed with a "--" default and gets its unit appended: 元 for
            // perEarnings, % for the three rates, and 万元 for the totals, net profit and other
            // income.
            tv_perEarnings.setText(ConvertUtil.NVL(desCaiwu.getPerEarnings(), "--") + "元");

            TextView tv_incomeRate = (TextView) view.findViewById(R.id.tv_incomeRate);
            tv_incomeRate.setText(ConvertUtil.NVL(desCaiwu.getIncomeRate(), "--") + "%");

            TextView tv_expenditureRate = (TextView) view.findViewById(R.id.tv_expenditureRate);
            tv_expenditureRate.setText(ConvertUtil.NVL(desCaiwu.getExpenditureRate(), "--") + "%");

            TextView tv_profitRate = (TextView) view.findViewById(R.id.tv_profitRate);
            tv_profitRate.setText(ConvertUtil.NVL(desCaiwu.getProfitRate(), "--") + "%");

            TextView tv_totalIncome = (TextView) view.findViewById(R.id.tv_totalIncome);
            tv_totalIncome.setText(ConvertUtil.NVL(desCaiwu.getTotalIncome(), "--") + "万元");

            TextView tv_totalExpenditure = (TextView) view.findViewById(R.id.tv_totalExpenditure);
            tv_totalExpenditure.setText(ConvertUtil.NVL(desCaiwu.getTotalExpenditure(), "--") + "万元");

            TextView tv_netProfit = (TextView) view.findViewById(R.id.tv_netProfit);
            tv_netProfit.setText(ConvertUtil.NVL(desCaiwu.getNetProfit(), "--") + "万元");

            TextView tv_otherIncome = (TextView) view.findViewById(R.id.tv_otherIncome);
            tv_otherIncome.setText(ConvertUtil.NVL(desCaiwu.getOtherIncome(), "--") + "万元");

            TextView tv_totalOtherIncome = (TextView) view.findViewById(R.id.tv_totalOtherIncome);
            tv_totalOtherIncome.setText(ConvertUtil.NVL(desCaiwu.getTotalOtherIncome(), "--") + "万元");
        }
    }
}
