/*
 * Provides a view filled with the night mask color that is added to and removed from a given decor
 * view, covering the window content while attached.
 */
package com.brarelor.baselib.nightmode;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brarelor.baselib.R;
import com.brarelor.baselib.utils.RR;

/**
 * 夜间模式遮罩，放在Activity的decorview中
 */
public class NightMaskView extends FrameLayout {
    public NightMaskView(Context context) {
        super(context);
        init(context);
    }

    public NightMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * 初始化
     */
    private void init(Context context) {
        if (context == null) {
            return;
        }
        setBackgroundColor(RR.getColor(R.color.base_night_mode_mask));
    }

    /**
     * 显示
     */
    public void show(ViewGroup decorView) {
        if (decorView == null) {
            return;
        }
        // Added as the last child, the mask is drawn above the existing window content; a null
        // decor view is ignored.
        decorView.addView(this);
    }

    /**
     * 移除
     */
    public void remove(ViewGroup decorView) {
        if (decorView == null) {
            return;
        }
        // Removing a view that is not a child has no effect, so calling remove twice changes
        // nothing.
        decorView.removeView(this);
    }
}
