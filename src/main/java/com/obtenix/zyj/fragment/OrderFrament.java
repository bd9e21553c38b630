/*
 * Lists goods and buys one after the user confirms. initView only asks ShopLogic for the goods;
 * the result comes back as a "cmd_shop" event, through the registration BaseFragment makes, and
 * onEvent then builds the list with a fresh adapter. Tapping an item opens a confirm dialog, and
 * its positive button sends the redeem request using the adapter's current count.
 */
package com.obtenix.zyj.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obtenix.zyj.R;
import com.obtenix.zyj.adapter.ShopAdapter;
import com.obtenix.zyj.application.App;
import com.obtenix.zyj.bean.ShopBean;
import com.obtenix.zyj.handler.Event;
import com.obtenix.zyj.logic.ShopLogic;
import com.obtenix.zyj.util.TwitterRestClient;
import com.obtenix.zyj.util.Utils;
import com.obtenix.zyj.view.AlertDialog;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Shop goods bought with money (goods type "1"); AcountFrament's twin for the points goods.
 * Items arrive through the "cmd_shop" event, and a confirmed buy goes through api/mall/redeem.
 */
public class OrderFrament extends BaseFragment {
    private ListView lists_acount;
    private List<ShopBean> mList;
    private ShopAdapter adapter;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.frament_account, container, false);
        lists_acount = (ListView) view.findViewById(R.id.lists_acount);
        // The request returns at once; rows appear only when the "cmd_shop" event arrives in
        // onEvent.
        ShopLogic.getInstance().getGoods("1", "40", "1");
        return view;
    }

    private void buy(String goodsId, String buyNums) {
        RequestParams params = Utils.getBaseParams();
        params.put("goodsId", goodsId);
        // Same goods type as the request in initView.
        params.put("goodsType", "1");
        params.put("buyNums", buyNums);
        TwitterRestClient.post("api/mall/redeem", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    JSONObject json = new JSONObject(new String(bytes));
                    // Code 0 shows the success text; any other code shows the server's msg.
                    App.getInstance().showToastShrot(json.getInt("code") == 0 ? "购买成功" : json.getString("msg"), getActivity());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
            }
        });
    }

    @Override
    public String[] monitorEvents() {
        return new String[]{"cmd_shop"};
    }

    @Override
    public void onEvent(String eventType, boolean isOk, String msg, Object[] ext) {
        if ("cmd_shop".equals(eventType)) {
            // Posted on every "cmd_shop" event, before the null check on the goods list.
            EventBus.getDefault().post(new Event.ChangeBg(Utils.getShop_url(), "1"));
            mList = ShopLogic.getInstance().getGoodsList();
            // A null list leaves the previous adapter and rows in place.
            if (mList != null) {
                // Each event builds a new adapter, so counts held by the old one are dropped.
                adapter = new ShopAdapter(getActivity(), mList);
                lists_acount.setAdapter(adapter);
                adapter.setOnImageClickListener(new ShopAdapter.OnImageClickListener() {
                    @Override
                    public void onItemClick(View v, final int position) {
                        new AlertDialog(getActivity()).builder().setMsg("是否购买该商品？")
                                .setPositiveButton("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // mList and adapter.counts are read when the user
                                        // confirms, not when the dialog opens, and the count is
                                        // sent as a string.
                                        buy(mList.get(position).getFid(), "" + adapter.counts);
                                    }
                                }).setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).show();
                    }
                });
            }
        }
    }
}
