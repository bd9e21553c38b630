/*
 * Base for adapters that give GridPagerView a page count and page views. invalidate hands the
 * adapter back to the attached pager so it reloads, and does nothing before setGridViewPager is
 * called.
 */
package com.obtenix.zyj.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.obtenix.zyj.view.GridPagerView;

public abstract class ViewPagerAdapter {
    
    private GridPagerView parent;
    
    public void setGridViewPager(GridPagerView pager){
        this.parent = pager;
    }
    
    public abstract int getCount();
    
    public abstract View getView(int index, View convertView, ViewGroup parent);
	
	public void onScreenChange(int currentScreen,int lastScreen){
		
	}
    
    public void invalidate(){
        if(parent != null){
            parent.setAdapter(this);
        }
    }
}
