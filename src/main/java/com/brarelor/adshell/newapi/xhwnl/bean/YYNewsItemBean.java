/*
 * One news entry parsed by Gson that also serves as its own list model, with the IYYNewsModel
 * methods turning the raw fields into what the view holders show. layout_type picks the row's item
 * type, the publish time becomes a relative Chinese label, and image_urls is flattened to a
 * filtered string list. news_type drives the ad-source row, and a click sends share_link to an H5
 * route. It carries no ad view.
 */
package com.brarelor.adshell.newapi.xhwnl.bean;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.annotations.SerializedName;
import com.brarelor.adshell.newapi.adapter.NewsAdapter;
import com.brarelor.adshell.newapi.adapter.model.IYYNewsModel;
import com.brarelor.baselib.base.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class YYNewsItemBean extends BaseBean implements IYYNewsModel {
    // 标题
    @SerializedName("title")
    private String title;
    // 新闻来源
    @SerializedName("source")
    private String source;
    // 展示样式类型
    @SerializedName("news_type")
    private int newsType;
    // 布局的类型
    @SerializedName("layout_type")
    private int layoutsType;
    // 资源路径
    @SerializedName("image_urls")
    private List<ImageUrl> imageUrls;

    // 发布时间
    private long publishTime;

    // 跳转链接
    @SerializedName("share_link")
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getNewsType() {
        return newsType;
    }

    public void setNewsType(int newsType) {
        this.newsType = newsType;
    }

    public int getLayoutsType() {
        return layoutsType;
    }

    public void setLayoutsType(int layoutsType) {
        this.layoutsType = layoutsType;
    }

    public List<ImageUrl> getImageUrls() {
        return imageUrls;
    }

    public void setImageUrls(List<ImageUrl> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Codes expected in layout_type. getYYItemType returns the five news codes unchanged, so they
     * also serve as item view types.
     */
    public static final int LAYOUT_TYPE_NEWS_BLANK = 1001;
    public static final int LAYOUT_TYPE_NEWS_SINGLE = 1002;
    public static final int LAYOUT_TYPE_NEWS_DOUBLE = 1003;
    public static final int LAYOUT_TYPE_NEWS_THREE = 1004;
    public static final int LAYOUT_TYPE_NEWS_BIG = 1005;
    public static final int LAYOUT_TYPE_VIDEO = 2001;

    /**
     * Any unlisted value, including the default 0 when the key is missing, falls back to the blank
     * layout. Example: 1003 yields 1003, 2001 yields NewsAdapter.ITEM_TYPE_VIDEO, and 7 yields
     * 1001.
     */
    @Override
    public int getYYItemType() {
        if (LAYOUT_TYPE_NEWS_BLANK == layoutsType) {
            return LAYOUT_TYPE_NEWS_BLANK;
        } else if (LAYOUT_TYPE_NEWS_SINGLE == layoutsType) {
            return LAYOUT_TYPE_NEWS_SINGLE;
        } else if (LAYOUT_TYPE_NEWS_DOUBLE == layoutsType) {
            return LAYOUT_TYPE_NEWS_DOUBLE;
        } else if (LAYOUT_TYPE_NEWS_THREE == layoutsType) {
            return LAYOUT_TYPE_NEWS_THREE;
        } else if (LAYOUT_TYPE_NEWS_BIG == layoutsType) {
            return LAYOUT_TYPE_NEWS_BIG;
        } else if (LAYOUT_TYPE_VIDEO == layoutsType) {
            // 视频布局使用独立的条目类型
            return NewsAdapter.ITEM_TYPE_VIDEO;
        } else {
            return LAYOUT_TYPE_NEWS_BLANK;
        }
    }

    @Override
    public String getYYTitle() {
        return title;
    }

    @Override
    public String getYYSource() {
        return source;
    }

    /**
     * Turns the millisecond timestamp into a relative label measured against the device clock.
     */
    @Override
    public String getYYPublishTime() {
        // Zero means the value was never set. publishTime has no SerializedName, so Gson fills it
        // only from a key matching the field name. An unset time shows as an empty label.
        if (publishTime == 0) {
            return "";
        }
        long deltaTime = System.currentTimeMillis() - publishTime;
        // The absolute value makes a future timestamp read the same as a past one at equal
        // distance.
        deltaTime = Math.abs(deltaTime);
        // Anything over 24 hours reads "one day ago", however many days back it is.
        if (deltaTime > TimeUnit.DAYS.toMillis(1)) {
            // 超过一天
            return "一天前";
        } else if (deltaTime > TimeUnit.HOURS.toMillis(1)) {
            // Integer division truncates, so a 90-minute gap gives 5,400,000 / 3,600,000 = 1 hour.
            // A gap of exactly one hour is not strictly greater and falls through to "60 minutes
            // ago".
            return (deltaTime / TimeUnit.HOURS.toMillis(1)) + "小时前";
        } else if (deltaTime > TimeUnit.MINUTES.toMillis(1)) {
            return (deltaTime / TimeUnit.MINUTES.toMillis(1)) + "分钟前";
        }
        // Gaps of one minute or less, including exactly 60,000 ms, read as "just now".
        return "刚刚";
    }

    @Override
    public List<String> getYYImageUrls() {
        // A fresh list is built on each call and null is never returned. Null entries and null or
        // empty URLs are dropped, so the holders' size checks count only loadable images. Width
        // and height are not carried over.
        List<String> urls = new ArrayList<>();
        if (imageUrls != null) {
            for (ImageUrl url : imageUrls) {
                if (url != null && !TextUtils.isEmpty(url.getUrl())) {
                    urls.add(url.getUrl());
                }
            }
        }
        return urls;
    }

    @Override
    public int getYYNewsType() {
        return newsType;
    }

    @Override
    public void handlerClick(View rootView) {
        // Opens the /base/h5 route through ARouter with share_link as the url extra; rootView
        // plays no part.
        ARouter.getInstance().build("/base/h5")
                .withString("url", url)
                .navigation();
    }

    /**
     * Regular news carries no ad view, and the setter below discards its argument.
     */
    @Override
    public View getAdView() {
        return null;
    }

    @Override
    public void setAdView(View adView) {

    }

    /**
     * Gson-mapped image entry with its URL and reported width and height.
     */
    public static class ImageUrl extends BaseBean {
        @SerializedName("image_url")
        private String url;
        @SerializedName("width")
        private int width;
        @SerializedName("height")
        private int height;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }
}
