/*
 * Callbacks for ad failure, click, show, dismiss and rendered template view; AdQueue forwards
 * source events through them.
 */
package com.brarelor.adshell.adcore;

import android.view.View;

/**
 * 暴露给开发者的监听 <br>
 */
public interface IceAdListener {

    void onError();

    void onAdClicked(String adInfo);

    void onAdShow(String adInfo);

    void onAdDismiss(String adInfo);

    void onTemplateAdRender(View view);
}
