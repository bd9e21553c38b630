/*
 * Renders one live-news row and decides what a tap on it does. The constructor reads the adapter's
 * item list, its privilege value and the user bean from shared preferences once.
 * getReusableComponent must run before fitEvents and fitDatas, because both look views up through
 * the holder it stores. fitDatas binds the title, the time and the HTML detail for a position.
 * fitEvents opens a login dialog when no user id is stored, and a shop prompt when the privilege
 * is not 2. A logged-in user with privilege 2 gets no action from the tap.
 */
package com.obtenix.zyj.adapter.typerender;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtenix.zyj.R;
import com.obtenix.zyj.activity.LoginActivity;
import com.obtenix.zyj.activity.ShopActivity;
import com.obtenix.zyj.adapter.LiveNewsAdapter;
import com.obtenix.zyj.bean.MakeNewsItem;
import com.obtenix.zyj.bean.UserBean;
import com.obtenix.zyj.util.Helper_SharedPreferences;
import com.support.recyclerview.adapter.extra.ABRecyclerViewTypeExtraHolder;
import com.support.recyclerview.adapter.typeadapter.ABAdapterTypeRender;

import java.util.List;

public class LiveNewsTypeRender implements ABAdapterTypeRender<ABRecyclerViewTypeExtraHolder> {
    LiveNewsAdapter adapter;
    /**
     * Taken from adapter.getData() at construction; fitDatas indexes it by position, so the
     * position must be within its bounds.
     */
    List<MakeNewsItem> makeNewsItems;
    private Context context;
    private ABRecyclerViewTypeExtraHolder holder;
    /**
     * Holds the most recently created dialog; the shop and close buttons dismiss whichever dialog
     * this field holds at click time.
     */
    private AlertDialog alertDialogs;
    /**
     * Copied once from the adapter, so later privilege changes on the adapter are not seen here;
     * only the value 2 skips the shop dialog.
     */
    private int prividiage;
    /**
     * Loaded once from the "user" preference bean; a null bean or a null user id both count as not
     * logged in.
     */
    private UserBean user;

    public LiveNewsTypeRender(Context context, LiveNewsAdapter adapter) {
        this.context = context;
        this.adapter = adapter;
        makeNewsItems = adapter.getData();
        this.prividiage = adapter.getPrivilidge();
        user = (UserBean) Helper_SharedPreferences.getBean(context, "user");

    }

    @Override
    public ABRecyclerViewTypeExtraHolder getReusableComponent() {
        // Inflated with no parent, so the explicit layout params set next give the row full width
        // and content height.
        View view = LayoutInflater.from(context).inflate(R.layout.item_livenews, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Stored in a field because fitEvents and fitDatas have no holder parameter and reach the
        // row's views only through it.
        holder = new ABRecyclerViewTypeExtraHolder(view);
        return holder;
    }

    @Override
    public void fitEvents() {
        holder.obtainView(R.id.makeNewItem).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login check runs first, and the return after it keeps the privilege check
                // from opening a second dialog on the same tap.
                if (user == null || user.getUserId() == null) {
                    // The dialog is shown before its window content is replaced with the custom
                    // layout, so the views found next come from that layout.
                    alertDialogs = new AlertDialog.Builder(context).create();
                    alertDialogs.show();
                    Window window = alertDialogs.getWindow();
                    window.setContentView(R.layout.register_dialog);
                    TextView register = (TextView) window.findViewById(R.id.register_text);
                    register.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent(context, LoginActivity.class);
                            context.startActivity(i);

                        }
                    });
                    return;
                }

                // Users without the required privilege are offered the shop
                if (prividiage != 2) {
                    alertDialogs = new AlertDialog.Builder(context).create();
                    alertDialogs.show();
                    Window window = alertDialogs.getWindow();
                    window.setContentView(R.layout.permiss_dialog);
                    TextView register = (TextView) window.findViewById(R.id.permiss_text);
                    TextView close = (TextView) window.findViewById(R.id.close);
                    register.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent(context, ShopActivity.class);
                            // The shop screen is always opened with the id extra "0".
                            i.putExtra("id", "0");
                            context.startActivity(i);
                            alertDialogs.dismiss();
                        }
                    });
                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialogs.dismiss();
                        }
                    });

                }

            }
        });

    }

    @Override
    public void fitDatas(int position) {
        holder.obtainView(R.id.makeNewItem).setTag(position);
        TextView titleView = holder.obtainView(R.id.makeNewsTitle, TextView.class);
        TextView timeView = holder.obtainView(R.id.makeNewsTime, TextView.class);
        TextView livesdetail = holder.obtainView(R.id.livesdetail, TextView.class);
        titleView.setText(makeNewsItems.get(position).getTitle());
        timeView.setText(makeNewsItems.get(position).getTime());
        String detail = makeNewsItems.get(position).getDetail();
        // An empty or null detail leaves the view's text untouched; otherwise the detail is parsed
        // as HTML before display.
        if (!TextUtils.isEmpty(detail)) {
            livesdetail.setText(Html.fromHtml(detail));
        }
    }


}
