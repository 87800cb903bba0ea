/*
 * Maps each news model to a row layout and view holder by the item type the model reports.
 * getItemViewType reads getYYItemType from the model at that position, and onCreateViewHolder
 * inflates the matching layout; the list itself, mData, is inherited from BaseAdapter.
 */
package com.brarelor.adshell.newapi.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalladex.adshell.R;
import com.brarelor.adshell.newapi.adapter.model.IYYNewsModel;
import com.brarelor.adshell.newapi.adapter.viewholder.BaseNewsViewHolder;
import com.brarelor.adshell.newapi.adapter.viewholder.EmptyViewHolder;
import com.brarelor.adshell.newapi.adapter.viewholder.NewsAdViewHolder;
import com.brarelor.adshell.newapi.adapter.viewholder.NewsBigViewHolder;
import com.brarelor.adshell.newapi.adapter.viewholder.NewsBlankViewHolder;
import com.brarelor.adshell.newapi.adapter.viewholder.NewsDoubleViewHolder;
import com.brarelor.adshell.newapi.adapter.viewholder.NewsSingleViewHolder;
import com.brarelor.adshell.newapi.adapter.viewholder.NewsThreeViewHolder;
import com.brarelor.adshell.newapi.adapter.viewholder.NewsVideoViewHolder;
import com.brarelor.baselib.recycler.BaseAdapter;

/*
 * 用于处理，请求到的新闻数据
 * */
@Deprecated
public class NewsAdapter extends BaseAdapter<IYYNewsModel, BaseNewsViewHolder> {


    /**
     * Item types the models return through getYYItemType; each code selects one layout in
     * onCreateViewHolder.
     */
    public static final int ITEM_TYPE_BLANK = 1001;
    public static final int ITEM_TYPE_SINGLE = 1002;
    public static final int ITEM_TYPE_DOUBLE = 1003;
    public static final int ITEM_TYPE_THREE = 1004;
    public static final int ITEM_TYPE_BIG = 1005;
    public static final int ITEM_TYPE_VIDEO = 1006;

    // 代表第三方sdk新闻广告
    public static final int ITEM_TYPE_AD_SDK = 2001;


    @Override
    public BaseNewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        // Starts null, but every branch below assigns it, so a holder is always returned.
        BaseNewsViewHolder holder = null;

        // Codes are compared one by one; for example, a model typed 1004 gets item_news_three and
        // a NewsThreeViewHolder.
        if (ITEM_TYPE_BLANK == viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_blank, parent, false);
            holder = new NewsBlankViewHolder(view);

        } else if (ITEM_TYPE_SINGLE == viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_single, parent, false);
            holder = new NewsSingleViewHolder(view);
        } else if (ITEM_TYPE_DOUBLE == viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_double, parent, false);
            holder = new NewsDoubleViewHolder(view);
        } else if (ITEM_TYPE_THREE == viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_three, parent, false);
            holder = new NewsThreeViewHolder(view);
        } else if (ITEM_TYPE_VIDEO == viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_video, parent, false);
            holder = new NewsVideoViewHolder(view);
        } else if (ITEM_TYPE_BIG == viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_big, parent, false);
            holder = new NewsBigViewHolder(view);
        } else if (ITEM_TYPE_AD_SDK == viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_ad_sdk, parent, false);
            holder = new NewsAdViewHolder(view);
        } else {
            // Any code not listed above, including an unexpected value from a model, falls through
            // to the empty layout instead of failing.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_empty, parent, false);
            holder = new EmptyViewHolder(view);
        }

        return holder;
    }

    @Override
    public int getItemViewType(int position) {

        // With no data or a null model at the position, the type comes from the base adapter and
        // then goes through the same mapping in onCreateViewHolder.
        if (mData != null) {

            IYYNewsModel newsModel = mData.get(position);

            if (newsModel != null) {
                // The model decides its own layout; a code outside the constants above ends up as
                // an empty row.
                return newsModel.getYYItemType();
            }
        }
        return super.getItemViewType(position);
    }
}
