/*
 * Lists stock search results in a RecyclerView. Each row shows the name, a two-letter market
 * prefix split off the code, the rest of the code, the last price, and the change percentage on a
 * red or green badge. Tapping a row opens ProductDetailAct with the item's product object, its
 * name and its lowercased code. setItems swaps the list and refreshes every row, and getItemCount
 * treats a null list as empty.
 */
package com.obtenix.zyj.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtenix.zyj.R;
import com.obtenix.zyj.activity.ProductDetailAct;
import com.obtenix.zyj.bean.StockSearchItem;
import com.obtenix.zyj.util.ConvertUtil;
import com.obtenix.zyj.util.NumberUtil;

import java.util.List;

public class CustomStockAdapter extends RecyclerView.Adapter<CustomStockAdapter.MyViewHolder> {

    private List<StockSearchItem> items;
    private Context context;
    private LayoutInflater inflater;

    public CustomStockAdapter(Context context, List<StockSearchItem> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    public List<StockSearchItem> getItems() {
        return items;
    }

    public void setItems(List<StockSearchItem> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_customstock, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        StockSearchItem item = items.get(position);
        holder.stockName.setText(item.getName());
        String code = item.getCode();
        if(!TextUtils.isEmpty(code)) {
            // The code must have at least two characters, or substring throws. For example,
            // "sh600000" shows "SH" and "600000". When the code is null or empty, neither field is
            // set here, so each keeps the text from the layout or from this holder's previous
            // binding.
            holder.stockAddress.setText(code.substring(0, 2).toUpperCase());
            holder.stockCode.setText(code.substring(2, code.length()));
        }
        if(item.getLastPrice()==null)
            holder.lastPrice.setText("--");
        else
            holder.lastPrice.setText(item.getLastPrice());
        // A change of exactly 0 shows "--" instead of a percentage. Other values are formatted by
        // NumberUtil.beautifulDouble with 2 as the digit count, and a % is added.
        if(item.getChangeRange()==0){
            holder.changeRange.setText("--");
        }else{
            holder.changeRange.setText(NumberUtil.beautifulDouble(item.getChangeRange(),2)+"%");
        }
        // Zero and positive changes both get the red badge; only negative changes get green.
        if(item.getChangeRange()>=0)
            holder.changeRange.setBackgroundResource(R.drawable.common_round_red);
        else
            holder.changeRange.setBackgroundResource(R.drawable.common_round_green);
        // The position is stored as the view's tag and read back in onClick, so a tap uses the
        // position from this binding.
        holder.stockItem.setTag(position);
        holder.stockItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (Integer)v.getTag();
                Intent intent = new Intent(context, ProductDetailAct.class);
                intent.putExtra("object", items.get(pos).getProduct());
                intent.putExtra("name", items.get(pos).getName());
                // The code goes out lowercase; a missing one goes out empty.
                intent.putExtra("code", ConvertUtil.NVL(items.get(pos).getCode(), "").toLowerCase());
                ((Activity) context).startActivity(intent);
            }
        });
    }



    @Override
    public int getItemCount() {
        if(items==null)
            return 0;
        return items.size();
    }

    /**
     * Looks up the row's views once per holder through create and keeps them in fields, so binding
     * does no findViewById calls.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView stockName;
        private TextView stockAddress;
        private TextView stockCode;
        private TextView lastPrice;
        private Button changeRange;
        private LinearLayout stockItem;
        public MyViewHolder(View itemView) {
            super(itemView);
            create(itemView);
        }

        public void create(View rootView) {
            stockName = (TextView)rootView.findViewById(R.id.stock_name);
            stockAddress = (TextView)rootView.findViewById(R.id.stock_address);
            stockCode = (TextView)rootView.findViewById(R.id.stock_code);
            lastPrice = (TextView)rootView.findViewById(R.id.last_price);
            changeRange = (Button)rootView.findViewById(R.id.chnage_range);
            stockItem = (LinearLayout)rootView.findViewById(R.id.stock_item);
        }
    }


}
