/*
 * View contract that receives fetched SDK news or a failure, each flagged with whether the request
 * was a load-more.
 */
package com.brarelor.ad.newapi.baidu.view;

import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.brarelor.baselib.base.mvp.IView;

import java.util.List;

public interface IBaiduNewsListView extends IView {

    void onFetchNewsSuccess(List<IBasicCPUData> list, boolean isLoadingMore);

    void onFetchNewsFail(boolean isLoadingMore);
}
