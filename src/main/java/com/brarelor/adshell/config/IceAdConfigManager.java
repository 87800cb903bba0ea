/*
 * Keeps, as one shared instance, the host app's settings and the ad placement data fetched from
 * the server. fetchAdConfig posts a request and parses the JSON string carried inside a successful
 * response into an Ad object. It then indexes that object's splash, table and template entries by
 * name in adPlaceHashMap and stores the raw JSON in shared preferences. A non-2000 code or an
 * error clears the in-memory data and the stored string. getAdSource rebuilds the map from the
 * stored JSON when the map is empty, so lookups can work before a fetch has finished. The app id
 * getters return an empty string until saveAppConfig has been called.
 */
package com.brarelor.adshell.config;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.brarelor.adshell.IceAdConfig;
import com.brarelor.adshell.http.ADBodyRequest;
import com.brarelor.adshell.http.ADDataBean;
import com.brarelor.adshell.http.AdHttpManager;
import com.brarelor.adshell.http.NewsInfoBean;
import com.brarelor.adshell.newapi.BaiduChannelEnum;
import com.brarelor.adshell.utils.AdSharedPUtils;
import com.brarelor.baselib.base.http.BaseResponse;
import com.brarelor.baselib.debug.DebugLog;
import com.brarelor.baselib.utils.GsonParser;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IceAdConfigManager {

    //缓存串联置化
    private static final String SP_KEY_AD_CONFIG = "sp_key_ad_config";

    private static IceAdConfigManager sInstance;
    //广告数据
    private ADDataBean.Ad ad;
    //缓存各类广告配置
    private HashMap<String, ADDataBean.SplashAndTableAd> adPlaceHashMap = new HashMap<String, ADDataBean.SplashAndTableAd>();

    /**
     * Taken from the parsed config's inner list; null before any config is parsed and after a
     * failed fetch.
     */
    private List<ADDataBean.InnerAd> innerAdList;

    /**
     * Server-supplied news channels; while null or empty, isOpenNew returns false and
     * getNewsChannels falls back to built-in lists.
     */
    private List<NewsInfoBean> infoBeanList;

    /**
     * Collects fetch subscriptions so that dispose can cancel any still in flight.
     */
    private final CompositeDisposable disposable = new CompositeDisposable();

    //应用配置信息
    private IceAdConfig mIceAdConfig;

    private IceAdConfigManager() {

    }

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from each creating an instance.
     */
    public static IceAdConfigManager getInstance() {
        if (sInstance == null) {
            synchronized (IceAdConfigManager.class) {
                if (sInstance == null) {
                    sInstance = new IceAdConfigManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Until this is called, isDebug returns false and every id getter below returns an empty
     * string.
     */
    public void saveAppConfig(IceAdConfig iceAdConfig) {
        mIceAdConfig = iceAdConfig;
    }

    public boolean isDebug() {
        if (mIceAdConfig != null) {
            return mIceAdConfig.isDebug();
        }
        return false;
    }

    public String getAppName() {
        if (mIceAdConfig != null) {
            return mIceAdConfig.getAppName();
        }
        return "";
    }

    public String getBaiDuAppId() {
        if (mIceAdConfig != null) {
            return mIceAdConfig.getBaiDuAppId();
        }
        return "";
    }

    public String getBaiDuSubChannelId() {
        if (mIceAdConfig != null) {
            return mIceAdConfig.getBaiDuSubChannelId();
        }
        return "";
    }

    public String getTTAppId() {
        if (mIceAdConfig != null) {
            return mIceAdConfig.getTtAppId();
        }
        return "";
    }


    public String getBeiZiAppId() {
        if (mIceAdConfig != null) {
            return mIceAdConfig.getBeiZiAppId();
        }
        return "";
    }

    /**
     * 广点通的appId
     */
    public String getGdtAppId() {
        if (mIceAdConfig != null) {
            return mIceAdConfig.getGdtAppId();
        }
        return "";
    }

    @Deprecated
    public String getKaiJiaAppId() {
        if (mIceAdConfig != null) {
            return mIceAdConfig.getKaiJiaAppId();
        }
        return "";
    }

    /**
     * The request runs on the IO scheduler and both callbacks run on the main thread, so the
     * fields below are written only from the main thread.
     */
    public void fetchAdConfig(String adplace, String imei, String adbaseVersion) {

        disposable.add(AdHttpManager.getInstance().getAdService().fetchADData(new ADBodyRequest(adplace, imei, adbaseVersion))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BaseResponse<ADDataBean>>() {
                               @Override
                               public void accept(@io.reactivex.rxjava3.annotations.NonNull BaseResponse<ADDataBean> adDataBeanBaseResponse) throws Throwable {
                                   DebugLog.d("ok new Ad :  " + adDataBeanBaseResponse);
                                   if (adDataBeanBaseResponse.code == 2000
                                           && adDataBeanBaseResponse.data != null) {
                                       // An empty payload with code 2000 returns here and keeps
                                       // the previous config and cache, unlike a non-2000 code,
                                       // which clears them.
                                       if (TextUtils.isEmpty(adDataBeanBaseResponse.data.getJsonData())) {
                                           return;
                                       }

                                       Gson gson = new Gson();
                                       // The payload is itself a JSON string nested inside the
                                       // response, so it is parsed a second time into an Ad.
                                       ad = gson.fromJson(adDataBeanBaseResponse.data.getJsonData(), ADDataBean.Ad.class);
                                       DebugLog.d("ok new Ad dododod:  " + ad);
                                       innerAdList = ad.getInner();
                                       // This must come after ad is assigned, because
                                       // convertAdBeanToHashMap reads this.ad.
                                       convertAdBeanToHashMap();
                                       //数据保存sp
                                       AdSharedPUtils.setValue(SP_KEY_AD_CONFIG, adDataBeanBaseResponse.data.getJsonData());
                                   } else {
                                       // Writing an empty cache string as well means a later
                                       // getAdSource cannot fall back to an older stored config.
                                       ad = null;
                                       innerAdList = null;
                                       adPlaceHashMap.clear();
                                       AdSharedPUtils.setValue(SP_KEY_AD_CONFIG, "");
                                   }
                               }
                           },

                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Throwable {
                                DebugLog.d("error :  " + throwable.getMessage());
                                // Network and parsing errors are treated the same way as a
                                // rejected response.
                                ad = null;
                                innerAdList = null;
                                adPlaceHashMap.clear();
                                AdSharedPUtils.setValue(SP_KEY_AD_CONFIG, "");
                            }
                        }));
    }

    /**
     * clear cancels pending fetches but leaves the composite usable, so fetchAdConfig still works
     * afterwards.
     */
    public void dispose() {
        if (disposable != null) {
            disposable.clear();
        }
    }


    /**
     * For example, after a fetch getAdSource("splash") returns ad.getSplash(). When the map is
     * empty, it first tries the cache. It returns null for a null name or an unknown name.
     */
    public ADDataBean.SplashAndTableAd getAdSource(String adPlace) {
        if (adPlace == null) {
            return null;
        }
        if (null == adPlaceHashMap || adPlaceHashMap.size() == 0) {
            loadCacheConfig();
        }
        if (this.adPlaceHashMap != null) {
            return this.adPlaceHashMap.get(adPlace);
        }
        return null;
    }


    /**
     * Returns the held list itself, not a copy; null until a config has been parsed.
     */
    public List<ADDataBean.InnerAd> getOperationAd() {
        return this.innerAdList;
    }

    public boolean isOpenNew() {
        return infoBeanList != null && infoBeanList.size() > 0;
    }

    /**
     * A non-empty server list is returned whatever type is asked for. Otherwise each call builds a
     * fresh fallback: the video list for VIDEO, and the general list for any other value,
     * including null.
     */
    public List<NewsInfoBean> getNewsChannels(BaiduChannelEnum baiduChannelEnum) {
        if (infoBeanList != null && infoBeanList.size() > 0) {
            return infoBeanList;
        } else {
            if (BaiduChannelEnum.VIDEO == baiduChannelEnum) {
                // Each entry pairs a display label with a channel id string.
                List<NewsInfoBean> infoBeans = new ArrayList<>();
                infoBeans.add(new NewsInfoBean("推荐","1057"));
                infoBeans.add(new NewsInfoBean("小品","1062"));
                infoBeans.add(new NewsInfoBean("音乐","1058"));
                infoBeans.add(new NewsInfoBean("搞笑","1059"));
                infoBeans.add(new NewsInfoBean("影视","1060"));
                infoBeans.add(new NewsInfoBean("游戏","1067"));
                infoBeans.add(new NewsInfoBean("生活","1066"));
                infoBeans.add(new NewsInfoBean("观天下","1064"));
                infoBeans.add(new NewsInfoBean("娱乐","1061"));
                infoBeans.add(new NewsInfoBean("社会","1063"));
                return infoBeans;
            }else {
                List<NewsInfoBean> tempList = new ArrayList<>();
                tempList.add(new NewsInfoBean("推荐", "1022"));
                tempList.add(new NewsInfoBean("娱乐", "1001"));
                tempList.add(new NewsInfoBean("视频", "1057"));
                tempList.add(new NewsInfoBean("热讯", "1081"));
                tempList.add(new NewsInfoBean("健康", "1043"));
                tempList.add(new NewsInfoBean("母婴", "1042"));
                tempList.add(new NewsInfoBean("生活", "1035"));
                tempList.add(new NewsInfoBean("游戏", "1040"));
                tempList.add(new NewsInfoBean("汽车", "1007"));
                tempList.add(new NewsInfoBean("财经", "1006"));
                tempList.add(new NewsInfoBean("科技", "1013"));
                tempList.add(new NewsInfoBean("热点", "1021"));
                tempList.add(new NewsInfoBean("搞笑", "1025"));
                tempList.add(new NewsInfoBean("体育", "1002"));
                tempList.add(new NewsInfoBean("时尚", "1009"));
                tempList.add(new NewsInfoBean("女人", "1034"));
                tempList.add(new NewsInfoBean("看点", "1047"));
                tempList.add(new NewsInfoBean("动漫", "1055"));
                return tempList;
            }
        }
    }

    /**
     * The cache is read only when no config is in memory. In either case the map is rebuilt from
     * whatever ad is held, so it stays empty if neither memory nor cache has a config.
     */
    private void loadCacheConfig() {
        if (this.ad == null) {
            //尝试读取缓存
            String cacheJson = AdSharedPUtils.getValue(SP_KEY_AD_CONFIG, "");
            DebugLog.e("XhwnlAd", "cacheJson:" + cacheJson);
            if (!TextUtils.isEmpty(cacheJson)) {
                // If parsing yields null, ad stays null and the map is left empty.
                this.ad = GsonParser.parserObjectFromJson(cacheJson, ADDataBean.Ad.class);
                if (ad != null) {
                    innerAdList = ad.getInner();
                }
            }
        }

        //读取缓存的各类入口广告
        convertAdBeanToHashMap();
    }

    /**
     * Does nothing when ad is null, leaving the map as it was.
     */
    private void convertAdBeanToHashMap() {
        if (this.ad != null) {
            if (adPlaceHashMap == null) {
                adPlaceHashMap = new HashMap<>();
            }

            // Cleared first so that placements missing from the new config do not linger.
            adPlaceHashMap.clear();

            if (ad.getSplash() != null) {
                adPlaceHashMap.put("splash", ad.getSplash());
            }

            if (ad.getTable() != null) {
                adPlaceHashMap.put("table", ad.getTable());
            }

            if (ad.getTemplate() != null && ad.getTemplate().size() > 0) {
                for (ADDataBean.SplashAndTableAd item : ad.getTemplate()) {
                    DebugLog.d("位置数据 :  " + item.getPosition());
                    // Templates go in after splash and table, so a template positioned "splash" or
                    // "table" replaces that entry. When two templates share a position, the later
                    // one wins.
                    adPlaceHashMap.put(item.getPosition(), item);
                }
            }
        }
    }
}
