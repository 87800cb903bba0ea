/*
 * Base for news sources: fetchNews stores the caller's callback and hands the page request to the
 * subclass's onFetchNews, which reports back through fetchNewsSuccess or fetchNewsFail. Each call
 * replaces the stored callback, so results go to the most recent caller.
 */
package com.brarelor.adshell.newapi;

import com.brarelor.adshell.newapi.adapter.model.IYYNewsModel;

import java.util.List;

/**
 * 新闻的数据的处理的抽象类
 */
public abstract class BaseNewsProvider {

    protected INewsProviderCallBack mProviderCallBack;

    /**
     * 获取新的数据
     */
    public void fetchNews(int pageIndex, boolean isResetNews, INewsProviderCallBack callBack) {
        mProviderCallBack = callBack;
        onFetchNews(pageIndex,isResetNews);
    }

    /**
     * 具体开始获取新闻的方法
     */
    protected abstract void onFetchNews(int pageIndex,boolean isResetNews);


    protected void fetchNewsSuccess(List<IYYNewsModel> newsList, boolean isResetNews) {
        // A null list is reported with size 0.
        int size = newsList != null ? newsList.size() : 0;
        if (mProviderCallBack != null) {
            mProviderCallBack.onFetchNewsSuccess(newsList, size, isResetNews);
        }
    }

    protected void fetchNewsFail() {
        if (mProviderCallBack != null) {
            mProviderCallBack.onFetchNewsFail();
        }
    }
}
