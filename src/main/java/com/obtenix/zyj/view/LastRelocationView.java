/*
 * Fills a vertical list with one row per LastReloctionData entry. Each row shows name, code,
 * current rate, the reference breakeven as a signed coloured percentage, and a sell or buy tag
 * chosen from the trade type. setData replaces all rows and keeps the list, so getData returns
 * what was last rendered.
 */
package com.obtenix.zyj.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtenix.zyj.R;
import com.obtenix.zyj.bean.LastReloctionData;

import java.util.List;

public class LastRelocationView extends LinearLayout {
    private List<LastReloctionData> data;
    private LayoutInflater inflater;

    public LastRelocationView(Context context) {
        super(context);
        init(context);
    }

    public LastRelocationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LastRelocationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(21)
    public LastRelocationView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        inflater = LayoutInflater.from(context);
        setOrientation(LinearLayout.VERTICAL);
    }

    public List<LastReloctionData> getData() {
        return data;
    }

    /**
     * Old rows are removed first, so repeated calls show only the latest list; a null list leaves
     * the view empty.
     */
    public void setData(List<LastReloctionData> data) {
        this.data = data;
        if (getChildCount() > 0) {
            removeAllViews();
        }
        if (data != null) {
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            for (LastReloctionData relactionData : data) {
                View view = inflater.inflate(R.layout.item_lastrelaction, this, false);
                TextView stockName = (TextView) view.findViewById(R.id.stockName);
                stockName.setText(""+relactionData.getStockName());
                TextView stockPrice = (TextView) view.findViewById(R.id.stockPrice);
                // The breakeven value drives both the second price text and the colour of that
                // text and its label.
                double cost = relactionData.getReferenceBreakeven();
                // Despite the view id, this text shows getCurrentRate().
                stockPrice.setText(""+relactionData.getCurrentRate());
                TextView stockPrice2 = (TextView) view.findViewById(R.id.stockPrice2);
                TextView priceLable = (TextView) view.findViewById(R.id.priceLable);
                // Negative values take color_opt_lt and already carry their minus sign, e.g. -1.5
                // shows "-1.5%". Zero and positive values take color_opt_gt with a "+" added, so
                // 0.0 shows "+0.0%" and 2.0 shows "+2.0%".
                if (cost<0) {
                    priceLable.setTextColor(getResources().getColor(R.color.color_opt_lt));
                    stockPrice2.setTextColor(getResources().getColor(R.color.color_opt_lt));
                    stockPrice2.setText(cost + "%");
                } else {
                    priceLable.setTextColor(getResources().getColor(R.color.color_opt_gt));
                    stockPrice2.setTextColor(getResources().getColor(R.color.color_opt_gt));
                    stockPrice2.setText("+" + cost + "%");
                }
                TextView stocCode = (TextView) view.findViewById(R.id.stocCode);
                stocCode.setText(relactionData.getStockCode());
                TextView exchangeTag = (TextView) view.findViewById(R.id.exchangeTag);
                // Only a trade type of 0 gets the "卖" tag on a red shape; every other value,
                // including unexpected ones, gets "买" on a blue shape.
                if (relactionData.getTradeType()==0) {
                    exchangeTag.setText("卖");
                    exchangeTag.setBackgroundResource(R.drawable.shape_round_red);
                }else{
                    exchangeTag.setText("买");
                    exchangeTag.setBackgroundResource(R.drawable.shape_round_blue);
                }
                addView(view, params);
            }
        }
    }
}
