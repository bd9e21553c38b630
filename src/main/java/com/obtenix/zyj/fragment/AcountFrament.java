/*
 * Shows redeemable goods in a list and lets the user exchange points for one. initView binds the
 * views, asks ShopsLogic for page 1 of 40 goods of type "2", and adds a footer that links to a
 * points explanation page. When a cmd_shops event reaches onEvent, the goods are read back from
 * ShopsLogic and a ShopsAdapter is built over them. Tapping an item's image opens a confirm dialog
 * whose positive button calls jifenBuy, which posts the redeem request and reports the server's
 * answer as a toast.
 */
package com.obtenix.zyj.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obtenix.zyj.R;
import com.obtenix.zyj.activity.WebViewActivity;
import com.obtenix.zyj.adapter.ShopsAdapter;
import com.obtenix.zyj.application.App;
import com.obtenix.zyj.bean.ShopsBean;
import com.obtenix.zyj.handler.Event;
import com.obtenix.zyj.logic.ShopsLogic;
import com.obtenix.zyj.util.Constant;
import com.obtenix.zyj.util.TwitterRestClient;
import com.obtenix.zyj.util.Utils;
import com.obtenix.zyj.view.AlertDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class AcountFrament extends BaseFragment {
    /**
     * Copied into the adapter's flags after a successful redeem.
     */
    private boolean flags;
    ImageLoader imageLoader = ImageLoader.getInstance();
    @InjectView(R.id.lists_acount)
    ListView lists_acount;
    /**
     * Holds the goods from the latest cmd_shops event; the click handlers read it at click time,
     * so a newer event changes which goods a position refers to.
     */
    List<ShopsBean> mList;
    private ShopsAdapter adapters;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.frament_account, container, false);
        ButterKnife.inject(this, view);
        // This call only starts loading, and the adapter is set later in onEvent, so setData adds
        // the footer before setAdapter runs; older ListView versions accept footers only before an
        // adapter is set.
        loadData("1", "40", "2");
        setData();
        return view;
    }

    public void setData() {
        View footerView = View.inflate(getActivity(), R.layout.footviews, null);
        lists_acount.addFooterView(footerView);
        TextView zixun = (TextView) footerView.findViewById(R.id.zixun);
        zixun.setText("积分说明>>");
        zixun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                // The footer opens WebViewActivity on the fixed points-explanation URL, with a
                // blank articleId and icon "5".
                intent.putExtra("url", Constant.weburjifen);
                intent.putExtra("title", "积分说明");
                intent.putExtra("articleId", " ");
                intent.putExtra("icon", "5");
                startActivity(intent);
            }
        });
    }

    private void jifenBuy(String goodsId, String goodsType, String buyNums) {
        RequestParams params = Utils.getBaseParams();
        params.put("goodsId", goodsId);
        params.put("goodsType", goodsType);
        params.put("buyNums", buyNums);
        String url = "api/mall/redeem";
        // Sends goodsId, goodsType and buyNums, added on top of Utils.getBaseParams, to
        // api/mall/redeem.
        TwitterRestClient.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // Decodes the body with the platform default charset before parsing it as JSON.
                String data = new String(bytes);
                Log.d("tag", "onSuccess: " + data);
                try {
                    JSONObject jsons = new JSONObject(data);
                    Log.d("tag", "onSuccess: " + jsons.getInt("code"));
                    int code = jsons.getInt("code");
                    // A code of 0 means the redeem went through; any other code shows the server's
                    // msg text instead.
                    if (code == 0) {
                        App.getInstance().showToastShrot("兑换成功", getActivity());
                        adapters.flags=flags;
                    } else {
                        Log.d("tag", "onSuccessfhfg: ");
                        App.getInstance().showToastShrot(jsons.getString("msg"), getActivity());
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Network or HTTP failures are only logged with the status code; the user sees
                // nothing.
                Log.e("order", "onFailure: " + i);
            }
        });
    }

    /**
     * Posts key to api/sys/attribute and opens the page whose URL comes back as
     * data.attributeValue in WebViewActivity, titled 资讯详情.
     */
    private void getSystemIn(final String key) {
        String url = "api/sys/attribute";
        RequestParams params = Utils.getBaseParams();
        params.put("key", key);
        TwitterRestClient.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String data = new String(bytes);
                Log.d("tag", "onSuccfgdess: " + data);
                try {
                    JSONObject jsons = new JSONObject(data);
                    // The data field is read as text and then parsed again as its own object.
                    JSONObject json = new JSONObject(jsons.getString("data"));
                    String pageUrl = json.getString("attributeValue");
                    // The note is not used, but getString throws if it is missing, and that skips
                    // opening the page.
                    json.getString("attributeNote");
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("url", pageUrl);
                    intent.putExtra("title", "资讯详情");
                    intent.putExtra("articleId", "0");
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // no body is delivered when the request itself fails
                String data = bytes != null ? new String(bytes) : "";
                Log.d("tag", "onSuccfgdess: " + data);
                Log.d("tag", "onSuccfgdess: " + i);

            }
        });
    }

    private void loadData(String page, String rows, String goodsType) {
        // Results are not returned here; onEvent reads them from ShopsLogic.getGoodsList when
        // cmd_shops arrives.
        ShopsLogic.getInstance().getGoods(page, rows, goodsType);
    }

    @Override
    public String[] monitorEvents() {
        // cmd_shops is the only event type that onEvent acts on.
        return new String[]{"cmd_shops"};
    }

    @Override
    public void onEvent(String eventType, boolean isOk, String msg, Object[] ext) {
        if ("cmd_shops".equals(eventType)) {
            // Posted on every cmd_shops event, even when the goods list turns out to be null.
            EventBus.getDefault().post(new Event.ChangeBg(Utils.getShop_url(), "2"));
            mList = ShopsLogic.getInstance().getGoodsList();
            // With a null list, any earlier adapter stays in place.
            if (mList != null) {
                adapters = new ShopsAdapter(getActivity(), mList);
                lists_acount.setAdapter(adapters);
                adapters.setOnImageClickListener(new ShopsAdapter.OnImageClickListener() {
                    @Override
                    public void onItemClick(View v, final int position) {
                        // The item's price is the number of points named in the confirm message;
                        // for example, a price of 500 reads 是否使用500分兑换该商品？
                        final String jifen = mList.get(position).getGoodsPrice();
                        new AlertDialog(getActivity()).builder().setMsg("是否使用" + jifen + "分兑换该商品？")
                                .setPositiveButton("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The quantity is adapters.counts at the moment of
                                        // confirming, sent as text, and the goods type is "2", as
                                        // in the request from initView.
                                        jifenBuy(mList.get(position).getFid(), "2", "" + adapters.counts);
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
