/*
 * Deprecated presenter that loads Baidu news pages for a tab id and passes the raw IBasicCPUData
 * lists to an IBaiduNewsListView. fetchNews keeps its own page counter and builds the request
 * parameters again on each call. The inner listener reports success or failure to mView only when
 * a view is attached, and flags whether the result is a further page.
 */
package com.brarelor.ad.newapi.baidu;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.mobads.sdk.api.CPUAdRequest;
import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.baidu.mobads.sdk.api.NativeCPUManager;
import com.brarelor.ad.newapi.baidu.view.IBaiduNewsListView;
import com.brarelor.adshell.config.IceAdConfigManager;
import com.brarelor.baselib.base.mvp.BasePresenter;
import com.brarelor.baselib.debug.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

@Deprecated
public class BaiduNewsListPresenter extends BasePresenter<IBaiduNewsListView> {
    private String mAppId = "";

    private final NativeCPUManager mCpuManager;
    private boolean isResetNews;
    private int mPageIndex = 1;

    private final List<IBasicCPUData> newsDataList = new ArrayList<>();

    String outerId;

    public BaiduNewsListPresenter(Context context){
        mAppId = IceAdConfigManager.getInstance().getBaiDuAppId();
        // outerId holds nothing when the constructor runs, so each presenter generates its own
        // 16-character id; unlike the providers, this id is not read from or saved to
        // AdSharedPUtils.
        if(TextUtils.isEmpty(outerId)){
            outerId = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        }
        mCpuManager = new NativeCPUManager(context, mAppId, new BaiduCpuAdListener());

    }

    public void fetchNews(int tabId,boolean isResetNews){
        // Tab id 0 falls back to 1001.
        if (tabId == 0) {
            tabId = 1001;
        }
        this.isResetNews = isResetNews;
        // A reset starts again at page 1; otherwise the counter moves on, e.g. after a reset (page
        // 1), two more calls request pages 2 and 3.
        if (isResetNews){
            mPageIndex =1;
        }else {
            mPageIndex+=1;
        }
        CPUAdRequest.Builder builder = new CPUAdRequest.Builder();
        builder.setDownloadAppConfirmPolicy(1);
        builder.setCustomUserId(outerId);
        mCpuManager.setRequestParameter(builder.build());
        mCpuManager.setRequestTimeoutMillis(10 * 1000);
        mCpuManager.loadAd(mPageIndex,tabId,true);

    }

    public class BaiduCpuAdListener implements NativeCPUManager.CPUAdListener{


        @Override
        public void onAdLoaded(List<IBasicCPUData> list) {
            if (mView!=null)
                mView.onFetchNewsSuccess(list,!isResetNews);
            DebugLog.e("BaiDu Ad", "onAdLoaded");
        }

        @Override
        public void onAdError(String message, int code) {
            if (mView!=null){
                // Uses the same inverted flag as success, so the view can tell a failed first load
                // from a failed further page.
                mView.onFetchNewsFail(!isResetNews);
            }
            DebugLog.e("BaiDu Ad", "onAdError : " + message + " code : " + code);
        }


        @Override
        public void onVideoDownloadSuccess() {
            DebugLog.e("BaiDu Ad", "onVideoDownloadSuccess");
        }

        @Override
        public void onVideoDownloadFailed() {
            DebugLog.e("BaiDu Ad", "onVideoDownloadFailed");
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
