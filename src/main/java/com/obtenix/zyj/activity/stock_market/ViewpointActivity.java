package com.obtenix.zyj.activity.stock_market;

import com.obtenix.zyj.activity.BaseActivity;

/**
 * 观点行情
 *
 */
public class ViewpointActivity extends BaseActivity {
}
