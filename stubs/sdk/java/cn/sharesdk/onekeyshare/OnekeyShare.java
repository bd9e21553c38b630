// Stand-in for ShareSDK's one-click share (no served build): show() lists share targets in a plain
// dialog ("copy link" really copies the URL) and records the last shared title, URL and image.
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

public class OnekeyShare {
    public static String lastTitle;
    public static String lastUrl;
    public static String lastImageUrl;
    private static final String[] TARGETS = {"微信好友", "微信朋友圈", "QQ", "新浪微博", "复制链接"};
    private String title;
    private String titleUrl;
    private String text;
    private String url;
    private String imageUrl;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void show(final Context context) {
        lastTitle = title;
        lastUrl = url != null ? url : titleUrl;
        lastImageUrl = imageUrl;
        // Every target except copy link only shows a toast saying sharing is not connected, while
        // ShareSDK's OnekeyShare hands the content to the chosen platform.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(TARGETS, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == TARGETS.length - 1) {
                            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                            cm.setPrimaryClip(ClipData.newPlainText(title, (text == null ? "" : text + " ") + lastUrl));
                            Toast.makeText(context, "链接已复制", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, TARGETS[which] + "分享未接入", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
