/*
 * Shows stock search results as rows with a name, an exchange prefix and a code, each row carrying
 * either an add button or an added mark. Tapping add on a row that is not yet added sends its code
 * to the server and saves the item locally through xUtils DbUtils under the current user's id. It
 * then marks the item added and redraws that row. Tapping the row itself opens ProductDetailAct
 * with the code and name. Row positions reach both click handlers through view tags, and the
 * handlers read items again at click time.
 */
package com.obtenix.zyj.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obtenix.zyj.R;
import com.obtenix.zyj.activity.ProductDetailAct;
import com.obtenix.zyj.application.App;
import com.obtenix.zyj.bean.StockSearchItem;
import com.obtenix.zyj.util.HttpClient;
import com.obtenix.zyj.util.Utils;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import org.apache.http.Header;

public class SearchStockAdapter extends RecyclerView.Adapter<SearchStockAdapter.MyViewHolder> {

    /**
     * May be null, in which case getItemCount reports no rows; setItems replaces it without
     * notifying the RecyclerView, so the caller has to trigger the refresh.
     */
    private ArrayList<StockSearchItem> items;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Local database handle created once per adapter; taps on add save rows through it.
     */
    private DbUtils db;


    public SearchStockAdapter(Context context, ArrayList<StockSearchItem> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
        db = DbUtils.create(context);
    }

    public ArrayList<StockSearchItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<StockSearchItem> items) {
        this.items = items;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_searchstock, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        StockSearchItem item = items.get(position);
        holder.stockName.setText(item.getName());
        String code = item.getCode();
        // The code is split after its second character: for example "ab1234" shows "AB" as the
        // prefix and "1234" as the code.
        holder.stockAddress.setText(code.substring(0, 2).toUpperCase());
        holder.stockCode.setText(code.substring(2, code.length()));
        // An added value of 1 means the item is already saved, so the add button is hidden and
        // gets no click handler.
        if (item.getAdded() == 1) {
            holder.stockAdd.setVisibility(View.GONE);
            holder.stockAdded.setVisibility(View.VISIBLE);
        } else {
            holder.stockAdd.setVisibility(View.VISIBLE);
            holder.stockAdded.setVisibility(View.GONE);
            // The tag carries the position to the click handler, which reads the item from items
            // again by that index.
            holder.stockAdd.setTag(position);
            holder.stockAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int index = (int) view.getTag();
                    try {
                        StockSearchItem item1 = items.get(index);
                        // Without a logged-in user, the saved row gets an empty user id.
                        if(App.getInstance().mUser!=null) {
                            item1.setUserId(App.getInstance().mUser.getUserId());
                        }else{
                            item1.setUserId("");
                        }
                        // The request is sent with the code before it is upper-cased. It runs
                        // asynchronously and its result is only logged, so the local save below
                        // happens whether or not the request succeeds.
                        addCustom(item1.getCode());
                        // Saved rows keep upper-case codes, as the lookups expect.
                        item1.setCode(item1.getCode().toUpperCase());
                        // A DbException here skips the added flag and the row refresh, so the add
                        // button stays visible.
                        db.save(item1);
                        item1.setAdded(1);
                        items.set(index, item1);
                        // Rebinding only this row switches it to the added mark.
                        notifyItemChanged(index);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        holder.stockItem.setTag(position);
        holder.stockItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int index = (int) view.getTag();
                Intent intent = new Intent(context,ProductDetailAct.class);
                // The code passed along is the one held in items, which is upper-case once the
                // item has been added here.
                intent.putExtra("code",items.get(index).getCode());
                intent.putExtra("name",items.get(index).getName());
                ((Activity)context).startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView stockName;
        private TextView stockAddress;
        private TextView stockCode;
        private TextView stockAdded;
        private ImageView stockAdd;
        private RelativeLayout stockItem;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.create(itemView);
        }

        public void create(View rootView) {
            stockName = (TextView) rootView.findViewById(R.id.stock_name);
            stockAddress = (TextView) rootView.findViewById(R.id.stock_address);
            stockCode = (TextView) rootView.findViewById(R.id.stock_code);
            stockAdded = (TextView) rootView.findViewById(R.id.stock_added);
            stockAdd = (ImageView) rootView.findViewById(R.id.stock_add);
            stockItem = (RelativeLayout) rootView.findViewById(R.id.stock_item);
        }
    }
    //添加自选
    private void addCustom(String jiaoyisuo_daima) {
        // Starts from the shared base parameters in Utils and adds the stock code under stockCode.
        RequestParams params = Utils.getBaseParams();
        params.put("stockCode", jiaoyisuo_daima);
        HttpClient.getInstance().post("http://203.0.113.10:8090/zyj-api//api/user/stocks/add", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Both outcomes are only logged: the response body on success, the status code on
                // failure.
                Logger.e(new String(responseBody));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Logger.e("" + statusCode);
            }
        });
    }
}
