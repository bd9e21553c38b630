/*
 * Header/footer-aware adapter that shows an ArrayList of MakeNewsItem between the given header and
 * footer views. The body row count is the list size (zero when the list is null), and every row
 * uses view type 1. Drawing is delegated to a MakeNewsTypeRender built with the context and this
 * adapter. The privilidge value is only stored and returned. setList swaps the reference without
 * notifying, so the caller must trigger a refresh.
 */
package com.obtenix.zyj.adapter;

import android.content.Context;
import android.view.View;

import com.obtenix.zyj.adapter.typerender.MakeNewsTypeRender;
import com.obtenix.zyj.bean.MakeNewsItem;
import com.support.recyclerview.adapter.extra.ABRecyclerViewTypeExtraHolder;
import com.support.recyclerview.adapter.extra.ABRecyclerViewTypeExtraViewAdapter;
import com.support.recyclerview.adapter.typeadapter.ABAdapterTypeRender;

import java.util.ArrayList;

public class MakeNewsAdapter extends ABRecyclerViewTypeExtraViewAdapter {
    private Context context;
    private ArrayList<MakeNewsItem> list;
    private int privilidge;

    public MakeNewsAdapter(View headerView, View footerView, Context context,ArrayList<MakeNewsItem> list,int privilidge) {
        super(headerView, footerView);
        this.context=context;
        this.list=list;
        this.privilidge=privilidge;
    }

    public ArrayList<MakeNewsItem> getList() {
        return list;
    }

    public void setList(ArrayList<MakeNewsItem> list) {
        this.list = list;
    }

    public void setPrivilidge(int privilidge) {
        this.privilidge = privilidge;
    }

    public int getPrivilidge() {
        return privilidge;
    }

    @Override
    public ABAdapterTypeRender<ABRecyclerViewTypeExtraHolder> getAdapterTypeRenderExcludeExtraView(int viewType) {
        // A fresh render object is built on each call; the viewType argument is not consulted.
        return new MakeNewsTypeRender(context,this);
    }

    @Override
    public int getItemCountExcludeExtraView() {
        return list==null?0:list.size();
    }

    @Override
    public int getItemViewTypeExcludeExtraView(int realItemPosition) {
        // Every body position reports type 1.
        return 1;
    }
}
