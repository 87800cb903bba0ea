/*
 * Activity that shows a tabbed news feed built by DPSdk and hosts the widget's fragment in its
 * container. onCreate sets up the status bar and the title bar, creates the widget through
 * initNewsWidget, then places the widget's fragment with a synchronous transaction. A tap on the
 * title scrolls the feed to the top, and a tap on the refresh view reloads it. The two listener
 * fields are handed to the SDK and write request and ad events to DebugLog. onDestroy destroys the
 * widget.
 */
package com.brarelor.ad.newapi;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPSecondaryPageType;
import com.bytedance.sdk.dp.DPWidgetNewsParams;
import com.bytedance.sdk.dp.IDPAdListener;
import com.bytedance.sdk.dp.IDPNativeData;
import com.bytedance.sdk.dp.IDPNewsListener;
import com.bytedance.sdk.dp.IDPWidget;
import com.gyf.immersionbar.ImmersionBar;
import com.brarelor.ad.databinding.ActivityTtNewsBinding;
import com.brarelor.baselib.R;
import com.brarelor.baselib.base.BaseActivity;
import com.brarelor.baselib.debug.DebugLog;
import com.brarelor.baselib.widget.TitleBar;

import java.util.List;
import java.util.Map;

public class TTNewActivity extends BaseActivity {

    private TitleBar titleBar;
    private RelativeLayout refreshView;
    private static final String TAG = TTNewActivity.class.getSimpleName();
    private IDPWidget mIDPWidget;
    private Fragment mNewsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Gives a transparent status bar with dark icons and text.
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.transparent)
                .init();
        // Both views are found by ID in the content view. If the title bar is not found, the calls
        // on titleBar below throw.
        refreshView = findViewById(com.brarelor.ad.R.id.refresh);
        titleBar = findViewById(com.brarelor.ad.R.id.title_bar_feed_back);
        titleBar.setTitleStyleBold();
        // Back finishes the activity, close does nothing, and a title tap scrolls the feed to the
        // top once the widget exists.
        titleBar.setTitleBarListener(new TitleBar.ITitleBarListener() {
            @Override
            public void onBackClick() {
                finish();
            }
            @Override
            public void onCloseClick() {
            }
            @Override
            public void onTitleClick() {
                if (mIDPWidget != null) {
                    mIDPWidget.scrollToTop();
                }
            }
        });

        // initNewsWidget must run before getFragment, because mIDPWidget is null until then.
        initNewsWidget();
        mNewsFragment = mIDPWidget.getFragment();
        // commitNow runs the replace synchronously, so the news fragment is attached before
        // onCreate returns. replace also removes any fragment already in the container.
        getSupportFragmentManager().beginTransaction()
                .replace(com.brarelor.ad.R.id.container, mNewsFragment)
                .commitNow();
        // A tap on the refresh view asks the widget to reload its feed. The null check skips the
        // call if no widget exists.
        refreshView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIDPWidget != null) {
                    mIDPWidget.refresh();
                }
            }
        });
    }
    /**
     * Field initializers run before onCreate, so this listener and adListener already exist when
     * initNewsWidget passes them into the params.
     */
    private final IDPNewsListener newsListener = new IDPNewsListener() {
        // The super calls below run the base listener's own behavior. The empty overrides ignore
        // their events.
        @Override
        public void onDPRequestStart(Map<String, Object> map) {
        }
        @Override
        public void onDPRequestSuccess(List<Map<String, Object>> list) {
            // A null list is ignored. Otherwise each item map is logged with its index, so a list
            // of three maps gives three lines, i = 0 to 2.
            if (list == null) {
                return;
            }
            for (int i = 0; i < list.size(); i++) {
                log("onDPRequestSuccess i = " + i + ", map = " + list.get(i).toString());
            }
        }
        @Override
        public void onDPRequestFail(int code, String msg, Map<String, Object> map) {
        }
        @Override
        public List<Long> onDPNewsFilter(List<Map<String, Object>> list) {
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
     * Each callback logs its event name and the map's toString. A null map would throw a
     * NullPointerException inside the callback.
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

    /**
     * String.valueOf writes the text "null" for a null message instead of throwing.
     */
    private static void log(String message) {
        DebugLog.d(TAG, String.valueOf(message));
    }

    private void initNewsWidget() {
        // createNewsTabs builds the multi-tab feed. The options are: keep the screen on and allow
        // display over the lock screen in detail pages, 8 offscreen pages, the "__all__" channel
        // category, padding 12 and a scene label. The two listener fields are registered with the
        // SDK here.
        mIDPWidget = DPSdk.factory().createNewsTabs(DPWidgetNewsParams.obtain()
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
    public ViewBinding getBinding() {
        // Inflates a new ActivityTtNewsBinding on each call.
        return ActivityTtNewsBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void onDestroy() {
        // The null check covers an activity destroyed before initNewsWidget ran, for example when
        // onCreate threw earlier.
        super.onDestroy();
        if (mIDPWidget != null) {
            mIDPWidget.destroy();
        }
    }
}
