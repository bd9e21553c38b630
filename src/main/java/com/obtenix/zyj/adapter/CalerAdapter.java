/*
 * Shows articles as list rows with a bold title, an optional author line, a formatted publish date
 * and an icon. Tapping a row opens WebViewActivity with a URL built from Constant.weburl, the
 * article's id and type id, and the current user's token and user id. getView reads each article
 * straight from list by position and builds a fresh row on every call. The selection fields and
 * the two listener setters only store values for callers.
 */
package com.obtenix.zyj.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obtenix.zyj.R;
import com.obtenix.zyj.activity.WebViewActivity;
import com.obtenix.zyj.application.App;
import com.obtenix.zyj.bean.ArticleBean;
import com.obtenix.zyj.bean.User;
import com.obtenix.zyj.myinterface.DeleteInterface;
import com.obtenix.zyj.util.Constant;
import com.obtenix.zyj.util.ImgUtil;
import com.obtenix.zyj.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class CalerAdapter extends android.widget.BaseAdapter {
    public Context context;
    public List<ArticleBean> list;
    public LayoutInflater layoutInflater;
    public List<String> id = new ArrayList<String>();
    public boolean isMG;
    public boolean isMGs;
    public boolean isMGD = true;
    public boolean flag = false;
    public DeleteInterface listenes;

    public CalerAdapter(Context context, List<ArticleBean> list) {
        this.context = context;
        this.list = list;
    }

    public List<ArticleBean> getList() {
        return list;
    }

    public void setList(List<ArticleBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the ArticleBean; a caller that needs the article should
        // use getList().get(position).
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public DeleteInterface getListener() {
        return listenes;
    }

    /**
     * 实现接口的setter方法
     */
    public void setListener(DeleteInterface listener) {
        this.listenes = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        // convertView is replaced by a new inflation on every call, so the ViewHolder saved with
        // setTag is never read back here.
        convertView = mInflater.inflate(R.layout.item_select_stock, null);
        ViewHolder holder = new ViewHolder();
        final ArticleBean bean = list.get(position);
        // 初始化组件
        holder.mTvTitle = (TextView) convertView.findViewById(R.id.mTvTitle);
        holder.mTvDate = (TextView) convertView.findViewById(R.id.mTvDate);
        holder.mSDVImage = (SimpleDraweeView) convertView.findViewById(R.id.mSDVImage);
        holder.mTvSource = (TextView) convertView.findViewById(R.id.mTvSource);
        holder.mItemView = (RelativeLayout) convertView.findViewById(R.id.mItemView);

        holder.mTvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        holder.mTvTitle.getPaint().setFakeBoldText(true);

        // 数据加载
        holder.mTvTitle.setText(bean.getTitle());
        // TextUtils.isEmpty is true for both null and "", so a row with no author hides the source
        // line and leaves no gap.
        if (TextUtils.isEmpty(bean.getAuthor())) {
            holder.mTvSource.setVisibility(View.GONE);
        } else {
            holder.mTvSource.setVisibility(View.VISIBLE);
            holder.mTvSource.setText(bean.getAuthor());
        }
        // publishTime is divided by 1000, so it is taken as milliseconds and long2Txt receives
        // seconds; for example 1500000000000 becomes 1500000000.
        holder.mTvDate.setText(TimeUtil.long2Txt(bean.getPublishTime() / 1000l));
        ImgUtil.displayImg(holder.mSDVImage, bean.getIcon(), R.mipmap.ydy_start_1);
        holder.mItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // App.mUser is read when the row is tapped, not when it is bound, so the URL
                // carries the user at tap time; if it is null, getToken throws.
                User user = App.mUser;
                Intent intentWeb = new Intent(context, WebViewActivity.class);
                // For example, article 12 of type 3 and user 7 with token abc gives weburl +
                // "?articleId=12&token=abc&userId=7&typeId=3".
                String url = Constant.weburl + "?articleId=" + bean.getId() + "&token=" + user.getToken() + "&userId=" + user.getUserId() + "&typeId=" + bean.getArticleTypeId();
                // WebViewActivity receives the keys url, title, articleId and icon; articleId is
                // sent as a String through + "".
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                bundle.putString("title", bean.getTitle());
                bundle.putString("articleId", bean.getId() + "");//文章的ID
                bundle.putString("icon", bean.getIcon());//图标
                intentWeb.putExtras(bundle);
                context.startActivity(intentWeb);
            }
        });
        // 设置标记
        convertView.setTag(holder);
        return convertView;
    }

    static class ViewHolder {
        TextView mTvTitle, mTvDate, mTvSource;
        SimpleDraweeView mSDVImage;
        RelativeLayout mItemView;
    }

    public interface OnItemClickListener {
        public void onItemClick(View itemView, int itemPosition);
    }

    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
