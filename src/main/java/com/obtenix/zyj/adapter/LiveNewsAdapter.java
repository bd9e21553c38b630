/*
 * Adapter built on the header/footer-aware base adapter that shows a list of MakeNewsItem between
 * the given header and footer views. Body rows count as many as the list holds (zero for null),
 * and every row uses view type 1. Rendering is handed to a LiveNewsTypeRender, which receives the
 * context and this adapter. The privilidge value is stored and exposed through a getter and
 * setter. setData only swaps the list reference and makes no notify call itself.
 */
package com.obtenix.zyj.adapter;

import android.content.Context;
import android.view.View;

import com.obtenix.zyj.adapter.typerender.LiveNewsTypeRender;
import com.obtenix.zyj.bean.MakeNewsItem;
import com.support.recyclerview.adapter.extra.ABRecyclerViewTypeExtraHolder;
import com.support.recyclerview.adapter.extra.ABRecyclerViewTypeExtraViewAdapter;
import com.support.recyclerview.adapter.typeadapter.ABAdapterTypeRender;

import java.util.List;

public class LiveNewsAdapter extends ABRecyclerViewTypeExtraViewAdapter {
    private Context context;
    private List<MakeNewsItem>data;
    private int privilidge;

    public int getPrivilidge() {
        return privilidge;
    }

    public void setPrivilidge(int privilidge) {
        this.privilidge = privilidge;
    }

    public LiveNewsAdapter(View headerView, View footerView, Context context,List<MakeNewsItem>data,int privilidge) {
        super(headerView, footerView);
        this.context=context;
        this.data=data;
        this.privilidge=privilidge;
    }

    public List<MakeNewsItem> getData() {
        return data;
    }

    public void setData(List<MakeNewsItem> data) {
        this.data = data;
    }

    @Override
    public ABAdapterTypeRender<ABRecyclerViewTypeExtraHolder> getAdapterTypeRenderExcludeExtraView(int viewType) {
        // A new render object is created on each call, whatever the viewType.
        return new LiveNewsTypeRender(context,this);
    }

    @Override
    public int getItemCountExcludeExtraView() {
        return data==null?0:data.size();
    }

    @Override
    public int getItemViewTypeExcludeExtraView(int realItemPosition) {
        // One view type for every position, so one render handles all body rows.
        return 1;
    }
}
