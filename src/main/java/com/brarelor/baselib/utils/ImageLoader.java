/*
 * Loads images into an ImageView through Glide from a URL, a File or a resource id. Each method
 * returns without doing anything when the view or source is missing. checkContext stops a request
 * for a view whose Activity is finishing or destroyed. Otherwise the request is bound to the
 * view's own context.
 */
package com.brarelor.baselib.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.io.File;

public class ImageLoader {

    /**
     * A null view or an empty URL leaves the view's current image untouched.
     */
    public static void load(ImageView iv, String url) {
        if (iv == null || TextUtils.isEmpty(url)) {
            return;
        }
        if (!checkContext(iv.getContext())) {
            return;
        }
        Glide.with(iv.getContext())
                .load(url)
                .fitCenter()
                .into(iv);
    }

    /**
     * defRes is shown only when the load fails, not while it is in progress.
     */
    public static void load(ImageView iv, String url, int defRes) {
        if (iv == null || TextUtils.isEmpty(url)) {
            return;
        }
        if (!checkContext(iv.getContext())) {
            return;
        }
        Glide.with(iv.getContext())
                .load(url)
                .error(defRes)
                .into(iv);
    }

    public static void load(ImageView iv, File file, int defRes) {
        if (iv == null || file == null) {
            return;
        }
        if (!checkContext(iv.getContext())) {
            return;
        }
        Glide.with(iv.getContext())
                .load(file)
                .error(defRes)
                .into(iv);
    }

    /**
     * SIZE_ORIGINAL decodes the image at its full size instead of downsampling it to the view's
     * size.
     */
    public static void loadAdjustBounds(ImageView iv, String url) {
        if (iv == null || TextUtils.isEmpty(url)) {
            return;
        }
        if (!checkContext(iv.getContext())) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);

        Glide.with(iv.getContext())
                .load(url)
                .fitCenter()
                .apply(options)
                .into(iv);
    }

    /**
     * radius is given in pixels to RoundedCorners.
     */
    public static void loadWithRounded(ImageView iv, String url, int radius) {
        if (iv == null || TextUtils.isEmpty(url)) {
            return;
        }
        if (!checkContext(iv.getContext())) {
            return;
        }
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(radius));

        Glide.with(iv.getContext())
                .load(url)
                .fitCenter()
                .apply(options)
                .into(iv);
    }

    public static void load(ImageView iv, int res) {
        if (iv == null) {
            return;
        }
        if (!checkContext(iv.getContext())) {
            return;
        }
        Glide.with(iv.getContext())
                .load(res)
                .fitCenter()
                .into(iv);
    }


    /**
     * Non-Activity contexts, such as the application, always pass. Only an Activity is checked for
     * finishing or destroyed.
     */
    private static boolean checkContext(Context context) {
        if (context == null) {
            return false;
        }

        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isDestroyed() && !activity.isFinishing();
        }
        return true;
    }
}
