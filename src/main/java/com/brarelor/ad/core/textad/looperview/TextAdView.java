/*
 * Shows a rotating bar of text ads from one of two ad SDKs, Baidu or GDT, and passes close taps to
 * a listener. setAdData picks an adapter from the type of the first item, attaches it to one of
 * two TextLooperView instances and hands it the list. Each time the bar switches to an item, the
 * switch listener registers that item's row with its SDK, so impressions and clicks are tracked on
 * the row now showing. The adapter is created once, so the SDK chosen by the first successful call
 * holds for the life of the view.
 */
package com.brarelor.ad.core.textad.looperview;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobads.sdk.api.NativeResponse;
import com.brarelor.ad.R;
import com.brarelor.baselib.debug.DebugLog;
import com.brarelor.baselib.utils.ImageLoader;
import com.brarelor.baselib.utils.Logger;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class TextAdView extends FrameLayout {

    /**
     * Used by the GDT bind call; filled by the cast in init.
     */
    private Activity activity;

    /**
     * Looper for Baidu ads; only one of the two loopers ever gets an adapter.
     */
    private TextLooperView mLooperView;
    private TextLooperView mGdtLooperView;
    private ImageView mImgClose;
    private NativeAdContainer mGdtNativeAdContainer;

    /**
     * Null until the first setAdData call whose first item is a known ad type; its concrete type
     * fixes which SDK path is used from then on.
     */
    private TextLooperView.BaseAdapter mLooperAdapter;

    /**
     * Boxed so that null means no color was set and the row layout keeps its own color.
     */
    private Integer mTitleColor = null;


    public TextAdView(Context context) {
        super(context);
        init(context);
    }

    public TextAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // The view must be created with an Activity context, or this cast throws
        // ClassCastException.
        this.activity = (Activity) context;
        View view = LayoutInflater.from(context).inflate(R.layout.view_text_ad, this);
        mLooperView = view.findViewById(R.id.looper_view);
        // Five seconds between switches instead of the looper's 3000 ms default; with the 300 ms
        // slide, each later switch comes every 5300 ms.
        mLooperView.setLoopDuration(TimeUnit.SECONDS.toMillis(5));
        mGdtLooperView = view.findViewById(R.id.gdt_looper_view);
        mGdtLooperView.setLoopDuration(TimeUnit.SECONDS.toMillis(5));

        mGdtNativeAdContainer = view.findViewById(R.id.gdt_native_ad_container);

        mImgClose = view.findViewById(R.id.img_close);
        // The tap is only forwarded; the view does not hide itself.
        mImgClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCloseClickListener != null) {
                    mCloseClickListener.onCloseClick();
                }
            }
        });
    }

    // 关闭的点击事件
    public void setOnCloseClickListener(OnCloseClickListener closeClickListener) {
        mCloseClickListener = closeClickListener;
    }

    private OnCloseClickListener mCloseClickListener;

    public interface OnCloseClickListener {
        void onCloseClick();
    }

    /**
     * Takes a raw List because the element type is only known once the first item is checked. Null
     * or empty input returns without touching the current items, so a bar already showing keeps
     * its ads. Later calls skip the type check and pass the list straight to the existing adapter,
     * so their items must be of the type the first call chose.
     */
    public void setAdData(List data) {
        if (data == null || data.size() <= 0) {
            return;
        }

        if (mLooperAdapter == null) {
            // 初始化adapter
            Object obj = data.get(0);
            if (obj instanceof NativeResponse) {
                //百度广告
                initBaiduTextAdAdapter();
            } else if (obj instanceof NativeUnifiedADData) {
                //广点通广告
                initGdtTextAdAdapter();
            } else {
                // Unknown type: no adapter is made and the data is dropped, so the next call
                // checks its first item again.
                return;
            }
        }

        // replaceData notifies the looper, which rebuilds one row per item and restarts its timer.
        mLooperAdapter.replaceData(data);
    }

    /**
     * Read only when an adapter is created, so it has an effect only if called before the first
     * setAdData that succeeds.
     */
    public void setTitleColor(int titleColor) {
        mTitleColor = titleColor;
    }

    private void initBaiduTextAdAdapter() {
        mLooperView.setVisibility(View.VISIBLE);

        mLooperAdapter = new BaiduTextAdAdapter();
        if (mTitleColor != null) {
            mLooperAdapter.setTitleColor(mTitleColor);
        }
        mLooperView.setAdapter(mLooperAdapter);
        // These lists are captured once and kept across switches. Each switch replaces the click
        // view with the switched-in item view.
        final List<View> clickViews = new ArrayList<>();
        final List<View> creativeViews = new ArrayList<>();
        // Fires for item 0 each time the data is rebuilt, and for each item shown after a timed
        // switch.
        mLooperAdapter.setOnItemSwitchListener(new TextLooperView.BaseAdapter.OnItemSwitchListener<NativeResponse>() {
            @Override
            public void onItemSwitch(View view, NativeResponse ad, int position) {
                if (ad != null) {
                    clickViews.clear();
                    clickViews.add(view);
                    // mLooperView is passed as the ad container, while the one-element click list
                    // names the row now on screen; creativeViews is never filled.
                    ad.registerViewForInteraction(mLooperView, clickViews, creativeViews, new NativeResponse.AdInteractionListener() {
                        @Override
                        public void onAdClick() {
                            DebugLog.d("Baidu TextAd", "onAdClick");
                        }

                        @Override
                        public void onADExposed() {
                            DebugLog.d("Baidu TextAd", "onADExposed");
                        }

                        @Override
                        public void onADExposureFailed(int reason) {
                            DebugLog.d("Baidu TextAd", "onADExposureFailed:" + reason);
                        }

                        @Override
                        public void onADStatusChanged() {
                            DebugLog.d("Baidu TextAd", "onADStatusChanged");
                        }

                        @Override
                        public void onAdUnionClick() {
                            DebugLog.d("Baidu TextAd", "onAdUnionClick");
                        }
                    });
                }
            }
        });
    }

    private void initGdtTextAdAdapter() {
        // On this path the container, not the looper, is made visible.
        mGdtNativeAdContainer.setVisibility(View.VISIBLE);

        mLooperAdapter = new GdtTextAdAdapter();
        if (mTitleColor != null) {
            mLooperAdapter.setTitleColor(mTitleColor);
        }
        mGdtLooperView.setAdapter(mLooperAdapter);

        // As on the Baidu path, the click view is the switched-in item view.
        final List<View> clickViews = new ArrayList<>();
        final List<View> customClickableViews = new ArrayList<>();
        mLooperAdapter.setOnItemSwitchListener(new TextLooperView.BaseAdapter.OnItemSwitchListener<NativeUnifiedADData>() {
            @Override
            public void onItemSwitch(View view, NativeUnifiedADData ad, int position) {
                if (ad != null) {
                    clickViews.clear();
                    clickViews.add(view);
                    // Rebinding on each switch points the SDK at the row now shown, inside
                    // mGdtNativeAdContainer, using the Activity saved in init;
                    // customClickableViews is never filled.
                    ad.bindAdToView(activity, mGdtNativeAdContainer, null, clickViews, customClickableViews);
                }
            }
        });
    }

    /**
     * Builds each row from a Baidu response: the title as text, and the icon shown only when its
     * URL is non-empty.
     */
    public static class BaiduTextAdAdapter extends TextLooperView.BaseAdapter<NativeResponse> {

        @Override
        public View getView(ViewGroup container, int position) {
            // A null container yields a null row, which the looper still adds.
            if (container == null) {
                return null;
            }

            // Inflated without attaching, because the looper adds the row to the flipper itself.
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.view_item_text_ad, container, false);
            ImageView imgIcon = view.findViewById(R.id.img_icon);
            TextView tvTitle = view.findViewById(R.id.tv_title);

            if (mTitleColor != null) {
                tvTitle.setTextColor(mTitleColor);
            }
            // Selected state is what lets a TextView with marquee ellipsizing scroll, so a long
            // title can run across the bar.
            tvTitle.setSelected(true);

            NativeResponse item = getItem(position);
            if (item != null) {
                String title = item.getTitle();
                String iconUrl = item.getIconUrl();
                // A null title leaves the layout's text in place.
                if (title != null) {
                    tvTitle.setText(title);
                }
                if (!TextUtils.isEmpty(iconUrl)) {
                    imgIcon.setVisibility(View.VISIBLE);
                } else {
                    imgIcon.setVisibility(View.GONE);
                }
                // ImageLoader.load runs even when the URL is empty and the icon is hidden.
                ImageLoader.load(imgIcon, iconUrl);
            }

            return view;
        }

    }

    /**
     * Same row layout and rules as the Baidu adapter, but the text comes from the ad's description
     * instead of its title.
     */
    public static class GdtTextAdAdapter extends TextLooperView.BaseAdapter<NativeUnifiedADData> {

        @Override
        public View getView(ViewGroup container, int position) {
            if (container == null) {
                return null;
            }

            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.view_item_text_ad, container, false);
            ImageView imgIcon = view.findViewById(R.id.img_icon);
            TextView tvTitle = view.findViewById(R.id.tv_title);

            if (mTitleColor != null) {
                tvTitle.setTextColor(mTitleColor);
            }
            tvTitle.setSelected(true);

            NativeUnifiedADData item = getItem(position);
            if (item != null) {
                // Debug trace of the ad's fields, including the image URL, which the row does not
                // show.
                Logger.INSTANCE.d("TextAdView", "title = " + item.getTitle() + ", desc = " + item.getDesc() + ", icon = " + item.getIconUrl() + ", img = " + item.getImgUrl());

                String desc = item.getDesc();
                String iconUrl = item.getIconUrl();
                if (desc != null) {
                    tvTitle.setText(desc);
                }
                if (!TextUtils.isEmpty(iconUrl)) {
                    imgIcon.setVisibility(View.VISIBLE);
                } else {
                    imgIcon.setVisibility(View.GONE);
                }
                ImageLoader.load(imgIcon, iconUrl);
            }

            return view;
        }

    }
}
