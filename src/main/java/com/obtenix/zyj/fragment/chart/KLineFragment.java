/*
 * Loads candlestick data for one product code and one cycle (DAY, WEEK or MONTH) on a background
 * AsyncTask, then sets up two charts: a candle chart with top and bottom indicator panes, and a
 * cross-line chart that shows a crosshair after a long press. onCreateView restores the chosen
 * indicators, inflates the layout, wires the listeners and starts GetKlineDataTask. That task
 * fills list, kLineEntities and stickDatas, and its onPostExecute calls initUnionStickChart and
 * then initCrossLineChart, in that order, because the second copies the indicator data the first
 * computes. Taps in the landscape indicator list call the event4 methods, which recompute from
 * kLineEntities, push the result to both charts and record lastTopNorm or lastBottomNorm for
 * onSaveInstanceState.
 */
package com.obtenix.zyj.fragment.chart;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.obtenix.zyj.R;
import com.obtenix.zyj.activity.ProductDetailAct;
import com.obtenix.zyj.bean.KlineCycle;
import com.obtenix.zyj.bean.Product;
import com.obtenix.zyj.chart.KLineEntity;
import com.obtenix.zyj.chart.ParseUtils;
import com.obtenix.zyj.chart.entity.LineEntity;
import com.obtenix.zyj.chart.view.CrossLineChart;
import com.obtenix.zyj.chart.view.NormUnionCandleStickChart;
import com.obtenix.zyj.util.ApiConfig;
import com.obtenix.zyj.util.AppSetting;
import com.obtenix.zyj.util.DateUtil;
import com.obtenix.zyj.util.DrawUtil;
import com.obtenix.zyj.util.KlineHepler;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The fragment registers itself as the cross-line chart's move listener in initView, but its
 * moveNotify callback does nothing.
 */
public class KLineFragment extends Fragment implements CrossLineChart.LineMoveListener {

    public static final boolean drawBS = true;
    public static final String TAG = "KLineFragment";
    private final String[] SELECTITEMS = {"清除指标", "SMA均线", "EMA均线", "BOLL布林线", "MACD指标", "KDJ随机指标", "RSI强弱指标"};
    /**
     * Both views are looked up after task.execute() in onCreateView, and execute() runs
     * onPreExecute on the calling thread first, so that method's null checks matter on the first
     * load.
     */
    View layoutLoding = null;
    View layoutContent = null;
    /**
     * Line series for the bottom pane, rebuilt by the MACD, KDJ and RSI handlers and copied to
     * both charts.
     */
    private List<LineEntity<KLineEntity>> buttonLines;
    /**
     * Candles drawn by both charts, built by the task: for DAY it comes from
     * ParseUtils.getKdjParam, for other cycles it is one blank entity followed by list in its
     * original order.
     */
    private List<KLineEntity> stickDatas;//柱子数据
    /**
     * Histogram bars for the bottom pane; only the MACD path computes them.
     */
    private List<KLineEntity> buttonStickDatas;
    /**
     * Reversed copy of list made by the task, and the only input every indicator calculation in
     * this class reads.
     */
    private List<KLineEntity> kLineEntities;
    private CrossLineChart crossLineChart;
    private NormUnionCandleStickChart unionCandleStickChart;
    /**
     * Overlay lines for the top pane, rebuilt by the SMA, EMA and BOLL handlers.
     */
    private List<LineEntity<KLineEntity>> toplines;
    /**
     * Indicator codes currently shown in each pane; they pick the data in initUnionStickChart and
     * are written to the saved state so a recreated fragment shows the same choice.
     */
    private String lastBottomNorm = "NORM_VOLUMN";
    private String lastTopNorm = "NORM_SMA";
    public static final String ERROR = "ERROR";
    public static final String SUCCESS = "SUCCESS";

    RecyclerView landRecycleViewType = null;
    /**
     * Set only when the cycle is DAY, and it lets the task append the current day's candle from
     * the hosting activity's latest quote.
     */
    boolean addKCandle = false;
    String cycle = null;
    /**
     * Entries for the landscape list, filled in onCreate: the first three are top-pane overlays
     * and the last four are bottom-pane indicators, and the adapter dispatches on their codes.
     */
    List<KlineCycle> typeList = new ArrayList<>();
    /**
     * Raw candles as returned by KlineHepler and possibly extended by initKCandleValue; the task
     * writes it on its background thread.
     */
    private List<KLineEntity> list = null;

    /**
     * The arguments need a "cycle" string and a "code" string, because onCreateView and the task
     * read both through getArguments().
     */
    public static KLineFragment newInstance(Bundle args) {
        KLineFragment fragment = new KLineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The keys "toptype" and "bottomtype" are the ones onCreateView reads back, so a recreated
     * fragment keeps both indicator choices.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("toptype",lastTopNorm);
        outState.putString("bottomtype",lastBottomNorm);
    }

    private Activity mActivity;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    /**
     * The order of these adds fixes each list position, so the default selectPos of 0 points at
     * SMA.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        typeList.add(new KlineCycle("SMA", "NORM_SMA"));
        typeList.add(new KlineCycle("EMA", "NORM_EMA"));
        typeList.add(new KlineCycle("BOLL", "NORM_BOLL"));

        typeList.add(new KlineCycle("VOL", "NORM_VOLUMN"));
        typeList.add(new KlineCycle("MACD", "NORM_MACD"));
        typeList.add(new KlineCycle("KDJ", "NORM_KDJ"));
        typeList.add(new KlineCycle("RSI", "NORM_RSI"));
    }

    private GetKlineDataTask task;
    /**
     * Each call starts a new task, so every time the view is created the data is fetched again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.v(TAG, "onCreateView--");
        // The bottom pane starts from the stored setting, and a saved state can then override it;
        // the top pane keeps its SMA default unless a saved value exists.
        lastBottomNorm = AppSetting.getInstance(getActivity()).getKlineNormalSubChart();
        //横竖屏切换时候恢复数据
        if (savedInstanceState != null) {
            String toptype= savedInstanceState.getString("toptype");
            String bottomtype= savedInstanceState.getString("bottomtype");
            // A missing, empty or whitespace-only saved value is ignored, so the earlier default
            // stays.
            if(toptype!=null&&toptype.trim().length()>0)
            {
                lastTopNorm = toptype;
            }
            if(bottomtype!=null&&bottomtype.trim().length()>0)
            {
                lastBottomNorm = bottomtype;
            }
        }
        // getArguments() must not be null here; the cycle picks both the request URL and whether a
        // live candle is appended.
        cycle = getArguments().getString("cycle");
        if ("DAY".equals(cycle)) {
            addKCandle = true;
        }
        View view = inflater.inflate(R.layout.fragment_kline_chart, null);
        initView(view);
        initListener();

        // execute() runs onPreExecute right away, before layoutContent and layoutLoding are
        // assigned a few lines below.
        task = new GetKlineDataTask();
        task.execute();


        layoutContent = view.findViewById(R.id.layoutContent);
        layoutLoding = view.findViewById(R.id.layoutLoding);
        return view;
    }

    /**
     * The task is cancelled only while it is running; cancel(true) may interrupt the request
     * thread, and a cancelled AsyncTask does not reach onPostExecute.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
            task.cancel(true);
        }
    }

    /**
     * The callback is kept empty, so crosshair moves cause nothing in this fragment.
     */
    @Override
    public void moveNotify(KLineEntity kLineEntity) {
    }

    /**
     * Values above 1000 are rounded half-up to a whole number, others to two decimals, and the
     * result is printed through a double, which drops trailing zeros: 1500.4 gives "1500", 3.14159
     * gives "3.14" and 2.5 gives "2.5". NaN or infinity make the BigDecimal constructor throw, and
     * the catch then returns "0".
     */
    public String bigDecimalDoubleNum(double targer) {
        String targerStr = "0";
        try {
            if (targer > 1000) {
                BigDecimal b = new BigDecimal(targer);
                targerStr = (int) b.setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue() + "";
            } else {
                BigDecimal b = new BigDecimal(targer);
                targerStr = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "";
            }
        } catch (Exception e) {
        }
        return targerStr;
    }

    /**
     * The cross-line chart is handed to the candle chart before any data exists, so the two can
     * stay linked when data arrives later.
     */
    @SuppressLint("WrongViewCast")
    public void initView(View view) {
        unionCandleStickChart = (NormUnionCandleStickChart) view.findViewById(R.id.norm_union_candle_stick_chart);
        crossLineChart = (CrossLineChart) view.findViewById(R.id.cross_line_chart);
        unionCandleStickChart.setmCrossLineChart(crossLineChart);
        // The indicator list may be absent from the inflated layout; when it is present it gets a
        // vertical list of typeList entries.
        landRecycleViewType = (RecyclerView) view.findViewById(R.id.landRecycleViewType);
        if (landRecycleViewType != null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            landRecycleViewType.setLayoutManager(linearLayoutManager);
            MyAdapter myAdapter = new MyAdapter(typeList);
            landRecycleViewType.setAdapter(myAdapter);
        }
        crossLineChart.setMoveListener(this);
    }

    //RecyclerView Adapter
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {
        /**
         * This holds the fragment's typeList itself, not a copy, so clear() also empties the list
         * onCreate filled.
         */
        List<KlineCycle> cycleList;

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView textView;

            public MyViewHolder(View itemView) {
                super(itemView);
                textView = (TextView) itemView.findViewById(R.id.item_name);
            }
        }

        public MyAdapter(List<KlineCycle> cycleList) {
            this.cycleList = cycleList;
        }

        /**
         * When the list has not been laid out yet its size reads as 0, and 50dp by 40dp is used
         * instead.
         */
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, final int i) {
            View rootView = View.inflate(viewGroup.getContext(), R.layout.product_land_klinetype_item, null);
            int w = landRecycleViewType.getWidth();
            int h = landRecycleViewType.getHeight();
            if (w == 0) {
                w = (int) DrawUtil.dp2px(getActivity(), 50);
            }
            if (h == 0) {
                h = (int) DrawUtil.dp2px(getActivity(), 40);
            }
            // The height is split evenly so every entry fits: a 700 px list with 7 entries gives
            // 100 px rows, and integer division drops any remainder. RecyclerView creates holders
            // only when getItemCount() is above zero, so the divisor is not zero.
            h = h / cycleList.size();
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(w, h);
            rootView.setLayoutParams(lp);
            return new MyViewHolder(rootView);
        }

        /**
         * Emptying the shared list also empties typeList, and the adapter then shows no entries.
         */
        public void clear() {
            if (cycleList != null) {
                cycleList.clear();
                notifyDataSetChanged();
            }
        }

        /**
         * The text view at selectPos is remembered when it is bound, so the next tap can clear its
         * selected state.
         */
        @Override
        public void onBindViewHolder(MyViewHolder myViewHolder, final int position) {
            if (myViewHolder.textView != null) {
                if (position == selectPos) {
                    selectTextView = myViewHolder.textView;
                }
                myViewHolder.textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the previous view is deselected; the tapped view is stored and its
                        // position becomes selectPos.
                        if (selectTextView != null) {
                            selectTextView.setSelected(false);
                        }
                        selectTextView = v;
                        selectPos = position;
                        if (selectTextView != null && landRecycleViewType != null) {
                            landRecycleViewType.scrollToPosition(position);
                        }
                        // The entry's code chooses the handler, compared without case, so each
                        // typeList code maps to exactly one event4 method.
                        String type = cycleList.get(position).getCode();
                        if (type.equalsIgnoreCase("NORM_SMA")) {
                            event4SMA();
                        } else if (type.equalsIgnoreCase("NORM_EMA")) {
                            event4EMA();
                        } else if (type.equalsIgnoreCase("NORM_BOLL")) {
                            event4BOLL();
                        } else if (type.equalsIgnoreCase("NORM_MACD")) {
                            event4MACD();
                        } else if (type.equalsIgnoreCase("NORM_KDJ")) {
                            event4KDJ();
                        } else if (type.equalsIgnoreCase("NORM_RSI")) {
                            event4RSI();
                        } else if (type.equalsIgnoreCase("NORM_VOLUMN")) {
                            event4VOL();
                        }
                    }
                });
                myViewHolder.textView.setText(cycleList.get(position).getName());
            }
        }

        @Override
        public int getItemCount() {
            return cycleList.size();
        }
    }

    /**
     * The selection state is shared by all bindings of the adapter, and selectPos starts at 0, the
     * SMA entry.
     */
    int selectPos = 0;
    View selectTextView = null;

    /**
     * Dragging and the indicator list are enabled only in landscape; portrait turns touch off on
     * both charts and hides the list.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //横屏
        if (Configuration.ORIENTATION_LANDSCAPE == newConfig.orientation) {
            unionCandleStickChart.setTouchEnable(true);
            crossLineChart.setTouchEnable(true);
            if (crossLineChart != null && crossLineChart.getVisibility() == View.VISIBLE) {
            }
            if (landRecycleViewType != null) {
                landRecycleViewType.setVisibility(View.VISIBLE);
            }
        } else {
            unionCandleStickChart.setTouchEnable(false);
            crossLineChart.setTouchEnable(false);
            if (landRecycleViewType != null) {
                landRecycleViewType.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A long press on the candle chart shows the crosshair overlay, and a tap on the overlay hides
     * it again.
     */
    public void initListener() {
        unionCandleStickChart.setOnLongClickListener(new View.OnLongClickListener() {//长按 显示十字线
            @Override
            public boolean onLongClick(View v) {
                Log.v(TAG, "unionCandleStickChart setOnLongClickListener--");
                // The candle chart stops drawing its indicator tip line while the crosshair is up,
                // and the cross chart copies its scroll position, draw offset and stick width so
                // the crosshair lines up with the candles.
                unionCandleStickChart.setDrawNormLine(false);
                unionCandleStickChart.invalidate();
                unionCandleStickChart.notifyEventAll(unionCandleStickChart);

                crossLineChart.setVisibility(View.VISIBLE);
                crossLineChart.setLastPositionX(unionCandleStickChart.getLastPositionX());
                crossLineChart.setDrawOffset(unionCandleStickChart.getDrawOffset());
                crossLineChart.setStickWidth(unionCandleStickChart.getStickWidth());
                crossLineChart.setGlineType("CLOSE_LINE_TYPE");

                crossLineChart.setShowBorderText(true);
                crossLineChart.invalidate();
                crossLineChart.notifyEventAll(crossLineChart);
                KLineEntity intersectionEntity = crossLineChart.getIntersectionEntity(true);
                if (intersectionEntity != null && intersectionEntity.getDate() == null) {
                }
                return true;
            }
        });
        crossLineChart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v(TAG, "crossLineChart setOnClickListener---");
                // The overlay closes only when the chart's near flag is not set; the flag is then
                // always reset, so a near tap blocks just that one close.
                if (!crossLineChart.isNear()) {
                    unionCandleStickChart.setDrawNormLine(true);
                    unionCandleStickChart.invalidate();
                    unionCandleStickChart.notifyEventAll(unionCandleStickChart);
                    crossLineChart.setVisibility(View.INVISIBLE);
                }
                crossLineChart.setNear(false);
            }
        });
    }

    /**
     * Both the line series and the histogram use the three MACD settings from AppSetting; both
     * charts get the data, but the cross chart is redrawn only while it is visible.
     */
    void event4MACD() {
        buttonLines = ParseUtils.getMacdLineDatas(kLineEntities, AppSetting.getInstance(getActivity()).getMacdTParam1(), AppSetting.getInstance(getActivity()).getMacdTParam2(), AppSetting.getInstance(getActivity()).getMacdKParam());
        buttonStickDatas = ParseUtils.getMaceStickDatas(kLineEntities, AppSetting.getInstance(getActivity()).getMacdTParam1(), AppSetting.getInstance(getActivity()).getMacdTParam2(), AppSetting.getInstance(getActivity()).getMacdKParam());
        unionCandleStickChart.setButtomNormLineDatas(buttonLines);
        unionCandleStickChart.setButtomStickData(buttonStickDatas);
        unionCandleStickChart.setButtomNormType("NORM_MACD");
        crossLineChart.setButtomNormType("NORM_MACD");

        crossLineChart.setButtomNormLineDatas(buttonLines);
        crossLineChart.setButtomStickData(buttonStickDatas);
        if (crossLineChart.getVisibility() == View.VISIBLE) {
            crossLineChart.notifyEvent(crossLineChart);
        }
        lastBottomNorm = "NORM_MACD";
    }

    /**
     * KDJ sets only the line series; buttonStickDatas keeps whatever the last MACD run left.
     */
    void event4KDJ() {
        buttonLines = ParseUtils.getKDJLinesDatas(kLineEntities, AppSetting.getInstance(getActivity()).getKdjKParam());
        unionCandleStickChart.setButtomNormLineDatas(buttonLines);
        unionCandleStickChart.setButtomNormType("NORM_KDJ");
        lastBottomNorm = "NORM_KDJ";
        crossLineChart.setButtomNormType("NORM_KDJ");
        crossLineChart.setButtomNormLineDatas(buttonLines);
        if (crossLineChart.getVisibility() == View.VISIBLE) {
            crossLineChart.notifyEvent(crossLineChart);
        }
    }

    /**
     * Only the candle chart's type changes here; lastBottomNorm and the cross chart keep their
     * earlier values.
     */
    void event4VOL() {
        unionCandleStickChart.setButtomNormType("NORM_VOLUMN");
        unionCandleStickChart.postInvalidate();
    }

    /**
     * RSI uses three period settings from AppSetting and, like MACD, redraws the cross chart only
     * while it is visible.
     */
    void event4RSI() {
        buttonLines = ParseUtils.getRsiLineDatas(kLineEntities, AppSetting.getInstance(getActivity()).getRsiParam1(), AppSetting.getInstance(getActivity()).getRsiParam2(), AppSetting.getInstance(getActivity()).getRsiParam3());
        unionCandleStickChart.setButtomNormLineDatas(buttonLines);
        unionCandleStickChart.setButtomNormType("NORM_RSI");
        crossLineChart.setButtomNormType("NORM_RSI");
        crossLineChart.setButtomNormLineDatas(buttonLines);
        if (crossLineChart.getVisibility() == View.VISIBLE) {
            crossLineChart.notifyEvent(crossLineChart);
        }
        lastBottomNorm = "NORM_RSI";
    }

    /**
     * Three SMA periods come from AppSetting and give the top-pane lines for both charts.
     */
    void event4SMA() {
        toplines = ParseUtils.getSimpleMaLineData(kLineEntities, AppSetting.getInstance(getActivity()).getSmaParam1(), AppSetting.getInstance(getActivity()).getSmaParam2(), AppSetting.getInstance(getActivity()).getSmaParam3());
        unionCandleStickChart.setLinesData(toplines);
        unionCandleStickChart.setTopNormType("NORM_SMA");
        lastTopNorm = "NORM_SMA";

        crossLineChart.setLinesData(toplines);
        crossLineChart.setTopNormType(lastTopNorm);
    }

    /**
     * BOLL reads two settings from AppSetting, and its lines replace the top-pane overlay on both
     * charts.
     */
    void event4BOLL() {
        toplines = ParseUtils.boll(kLineEntities, AppSetting.getInstance(getActivity()).getBoolTParam(), AppSetting.getInstance(getActivity()).getBoolKParam());
        unionCandleStickChart.setTopNormType("NORM_BOLL");
        unionCandleStickChart.setLinesData(toplines);
        lastTopNorm = "NORM_BOLL";

        crossLineChart.setLinesData(toplines);
        crossLineChart.setTopNormType(lastTopNorm);
    }

    /**
     * EMA makes a single line, so it is wrapped in a new list to match the top-pane line format.
     */
    void event4EMA() {
        toplines = new ArrayList<>();
        toplines.add(ParseUtils.getEMALineData(kLineEntities, AppSetting.getInstance(getActivity()).getEmaParam()));
        unionCandleStickChart.setLinesData(toplines);
        unionCandleStickChart.setTopNormType("NORM_EMA");
        lastTopNorm = "NORM_EMA";
        crossLineChart.setTopNormType(lastTopNorm);
        crossLineChart.setLinesData(toplines);
    }

    /**
     * Called from onPostExecute once the task has filled the data fields; it styles the candle
     * chart, sets MACD and SMA as defaults, then switches to whatever lastTopNorm and
     * lastBottomNorm name.
     */
    public void initUnionStickChart() {
        int textSize = 18;
        int textHeight = 30;
        int stickWidth = 10;
        int bottomTipTextSize = 10;
        //竖屏的时候不能左右滑动
        if (Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation) {
            unionCandleStickChart.setTouchEnable(true);
        } else {
            unionCandleStickChart.setTouchEnable(false);
        }
        // The dimension resources replace the fallback pixel sizes only while the fragment is
        // attached.
        if (isAdded()) {
            textSize = (int) getResources().getDimension(R.dimen.kline_textsize);
            int quadrantWidth = (int) getResources().getDimension(R.dimen.kline_quadrantWidth);
            textHeight = (int) getResources().getDimension(R.dimen.kline_quadrantHeight);
            stickWidth = (int) getResources().getDimension(R.dimen.candle_stickwidth);
            bottomTipTextSize = (int) getResources().getDimension(R.dimen.bottom_tip_fontsize);
        }

        // The top and middle quadrants are each 15dp high.
        unionCandleStickChart.setQuadrantHeightTop(DrawUtil.dp2px(getActivity(), 15));
        unionCandleStickChart.setQuadrantHeightMiddle(DrawUtil.dp2px(getActivity(), 15));
        unionCandleStickChart.setStickWidth(stickWidth);
        unionCandleStickChart.setmCommonTextSize(textSize);
        unionCandleStickChart.setBottomTipFontSize(bottomTipTextSize);
        unionCandleStickChart.setTopTipFontSize(bottomTipTextSize);
        unionCandleStickChart.setBorderColor(Color.parseColor("#2D2D2D"));
        unionCandleStickChart.setNegativeStickFillColor(getResources().getColor(R.color.color_opt_lt));
        unionCandleStickChart.setPositiveStickFillColor(getResources().getColor(R.color.color_opt_gt));
        unionCandleStickChart.setCrossStarColor(getResources().getColor(R.color.black));

        unionCandleStickChart.setLongitudeFontSize(textSize);
        unionCandleStickChart.setLatitudeFontSize(textSize);

        unionCandleStickChart.setLongitudeFontColor(getResources().getColor(R.color.app_common_content));
        unionCandleStickChart.setLatitudeColor(getActivity().getResources().getColor(R.color.kline_line));
        unionCandleStickChart.setLatitudeFontColor(getResources().getColor(R.color.app_common_content));
        unionCandleStickChart.setLongitudeColor(getActivity().getResources().getColor(R.color.kline_line));

        unionCandleStickChart.setDisplayLongitudeTitle(true);
        unionCandleStickChart.setDisplayLatitudeTitle(false);
        unionCandleStickChart.setDisplayLatitude(true);
        unionCandleStickChart.setDisplayLongitude(true);
        unionCandleStickChart.setLatitudeNum(4);
        unionCandleStickChart.setLongitudeNum(4);

        unionCandleStickChart.setAxisYTitleQuadrantWidth(0);
        unionCandleStickChart.setAxisXTitleQuadrantHeight(textHeight);
        unionCandleStickChart.setButtomLatitudeNum(2);
        unionCandleStickChart.setmCrossLineChart(crossLineChart);

        // The bottom-pane values set on the next lines are whatever the fields held before; the
        // MACD block below then replaces them.
        unionCandleStickChart.setStickData(stickDatas);
        unionCandleStickChart.setDisplayYTitleHint(true);
        unionCandleStickChart.setButtomStickData(buttonStickDatas);
        unionCandleStickChart.setButtomNormLineDatas(buttonLines);
        unionCandleStickChart.setTempKlineCount(1);


        //MACD
        buttonLines = ParseUtils.getMacdLineDatas(kLineEntities, AppSetting.getInstance(getActivity()).getMacdTParam1(), AppSetting.getInstance(getActivity()).getMacdTParam2(), AppSetting.getInstance(getActivity()).getMacdKParam());
        buttonStickDatas = ParseUtils.getMaceStickDatas(kLineEntities, AppSetting.getInstance(getActivity()).getMacdTParam1(), AppSetting.getInstance(getActivity()).getMacdTParam2(), AppSetting.getInstance(getActivity()).getMacdKParam());
        unionCandleStickChart.setButtomNormLineDatas(buttonLines);
        unionCandleStickChart.setButtomStickData(buttonStickDatas);

        // SMA is the default top overlay, computed before any switch to EMA or BOLL.
        toplines = ParseUtils.getSimpleMaLineData(kLineEntities, AppSetting.getInstance(getActivity()).getSmaParam1(), AppSetting.getInstance(getActivity()).getSmaParam2(), AppSetting.getInstance(getActivity()).getSmaParam3());
        unionCandleStickChart.setLinesData(toplines);
        unionCandleStickChart.setTopNormType(lastTopNorm);
        // The chart types come from the saved or stored choices, and so does the data: EMA, BOLL,
        // KDJ and RSI replace the SMA and MACD data above.
        unionCandleStickChart.setButtomNormType(lastBottomNorm);
        if ("NORM_EMA".equalsIgnoreCase(lastTopNorm)) {
            event4EMA();
        } else if ("NORM_BOLL".equalsIgnoreCase(lastTopNorm)) {
            event4BOLL();
        }
        if ("NORM_KDJ".equalsIgnoreCase(lastBottomNorm)) {
            event4KDJ();
        } else if ("NORM_RSI".equalsIgnoreCase(lastBottomNorm)) {
            event4RSI();
        }
    }

    /**
     * This must run after initUnionStickChart, because it copies toplines, buttonLines,
     * buttonStickDatas and the two indicator codes that method settles.
     */
    private void initCrossLineChart() {
        if (Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation) {
            crossLineChart.setTouchEnable(true);
        } else {
            crossLineChart.setTouchEnable(false);
        }
        // The candle chart is linked back here, so each chart holds a reference to the other.
        crossLineChart.setUnionCandleStickChart(unionCandleStickChart);
        int textSize = 24;
        int tipTitleHeight = 30;
        int tipTextSize = 10;
        if (isAdded()) {
            textSize = (int) getResources().getDimension(R.dimen.kline_textsize);
            int quadrantWidth = (int) getResources().getDimension(R.dimen.kline_quadrantWidth);
            tipTitleHeight = (int) getResources().getDimension(R.dimen.kline_quadrantHeight);
            tipTextSize = (int) getResources().getDimension(R.dimen.bottom_tip_fontsize);
        }
        crossLineChart.setTopTipFontSize(tipTextSize);
        crossLineChart.setBottomTipFontSize(tipTextSize);
        crossLineChart.setmCommonTextSize(textSize);
        crossLineChart.setCrossLinesColor(getActivity().getResources().getColor(R.color.kline_crossline));
        crossLineChart.setLatitudeColor(getActivity().getResources().getColor(R.color.kline_crossline));
        crossLineChart.setLongitudeColor(getActivity().getResources().getColor(R.color.kline_crossline));
        crossLineChart.setBorderColor(Color.parseColor("#2D2D2D"));
        crossLineChart.setLongitudeFontColor(getActivity().getResources().getColor(R.color.app_common_content));
        crossLineChart.setLatitudeFontColor(getActivity().getResources().getColor(R.color.app_common_content));
        crossLineChart.setTempKlineCount(1);
        crossLineChart.setNegativeStickFillColor(getActivity().getResources().getColor(R.color.color_opt_lt));
        crossLineChart.setPositiveStickFillColor(getActivity().getResources().getColor(R.color.color_opt_gt));
        // A color of 0 is fully transparent in ARGB, so whatever lies under this chart shows
        // through.
        crossLineChart.setBackgroundColor(0);
        crossLineChart.setAxisYTitleQuadrantWidth(0);
        crossLineChart.setAxisXTitleQuadrantHeight(tipTitleHeight);

        // The cross chart gets the same data lists as the candle chart, so both index the same
        // candles.
        crossLineChart.setStickData(stickDatas);
        crossLineChart.setButtomStickData(buttonStickDatas);
        crossLineChart.setButtomNormLineDatas(buttonLines);
        crossLineChart.setButtomNormType(lastBottomNorm);
        crossLineChart.setTopNormType(lastTopNorm);
        crossLineChart.setLinesData(toplines);
    }

    /**
     * The codes returned and set here are the ones the adapter dispatches on; a new value shows
     * only when initUnionStickChart runs again.
     */
    public String getLastBottomNorm() {
        return lastBottomNorm;
    }

    public void setLastBottomNorm(String lastBottomNorm) {
        this.lastBottomNorm = lastBottomNorm;
    }

    public String getLastTopNorm() {
        return lastTopNorm;
    }

    public void setLastTopNorm(String lastTopNorm) {
        this.lastTopNorm = lastTopNorm;
    }

    /**
     * Returns the candles in the order the server sent them, before the task reverses them into
     * kLineEntities.
     */
    public List<KLineEntity> getList() {
        return list;
    }

    public void setList(List<KLineEntity> list) {
        this.list = list;
    }

    /**
     * 用商品最新行情补上当日的K线
     */
    List<KLineEntity> initKCandleValue(List<KLineEntity> dataList, Product pd) {
        // Returns null for an empty list or a missing product, and the task then stores that null
        // in list. Any parse failure below is caught, and the list comes back unchanged or only
        // partly filled.
        try {
            if (dataList == null || dataList.size() == 0) {
                return null;
            }
            KLineEntity kCandleObj = new KLineEntity();
            if (pd == null) {
                return null;
            }
            // Sort order is taken from the first and last timestamps: [Mon, Tue, Wed] counts as
            // ascending, and a one-element list, whose difference is 0, counts as ascending too.
            boolean ascending = true;
            if (dataList.get(dataList.size() - 1).getTimelong() - dataList.get(0).getTimelong() < 0) {
                ascending = false;
            }
            // The product's last date is parsed as yyyy-MM-dd, and its millisecond value is
            // compared with the newest candle's timelong.
            long dateT = (DateUtil.getDate(pd.getLastDate(), "yyyy-MM-dd")).getTime();
            // A candle is added only when the product's last date differs from the timelong of the
            // list's newest element, so a day already present at that end is not added twice.
            if (dateT != dataList.get(ascending ? dataList.size() - 1 : 0).getTimelong())
            {
                // Each price is a string parsed with Double.parseDouble, so a blank or non-numeric
                // field throws, and the catch below stops the candle from being added.
                kCandleObj.setOpen(Double.parseDouble(pd.getOpenPrice()));// 开盘
                kCandleObj.setHigh(Double.parseDouble(pd.getHighPrice()));// 最高
                kCandleObj.setLow(Double.parseDouble(pd.getLowPrice()));// 最低
                // The product's current price goes into the zuoShou field.
                kCandleObj.setZuoShou(Double.parseDouble(pd.getPrice()));
                // The raw volume is divided by 100, so 12345 becomes 123.45.
                kCandleObj.setVolume(Double.parseDouble(pd.getVolumn()) / 100);
                // Removing the hyphens turns the yyyy-MM-dd date into the eight-digit yyyyMMdd
                // form.
                kCandleObj.setDate(pd.getLastDate().replaceAll("-", ""));// 时间
                kCandleObj.setTimelong(dateT);// 时间
                // The new candle goes at the newest end: appended for ascending lists and inserted
                // at index 0 for descending ones.
                if (ascending) {
                    dataList.add(kCandleObj);
                } else {
                    dataList.add(0, kCandleObj);
                }
            }
        } catch (Exception e) {
            // The exception is only logged, and the method still returns the list it was given.
            e.printStackTrace();
        }
        return dataList;
    }

    /**
     * Runs the HTTP fetch off the main thread, shows the loading view before it and the charts
     * after it.
     */
    class GetKlineDataTask extends AsyncTask<String, Void, String> {
        /**
         * While the data loads, the content is hidden but still takes up its space.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (layoutContent != null) {
                layoutContent.setVisibility(View.INVISIBLE);
            }
            if (layoutLoding != null) {
                layoutLoding.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Fields written here (list, kLineEntities, stickDatas) are read only in onPostExecute,
         * which runs after this method returns.
         */
        @Override
        protected String doInBackground(String... arg0) {
            try {
                getArguments().getString("source");
                String code = getArguments().getString("code");

                // The cycle picks the day, week or month endpoint, and any other value falls back
                // to the day endpoint.
                String url = "http://203.0.113.10:8082/stockdays.php";
                if ("DAY".equals(cycle)) {
                    url = "http://203.0.113.10:8082/stockdays.php";
                } else if ("WEEK".equals(cycle)) {
                    url = "http://203.0.113.10:8082/stockweeks.php";
                } else if ("MONTH".equals(cycle)) {
                    url = "http://203.0.113.10:8082/stockmonths.php";
                }

                Map<String, String> params = new LinkedHashMap<>();
                params.put("code", code);
                // ApiConfig.initParam returns the map that is actually sent, replacing the one
                // with only "code".
                params = ApiConfig.initParam(getActivity(), params);
                list = KlineHepler.getKlines(getActivity(), url, params);

                // A live candle is added only for DAY and only when the host is ProductDetailAct,
                // whose latest product quote fills it.
                if (addKCandle && getActivity() instanceof ProductDetailAct) {
                    ProductDetailAct pda = ((ProductDetailAct) getActivity());
                    list = initKCandleValue(list, pda.getProductNewData());
                }
            } catch (Exception e) {
                // Any failure during the fetch ends the task with ERROR before kLineEntities is
                // rebuilt.
                e.printStackTrace();
                return ERROR;
            }
            // The list is reversed here: [a, b, c] becomes [c, b, a] for indicator input. If list
            // is null, kLineEntities stays empty, stickDatas keeps its old value and the result is
            // still SUCCESS.
            kLineEntities = new ArrayList<KLineEntity>();
            if (list != null) {
                for (int i = list.size() - 1; i >= 0; i--) {
                    kLineEntities.add(list.get(i));
                }
                // For DAY, getKdjParam gets both the original and the reversed list; other cycles
                // get one blank entity in front of list, so [a, b, c] becomes [blank, a, b, c].
                if ("DAY".equals(cycle)) {
                    stickDatas = ParseUtils.getKdjParam(list, kLineEntities, AppSetting.getInstance(getActivity()).getKdjKParam());
                } else {
                    List<KLineEntity> tempList = list;
                    stickDatas = new ArrayList<KLineEntity>();
                    for (int index = 0; index < 1; index++) {
                        stickDatas.add(new KLineEntity());
                    }
                    for (int i = 0; i < tempList.size(); i++) {
                        stickDatas.add(tempList.get(i));
                    }
                }
            }
            return SUCCESS;
        }

        /**
         * Views are touched only while the fragment is still added and not detached, because the
         * task can finish after the user has left.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (isAdded() && !isDetached()) {
                if (layoutContent != null) {
                    layoutContent.setVisibility(View.VISIBLE);
                }
                if (layoutLoding != null) {
                    layoutLoding.setVisibility(View.GONE);
                }

                // On success the landscape list is shown only in landscape, and the two charts are
                // set up in the required order.
                if (SUCCESS.equals(result)) {
                    if (landRecycleViewType != null && getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        landRecycleViewType.setVisibility(View.VISIBLE);
                    }
                    initUnionStickChart();
                    initCrossLineChart();
                } else if (ERROR.equals(result)) {
                    Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_SHORT).show();
                    if (layoutContent != null) {
                        layoutContent.setVisibility(View.INVISIBLE);
                    }
                }

            }
        }
    }

}
