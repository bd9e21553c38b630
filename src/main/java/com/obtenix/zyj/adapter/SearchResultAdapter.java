package com.obtenix.zyj.adapter;

import com.obtenix.zyj.bean.ArticleBean;

import java.util.List;

/**
 * Article search results: PerspectiveAdapter without its footer row.
 */
public class SearchResultAdapter extends PerspectiveAdapter {

    public SearchResultAdapter(List<ArticleBean> list) {
        super(list);
        mBottomCount = 0;
    }
}
