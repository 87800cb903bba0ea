/*
 * Fetches news items for one numeric channel from Baidu's NativeCPUManager and hands them to the
 * BaseNewsProvider callbacks fetchNewsSuccess or fetchNewsFail. The constructor sets up the
 * manager once. It reads or creates a 16-character user id kept under the "outerId" key in
 * AdSharedPUtils, builds the request parameters and sets a 5-second timeout. onFetchNews records
 * whether this is the first page and then loads a page of 18 items. The inner listener wraps each
 * non-null result in a BaiDuNewsProxyBean and reports the list along with the recorded flag.
 */
package com.brarelor.ad.newapi.baidu;

import android.content.Context;

import com.baidu.mobads.sdk.api.CPUAdRequest;
import com.baidu.mobads.sdk.api.CpuLpFontSize;
import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.baidu.mobads.sdk.api.NativeCPUManager;
import com.brarelor.ad.newapi.baidu.bean.BaiDuNewsProxyBean;
import com.brarelor.adshell.config.IceAdConfigManager;
import com.brarelor.adshell.newapi.BaseNewsProvider;
import com.brarelor.adshell.utils.AdSharedPUtils;
import com.brarelor.baselib.debug.DebugLog;
import com.brarelor.baselib.utils.Logger;
import com.brarelor.baselib.utils.PackageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class BaiDuNewsProvider extends BaseNewsProvider {

    private String mChannelId;
    private String mCity;
    /**
     * Set by onFetchNews and read when results arrive, so a later fetch overwrites the flag for an
     * earlier one still in flight.
     */
    private boolean isReset;


    private final NativeCPUManager mCpuManager;
    private String outerId;
    public BaiDuNewsProvider(Context context, String mChannelId, String mCity) {
        this.mChannelId = mChannelId;
        this.mCity = mCity;

        String appId = IceAdConfigManager.getInstance().getBaiDuAppId();
        // The id is saved on first use, so every later provider sends the same user id.
        if(AdSharedPUtils.contains("outerId")){
            outerId = AdSharedPUtils.getValue("outerId","0");
        }else {
            // The UUID loses its dashes and is cut to 16 hex digits, e.g.
            // 123e4567-e89b-12d3-a456-426614174000 becomes 123e4567e89b12d3.
            outerId = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            AdSharedPUtils.setValue("outerId",outerId);
        }

        Logger.INSTANCE.d("appId = " + appId + ";outerId = " + outerId + ";app = " + PackageUtils.getPackageName(context));
        // 1. 构造信息流接口
        mCpuManager = new NativeCPUManager(context, appId, new BaiduCpuAdListener());
        // 2. 构造请求参数
        CPUAdRequest.Builder builder = new CPUAdRequest.Builder();
        // 2-1 设置app确认下载弹窗样式
        builder.setDownloadAppConfirmPolicy(1);
        // 2-2 传入唯一标识请求广告的用户
        builder.setCustomUserId(outerId);
        // 2-3 设置渠道id
        builder.setSubChannelId(IceAdConfigManager.getInstance().getBaiDuSubChannelId());
        // 2-4 设置详情页字体大小
        builder.setLpFontSize(CpuLpFontSize.REGULAR);
        // 2-5 深色模式开关
        builder.setLpDarkMode(false);
        // 2-6 如果是地域频道设置本地城市名
        if (mCity != null && !mCity.isEmpty()) {
            // Only a non-null, non-empty city is sent; otherwise no city is set on the request.
            builder.setCityIfLocalChannel(mCity);
        }

        mCpuManager.setRequestParameter(builder.build());
        // 3. 设置请求超时时长
        mCpuManager.setRequestTimeoutMillis(5 * 1000);

    }

    @Override
    public void onFetchNews(int page,boolean isFirst) {
        // Kept for the listener, which passes it to fetchNewsSuccess as the reset flag.
        isReset = isFirst;
        // 4. 请求广告
        Logger.INSTANCE.d("BaiDu Ad", "mChannelId = " + mChannelId);
        int channel = 0;
        try {
            // A channel id that is not an integer, null included, ends the fetch with
            // fetchNewsFail and sends no request.
            channel = Integer.parseInt(mChannelId);
        } catch (Exception e) {
            fetchNewsFail();
            return;
        }
        // Every page asks for 18 items, whatever the page number.
        mCpuManager.setPageSize(18);
        mCpuManager.loadAd(page, channel, true);
    }

    public class BaiduCpuAdListener implements NativeCPUManager.CPUAdListener {

        @Override
        public void onAdLoaded(List<IBasicCPUData> list) {
            Logger.INSTANCE.e("BaiDu Ad", "onAdLoaded"+" list = "+list);
            List beanList = new ArrayList<>();
            if (list != null) {
                for (IBasicCPUData item : list) {
                    if (item != null) {
                        beanList.add(new BaiDuNewsProxyBean(item));
                    }
                }
            }
            // An empty result, or one made only of null items, counts as a failure rather than an
            // empty page.
            if (beanList.size() > 0) {
                fetchNewsSuccess(beanList,isReset);
            } else {
                fetchNewsFail();
            }
            Logger.INSTANCE.e("BaiDu Ad", "onAdLoaded");
        }

        @Override
        public void onAdError(String message, int code) {
            DebugLog.e("BaiDu Ad", "onAdError" + " s = " + message );
            fetchNewsFail();
        }

        @Override
        public void onVideoDownloadFailed() {

        }

        @Override
        public void onVideoDownloadSuccess() {

        }

        @Override
        public void onLpCustomEventCallBack(HashMap<String, Object> hashMap, NativeCPUManager.DataPostBackListener dataPostBackListener) {

        }

        @Override
        public void onDisLikeAdClick(int position, String reason) {

        }

        @Override
        public void onExitLp() {

        }
    }
}
