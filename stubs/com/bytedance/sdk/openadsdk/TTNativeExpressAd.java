package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import standin.AdStandIn;

/**
 * Stand-in for a Pangle express ad (banner, feed or interstitial): render() reports a view with a word
 * and a close word; the close word runs the dislike callback, and for an interstitial closes the dialog.
 */
public final class TTNativeExpressAd {
    private final Context context;
    private final String word;
    private View expressView;
    private ExpressAdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislike;
    private Dialog dialog;

    TTNativeExpressAd(Context context, String word) {
        this.context = context;
        this.word = word;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setExpressInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        this.dislike = callback;
    }

    public void render() {
        expressView = AdStandIn.adView(context, word, () -> {
            if (listener != null) listener.onAdClicked(expressView, 1);
        }, "关闭", () -> {
            if (dislike != null) {
                dislike.onShow();
                dislike.onSelected(0, "不感兴趣", false);
            }
        });
        expressView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (listener != null && dialog == null) listener.onAdShow(v, 1);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        AdStandIn.post(() -> {
            // Reports 0 by 0, where the SDK gives the rendered view's size.
            if (listener != null) listener.onRenderSuccess(expressView, 0, 0);
        });
    }

    public void showInteractionExpressAd(Activity activity) {
        dialog = AdStandIn.showDialog(activity, word, () -> {
            if (listener != null) listener.onAdClicked(expressView, 1);
        }, () -> {
            if (listener instanceof AdInteractionListener) ((AdInteractionListener) listener).onAdDismiss();
        });
        if (listener != null) listener.onAdShow(expressView, 1);
    }

    public void destroy() {
        if (dialog != null) dialog.dismiss();
    }
}
