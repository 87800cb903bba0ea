package com.baidu.mobads.sdk.api;

import android.view.View;

import java.util.List;

/** Stand-in for one item of the Baidu content feed. */
public interface IBasicCPUData {
    String getType();

    String getTitle();

    String getAuthor();

    String getBrandName();

    String getUpdateTime();

    List<String> getImageUrls();

    List<String> getSmallImageUrls();

    String getThumbUrl();

    void handleClick(View view);
}
