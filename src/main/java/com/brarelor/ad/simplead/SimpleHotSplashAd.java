/*
 * Detects when the whole app goes to the background and when it returns, by counting started
 * activities in the application lifecycle callbacks. When the count reaches zero, the app is
 * marked as backgrounded, the leave time is stored and onLeaveApp is called. The next activity
 * start clears that mark and calls onBack2App only if that activity is not whitelisted and the
 * configured interval for the place id has passed. registerLifeCycle must be called first, because
 * it stores the place id and listener that these checks read.
 */
package com.brarelor.ad.simplead;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.brarelor.adshell.config.IceAdConfigManager;
import com.brarelor.adshell.http.ADDataBean;
import com.brarelor.baselib.BaseApplication;

import java.util.List;

public class SimpleHotSplashAd {
    /**
     * 在最后一个activity的生命周期结束以后，前置时间+配置时间同时符合条件的情况下
     * 回调点击推出app事件
     * 切换到前台的时候导航到闪屏
     */
    /**
     * 应用当前是否运行在后台，默认false
     */
    private boolean isRunInBackground; // 默认false

    private int startedActivityCount; // 默认0
/**
     * 上一次离开app的时间
     */

    private long leaveAppTime;

    private String mPlaceId;
    private IHotSplashListener mHotSplashListener;


    /**
     * Each call registers a new callback set on the application, and every set shares the same
     * fields.
     */
    public void registerLifeCycle(String placeId, IHotSplashListener hotSplashListener) {
        this.mPlaceId = placeId;
        this.mHotSplashListener = hotSplashListener;
        BaseApplication.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {//监听activity的生命周期 主要靠onActivityStarted与onActivityStopped的回调
                // startedActivityCount counts activities that are started but not yet stopped.
                startedActivityCount++;
                // Only the first start after a full background runs the checks. The flag is
                // cleared even when no callback follows, so a whitelisted or too-early return is
                // not retried on the next activity start.
                if (isRunInBackground) { // 如果是由后台回到前台
                    isRunInBackground = false;
                    if (!isBack2AppWhiteList(activity)) { // 如果当前的Activity不在白名单里
                        if (isSplashConfigPass()) {
                            back2App(activity);
                        }
                    }
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivityCount--;
                // Switching between activities normally keeps the count above zero, because the
                // new activity starts before the old one stops.
                if (startedActivityCount == 0) { // 如果把所有Activity的stop生命周期都走完了的话，说明程序在后台或者锁屏
                    isRunInBackground = true;
                    leaveAppTime = System.currentTimeMillis();
                    leaveApp(activity);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });

    }

    private boolean isSplashConfigPass() {
        // With no ad source for the place id, no return callback is made. Example: an interval of
        // 30000 passes once 45000 ms have elapsed since leaveAppTime, because the value is
        // compared directly with the elapsed milliseconds.
        ADDataBean.SplashAndTableAd adSource = IceAdConfigManager.getInstance().getAdSource(mPlaceId);
        if (adSource != null) {
            float intervalTime = adSource.getIntervalTime();
            return (System.currentTimeMillis() - leaveAppTime > intervalTime);
        }
        return false;
    }

    private boolean isBack2AppWhiteList(Activity currentActivity) {
        if (currentActivity == null) {
            return true; // 当传入为空时不做处理，直接当做在白名单中
        }
        List<String> activityWhiteList = null;
        if (mHotSplashListener != null) {
            activityWhiteList = mHotSplashListener.activityWhiteList();
        }
        if (activityWhiteList != null) {
            for (String whiteListedName : activityWhiteList) {
                // Names are matched by simple class name, so activities with the same simple name
                // in different packages are treated alike.
                if (TextUtils.equals(currentActivity.getClass().getSimpleName(), whiteListedName)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void back2App(Activity activity) {
        if (mHotSplashListener != null) {
            mHotSplashListener.onBack2App(activity);
        }
    }

    private void leaveApp(Activity activity) {
        if (mHotSplashListener != null) {
            mHotSplashListener.onLeaveApp(activity);
        }
    }

    public interface IHotSplashListener {
        void onBack2App(Activity activity);

        void onLeaveApp(Activity activity);

        List<String> activityWhiteList();
    }


}
