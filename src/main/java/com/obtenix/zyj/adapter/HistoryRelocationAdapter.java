/*
 * RecyclerView adapter that lists past relocation records, one row per HistoryRelocation. Each row
 * shows the record's time, stock name, code, current rate and a signed reference-breakeven
 * percentage coloured by its sign, plus a tag chosen from the trade type. The inflater and context
 * come from the constructor, and the context is kept so that bind time can resolve colours. The
 * list is read directly on every bind, so the caller's later changes to it appear only after the
 * RecyclerView rebinds.
 */
package com.obtenix.zyj.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtenix.zyj.R;
import com.obtenix.zyj.bean.HistoryRelocation;
import com.obtenix.zyj.util.TimeUtil;
import com.orhanobut.logger.Logger;

import java.util.List;

public class HistoryRelocationAdapter extends RecyclerView.Adapter<HistoryRelocationAdapter.MyViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    private List<HistoryRelocation> data;

    public HistoryRelocationAdapter(Context context, List<HistoryRelocation> data) {
        this.context = context;
        this.data = data;
        // The list must be non-null here, because its size is read for logging; only getItemCount
        // tolerates a null list.
        Logger.e("count",""+data.size());
        inflater = LayoutInflater.from(context);
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so the row gets its layout params, but not attached (false),
        // because RecyclerView attaches rows itself.
        View view = inflater.inflate(R.layout.item_historyreloaction, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return data == null?0:data.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        HistoryRelocation historyRelocation=data.get(position);
        // The creation time is divided by 1000 to turn milliseconds into whole seconds before it
        // is formatted to the minute pattern.
        holder.relocationTime.setText(TimeUtil.long2String(historyRelocation.getCreatetime()/1000L,"yyyy-MM-dd HH:mm"));
        // Concatenating with an empty string turns a null name into the text "null" instead of
        // throwing.
        holder.stockName.setText(""+historyRelocation.getStockName());
        holder.stockPrice.setText(""+historyRelocation.getCurrentRate());
        double rate=historyRelocation.getReferenceBreakeven();
        // Negative values already carry their minus sign, e.g. -2.5 shows as "-2.5%"; zero and
        // positive values get a "+" prefix, e.g. 3.2 shows as "+3.2%" and 0.0 as "+0.0%".
        if(rate<0){
            holder.priceLable.setTextColor(context.getResources().getColor(R.color.color_opt_lt));
            holder.stockPrice2.setTextColor(context.getResources().getColor(R.color.color_opt_lt));
            holder.stockPrice2.setText(rate+"%");
        }else{
            holder.priceLable.setTextColor(context.getResources().getColor(R.color.color_opt_lt));
            holder.stockPrice2.setTextColor(context.getResources().getColor(R.color.color_opt_gt));
            holder.stockPrice2.setText("+"+rate+"%");
        }
        holder.stockCode.setText(historyRelocation.getStockCode());
        Log.d("code", "onBindViewHolder: "+historyRelocation.getTradeType());
        // Trade type 0 shows "卖" (sell) on the red shape, and any other value shows "买" (buy) on
        // the blue shape.
        if(historyRelocation.getTradeType()==0){
            holder.exchangeTag.setText("卖");
            holder.exchangeTag.setBackgroundResource(R.drawable.shape_round_red);
        }else{
            holder.exchangeTag.setText("买");
            holder.exchangeTag.setBackgroundResource(R.drawable.shape_round_blue);
        }
    }

     /**
      * Holds the seven text views found once per inflated row, so binding does no view lookups.
      */
     class MyViewHolder extends RecyclerView.ViewHolder{

        private TextView exchangeTag,priceLable,stockPrice2;
        private TextView relocationTime,stockName,stockPrice;
        private TextView stockCode;

        public MyViewHolder(View itemView)
        {
            super(itemView);
            priceLable= (TextView) itemView.findViewById(R.id.priceLable);
            relocationTime= (TextView) itemView.findViewById(R.id.relocationTime);
            stockName= (TextView) itemView.findViewById(R.id.stockName);
            stockCode= (TextView) itemView.findViewById(R.id.stockCode);
            priceLable= (TextView) itemView.findViewById(R.id.priceLable);
            exchangeTag= (TextView) itemView.findViewById(R.id.exchangeTag);
            stockPrice= (TextView) itemView.findViewById(R.id.stockPrice);
            stockPrice2= (TextView) itemView.findViewById(R.id.stockPrice2);
        }
    }

}
