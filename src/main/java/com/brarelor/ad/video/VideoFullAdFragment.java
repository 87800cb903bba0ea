/*
 * Hosts a full-screen vertical video feed built by DPSdk inside this fragment. When the view is
 * created, initDrawWidget builds the feed widget and its fragment is committed into R.id.container
 * as a child. Resume, pause, visibility-hint and hidden changes are forwarded to that child by
 * hand, and resume and pause also start and end a MobclickAgent page. The two listener fields log
 * each feed and ad callback through DebugLog, and some of them also send a StatisticUtils event.
 * The widget is released in onDestroy.
 */
package com.brarelor.ad.video;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.bytedance.sdk.dp.DPPageState;
import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.IDPAdListener;
import com.bytedance.sdk.dp.IDPDrawListener;
import com.bytedance.sdk.dp.IDPWidget;
import com.brarelor.ad.R;
import com.brarelor.baselib.debug.DebugLog;
import com.brarelor.baselib.statistic.StatisticUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Map;

public class VideoFullAdFragment extends Fragment {
    private static final String TAG = "VideoFullAdFragment";
    private long mGroupId;

    /**
     * Created by initDrawWidget and released in onDestroy. A second call to initDrawWidget
     * destroys the old widget before the field is overwritten.
     */
    private IDPWidget mIDPWidget;
    /**
     * Child fragment taken from the widget in onViewCreated. It stays null until then, so each
     * forwarding method checks for null first.
     */
    private Fragment mDrawFragment;

    private final long mLastBackTime = -1;

    public VideoFullAdFragment() {
        // Required empty public constructor
    }

    /**
     * Attaches an empty Bundle, so getArguments returns a non-null value.
     */
    public static VideoFullAdFragment newInstance() {
        VideoFullAdFragment fragment = new VideoFullAdFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_video_full_ad, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initDrawWidget();

        // The widget must exist before its fragment is read, so initDrawWidget has to run first.
        // commitNow attaches the child synchronously, before onViewCreated returns. replace swaps
        // out any fragment already in the container, for example after the view is recreated.
        mDrawFragment = mIDPWidget.getFragment();
        getChildFragmentManager().beginTransaction().replace(R.id.container, mDrawFragment).commitNow();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mDrawFragment != null) {
            // Resume is forwarded to the child by hand, in addition to the child fragment
            // manager's own dispatch.
            mDrawFragment.onResume();
        }
        // The page label must match the onPageEnd call in onPause, so that the start and end pair
        // up as one page visit.
        MobclickAgent.onPageStart("VideoAdFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mDrawFragment != null) {
            // Pause is forwarded the same way, and for the same reason, as onResume.
            mDrawFragment.onPause();
        }
        MobclickAgent.onPageEnd("VideoAdFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (mDrawFragment != null) {
            // Passes the visibility hint on, so the embedded feed sees the same visible or
            // invisible state as this fragment.
            mDrawFragment.setUserVisibleHint(isVisibleToUser);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (mDrawFragment != null) {
            // Passes on the show and hide changes made by fragment transactions to this fragment.
            mDrawFragment.onHiddenChanged(hidden);
        }
    }

    /**
     * Feed callbacks. Each one writes a debug log line. Video-over, request failure, author-name
     * click, avatar click, comment click, like, video continue and page-state change also send an
     * "ad_video" event in the "video_action" category, with a label per callback.
     */
    private final IDPDrawListener drawListener = new IDPDrawListener() {
        @Override
        public void onDPRefreshFinish() {
            log("onDPRefreshFinish");
        }

        @Override
        public void onDPPageChange(int position) {
            log("onDPPageChange: " + position);
        }

        @Override
        public void onDPPageChange(int position, Map<String, Object> map) {
            // A null map skips logging for this overload entirely.
            if (map == null) {
                return;
            }
            log("onDPPageChange: " + position + ", map = " + map);
        }

        @Override
        public void onDPVideoPlay(Map<String, Object> map) {
            log("onDPVideoPlay map = " + map.toString());
        }

        @Override
        public void onDPVideoOver(Map<String, Object> map) {
            log("onDPVideoOver map = " + map.toString());
            // Counts the video-over callback under the label "video_over".
            StatisticUtils.onUMEvent("ad_video", "video_action", "video_over");
        }

        @Override
        public void onDPVideoCompletion(Map<String, Object> map) {// 视频播放完成
            log("onDPVideoCompletion map = " + map.toString());
        }

        @Override
        public void onDPClose() {
            log("onDPClose");
        }

        @Override
        public void onDPReportResult(boolean isSucceed) {
            log("onDPReportResult isSucceed = " + isSucceed);
        }

        @Override
        public void onDPReportResult(boolean isSucceed, Map<String, Object> map) {
            log("onDPReportResult isSucceed = " + isSucceed + ", map = " + map.toString());

        }

        // 数据请求回调
        @Override
        public void onDPRequestStart(Map<String, Object> map) {
            log("onDPRequestStart");
        }

        @Override
        public void onDPRequestSuccess(List<Map<String, Object>> list) {
            if (list == null) {
                return;
            }
            // Logs each returned item on its own line, with its index. A null list logs nothing.
            for (int i = 0; i < list.size(); i++) {
                log("onDPRequestSuccess i = " + i + ", map = " + list.get(i).toString());
            }
        }

        @Override
        public void onDPRequestFail(int code, String msg, Map<String, Object> map) {
            // With a null map, only the code and message are logged, and the method returns before
            // the "request_fail" event is sent. The event is therefore counted only when a map is
            // supplied.
            if (map == null) {
                log("onDPRequestFail code = " + code + ", msg = " + msg);
                return;
            }
            log("onDPRequestFail  code = " + code + ", msg = " + msg + ", map = " + map);
            StatisticUtils.onUMEvent("ad_video", "video_action", "request_fail");
        }

        // 视频点击事件
        @Override
        public void onDPClickAuthorName(Map<String, Object> map) {
            log("onDPClickAuthorName map = " + map.toString());
            StatisticUtils.onUMEvent("ad_video", "video_action", "click_author_name");
        }

        @Override
        public void onDPClickAvatar(Map<String, Object> map) {
            log("onDPClickAvatar map = " + map.toString());
            StatisticUtils.onUMEvent("ad_video", "video_action", "click_avatar");
        }

        @Override
        public void onDPClickComment(Map<String, Object> map) {
            log("onDPClickComment map = " + map.toString());
            StatisticUtils.onUMEvent("ad_video", "video_action", "click_comment");
        }

        @Override
        public void onDPClickLike(boolean isLike, Map<String, Object> map) {
            log("onDPClickLike isLike = " + isLike + ", map = " + map.toString());
            StatisticUtils.onUMEvent("ad_video", "video_action", "like");
        }

        @Override
        public void onDPVideoPause(Map<String, Object> map) {
            log("onDPVideoPause map = " + map.toString());
        }

        @Override
        public void onDPVideoContinue(Map<String, Object> map) {
            log("onDPVideoContinue map = " + map.toString());
            StatisticUtils.onUMEvent("ad_video", "video_action", "video_continue");
        }

        @Override
        public void onDPPageStateChanged(DPPageState state) {
            // Runs the listener's inherited handling first, then counts the state change. The
            // state value itself is not logged or sent.
            super.onDPPageStateChanged(state);
            StatisticUtils.onUMEvent("ad_video", "video_action", "page_state_changed");
        }
    };

    /**
     * Ad callbacks. Each one logs. Request failure, show, play pause and click also send an
     * "ad_video" event in the "ad_action" category.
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
            log("onDPAdRequestFail map = " + map.toString());
            StatisticUtils.onUMEvent("ad_video", "ad_action", "ad_request_fail");
        }

        @Override
        public void onDPAdFillFail(Map<String, Object> map) {
            log("onDPAdFillFail map = " + map.toString());
        }

        @Override
        public void onDPAdShow(Map<String, Object> map) {
            log("onDPAdShow map = " + map.toString());
            StatisticUtils.onUMEvent("ad_video", "ad_action", "show");
        }

        @Override
        public void onDPAdPlayStart(Map<String, Object> map) {
            log("onDPAdPlayStart map = " + map.toString());
        }

        @Override
        public void onDPAdPlayPause(Map<String, Object> map) {
            log("onDPAdPlayPause map = " + map.toString());
            StatisticUtils.onUMEvent("ad_video", "ad_action", "ad_play_pause");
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
            StatisticUtils.onUMEvent("ad_video", "ad_action", "ad_click");
        }
    };

    private static void log(String msg) {
        // String.valueOf turns a null message into "null", so DebugLog always receives text.
        DebugLog.d(TAG, String.valueOf(msg));
    }

    /**
     * 初始化视频流
     */
    private void initDrawWidget() {
        if (mIDPWidget != null) {
            // Releases any previous widget before a new one replaces the reference.
            mIDPWidget.destroy();
        }
        // Builds the feed with ad offset 0 and the close button hidden, under the scene name given
        // here, and wires in both listener fields. The scene string is passed through exactly as
        // written.
        mIDPWidget = DPSdk.factory().createDraw(DPWidgetDrawParams.obtain()
                .adOffset(0)
                .hideClose(true, null)
                .scene("新闻信息流")
                .listener(drawListener)
                .adListener(adListener));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The widget is null if the view was never created, so the null check guards that case.
        if (mIDPWidget != null) {
            mIDPWidget.destroy();
        }
    }
}
