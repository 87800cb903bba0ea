/*
 * Shows one paged, pull-to-refresh news list, fed by a provider the subclass supplies. The
 * fragment owns a NewsListPresenter, and pull-down refresh, load-more, retry and refreshNews all
 * end in presenter.fetchNews. Results come back through the INewsListFetchListener methods, which
 * close the refresh indicators, fill the adapter and toggle the error view. The first fetch waits
 * for the first onResume, so a page held in NewsTabAdapter loads only when it is first shown.
 */
package com.brarelor.adshell.newapi;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewbinding.ViewBinding;

import com.jalladex.adshell.R;
import com.brarelor.ad.databinding.FragmentNewsListBinding;
import com.brarelor.adshell.newapi.adapter.NewsAdapter;
import com.brarelor.adshell.newapi.adapter.model.IYYNewsModel;
import com.brarelor.baselib.base.BaseFragment;
import com.brarelor.baselib.widget.nestrecyclerview.ChildRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public abstract class NewsListFragment extends BaseFragment implements INewsListFetchListener {

    private ChildRecyclerView mRecyclerNewsList;
    private SmartRefreshLayout mRefreshLayout;
    private RelativeLayout mRelError;
    private TextView mTvErrorRetry;
    private TextView mTvNewsTips;

    private Handler mTipsHandler;
    /**
     * Cleared on the first onResume, so the initial fetch happens once per fragment instance.
     */
    private boolean isFirstLoad = true;

    private NewsListPresenter mNewsListPresenter;
    private NewsAdapter mNewsListAdapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The provider is bound here, before the views exist, so it is in place before any fetch
        // from the list listeners or onResume.
        mNewsListPresenter = new NewsListPresenter(getActivity(), this);
        mNewsListPresenter.bindNewsProvider(onCreateNewsProvider());
    }

    /**
     * 返回对应的BaseNewsProvider
     */
    public abstract BaseNewsProvider onCreateNewsProvider();

    @Override
    public ViewBinding getBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return FragmentNewsListBinding.inflate(inflater, container, false);
    }

    @Override
    protected void initView() {
        mRecyclerNewsList = getRootView().findViewById(R.id.recycler_news_list);
        mRefreshLayout = getRootView().findViewById(R.id.refresh_layout);
        mRelError = getRootView().findViewById(R.id.rel_error);
        mTvErrorRetry = getRootView().findViewById(R.id.tv_error_retry);
        mTvNewsTips = getRootView().findViewById(R.id.tv_fetch_tips);


        initNewsList();
        initErrorView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isFirstLoad) {
            isFirstLoad = false;
            // Plays only the refresh animation without calling onRefresh, so the explicit
            // fetchNews(true) below is the single request rather than a duplicate.
            mRefreshLayout.autoRefreshAnimationOnly();

            if (mNewsListPresenter != null) {
                mNewsListPresenter.fetchNews(true);
            }
        }
    }

    /**
     * 初始化error界面的点击重试
     */
    private void initErrorView() {

        // An empty listener makes the error layer clickable, so taps on it are consumed instead of
        // reaching the list underneath.
        mRelError.setOnClickListener(v -> {
        });

        mTvErrorRetry.setOnClickListener(v -> {
            // autoRefresh goes through the onRefresh listener, which issues fetchNews(true).
            mRefreshLayout.autoRefresh();
            mRelError.setVisibility(View.GONE);
        });
    }


    /**
     * 初始化新闻列表
     */
    private void initNewsList() {
        mRecyclerNewsList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mNewsListAdapter = new NewsAdapter();
        mRecyclerNewsList.setAdapter(mNewsListAdapter);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (mNewsListPresenter != null) {
                    mNewsListPresenter.fetchNews(false);
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (mNewsListPresenter != null) {
                    mNewsListPresenter.fetchNews(true);
                }
            }
        });
    }

    /**
     * The error layer is shown only when the adapter holds no items, so a failed load-more with
     * items already on screen keeps the list visible.
     */
    private void showErrorView() {
        if (mNewsListAdapter != null && mNewsListAdapter.isEmpty()) {
            mRelError.setVisibility(View.VISIBLE);
        } else {
            mRelError.setVisibility(View.GONE);
        }
    }

    /**
     * 显示更新提示
     */
    private void showTips(int size) {
        if (mTipsHandler == null) {
            mTipsHandler = new Handler();
        }
        // Dropping the pending hide first restarts the 1500 ms timer, so a tip shown twice in
        // quick succession stays the full time after the second.
        mTipsHandler.removeCallbacksAndMessages(null);
        mTipsHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mTvNewsTips.setVisibility(View.GONE);
            }
        }, 1500);
        mTvNewsTips.setVisibility(View.VISIBLE);
        // For example, size 8 shows the recommended-count text with 8, while 0 shows the no-update
        // text.
        if (size > 0) {
            mTvNewsTips.setText("已为您推荐" + size + "条内容");
        } else {
            mTvNewsTips.setText("暂无更新");
        }
    }

    @Override
    public void onFetchNewsSuccess(List<IYYNewsModel> newsList, int size, boolean isResetNews) {
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();

        // Tips follow refreshes that return a list, never load-more pages.
        if (isResetNews && newsList != null) {
            showTips(size);
        }

        if (isResetNews) {
            mNewsListAdapter.replace(newsList);
        } else {
            mNewsListAdapter.addAllData(newsList);
        }

        showErrorView();
    }

    @Override
    public void onFetchNewsFail() {
        // Both indicators are closed because the callback does not say whether a refresh or a
        // load-more failed; false marks the attempt as failed.
        mRefreshLayout.finishRefresh(false);
        mRefreshLayout.finishLoadMore(false);
        showErrorView();
    }

    public ChildRecyclerView getRecyclerView() {
        return mRecyclerNewsList;
    }

    /**
     * 回到顶部并刷新新闻
     */
    public void refreshNews() {
        mRecyclerNewsList.scrollToPosition(0);
        if (mRefreshLayout != null) {
            // Refresh is re-enabled before autoRefresh, which then triggers onRefresh and
            // fetchNews(true).
            mRefreshLayout.setEnableRefresh(true);
            mRefreshLayout.autoRefresh();
        }
    }

    public void scrollToTop() {
        mRecyclerNewsList.scrollToPosition(0);
    }
}
