// Stand-in for Fresco's SimpleDraweeView: an ImageView that loads http(s) URIs with Universal
// Image Loader (or a plain background download) and shows the hierarchy's placeholder meanwhile.
package com.facebook.drawee.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class SimpleDraweeView extends ImageView {
    private GenericDraweeHierarchy hierarchy;
    private Uri uri;

    public SimpleDraweeView(Context context) {
        this(context, null);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        hierarchy = new GenericDraweeHierarchyBuilder(getResources()).build();
    }

    public GenericDraweeHierarchy getHierarchy() {
        return hierarchy;
    }

    public void setHierarchy(GenericDraweeHierarchy hierarchy) {
        this.hierarchy = hierarchy;
    }

    @Override
    public void setImageURI(final Uri uri) {
        this.uri = uri;
        String scheme = uri == null ? null : uri.getScheme();
        if ("file".equals(scheme) || "content".equals(scheme) || "android.resource".equals(scheme)) {
            // Local URIs are decoded by ImageView on the calling thread, while Fresco decodes them
            // in the background.
            super.setImageURI(uri);
            return;
        }
        if (hierarchy.getPlaceholderImage() != null) {
            setImageDrawable(hierarchy.getPlaceholderImage());
        }
        if (!"http".equals(scheme) && !"https".equals(scheme)) {
            return;
        }
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().displayImage(uri.toString(), this);
            return;
        }
        // Without Universal Image Loader, each load is a fresh download with no memory or disk
        // cache, unlike Fresco's pipeline.
        new Thread() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(uri.toString()).openConnection();
                    InputStream in = conn.getInputStream();
                    bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                } catch (Exception e) {
                    // the placeholder stays
                }
                final Bitmap result = bitmap;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // a later setImageURI on a recycled view wins over this older load
                        if (result != null && uri.equals(SimpleDraweeView.this.uri)) {
                            setImageBitmap(result);
                        }
                    }
                });
            }
        }.start();
    }
}
