/*
 * Shows the market screen: a top bar whose back button finishes this activity and whose search
 * icon opens StockSearchActivity, above a MarketContentFrag placed in the stockMarketContainer.
 */
package com.obtenix.zyj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.obtenix.zyj.R;
import com.obtenix.zyj.fragment.MarketContentFrag;
import com.obtenix.zyj.view.TopNavView;

public class MarketDetailActivity extends FragmentActivity {

    @InjectView(R.id.topNavView)
    TopNavView topNavView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stockmarket);

        // inject must run after setContentView so the finder can find topNavView in the inflated
        // layout.
        ButterKnife.inject(this);

        topNavView.showBack().finishOnBack();
        topNavView.setTitle("行情中心");

        //右边按钮
        topNavView.setRightIcon(R.mipmap.ic_nav_sousuo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MarketDetailActivity.this, StockSearchActivity.class);
                startActivity(i);
            }
        });
        MarketContentFrag frag = new MarketContentFrag();
        // replace runs on every onCreate, so a new MarketContentFrag takes the container's place
        // even when the activity is recreated.
        getSupportFragmentManager().beginTransaction().replace(R.id.stockMarketContainer, frag).commit();
    }
}
