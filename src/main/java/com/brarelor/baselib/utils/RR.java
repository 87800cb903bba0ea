/*
 * Gives static access to strings, colors, dimensions, drawables and other resources through a
 * context stored by init. init must run before any other call. Every getter dereferences sContext
 * or sResources and would otherwise throw a NullPointerException.
 */
package com.brarelor.baselib.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.IntegerRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

/**
 * 用来获取Android资源（资源所在项目在R中已有的）
 */
public class RR {
    private static Context sContext;
    private static Resources sResources;

    /**
     * Stores the context as given. Later calls resolve colors, drawables and theme attributes
     * against its configuration and theme.
     */
    public static void init(Context context) {
        sContext = context;
        sResources = context.getResources();
    }


    public static String getString(@StringRes int id) {
        return sContext.getString(id);
    }


    public static String getString(@StringRes int id, Object... formatArgs) {
        return sContext.getString(id, formatArgs);
    }


    public static String[] getStringArray(int id) {
        return sResources.getStringArray(id);
    }


    /**
     * The TypedArray comes from Resources.obtainTypedArray, so the caller should recycle it after
     * use.
     */
    public static TypedArray obtainTypedArray(int id) {
        return sResources.obtainTypedArray(id);
    }


    /**
     * ContextCompat resolves the color against the stored context's theme on newer platforms.
     */
    public static int getColor(@ColorRes int id) {
        //Android 6.0 以上 getColor 过期，使用兼容版本
        return ContextCompat.getColor(sContext, id);
    }


    public static ColorStateList getColorStateList(@ColorRes int id) {
        //Android 6.0 以上 getColor 过期，使用兼容版本
        return ContextCompat.getColorStateList(sContext, id);
    }


    /**
     * Resolves a theme attribute and follows references. If the attribute is absent, the
     * TypedValue keeps its default data, so the result is 0.
     */
    public static int getAttrColor(@AttrRes int id) {
        TypedValue typedValue = new TypedValue();
        sContext.getTheme().resolveAttribute(id, typedValue, true);
        return typedValue.data;
    }

    public static int getInteger(@IntegerRes int id) {
        return sResources.getInteger(id);
    }


    public static int[] getIntArray(int id) {
        return sResources.getIntArray(id);
    }


    /**
     * Reads the raw value and interprets its data as a float, so the resource has to be stored
     * with a float format.
     */
    public static float getFloat(@DimenRes int id) {
        TypedValue value = new TypedValue();
        sResources.getValue(id, value, true);
        return value.getFloat();
    }

    /**
     * 获取一个资源像素值
     *
     * @param id 维度资源id
     * @return 像素值
     */

    public static int getDimenPx(@DimenRes int id) {
        // getDimensionPixelSize rounds to whole pixels, and a non-zero dimension never becomes 0.
        return sResources.getDimensionPixelSize(id);
    }


    public static Drawable getDrawable(int id) {
        return ContextCompat.getDrawable(sContext, id);
    }

    public static Drawable getDrawableWithBounds(int drawableId) {
        Drawable drawableMic = ContextCompat.getDrawable(sContext, drawableId);
        // Bounds are set to the drawable's minimum size because setCompoundDrawables and similar
        // calls draw nothing without bounds.
        drawableMic.setBounds(0, 0, drawableMic.getMinimumWidth(), drawableMic.getMinimumHeight());
        return drawableMic;
    }


    public static Bitmap decodeResource(int id) {
        // BitmapFactory returns null when the resource cannot be decoded.
        return BitmapFactory.decodeResource(sResources, id);
    }

    public static Resources getResources() {
        return sResources;
    }
}
