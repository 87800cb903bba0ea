/*
 * Gives each subclass activity a night-mode mask: it registers with NightModeManager in onCreate,
 * applies the stored mode at once, redraws on each change notification, and unregisters in
 * onDestroy so the manager stops calling a destroyed activity.
 */
package com.brarelor.baselib.nightmode;

import android.os.Bundle;
import android.view.ViewGroup;

import com.brarelor.baselib.base.BaseActivity;

/**
 * 夜间模式Activity，实现INightModeObserver，直接继承此类
 */
public abstract class BaseNightModeActivity extends BaseActivity implements INightModeObserver {

    /**
     * Mask currently or last attached to the decor view; null until night mode is first turned on.
     */
    NightMaskView nightMaskView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NightModeManager.getInstance().registerNightModeObserver(this);
        // Applying the stored mode here covers activities created while night mode is already on,
        // since the manager only notifies on later changes.
        setNightMode(NightModeManager.getInstance().isNightMode());
    }

    @Override
    public void onNightModeChanged(boolean nightMode) {
        setNightMode(nightMode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NightModeManager.getInstance().unRegisterNightModeObserver(this);
    }

    /**
     * 设置夜间模式
     */
    private void setNightMode(boolean nightMode) {
        ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
        if (nightMode) {
            // A mask already shown is taken off before the new one, so a repeated night-on call
            // leaves one mask, which turning night mode off removes.
            if (nightMaskView != null) {
                nightMaskView.remove(decorView);
            }
            nightMaskView = new NightMaskView(this);
            nightMaskView.show(decorView);
        } else {
            if (nightMaskView != null) {
                nightMaskView.remove(decorView);
            }
        }
    }

}
