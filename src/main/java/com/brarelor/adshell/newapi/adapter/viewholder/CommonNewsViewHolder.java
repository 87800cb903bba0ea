/*
 * Shared binder for text-and-image news rows. The constructor looks up the title, source, time,
 * three image views and an ad-source row by fixed ids. onBindData first runs the subclass hook,
 * then writes the text, fills the image slots from the model's URL list with a grey placeholder
 * for any gap, and shows or hides the ad-source row by news type. A click leaves navigation to the
 * model's handlerClick and records a statistics event.
 */
package com.brarelor.adshell.newapi.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalladex.adshell.R;
import com.brarelor.adshell.newapi.adapter.model.IYYNewsModel;
import com.brarelor.baselib.statistic.StatisticUtils;
import com.brarelor.baselib.utils.ImageLoader;

import java.util.List;

@Deprecated
public abstract class CommonNewsViewHolder extends BaseNewsViewHolder {

    // 标题
    protected TextView mTvTitle;
    // 来源
    protected TextView mTvSource;
    // 时间发布
    protected TextView mTvTime;
    // 图片1
    protected ImageView mImage1;
    // 图片2
    protected ImageView mImage2;
    // 图片3
    protected ImageView mImage3;
    // 仅在新闻类型为 3 时显示
    protected LinearLayout mLinearAdParent;

    /**
     * Each layout given here must hold these ids, because findViewById yields null for a missing
     * one and only mLinearAdParent is checked for null before use.
     */
    public CommonNewsViewHolder(View itemView) {
        super(itemView);

        mTvTitle = itemView.findViewById(R.id.tv_news_title);
        mTvSource = itemView.findViewById(R.id.tv_news_source);
        mTvTime = itemView.findViewById(R.id.tv_news_time);
        mImage1 = itemView.findViewById(R.id.img_news_1);
        mImage2 = itemView.findViewById(R.id.img_news_2);
        mImage3 = itemView.findViewById(R.id.img_news_3);
        mLinearAdParent = itemView.findViewById(R.id.linear_ad_source_parent);

    }

    @Override
    public void onBindData(IYYNewsModel data, int position) {
        // The hook runs before the null check and before the shared views are written. It may
        // therefore receive null, and any text or image it sets on these fields is overwritten
        // below.
        onBindChildData(data, position);
        if (data != null) {
            safeSetText(mTvTitle, data.getYYTitle());
            safeSetText(mTvSource, data.getYYSource());
            safeSetText(mTvTime, data.getYYPublishTime());
            // A null list, as YYNewsAdModel returns, or an empty one reaches the final branch and
            // greys all three slots.
            List<String> urls = data.getYYImageUrls();
            // Image views past the URLs show the grey placeholder. URLs past the third are
            // ignored.
            if (urls != null && urls.size() == 1) {
                ImageLoader.load(mImage1, urls.get(0));
                ImageLoader.load(mImage2, com.brarelor.baselib.R.color.grey);
                ImageLoader.load(mImage3, com.brarelor.baselib.R.color.grey);
            } else if (urls != null && urls.size() == 2) {
                ImageLoader.load(mImage1, urls.get(0));
                ImageLoader.load(mImage2, urls.get(1));
                ImageLoader.load(mImage3, com.brarelor.baselib.R.color.grey);
            } else if (urls != null && urls.size() >= 3) {
                ImageLoader.load(mImage1, urls.get(0));
                ImageLoader.load(mImage2, urls.get(1));
                ImageLoader.load(mImage3, urls.get(2));
            } else {
                ImageLoader.load(mImage1, com.brarelor.baselib.R.color.grey);
                ImageLoader.load(mImage2, com.brarelor.baselib.R.color.grey);
                ImageLoader.load(mImage3, com.brarelor.baselib.R.color.grey);
            }
            if (mLinearAdParent != null) {
                if (data.getYYNewsType() == 3) {
                    mLinearAdParent.setVisibility(View.VISIBLE);
                } else {
                    mLinearAdParent.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onItemClick(IYYNewsModel data, int position) {
        super.onItemClick(data, position);
        if (data != null) {
            // The model decides what a click does; YYNewsItemBean opens its link through the
            // router.
            data.handlerClick(itemView);
        }
        // Counted on every click, even when data is null.
        StatisticUtils.onUMengEvent("news_item_click");
    }

    /**
     * Package-private, so only classes in this package can implement it.
     */
    abstract void onBindChildData(IYYNewsModel data, int position);
}
