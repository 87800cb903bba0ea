/*
 * Loads Baidu news pages on demand for any numeric channel and delivers them, wrapped as
 * IYYNewsModel items, to a single BaiduNewListener set through setListener. The constructor builds
 * the NativeCPUManager with the shared "outerId" user id. Its default parameters use the
 * constructor's channel id as the sub-channel. Each onFetchNews call then replaces those
 * parameters with a smaller set, a 10-second timeout and the caller's page size before loading.
 * Results arrive on the inner listener, which reports success only for a non-empty list and
 * failure otherwise.
 */
package com.brarelor.ad.newapi.baidu;

import android.content.Context;

import com.baidu.mobads.sdk.api.CPUAdRequest;
import com.baidu.mobads.sdk.api.CpuLpFontSize;
import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.baidu.mobads.sdk.api.NativeCPUManager;
import com.brarelor.ad.newapi.baidu.bean.BaiDuNewsProxyBean;
import com.brarelor.adshell.config.IceAdConfigManager;
import com.brarelor.adshell.newapi.adapter.model.IYYNewsModel;
import com.brarelor.adshell.utils.AdSharedPUtils;
import com.brarelor.baselib.debug.DebugLog;
import com.brarelor.baselib.utils.PackageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class BaiduNewsListenerProvider {
    private  String outerId;

    private final NativeCPUManager mCpuManager;
    private boolean isReset;

    private final String mPlaceId;
    /**
     * Only one listener is kept, and a new one replaces the old; while none is set, results and
     * failures are dropped.
     */
    private BaiduNewListener listener;

    public BaiduNewsListenerProvider(Context context, String channelId) {
        this.mPlaceId = channelId;
        String appId = IceAdConfigManager.getInstance().getBaiDuAppId();
        // Shares the "outerId" key with the other provider, so both send the same user id once it
        // has been stored.
        if(AdSharedPUtils.contains("outerId")){
            outerId = AdSharedPUtils.getValue("outerId","0");
        }else {
            outerId = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            AdSharedPUtils.setValue("outerId",outerId);
        }
        DebugLog.d("placeId = " + mPlaceId + ";appId = " + appId + ";outerId = " + outerId + ";app = " + PackageUtils.getPackageName(context));
        // 1. 构造信息流接口
        mCpuManager = new NativeCPUManager(context, appId, new BaiduCpuAdListener());
        // 2. 构造请求参数
        CPUAdRequest.Builder builder = new CPUAdRequest.Builder();
        // 2-1 设置app确认下载弹窗样式
        builder.setDownloadAppConfirmPolicy(1);
        // 2-2 传入唯一标识请求广告的用户
        builder.setCustomUserId(outerId);
        // 2-3 设置渠道id
        builder.setSubChannelId(mPlaceId);
        // 2-4 设置详情页字体大小
        builder.setLpFontSize(CpuLpFontSize.REGULAR);
        // 2-5 深色模式开关
        builder.setLpDarkMode(false);
        // List scene 3 applies only until the first onFetchNews, which sets scene 2 before every
        // load.
        builder.setListScene(3);
        mCpuManager.setRequestParameter(builder.build());
        // 3. 设置请求超时时长
        mCpuManager.setRequestTimeoutMillis(5 * 1000);
    }

    public void setListener(BaiduNewListener listener) {
        this.listener = listener;
    }

    public void onFetchNews(String channelId,int page,int size) {
        int channel = 0;
        try {
            // A channel id that is not an integer, null included, reports fail and sends no
            // request.
            channel = Integer.parseInt(channelId);
        } catch (Exception e) {
            if (listener != null) {
                listener.fail();
            }
            return;
        }
        // This new parameter set leaves out the sub-channel, font size and dark-mode values that
        // the constructor set.
        CPUAdRequest.Builder builder = new CPUAdRequest.Builder();
        builder.setDownloadAppConfirmPolicy(1);
        builder.setListScene(2);
        builder.setCustomUserId(outerId);
        mCpuManager.setRequestParameter(builder.build());
        mCpuManager.setRequestTimeoutMillis(10 * 1000);
        // The caller's size is passed through unchanged as the page size.
        mCpuManager.setPageSize(size);
        mCpuManager.loadAd(page, channel, true);
    }

    public class BaiduCpuAdListener implements NativeCPUManager.CPUAdListener {

        @Override
        public void onAdLoaded(List<IBasicCPUData> list) {
            List<IYYNewsModel> beanList = new ArrayList<>();
            if (list != null) {
                for (IBasicCPUData item : list) {
                    if (item != null) {
                        beanList.add(new BaiDuNewsProxyBean(item));
                    }
                }
            }
            // An empty result, or one made only of null items, is reported as fail rather than as
            // an empty success.
            if (beanList.size() > 0) {
                if (listener != null) {
                    listener.success(beanList);
                }
            } else {
                if (listener != null) {
                    listener.fail();
                }
            }
            DebugLog.e("BaiDu Ad", "onAdLoaded");
        }

        @Override
        public void onAdError(String message, int code) {
            // The error message and code are not passed on; the listener only learns that the
            // fetch failed.
            if (listener != null) {
                listener.fail();
            }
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

    /**
     * Result callbacks for onFetchNews; success is only ever given a non-empty list.
     */
    public interface BaiduNewListener {


        void success(List<IYYNewsModel> list);

        void fail();
    }
}
