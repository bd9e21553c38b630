/*
 * RecyclerView adapter for an article list that keeps its own copy of the ArticleBean list. A row
 * shows the title, the relative publish time, up to three related stocks rendered as coloured
 * HTML, and the article image. A click first notifies the optional OnItemClickListener and then
 * opens WebViewActivity with a URL built from the article and the logged-in user, if there is one.
 * The context is captured in onCreateViewHolder and used later by the click handlers; updateAll
 * replaces the copy and redraws all rows.
 */
package com.obtenix.zyj.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obtenix.zyj.R;
import com.obtenix.zyj.activity.WebViewActivity;
import com.obtenix.zyj.application.App;
import com.obtenix.zyj.bean.ArticleBean;
import com.obtenix.zyj.bean.User;
import com.obtenix.zyj.util.Constant;
import com.obtenix.zyj.util.ImgUtil;
import com.obtenix.zyj.util.SystemUtils;
import com.obtenix.zyj.util.TimeUtil;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class HotSelectStockAdapter extends RecyclerView.Adapter<HotSelectStockAdapter.ViewHolder> {

    /**
     * The adapter's own copy: the constructor and updateAll copy into it, so later changes to the
     * caller's list are not seen until updateAll runs again.
     */
    private List<ArticleBean> mList = new ArrayList<>();
    private Context context;
    private OnItemClickListener listener;
    /**
     * Overwritten on every click just before the intent is built.
     */
    String url;

    public HotSelectStockAdapter(List<ArticleBean> mList) {
        // A null list leaves the adapter empty.
        if (mList != null) {
            this.mList.clear();
            this.mList.addAll(mList);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept for the click handlers, which need it to build and start the intent.
        context=parent.getContext();
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_stock, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        ArticleBean bean = mList.get(position);

        holder.mTvTitle.setText(bean.getTitle());
        // Milliseconds are converted to seconds before the relative-time text is formatted.
        holder.mTvDate.setText(TimeUtil.long2Txt(bean.getPublishTime() / 1000L));

        List<ArticleBean.StockInfoBean> stocks = bean.getStockInfo();
        if (stocks != null && stocks.size() > 0) {
            StringBuffer sb = new StringBuffer();
            int size = stocks.size();
            // At most the first three stocks are shown, whatever the list length.
            if (size > 3) {
                size = 3;
            }
            for (int i = 0; i < size; i++) {
                ArticleBean.StockInfoBean stockInfo = stocks.get(i);
                sb.append("<div>");
                sb.append(stockInfo.getStockName());
                sb.append("&nbsp;");
                // The increase string is parsed only for its sign, so a non-numeric value makes
                // the parse throw. A positive value goes into a red font with "+", e.g. "1.5"
                // becomes +1.5%; zero or negative goes into a green font as-is, e.g. "-0.3%".
                if (Double.parseDouble(stockInfo.getStockIncrease()) > 0) {
                    sb.append("<font color=\"red\">+");
                    sb.append(stockInfo.getStockIncrease());
                } else {
                    sb.append("<font color=\"#54c745\">");
                    sb.append(stockInfo.getStockIncrease());
                }
                sb.append("%");
                sb.append("</font>");
                sb.append(",");
                sb.append("</div>");
            }
            // drop the trailing comma before the last "</div>"
            sb.deleteCharAt(sb.length() - 7);
            Logger.e("html",sb.toString());
            holder.mTvSource.setVisibility(View.VISIBLE);
            // Html.fromHtml turns the div and font tags into styled text, so each stock sits on
            // its own line in its colour.
            holder.mTvSource.setText(Html.fromHtml(sb.toString()));
        } else {
            // The view is cleared and hidden so a recycled row does not keep the previous
            // article's stocks.
            holder.mTvSource.setText("");
            holder.mTvSource.setVisibility(View.GONE);
        }

        ImgUtil.displayImg(holder.mSDVImage, bean.getIcon(), R.mipmap.ydy_start_1);
        holder.mItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The listener is told first, but navigation happens whether or not a listener
                    // is set.
                    listener.onItemClick(holder.itemView, position);
                }
                // When no user is logged in, the token and userId parameters are sent empty; the
                // other query parameters are the same in both branches.
                User userBean= App.mUser;
                // The article is read again using the position captured when the row was bound.
                ArticleBean bean = mList.get(position);
                Intent intent = new Intent(context, WebViewActivity.class);
                if(userBean!=null) {
                    url=Constant.weburl+"?articleId="+bean.getId()+"&token="+userBean.getToken()+"&userId="+userBean.getUserId()+"&typeId="+bean.getArticleTypeId()+"&appVersion="+ SystemUtils.getVersionString()+"&source=android";
                }else{
                    url=Constant.weburl+"?articleId="+bean.getId()+"&token="+""+"&userId="+""+"&typeId="+bean.getArticleTypeId()+"&appVersion="+SystemUtils.getVersionString()+"&source=android";
                }
                // The activity receives the full URL plus the title, the article id as a string
                // and the icon.
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                bundle.putString("title", bean.getTitle());
                bundle.putString("articleId", bean.getId() + "");
                bundle.putString("icon", bean.getIcon());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Reads from the adapter's own copy; an index outside its size throws, as for any ArrayList.
     */
    public ArticleBean getItem(int position) {
        return mList.get(position);
    }

    /**
     * A null argument keeps the current contents, yet every row is still redrawn.
     */
    public void updateAll(List<ArticleBean> mList) {
        if (mList != null) {
            this.mList.clear();
            this.mList.addAll(mList);
        }
        notifyDataSetChanged();
    }

    /**
     * The fields are filled by the generated injector in the constructor; they must stay
     * non-private so it can assign them.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.mSDVImage)
        SimpleDraweeView mSDVImage;
        @InjectView(R.id.mTvTitle)
        TextView mTvTitle;
        @InjectView(R.id.mTvDate)
        TextView mTvDate;
        @InjectView(R.id.mTvSource)
        TextView mTvSource;
        @InjectView(R.id.mItemView)
        RelativeLayout mItemView;

        ViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Only one listener is held; a later call replaces it, and null turns notification off.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
