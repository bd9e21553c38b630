/*
 * Shows the activity_infimationlist layout and adds no behaviour of its own.
 */
package com.obtenix.zyj.activity;

import android.os.Bundle;

import com.obtenix.zyj.R;

public class InfomationListActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_infimationlist);
    }
}
