/*
 * Shows one stock's intraday minute chart, with an optional five-level bid/ask panel and a
 * crosshair readout in the host activity. onCreateView reads "closed", "type" and "code" from the
 * arguments, wires the chart's touch listener and starts getData. getData fetches the order book,
 * for types other than "1", and the minute lines on a background thread, then onPostExecute hands
 * them to the chart and initFiveinfo. The field newDatas is written on the worker thread and read
 * afterwards on the main thread. The field closed is the reference price for the crosshair
 * colours.
 */
package com.obtenix.zyj.fragment.chart;

import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtenix.zyj.R;
import com.obtenix.zyj.bean.StockNewData;
import com.obtenix.zyj.chart.KLineEntity;
import com.obtenix.zyj.chart.time.TimesView;
import com.obtenix.zyj.fragment.BaseFragment;
import com.obtenix.zyj.util.ConvertUtil;
import com.obtenix.zyj.util.KlineHepler;

import java.text.NumberFormat;
import java.util.List;

public class TimesFragment extends BaseFragment {

    TimesView timesView;

    /**
     * Set once in onCreateView from the "closed" argument and compared with each touched entry's
     * open in initCrossView.
     */
    double closed;//昨收

    /**
     * Null when the layout has no five-level block; initFiveinfo's catch absorbs the resulting
     * exception.
     */
    LinearLayout fiveD;

    /**
     * Hidden in onPostExecute once loading ends, whether or not any minute lines came back.
     */
    View layoutLoding;

    /**
     * Stays null for type "1" or when the fetch fails or returns an empty list, in which case
     * initFiveinfo leaves the panel untouched.
     */
    StockNewData newDatas = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This override builds the whole view itself and does not call super.onCreateView, so the
        // layout comes from here and not from initView.
        View v = inflater.inflate(R.layout.fragment_times, null);
        // getArguments() must be non-null, as newInstance ensures; a non-numeric "closed" string
        // makes parseDouble throw NumberFormatException.
        closed = Double.parseDouble(ConvertUtil.NVL(getArguments().getString("closed"), "0"));
        timesView = (TimesView) v.findViewById(R.id.timesView);


        fiveD = (LinearLayout) v.findViewById(R.id.fivedaslayout);
        if (fiveD != null) {
            String type = getArguments().getString("type");
            // Any type other than "1", including a missing type (null), shows the panel, matching
            // the condition under which getData fetches order-book data.
            if (!"1".equals(type)) {
                fiveD.setVisibility(View.VISIBLE);
            } else {
                fiveD.setVisibility(View.GONE);
            }
        }

        //是否允许手势
        if (Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation) {
            // Crosshair gestures are only enabled in landscape; onConfigurationChanged applies the
            // same rule when the orientation changes later.
            timesView.setTouchEnable(true);
        } else {
            timesView.setTouchEnable(false);
        }

        timesView.setOnMoveListener(new TimesView.OnMoveListener() {
            @Override
            public void onCrossLineHide() {
                // The crosshair panel lives in the host activity's layout, not this fragment's, so
                // it is looked up through getActivity().
                View crosslineLayout = getActivity().findViewById(R.id.crosslineLayout);
                if (crosslineLayout != null) {
                    crosslineLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCrossLineShow(KLineEntity kLineEntity) {
                if (kLineEntity != null) {
                    initCrossView(kLineEntity);
                }
            }
        });

        // Must be assigned before getData runs, because onPostExecute hides it.
        layoutLoding = v.findViewById(R.id.layoutLoding);

        getData();
        return v;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        // Unused by this class, since onCreateView above supplies the view.
        return null;
    }

    @Override
    public void onEvent(String event, boolean status, String detailInfo, Object[] data) {

    }

    /**
     * Fills the activity's crosshair panel with the touched entry, whose one price (open) stands
     * for open, high, low and close of that minute. Each colour uses color_opt_gt
     * when the open is strictly above the previous close. An open equal to the close gets
     * color_opt_lt.
     */
    void initCrossView(KLineEntity kLineEntity) {
        if (kLineEntity != null) {
            View crosslineLayout = getActivity().findViewById(R.id.crosslineLayout);
            if (crosslineLayout == null) {
                return;
            }
            crosslineLayout.setVisibility(View.VISIBLE);
            TextView tv_time = (TextView) crosslineLayout.findViewById(R.id.tv_time);
            if (tv_time != null) {
                tv_time.setText(kLineEntity.getDate());
            }
            TextView tv_open = (TextView) crosslineLayout.findViewById(R.id.tv_open);
            if (tv_open != null) {
                if (kLineEntity.getOpen() > closed) {
                    tv_open.setTextColor(getResources().getColor(R.color.color_opt_gt));
                } else {
                    tv_open.setTextColor(getResources().getColor(R.color.color_opt_lt));
                }
                // The price is printed by plain double-to-string conversion with no fixed
                // decimals, so 10.5 shows as "10.5" and 10.0 as "10.0".
                tv_open.setText(kLineEntity.getOpen() + "");
            }
            TextView tv_high = (TextView) crosslineLayout.findViewById(R.id.tv_high);
            if (tv_high != null) {
                if (kLineEntity.getOpen() > closed) {
                    tv_high.setTextColor(getResources().getColor(R.color.color_opt_gt));
                } else {
                    tv_high.setTextColor(getResources().getColor(R.color.color_opt_lt));
                }
                tv_high.setText(kLineEntity.getOpen() + "");
            }
            TextView tv_low = (TextView) crosslineLayout.findViewById(R.id.tv_low);
            if (tv_low != null) {
                if (kLineEntity.getOpen() > closed) {
                    tv_low.setTextColor(getResources().getColor(R.color.color_opt_gt));
                } else {
                    tv_low.setTextColor(getResources().getColor(R.color.color_opt_lt));
                }
                tv_low.setText(kLineEntity.getOpen() + "");
            }
            TextView tv_close = (TextView) crosslineLayout.findViewById(R.id.tv_close);
            if (tv_close != null) {
                if (kLineEntity.getOpen() > closed) {
                    tv_close.setTextColor(getResources().getColor(R.color.color_opt_gt));
                } else {
                    tv_close.setTextColor(getResources().getColor(R.color.color_opt_lt));
                }
                tv_close.setText(kLineEntity.getOpen() + "");
            }
            TextView tv_vol = (TextView) crosslineLayout.findViewById(R.id.tv_vol);
            if (tv_vol != null) {
                // Volume takes the same up/down colour as the prices, decided by the open against
                // the previous close.
                if (kLineEntity.getOpen() > closed) {
                    tv_vol.setTextColor(getResources().getColor(R.color.color_opt_gt));
                } else {
                    tv_vol.setTextColor(getResources().getColor(R.color.color_opt_lt));
                }
                // Grouping is turned off so 1234567 prints as "1234567", not "1,234,567"; the
                // default instance keeps at most three fraction digits and uses the device locale.
                NumberFormat f = NumberFormat.getInstance();
                f.setGroupingUsed(false);
                tv_vol.setText(f.format(kLineEntity.getVolume()) + "");
            }
        }
    }

    /**
     * The bundle is expected to carry "closed", "type" and "code", which onCreateView and getData
     * read.
     */
    public static TimesFragment newInstance(Bundle bundle) {
        TimesFragment timesFragment = new TimesFragment();
        timesFragment.setArguments(bundle);
        return timesFragment;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (Configuration.ORIENTATION_LANDSCAPE == newConfig.orientation) {
            timesView.setTouchEnable(true);
        } else {
            timesView.setTouchEnable(false);
        }
    }

    //加载分时线
    void getData() {
        new AsyncTask<Void, Void, List<KLineEntity>>() {

            @Override
            protected List<KLineEntity> doInBackground(Void... voids) {
                // An order-book failure is only printed; the minute lines are still requested
                // below.
                try {
                    String type = getArguments().getString("type");
                    //指数线下五档数据
                    if (!"1".equals(type)) {
                        List<StockNewData> list = KlineHepler.getStockNewData(getActivity(), getArguments().getString("code"));
                        if (list != null && list.size() > 0) {
                            // Only the first record of the returned list feeds the five-level
                            // panel.
                            newDatas = list.get(0);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Requested for every type, after the order-book step has finished whether or not
                // it failed.
                return KlineHepler.getMinuteKlines(getActivity(), getArguments().getString("code"));
            }

            @Override
            protected void onPostExecute(List<KLineEntity> kLineEntitys) {
                super.onPostExecute(kLineEntitys);
                // The task can finish after the fragment has been removed; without this guard
                // getActivity() and the resource lookups below would have no host.
                if (isAdded() && !isDetached()) {
                    if (layoutLoding != null) {
                        layoutLoding.setVisibility(View.GONE);
                    }
                    timesView.setVisibility(View.VISIBLE);
                    initFiveinfo();
                    // Re-parses the same "closed" argument the field was built from, so the
                    // chart's baseline and the crosshair colours agree.
                    timesView.setClosed(Double.parseDouble(ConvertUtil.NVL(getArguments().getString("closed"), "0")));
                    timesView.setLineColor(getActivity().getResources().getColor(R.color.kline_currentmin_line));
                    // A null result leaves the chart visible with its baseline and colour set but
                    // no series.
                    if (kLineEntitys != null) {
                        timesView.setTimesList(kLineEntitys);
                    }
                }
            }
        }.execute();
    }

    /**
     * Fills the five sell and five buy rows of fiveD from newDatas; in each row child 1 gets the
     * price text and child 2 the size.
     */
    void initFiveinfo() {
        // Any failure (a missing row, a null field, a non-numeric size) aborts the rest; rows
        // already filled stay filled and later ones keep their old text.
        try {
            if (newDatas != null) {
                LinearLayout ll_sell_1 = (LinearLayout) fiveD.findViewById(R.id.ll_sell_1);
                TextView tv_sell01 = (TextView) ll_sell_1.getChildAt(1);
                TextView tv_sell01_s = (TextView) ll_sell_1.getChildAt(2);
                tv_sell01.setText(newDatas.getSell_1());
                // Integer division drops the remainder, so a size of "12345" displays as "123" and
                // "99" displays as "0".
                tv_sell01_s.setText(Integer.parseInt(newDatas.getSell_1_s()) / 100 + "");

                LinearLayout ll_sell_2 = (LinearLayout) fiveD.findViewById(R.id.ll_sell_2);
                TextView tv_sell02 = (TextView) ll_sell_2.getChildAt(1);
                TextView tv_sell02_s = (TextView) ll_sell_2.getChildAt(2);
                tv_sell02.setText(newDatas.getSell_2());
                tv_sell02_s.setText(Integer.parseInt(newDatas.getSell_2_s()) / 100 + "");

                LinearLayout ll_sell_3 = (LinearLayout) fiveD.findViewById(R.id.ll_sell_3);
                TextView tv_sell03 = (TextView) ll_sell_3.getChildAt(1);
                TextView tv_sell03_s = (TextView) ll_sell_3.getChildAt(2);
                tv_sell03.setText(newDatas.getSell_3());
                tv_sell03_s.setText(Integer.parseInt(newDatas.getSell_3_s()) / 100 + "");

                LinearLayout ll_sell_4 = (LinearLayout) fiveD.findViewById(R.id.ll_sell_4);
                TextView tv_sell04 = (TextView) ll_sell_4.getChildAt(1);
                TextView tv_sell04_s = (TextView) ll_sell_4.getChildAt(2);
                tv_sell04.setText(newDatas.getSell_4());
                tv_sell04_s.setText(Integer.parseInt(newDatas.getSell_4_s()) / 100 + "");

                LinearLayout ll_sell_5 = (LinearLayout) fiveD.findViewById(R.id.ll_sell_5);
                TextView tv_sell05 = (TextView) ll_sell_5.getChildAt(1);
                TextView tv_sell05_s = (TextView) ll_sell_5.getChildAt(2);
                tv_sell05.setText(newDatas.getSell_5());
                tv_sell05_s.setText(Integer.parseInt(newDatas.getSell_5_s()) / 100 + "");

                // The buy rows follow the same child layout and division by 100 as the sell rows.
                LinearLayout ll_buy_1 = (LinearLayout) fiveD.findViewById(R.id.ll_buy_1);
                TextView tv_buy01 = (TextView) ll_buy_1.getChildAt(1);
                TextView tv_buy01_s = (TextView) ll_buy_1.getChildAt(2);
                tv_buy01.setText(newDatas.getBuy_1());
                tv_buy01_s.setText(Integer.parseInt(newDatas.getBuy_1_s()) / 100 + "");

                LinearLayout ll_buy_2 = (LinearLayout) fiveD.findViewById(R.id.ll_buy_2);
                TextView tv_buy02 = (TextView) ll_buy_2.getChildAt(1);
                TextView tv_buy02_s = (TextView) ll_buy_2.getChildAt(2);
                tv_buy02.setText(newDatas.getBuy_2());
                tv_buy02_s.setText(Integer.parseInt(newDatas.getBuy_2_s()) / 100 + "");

                LinearLayout ll_buy_3 = (LinearLayout) fiveD.findViewById(R.id.ll_buy_3);
                TextView tv_buy03 = (TextView) ll_buy_3.getChildAt(1);
                TextView tv_buy03_s = (TextView) ll_buy_3.getChildAt(2);
                tv_buy03.setText(newDatas.getBuy_3());
                tv_buy03_s.setText(Integer.parseInt(newDatas.getBuy_3_s()) / 100 + "");

                LinearLayout ll_buy_4 = (LinearLayout) fiveD.findViewById(R.id.ll_buy_4);
                TextView tv_buy04 = (TextView) ll_buy_4.getChildAt(1);
                TextView tv_buy04_s = (TextView) ll_buy_4.getChildAt(2);
                tv_buy04.setText(newDatas.getBuy_4());
                tv_buy04_s.setText(Integer.parseInt(newDatas.getBuy_4_s()) / 100 + "");

                LinearLayout ll_buy_5 = (LinearLayout) fiveD.findViewById(R.id.ll_buy_5);
                TextView tv_buy05 = (TextView) ll_buy_5.getChildAt(1);
                TextView tv_buy05_s = (TextView) ll_buy_5.getChildAt(2);
                tv_buy05.setText(newDatas.getBuy_5());
                tv_buy05_s.setText(Integer.parseInt(newDatas.getBuy_5_s()) / 100 + "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
