/*
 * Sets up a Fresco image view with a stretched placeholder and starts loading a URL into it.
 */
package com.obtenix.zyj.util;

import android.net.Uri;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;

public class ImgUtil {

    /** Loads url into the view, showing the placeholder while loading and on error. */
    public static void displayImg(SimpleDraweeView view, String url, int placeholderRes) {
        // Builds a new hierarchy on every call, replacing any earlier one on the view; FIT_XY
        // stretches the placeholder to fill the view whatever its aspect ratio.
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(view.getResources())
                .setPlaceholderImage(view.getResources().getDrawable(placeholderRes), ScalingUtils.ScaleType.FIT_XY)
                .build();
        view.setHierarchy(hierarchy);
        view.setImageURI(url == null ? null : Uri.parse(url));
    }
}
