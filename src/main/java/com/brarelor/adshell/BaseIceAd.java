/*
 * Loads and shows ads for a placement through one loader, which a subclass creates. loadAd first
 * reads the placement's config from IceAdConfigManager, and the middle weather placement falls
 * back to the table config. It then enforces a per-day load limit kept in SharedPreferences,
 * creates the loader on first use from the placement id and ad type, and passes it the configured
 * ad sources. loadTemplateAd and loadBannerAd skip the config lookup and the limit and use sources
 * supplied by the caller. show and destroy only delegate to the loader.
 */
package com.brarelor.adshell;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.brarelor.adshell.adcore.AdParams;
import com.brarelor.adshell.adcore.BaseIceAdLoader;
import com.brarelor.adshell.adcore.IceAdListener;
import com.brarelor.adshell.config.IceAdConfigManager;
import com.brarelor.adshell.http.ADDataBean;
import com.brarelor.baselib.debug.DebugLog;

import java.util.Calendar;
import java.util.List;

public abstract class BaseIceAd {

    /**
     * Created on the first load call and then kept. Later loads reuse it even if they would have
     * chosen a different type, and it stays null if onCreateAdLoader returns null.
     */
    private BaseIceAdLoader mAdLoader;

    public void loadAd(Activity activity, AdParams params, IceAdListener listener) {
        // A null or finishing activity, or null params, returns quietly without calling the
        // listener.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (params == null) {
            return;
        }
        String placeId = params.getPlaceId();
        String adType = params.getAdType();
        DebugLog.d("placeId = " + placeId + ", adType = " + adType);
        ADDataBean.SplashAndTableAd data = IceAdConfigManager.getInstance().getAdSource(placeId);
        if (data == null) {
            // After the fallback, placeId holds the table id. That id is then used for the
            // daily-limit keys and for choosing the loader.
            if (placeId.equals(IceAdConstant.WEA_TABLE_MIDDLE_AD)) {// 获取不到此广告位的配置时改用table配置
                placeId = IceAdConstant.AD_TYPE_TABLE;
                data = IceAdConfigManager.getInstance().getAdSource(placeId);
                params.setNewTable(false);
            }
            if (data == null) {// 配置加载不出来后直接回调失败
                if (listener != null) {
                    listener.onError();
                }
                return;
            }
        }
        // A num of 0 always fails. A positive num is a daily limit. A negative num skips the limit
        // block, so loads are not capped.
        if (data.getNum() == 0) {
            if (listener != null) {
                listener.onError();
            }
            return;
        }
        DebugLog.d("num = " + data.getNum());
        if (data.getNum() > 0) {// 大于0才进行次数限制
            Calendar now = Calendar.getInstance();
            // One preferences file serves every placement. Each key is suffixed with placeId, so
            // each placement keeps its own date and remaining count.
            SharedPreferences pref = activity.getSharedPreferences("xhwnl_ad_sp", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = pref.edit();
            int year = pref.getInt("ad_num_year_" + placeId, 0);
            int month = pref.getInt("ad_num_month_" + placeId, 0);
            int day = pref.getInt("ad_num_day_" + placeId, 0);
            // The month is stored 1-based (Calendar.MONTH plus 1) and compared the same way.
            // Example with num 3: the first load of the day stores today's date and 2 remaining.
            // The next two loads lower it to 1 and then 0, and the fourth load sees 0 and fails.
            if (year == now.get(Calendar.YEAR) && month == (now.get(Calendar.MONTH) + 1) && day == now.get(Calendar.DAY_OF_MONTH)) {
                int idNum = pref.getInt("ad_num_id_" + placeId, 0);
                // The exhausted case returns before apply, so nothing is written on that path.
                if (idNum <= 0) {// 当天次数已用完
                    if (listener != null) listener.onError();
                    return;
                } else {
                    idNum--;
                    edit.putInt("ad_num_id_" + placeId, idNum);
                }
            } else {
                // A new day, or a placement seen for the first time, resets the date and counts
                // the current load against the limit at once.
                edit.putInt("ad_num_year_" + placeId, now.get(Calendar.YEAR));
                edit.putInt("ad_num_month_" + placeId, now.get(Calendar.MONTH) + 1);
                edit.putInt("ad_num_day_" + placeId, now.get(Calendar.DAY_OF_MONTH));
                edit.putInt("ad_num_id_" + placeId, data.getNum() - 1);
            }
            // apply writes asynchronously. This load continues without waiting for the write.
            edit.apply();
        }
        if (this.mAdLoader == null) {
            // Checks run in order: a splash placement, then a table placement (the middle-ad
            // placement, or table ad type), then a banner placement, then text ad type. Anything
            // else gets a template loader.
            if (TextUtils.equals(IceAdConstant.AD_TYPE_SPLASH, placeId)) {
                this.mAdLoader = onCreateAdLoader(IceAdConstant.AD_TYPE_SPLASH);
            } else if (TextUtils.equals(IceAdConstant.AD_TYPE_TABLE, placeId) || TextUtils.equals(IceAdConstant.WEA_TABLE_MIDDLE_AD, placeId) || TextUtils.equals(IceAdConstant.AD_TYPE_TABLE, adType)) {
                this.mAdLoader = onCreateAdLoader(IceAdConstant.AD_TYPE_TABLE);
            } else if (TextUtils.equals(IceAdConstant.AD_TYPE_BANNER, placeId)) {
                this.mAdLoader = onCreateAdLoader(IceAdConstant.AD_TYPE_BANNER);
            } else if (TextUtils.equals(IceAdConstant.AD_TYPE_TEXT, adType)) {
                this.mAdLoader = onCreateAdLoader(IceAdConstant.AD_TYPE_TEXT);
            } else {
                this.mAdLoader = onCreateAdLoader(IceAdConstant.AD_TYPE_TEMPLATE);
            }
        }
        if (this.mAdLoader != null) {
            // Hands the loader the source list from the placement config, not from params.
            this.mAdLoader.loadAd(activity, params, data.getList(), listener);
        }
    }

    /**
     * Bypasses the config lookup and daily limit. The caller supplies the ad sources.
     */
    public void loadTemplateAd(Activity activity, AdParams params, List<ADDataBean.ListAd> adSources, IceAdListener listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (params == null) {
            return;
        }
        if (this.mAdLoader == null) {
            this.mAdLoader = onCreateAdLoader(IceAdConstant.AD_TYPE_TEMPLATE);
        }
        if (this.mAdLoader != null) {
            this.mAdLoader.loadAd(activity, params, adSources, listener);
        }
    }

    public void loadBannerAd(Activity activity, AdParams params, List<ADDataBean.ListAd> adSources, IceAdListener listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (params == null) {
            return;
        }
        if (this.mAdLoader == null) {
            this.mAdLoader = onCreateAdLoader(IceAdConstant.AD_TYPE_BANNER);
        }
        if (this.mAdLoader != null) {
            this.mAdLoader.loadAd(activity, params, adSources, listener);
        }
    }

    /**
     * Does nothing until a load has created the loader.
     */
    public void show() {
        if (this.mAdLoader != null) {
            mAdLoader.show();
        }
    }

    /**
     * Factory for the loader of the given type. If it returns null, every load and show call on
     * this instance does nothing.
     */
    public abstract BaseIceAdLoader onCreateAdLoader(String adType);

    public void destroy(){
        if (mAdLoader != null){
            mAdLoader.destroy();
        }
    }

}
