package com.obtenix.zyj.util;

import android.content.Context;
import android.content.Intent;

import cn.sharesdk.onekeyshare.OnekeyShare;

public class ShareUtils {

    /**
     * Opens the one-click share for a link, then broadcasts "com.obtenix.zyj.sharesuccess"
     * (WebViewActivity tells its page). articleId may be null.
     */
    public static void showShare(Context context, String title, String linkUrl, String imageUrl, String articleId) {
        OnekeyShare oks = new OnekeyShare();
        oks.setTitle(title);
        oks.setTitleUrl(linkUrl);
        oks.setText(title);
        oks.setImageUrl(imageUrl);
        oks.setUrl(linkUrl);
        oks.show(context);
        Intent intent = new Intent("com.obtenix.zyj.sharesuccess");
        if (articleId != null) {
            intent.putExtra("articleId", articleId);
        }
        context.sendBroadcast(intent);
    }
}
