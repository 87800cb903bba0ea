/*
 * Fragment that embeds the single-tab DPSdk news feed as a child fragment. onViewCreated creates
 * the widget and puts the widget's fragment into the container through the child fragment manager.
 * The resume, pause, visibility and hidden events of this fragment are passed on to that embedded
 * fragment by hand. The ad listener writes each ad event to DebugLog, while the news listener
 * keeps only the base listener's behavior. The widget is replaced when the view is created again
 * and destroyed in onDestroy.
 */
package com.brarelor.ad.newapi;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPSecondaryPageType;
import com.bytedance.sdk.dp.DPWidgetNewsParams;
import com.bytedance.sdk.dp.IDPAdListener;
import com.bytedance.sdk.dp.IDPNativeData;
import com.bytedance.sdk.dp.IDPNewsListener;
import com.bytedance.sdk.dp.IDPWidget;
import com.brarelor.ad.R;
import com.brarelor.ad.databinding.FragmentNewsAdTtBinding;
import com.brarelor.baselib.base.BaseFragment;
import com.brarelor.baselib.debug.DebugLog;

import java.util.List;
import java.util.Map;

/**
 * 穿山甲SDK - 新闻聚合单列。
 */
public class TTNewFragment extends BaseFragment {

    /**
     * The log tag is a fixed string, not taken from this class's name.
     */
    private static final String TAG = "VideoFullAdFragment";
    private IDPWidget mIDPWidget;
    private Fragment mNewsFragment;

    /**
     * The argument bundle stays empty, so the fragment takes no options.
     */
    public static TTNewFragment newInstance() {
        Bundle args = new Bundle();
        TTNewFragment fragment = new TTNewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Left empty; all setup happens in onViewCreated.
     */
    @Override
    protected void initView() {

    }
    @Nullable
    @Override
    public ViewBinding getBinding(LayoutInflater inflater, ViewGroup container) {
        // Inflated unattached; the fragment framework adds the returned root to the container.
        return FragmentNewsAdTtBinding.inflate(inflater,container,false);
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initNewsWidget();
        // getFragment is called only after initNewsWidget has assigned mIDPWidget, so the widget
        // is never null here.
        mNewsFragment = mIDPWidget.getFragment();
        // The child fragment manager ties the embedded fragment's lifetime to this fragment.
        // commitNow attaches it synchronously, and replace removes the fragment left from an
        // earlier view.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.container, mNewsFragment)
                .commitNow();
    }
    private static void log(String message) {
        DebugLog.d(TAG, String.valueOf(message));
    }
    @Override
    public void onResume() {
        super.onResume();
        // Lifecycle and visibility changes are forwarded by hand to the embedded widget fragment.
        // Each call is guarded by a null check because mNewsFragment is set only in onViewCreated.
        if (mNewsFragment != null) {
            mNewsFragment.onResume();
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        if (mNewsFragment != null) {
            // Mirrors onResume so the embedded feed pauses together with this fragment.
            mNewsFragment.onPause();
        }
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can arrive before the view is created. In that case mNewsFragment is
        // still null and the hint is not forwarded.
        if (mNewsFragment != null) {
            mNewsFragment.setUserVisibleHint(isVisibleToUser);
        }
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (mNewsFragment != null) {
            // Passes hide and show changes on, as done for the user-visible hint.
            mNewsFragment.onHiddenChanged(hidden);
        }
    }
    /**
     * Field initializers run at construction, so both listeners exist before onViewCreated passes
     * them to the SDK. Every news callback is empty or calls the base listener.
     */
    private final IDPNewsListener newsListener = new IDPNewsListener() {
        @Override
        public void onDPRequestStart(Map<String, Object> map) {

        }
        @Override
        public void onDPRequestSuccess(List<Map<String, Object>> list) {
        }
        @Override
        public void onDPRequestFail(int code, String msg, Map<String, Object> map) {
        }
        @Override
        public List<Long> onDPNewsFilter(List<Map<String, Object>> list) {
            // Returns null, as the activity's listener does.
            return null;
        }
        @Override
        public void onDPNewsDetailLoad() {
        }
        @Override
        public void onDPNewsLike(Map<String, Object> map, IDPNativeData iDPNativeData) {
        }
        @Override
        public void onDPNewsFavor(Map<String, Object> map, IDPNativeData iDPNativeData) {
        }
        @Override
        public void onDPRelatedNewsClick(Map<String, Object> map) {
        }
        @Override
        public void onDPNewsVideoDetailOrientation(Map<String, Object> map) {
        }
        @Override
        public void onDPNewsDetailEnter(Map<String, Object> map) {
        }
        @Override
        public void onDPNewsDetailExit(Map<String, Object> map) {
        }
        @Override
        public void onDPNewsDetailExitOnce(Map<String, Object> map) {
        }
        @Override
        public View onDPOtherView(DPSecondaryPageType dpSecondaryPageType, Map<String, Object> map) {
            return super.onDPOtherView(dpSecondaryPageType, map);
        }
        @Override
        public void onDPRefreshStart() {
            super.onDPRefreshStart();
        }
        @Override
        public void onDPRefreshFinish() {
            super.onDPRefreshFinish();
        }
        @Override
        public void onDPNewsItemClick(Map<String, Object> map) {
            super.onDPNewsItemClick(map);
        }
        @Override
        public void onDPNewsScrollTop(Map<String, Object> map) {
        }
        @Override
        public void onDPVideoPlay(Map<String, Object> map) {
        }
        @Override
        public void onDPVideoPause(Map<String, Object> map) {
        }
        @Override
        public void onDPVideoContinue(Map<String, Object> map) {
        }
        @Override
        public void onDPVideoOver(Map<String, Object> map) {
        }
    };
    /**
     * Same logging as the activity's ad listener. A null map would make toString throw inside the
     * callback.
     */
    private final IDPAdListener adListener = new IDPAdListener() {
        @Override
        public void onDPAdRequest(Map<String, Object> map) {
            log("onDPAdRequest map =  " + map.toString());
        }
        @Override
        public void onDPAdRequestSuccess(Map<String, Object> map) {
            log("onDPAdRequestSuccess map = " + map.toString());
        }
        @Override
        public void onDPAdRequestFail(int code, String msg, Map<String, Object> map) {
            // Only the map is logged; the error code and message are dropped.
            log("onDPAdRequestFail map = " + map.toString());
        }
        @Override
        public void onDPAdFillFail(Map<String, Object> map) {
            log("onDPAdFillFail map = " + map.toString());
        }
        @Override
        public void onDPAdShow(Map<String, Object> map) {
            log("onDPAdShow map = " + map.toString());
        }
        @Override
        public void onDPAdPlayStart(Map<String, Object> map) {
            log("onDPAdPlayStart map = " + map.toString());
        }
        @Override
        public void onDPAdPlayPause(Map<String, Object> map) {
            log("onDPAdPlayPause map = " + map.toString());
        }
        @Override
        public void onDPAdPlayContinue(Map<String, Object> map) {
            log("onDPAdPlayContinue map = " + map.toString());
        }
        @Override
        public void onDPAdPlayComplete(Map<String, Object> map) {
            log("onDPAdPlayComplete map = " + map.toString());
        }
        @Override
        public void onDPAdClicked(Map<String, Object> map) {
            log("onDPAdClicked map = " + map.toString());
        }
    };
    private void initNewsWidget() {
        // The single-tab version of the widget, with the same options as the tabbed activity.
        // The widget of an earlier view is destroyed first.
        if (mIDPWidget != null) {
            mIDPWidget.destroy();
        }
        // Uses the same options as the activity, so the two screens differ only in the single-tab
        // layout.
        mIDPWidget = DPSdk.factory().createNewsOneTab(DPWidgetNewsParams.obtain()
                .allowDetailScreenOn(true)
                .allowDetailShowLock(true)
                .offscreenPageLimit(8)
                .channelCategory("__all__")
                .padding(12)
                .scene("新闻信息流")
                .listener(newsListener)
                .adListener(adListener));

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The widget is destroyed in onDestroy, not when the view is destroyed. If the view is
        // recreated, initNewsWidget destroys the old widget before creating a new one.
        if (mIDPWidget != null) {
            // The null check covers a fragment destroyed before any view was created, when
            // initNewsWidget never ran.
            mIDPWidget.destroy();
        }
    }
}
