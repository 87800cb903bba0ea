package com.brarelor.adshell.newapi;

import com.brarelor.adshell.newapi.adapter.model.IYYNewsModel;

import java.util.List;

/**
 * 获取资讯的回调
 */
public interface INewsProviderCallBack {
    /**
     * 获取新闻成功 reset：是否需要重置新闻
     */
    void onFetchNewsSuccess(List<IYYNewsModel> newsList, int size, boolean isResetNews);

    /**
     * 获取新闻失败
     */
    void onFetchNewsFail();
}
