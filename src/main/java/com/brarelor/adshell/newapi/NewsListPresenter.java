/*
 * Keeps the page counter between the fragment and its bound provider: fetchNews picks the page,
 * passes itself to the provider as callback, and relays results to the view, undoing the page step
 * when a load-more fails.
 */
package com.brarelor.adshell.newapi;

import android.content.Context;

import com.brarelor.adshell.newapi.adapter.model.IYYNewsModel;

import java.util.List;

public class NewsListPresenter implements INewsProviderCallBack {

    private final INewsListFetchListener mView;
    BaseNewsProvider mNewsProvider;
    private int mPageIndex = 1;
    /**
     * Mode of the latest request; onFetchNewsFail reads it to decide whether to roll the page
     * back.
     */
    private boolean isResetNews;

    public NewsListPresenter(Context context, INewsListFetchListener view) {
        mView = view;
    }

    public void bindNewsProvider(BaseNewsProvider provider) {
        mNewsProvider = provider;
    }

    public void fetchNews(boolean isResetNews) {
        this.isResetNews = isResetNews;
        if (isResetNews) {
            mPageIndex = 1;
        } else {
            // The page advances before the request and is rolled back on failure, so a failed
            // load-more asks for that page again on the next attempt.
            mPageIndex += 1;
        }
        if (mNewsProvider != null) {
            mNewsProvider.fetchNews(mPageIndex, isResetNews, this);
        }
    }

    private void fetchNewsFail() {
        if (mView != null) {
            mView.onFetchNewsFail();
        }
    }

    @Override
    public void onFetchNewsSuccess(List<IYYNewsModel> newsList, int size, boolean isResetNews) {
        if (mView != null) {
            mView.onFetchNewsSuccess(newsList, size, isResetNews);
        }
    }

    @Override
    public void onFetchNewsFail() {
        if (!isResetNews) {
            // For example, at page 3 a failed load-more requests 4 and returns the counter to 3,
            // while a failed refresh leaves it at 1.
            mPageIndex -= 1;
        }
        fetchNewsFail();
    }
}
