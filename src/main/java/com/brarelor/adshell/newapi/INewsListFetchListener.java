/*
 * Receives news fetch results on the view side, relayed by NewsListPresenter.
 */
package com.brarelor.adshell.newapi;

import com.brarelor.adshell.newapi.adapter.model.IYYNewsModel;

import java.util.List;

public interface INewsListFetchListener {

    void onFetchNewsSuccess(List<IYYNewsModel> newsList, int size, boolean isResetNews);

    void onFetchNewsFail();
}
