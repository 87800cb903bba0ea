/*
 * Reads strings, colors, dimensions and drawables from the application object's resources on every
 * call.
 */
package com.brarelor.baselib.utils;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.brarelor.baselib.BaseApplication;

public class ResUtils {

    /**
     * A lookup failure, such as an unknown id, gives an empty string instead of an exception.
     */
    public static String getString(int id) {
        String str;
        try {
            str = BaseApplication.getApplication().getResources().getString(id);
        } catch (Exception e) {
            str = "";
            e.printStackTrace();
        }

        return str;
    }

    public static int getColor(int id) {
        return ContextCompat.getColor(BaseApplication.getApplication(), id);
    }

    public static float getDimen(int id) {
        // Returns unrounded pixels, unlike RR.getDimenPx.
        return BaseApplication.getApplication().getResources().getDimension(id);
    }

    public static Drawable getDrawable(int id) {
        return ContextCompat.getDrawable(BaseApplication.getApplication(), id);
    }
}
