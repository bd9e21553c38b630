package com.obtenix.zyj.util;

import com.obtenix.zyj.pulltorefresh.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AppCommonStatic {

    /** Sets the "last updated" label of the list to now. */
    public static void setPullFormartRefreshTime(PullToRefreshListView view) {
        view.setLastUpdatedLabel(new SimpleDateFormat("MM-dd HH:mm").format(new Date()));
    }
}
