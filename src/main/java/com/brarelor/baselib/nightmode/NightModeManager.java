/*
 * Holds the night-mode flag in preferences and a list of observers in a process-wide singleton.
 * setNightMode first stores the flag and then calls every registered observer in registration
 * order on the caller's thread, so an observer that reads isNightMode during its callback sees the
 * new value.
 */
package com.brarelor.baselib.nightmode;

import com.brarelor.baselib.utils.BaseLibSharedPUtils;

import java.util.ArrayList;
import java.util.List;

public class NightModeManager {
    private static NightModeManager sInstance;

    public static NightModeManager getInstance() {
        if (sInstance == null) {
            synchronized (NightModeManager.class) {
                if (sInstance == null) {
                    sInstance = new NightModeManager();
                }
            }
        }
        return sInstance;
    }

    private static final String SP_KEY_NIGHT = "sp_key_night_mode";

    /**
     * Each observer appears at most once, since register skips one already present.
     */
    private final List<INightModeObserver> observers = new ArrayList<>();

    /**
     * 注册夜间模式改变监听
     */
    public void registerNightModeObserver(INightModeObserver observer) {
        if (observer == null) {
            return;
        }
        if (observers != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    /**
     * 移除夜间模式改变监听
     */
    public void unRegisterNightModeObserver(INightModeObserver observer) {
        if (observer == null) {
            return;
        }
        if (observers != null) {
            observers.remove(observer);
        }
    }

    /**
     * 处理夜间模式改变监听
     */
    private void handleNightModeChange(boolean nightModeOpen) {
        if (observers != null) {
            for (INightModeObserver observer: observers) {
                observer.onNightModeChanged(nightModeOpen);
            }
        }
    }

    /**
     * 获取当前的夜间模式
     */
    public boolean isNightMode() {
        // Defaults to false when the flag was never stored.
        return BaseLibSharedPUtils.getValue(SP_KEY_NIGHT, false);
    }

    /**
     * 设置夜间模式
     */
    public void setNightMode(boolean nightMode) {
        // Observers are notified even when the value did not change.
        BaseLibSharedPUtils.setValue(SP_KEY_NIGHT, nightMode);
        handleNightModeChange(nightMode);
    }
}
