/*
 * A FrameLayout that inflates a template with a close button and an inner container, then hosts
 * the SDK's FeedNativeView for a given response. The owner registers a close listener, and the
 * close button forwards its clicks to it. setAdData only works after construction with a non-null
 * context, because init is what finds the inner container. Interaction callbacks registered with
 * the response are only logged.
 */
package com.brarelor.ad.core.newstemplate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.mobads.sdk.api.FeedNativeView;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.brarelor.ad.R;
import com.brarelor.baselib.debug.DebugLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义渲染
 * 百度
 */
public class BaiduTemplateView extends FrameLayout {

    /**
     * Set by init. It stays null if the context was null, which makes setAdData return without
     * doing anything.
     */
    private FrameLayout mFrameBaiduContainer;
    /**
     * May be null, in which case close clicks are ignored.
     */
    private OnCloseClickListener mCloseClickListener;

    public BaiduTemplateView(Context context) {
        super(context);
        init(context);
    }

    public BaiduTemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    /**
     * Lets the owner react to the close button without touching the inflated layout.
     */
    public interface OnCloseClickListener{
        public void onCloseClick(View v);
    }
    public void setOnCloseClickListener(OnCloseClickListener onCloseClickListener){
        mCloseClickListener = onCloseClickListener;
    }
    private void init(Context context) {
        if (context == null){
            return;
        }
        // Inflating with this view as root attaches the layout directly, so the returned view is
        // this view.
        View view = LayoutInflater.from(context).inflate(R.layout.view_template_bd,this);

        ImageView imgClose = view.findViewById(R.id.img_close);
        mFrameBaiduContainer = view.findViewById(R.id.frame_baidu_container);
        imgClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCloseClickListener != null){
                    mCloseClickListener.onCloseClick(v);
                }
            }
        });
    }


    public void setAdData(XAdNativeResponse nativeResponse) {
        if (mFrameBaiduContainer == null || nativeResponse == null) {
            return;
        }
        // A new FeedNativeView is created on each call and added without clearing, so repeated
        // calls stack views in the inner container.
        FeedNativeView feedNativeView = new FeedNativeView(getContext());
        if (feedNativeView.getParent() != null) {
            ((ViewGroup)feedNativeView.getParent()).removeView(feedNativeView);
        }
        feedNativeView.setAdData(nativeResponse);
        mFrameBaiduContainer.addView(feedNativeView);
        List<View> clickViews = new ArrayList<>();
        List<View> creativeViews = new ArrayList<>();
        // The feed view is registered as the only creative view, and the click-view list is left
        // empty.
        creativeViews.add(feedNativeView);
        if (nativeResponse != null) {
            // The inner container is passed as the view the interaction is registered on.
            nativeResponse.registerViewForInteraction(mFrameBaiduContainer, creativeViews, clickViews, new NativeResponse.AdInteractionListener() {
                @Override
                public void onAdUnionClick() {
                    DebugLog.d("Baidu TempateAd","onAdUnionClick");
                    // 广告联盟广告被点击了
                }

                @Override
                public void onAdClick() {
                    DebugLog.d("Baidu TempateAd","onAdClick");
                    // 广告被点击了
                }

                @Override
                public void onADExposed() {
                    // 广告已经曝光
                    DebugLog.d("Baidu TempateAd","onADExposed");
                }

                @Override
                public void onADExposureFailed(int reason) {
                    // 广告曝光失败
                    DebugLog.d("Baidu TempateAd","onADExposureFailed:" + reason);
                }

                @Override
                public void onADStatusChanged() {
                    DebugLog.d("Baidu TempateAd","onADStatusChanged");
                    // 广告状态发生改变
                }
            });
        }
    }


}
