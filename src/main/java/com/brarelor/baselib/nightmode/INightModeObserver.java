package com.brarelor.baselib.nightmode;

/**
 * 夜间模式Observer
 */
public interface INightModeObserver {
    /**
     * 夜间模式改变回调
     * @param nightMode 是否是夜间模式
     */
    void onNightModeChanged(boolean nightMode);
}
