/*
 * Renders one news-article row and routes taps on it. The constructor reads the adapter's list,
 * its privilege value and the stored user bean once. getReusableComponent creates the holder that
 * fitEvents and fitDatas then use. fitDatas stores the row's position as a tag on the clickable
 * item and binds the icon, title, time, an unread marker and an optional author line. On tap,
 * fitEvents reads that tag back to pick the article. A logged-in user with privilege 2 gets a web
 * view of it, any other logged-in user gets a shop prompt, and anyone without a stored user id
 * gets a login dialog.
 */
package com.obtenix.zyj.adapter.typerender;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obtenix.zyj.R;
import com.obtenix.zyj.activity.LoginActivity;
import com.obtenix.zyj.activity.ShopActivity;
import com.obtenix.zyj.activity.WebViewActivity;
import com.obtenix.zyj.adapter.MakeNewsAdapter;
import com.obtenix.zyj.bean.MakeNewsItem;
import com.obtenix.zyj.bean.UserBean;
import com.obtenix.zyj.util.Constant;
import com.obtenix.zyj.util.Helper_SharedPreferences;
import com.obtenix.zyj.util.ImgUtil;
import com.support.recyclerview.adapter.extra.ABRecyclerViewTypeExtraHolder;
import com.support.recyclerview.adapter.typeadapter.ABAdapterTypeRender;

import java.util.ArrayList;

public class MakeNewsTypeRender implements ABAdapterTypeRender<ABRecyclerViewTypeExtraHolder> {
    /**
     * Rebuilt by the click handler on every tap that opens an article; it holds the URL of the
     * last article opened.
     */
    String url;
    private Context context;
    private MakeNewsAdapter adapter;
    /**
     * Taken from adapter.getList() at construction and indexed by the position tag that fitDatas
     * sets.
     */
    private ArrayList<MakeNewsItem> makeNewsItems;
    private ABRecyclerViewTypeExtraHolder holder;
    /**
     * Copied once from the adapter; only the value 2 lets a logged-in user open articles.
     */
    private int prividiage;
    private AlertDialog alertDialogs;
    /**
     * Read once from the "user" preference bean; a null bean or a null user id sends the tap to
     * the login dialog.
     */
    private UserBean user;

    public MakeNewsTypeRender(Context context, MakeNewsAdapter adapter) {
        this.context = context;
        this.adapter = adapter;
        makeNewsItems = adapter.getList();
        this.prividiage = adapter.getPrivilidge();
        user = (UserBean) Helper_SharedPreferences.getBean(context, "user");

    }

    @Override
    public ABRecyclerViewTypeExtraHolder getReusableComponent() {
        // Inflated with no parent, so the layout params set next provide full width and content
        // height.
        View view = LayoutInflater.from(context).inflate(R.layout.item_makenews, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        holder = new ABRecyclerViewTypeExtraHolder(view);
        return holder;
    }

    @Override
    public void fitEvents() {
        holder.obtainView(R.id.makeNewItem).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Three outcomes: logged in with privilege 2 opens the article, logged in with any
                // other privilege shows the shop dialog, and not logged in shows the login dialog.
                if (user != null && user.getUserId() != null) {
                    if (prividiage == 2) {
                        Intent intent = new Intent(context, WebViewActivity.class);
                        Bundle bundle = new Bundle();
                        // The tag is the Integer position written by fitDatas, so fitDatas must
                        // have bound this row before a tap can resolve its article.
                        bundle.putString("title", makeNewsItems.get((Integer) v.getTag()).getTitle());
                        // For an article with id 7 and type 3, the result is Constant.weburl
                        // followed by "?articleId=7&token=", the user's token, "&userId=", the
                        // user id, then "&typeId=3".
                        url = Constant.weburl + "?articleId=" + makeNewsItems.get((Integer) v.getTag()).getId() + "&token=" + user.getToken() + "&userId=" +
                                user.getUserId() + "&typeId=" +
                                makeNewsItems.get((Integer) v.getTag()).getArticleTypeId();
                        // WebViewActivity receives the title, the built URL, the icon and the
                        // article id as a string.
                        bundle.putString("url", url);
                        bundle.putString("icon", makeNewsItems.get((Integer) v.getTag()).getIcon());
                        bundle.putString("articleId", makeNewsItems.get((Integer) v.getTag()).getId() + "");
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    } else {
                        // The dialog is shown before its content view is set, so the button
                        // lookups below find views in permiss_dialog.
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
                } else {
                    // Reached when the bean is null or has no user id; this dialog only offers the
                    // login screen.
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
                }


            }
        });

    }

    @Override
    public void fitDatas(int position) {
        holder.obtainView(R.id.makeNewItem).setTag(position);
        TextView titleView = holder.obtainView(R.id.makeNewsTitle, TextView.class);
        TextView timeView = holder.obtainView(R.id.makeNewsTime, TextView.class);
        TextView newauther = holder.obtainView(R.id.newauther, TextView.class);
        ImageView yuandian = (ImageView) holder.obtainView(R.id.yuandian);
        SimpleDraweeView draweeView = holder.obtainView(R.id.newsIamgeView, SimpleDraweeView.class);
        // Loads the article icon into the drawee view, passing R.mipmap.huicolor along to ImgUtil.
        ImgUtil.displayImg(draweeView, makeNewsItems.get(position).getIcon(), R.mipmap.huicolor);
        titleView.setText(makeNewsItems.get(position).getTitle());
        timeView.setText(makeNewsItems.get(position).getTime());
        String auther = makeNewsItems.get(position).getAuther();

        // Unread marker is hidden once the article has been read
        if (makeNewsItems.get(position).getReadStatue().equals("Y")) {
            // Both branches set visibility explicitly, so a reused row never keeps the marker
            // state of the item it showed before. Only an exact "Y" counts as read.
            yuandian.setVisibility(View.GONE);
        } else {
            yuandian.setVisibility(View.VISIBLE);
        }

        Log.d("read", "fitDatas: " + makeNewsItems.get(position).getReadStatue());

        // A null or empty author hides the author line with GONE, so it takes no space; otherwise
        // the line is made visible and filled.
        if (TextUtils.isEmpty(auther)) {
            newauther.setVisibility(View.GONE);
        } else {
            newauther.setVisibility(View.VISIBLE);
            newauther.setText(auther);
        }

    }
}
