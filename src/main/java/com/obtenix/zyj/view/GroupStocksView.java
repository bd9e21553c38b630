/*
 * Renders a list of LastReloctionData items as a vertical stack: a header row inflated once, then
 * one inflated row per item showing its name, code, price, market value, reference cost and
 * reference breakeven as text. Every constructor runs init, and init must run before setData
 * because setData uses the inflater that init creates.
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

public class GroupStocksView extends LinearLayout {
    private LayoutInflater inflater;

    public GroupStocksView(Context context) {
        super(context);
        init(context);
    }

    public GroupStocksView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GroupStocksView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(21)
    public GroupStocksView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        inflater = LayoutInflater.from(context);
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * A null or empty list adds nothing, not even the header. Children already present are not
     * removed, so each later call adds another header and set of rows below the existing ones.
     */
    public void setData(List<LastReloctionData> productList) {
        if (productList==null||productList.size() == 0) {
            return;
        }
        LayoutParams params2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The 8 is in raw pixels and puts space above the header only; item rows use a separate
        // params object with no margin.
        params2.topMargin = 8;
        View headView = inflater.inflate(R.layout.layout_groupstock_head, this, false);
        addView(headView, params2);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < productList.size(); i++) {
            LastReloctionData product = productList.get(i);
            View itemView = inflater.inflate(R.layout.item_groupstock, this, false);
            TextView stocName = (TextView) itemView.findViewById(R.id.stockName);
            TextView stockCode = (TextView) itemView.findViewById(R.id.stockCode);
            TextView endPrice = (TextView) itemView.findViewById(R.id.endPrice);
            TextView marketValue = (TextView) itemView.findViewById(R.id.marketValue);
            TextView costReference = (TextView) itemView.findViewById(R.id.costReference);
            TextView moneyReference = (TextView) itemView.findViewById(R.id.moneyReference);
            endPrice.setText(product.getStockPrice()+"");
            stocName.setText(""+product.getStockName());
            // Drops the first two characters of the stock code, so "AB1234" shows as "1234"; a
            // code shorter than two characters makes substring throw.
            stockCode.setText(product.getStockCode().substring(2));
            marketValue.setText(product.getStockMarketValue()+"");
            // Zero, including negative zero since -0.0 == 0.0, is written as "0.0"; other values
            // use the default double text, e.g. 12.5 gives "12.5".
            costReference.setText(product.getReferenceCosts() == 0.0 ?"0.0": product.getReferenceCosts()+"");
            // Zero gets no percent sign while other values do: 0.0 shows "0.0" and 3.2 shows
            // "3.2%".
            moneyReference.setText(product.getReferenceBreakeven() == 0.0 ?"0.0":product.getReferenceBreakeven()+"%");
            addView(itemView, params);
        }
    }
}
