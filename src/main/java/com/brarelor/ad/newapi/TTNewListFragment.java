/*
 * Hosts a news feed widget made by the DPSdk factory inside this fragment's container view, and
 * logs the widget's ad events. onViewCreated builds the widget from a parameter object that
 * carries the two listener fields. It then takes the widget's own Fragment and swaps it into
 * R.id.container with commitNow. The child fragment is kept in mNewsFragment so that resume,
 * pause, visibility and hidden changes can be passed on to it, and onDestroy releases the widget.
 * The news listener mostly does nothing or defers to the interface defaults, while each ad
 * callback writes one debug log line with its event map.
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

public class TTNewListFragment extends BaseFragment {
    /**
     * Child fragment supplied by mIDPWidget and placed in R.id.container; it is the target of
     * every forwarded lifecycle call below.
     */
    private Fragment mNewsFragment;
    /**
     * Widget built in initNewsWidget; one is held at a time, and it supplies the child fragment.
     */
    private IDPWidget mIDPWidget;

    @Override
    public ViewBinding getBinding(LayoutInflater inflater, ViewGroup container) {
        // Inflated without attaching (false), so the fragment machinery adds the root itself; the
        // layout must contain R.id.container for onViewCreated to place the child.
        return FragmentNewsAdTtBinding.inflate(inflater,container,false);
    }

    @Override
    protected void initView() {

    }

    /**
     * Attaches an empty Bundle so the fragment has its arguments set before it is added.
     */
    public static TTNewListFragment newInstance() {
        Bundle args = new Bundle();
        TTNewListFragment fragment = new TTNewListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The widget must exist before getFragment is called, so initNewsWidget runs first; when
        // the view is created again, this replaces the widget built earlier.
        initNewsWidget();
        mNewsFragment = mIDPWidget.getFragment();
        // commitNow applies the replace at once, so the child is attached before onViewCreated
        // returns; replace removes whatever fragment the container already held.
        getChildFragmentManager().beginTransaction().replace(R.id.container, mNewsFragment).commitNow();
    }
    private static final String TAG = "VideoFullAdFragment";

    /**
     * Callbacks for the news list. The filter returns null, and the other callbacks either do
     * nothing or call the interface's default behaviour.
     */
    private final IDPNewsListener newsListener = new IDPNewsListener() {
        @Override
        public List<Long> onDPNewsFilter(@Nullable List<Map<String, Object>> list) {
            // No ids are handed back to the SDK here, and the incoming list is ignored.
            return null;
        }

        @Override
        public void onDPNewsItemClick(@Nullable Map<String, Object> data) {
            super.onDPNewsItemClick(data);
        }

        @Override
        public void onDPNewsDetailEnter(@NonNull Map<String, Object> data) {

        }

        @Override
        public void onDPNewsDetailExit(@NonNull Map<String, Object> data) {

        }

        @Override
        public void onDPNewsDetailExitOnce(@NonNull Map<String, Object> data) {

        }

        @Override
        public void onDPNewsDetailLoad() {

        }

        @Override
        public void onDPNewsScrollTop(@NonNull Map<String, Object> data) {

        }

        @Override
        public void onDPNewsVideoDetailOrientation(@NonNull Map<String, Object> data) {

        }

        @Override
        public void onDPRelatedNewsClick(@NonNull Map<String, Object> data) {

        }

        @Override
        public void onDPNewsFavor(@NonNull Map<String, Object> data, @NonNull IDPNativeData nativeData) {

        }

        @Override
        public void onDPNewsLike(@NonNull Map<String, Object> data, @NonNull IDPNativeData nativeData) {

        }

        @Override
        public void onDPVideoContinue(@Nullable Map<String, Object> data) {

        }

        @Override
        public void onDPVideoOver(@Nullable Map<String, Object> data) {

        }

        @Override
        public void onDPVideoPlay(@Nullable Map<String, Object> data) {

        }

        @Override
        public void onDPVideoPause(@Nullable Map<String, Object> data) {

        }

        @Override
        public void onDPRequestStart(@Nullable Map<String, Object> data) {

        }

        @Override
        public void onDPRequestSuccess(@Nullable List<Map<String, Object>> data) {

        }

        @Override
        public void onDPRequestFail(int errorCode, String message, @Nullable Map<String, Object> data) {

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
        public View onDPOtherView(@NonNull DPSecondaryPageType type, @NonNull Map<String, Object> data) {
            // Returns whatever the interface default gives for this page type, so this class adds
            // no view of its own.
            return super.onDPOtherView(type, data);
        }
    };

    /**
     * Ad event callbacks; each one only builds a message from its event name and the map's
     * toString and sends it through log.
     */
    private final IDPAdListener adListener = new IDPAdListener() {
        @Override
        public void onDPAdRequest(@NonNull Map<String, Object> map) {
            log("onDPAdRequest map =  " + map.toString());
        }

        @Override
        public void onDPAdRequestSuccess(@NonNull Map<String, Object> map) {
            log("onDPAdRequestSuccess map = " + map.toString());
        }

        @Override
        public void onDPAdRequestFail(int errorCode, String message, Map<String, Object> map) {
            log("onDPAdRequestFail map = " + map.toString());
        }

        @Override
        public void onDPAdFillFail(Map<String, Object> map) {
            log("onDPAdFillFail map = " + map.toString());
        }

        @Override
        public void onDPAdShow(@NonNull Map<String, Object> map) {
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

    /**
     * Sends every ad event message to DebugLog under TAG; String.valueOf turns a null message into
     * the text "null".
     */
    private static void log(String message) {
        DebugLog.d(TAG, String.valueOf(message));
    }


    /**
     * The lifecycle calls below are forwarded by hand to the child. Each one is guarded because
     * mNewsFragment stays null until onViewCreated has run.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The child receives the call after the host's own handling has run.
        if (mNewsFragment != null)
            mNewsFragment.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mNewsFragment != null)
            mNewsFragment.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (mNewsFragment != null)
            mNewsFragment.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (mNewsFragment != null)
            mNewsFragment.onHiddenChanged(hidden);
    }

    private void initNewsWidget() {
        // obtain supplies the parameter object that the chained setters fill in.
        DPWidgetNewsParams params = DPWidgetNewsParams.obtain();
        // The listener fields are instance initializers, so they are already set when this runs
        // from onViewCreated; padding 12, offscreen page limit 8, the "__all__" category and the
        // scene label go to the SDK as they stand.
        params.allowDetailScreenOn(true)
                .allowDetailShowLock(true)
                .offscreenPageLimit(8)
                .channelCategory("__all__")
                .padding(12)
                .scene("新闻信息流")
                .listener(newsListener)
                .adListener(adListener);

        // A new widget is created on every call, after the previous one is destroyed. onDestroy
        // releases the one currently held.
        if (mIDPWidget != null)
            mIDPWidget.destroy();
        // Builds a single-tab news widget from params; its getFragment result is what
        // onViewCreated places in the container.
        mIDPWidget = DPSdk.factory().createNewsOneTab(params);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The widget is released only after the fragment's own teardown has run.
        if (mIDPWidget != null)
            mIDPWidget.destroy();
    }
}
