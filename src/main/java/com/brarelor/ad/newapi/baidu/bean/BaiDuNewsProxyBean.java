/*
 * Adapts one Baidu SDK content item to the app's news-list model so the shared news adapter can
 * render it. An ad is reported as the ad type. For other items, the item type and the image list
 * follow the same rules: more than two small images gives the three-image layout, otherwise any
 * large images give the single-image layout, otherwise the blank layout with the thumbnail if
 * present. Publish times are turned into relative Chinese labels, and clicks are passed to the SDK
 * item's handleClick.
 */
package com.brarelor.ad.newapi.baidu.bean;

import android.text.TextUtils;
import android.view.View;

import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.brarelor.adshell.newapi.adapter.NewsAdapter;
import com.brarelor.adshell.newapi.adapter.model.IYYNewsModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BaiDuNewsProxyBean implements IYYNewsModel {

    /**
     * May be null; each method that reads it checks for null first, so a null item still yields
     * default values.
     */
    private final IBasicCPUData basicCPUData;

    public BaiDuNewsProxyBean(IBasicCPUData basicCPUData) {
        this.basicCPUData = basicCPUData;
    }

    /**
     * Item的样式类型
     *
     * @return int: 2001 广告, 1004 三图, 1005 单图, 1001 纯文字
     */
    @Override
    public int getYYItemType() {
        // A null item falls back to the single-image type. The "ad" match ignores case and is
        // checked before any image count, so an ad never gets an image-based type.
        if (basicCPUData != null) {
            //广告图片样式
            if ("ad".equalsIgnoreCase(basicCPUData.getType())) {
                return NewsAdapter.ITEM_TYPE_AD_SDK;
            }
            //图集
            List<String> images = basicCPUData.getImageUrls();
            //小图
            List<String> iconImages = basicCPUData.getSmallImageUrls();
            // Example: three small images and one large image give the three-image type, while two
            // small images and one large image give the single-image type.
            if (iconImages != null && iconImages.size() > 2) {
                return NewsAdapter.ITEM_TYPE_THREE;
            }

            if (images != null && images.size() > 0) {
                return NewsAdapter.ITEM_TYPE_BIG;
            }
            // No images of either kind gives the blank type; getYYImageUrls then returns at most
            // the thumbnail.
            return NewsAdapter.ITEM_TYPE_BLANK;

        }
        return NewsAdapter.ITEM_TYPE_BIG;
    }


    /**
     * 标题
     *
     * @return String
     */
    @Override
    public String getYYTitle() {
        return basicCPUData != null ? basicCPUData.getTitle() : "";
    }

    /**
     * 新闻来源
     *
     * @return String
     */
    @Override
    public String getYYSource() {
        String siteName = basicCPUData != null ? basicCPUData.getAuthor() : "";
        // This test compares "ad" case-sensitively, unlike getYYItemType. For an ad, the brand
        // name replaces the author, and an empty brand gets the fixed recommendation label.
        if (basicCPUData != null && TextUtils.equals("ad", basicCPUData.getType())) {
            siteName = basicCPUData.getBrandName();
            if (TextUtils.isEmpty(siteName) == true) {
                siteName = "精选推荐";
            }
        }
        return siteName;
    }

    /**
     * 发布时间
     *
     * @return String
     */
    @Override
    public String getYYPublishTime() {
        return basicCPUData != null ? getTransformedDateString(basicCPUData.getUpdateTime()) : "";
    }

    /**
     * 图片Url
     *
     * @return List<String>
     */
    @Override
    public List<String> getYYImageUrls() {
        if (basicCPUData != null) {
            List<String> images = basicCPUData.getImageUrls();
            List<String> iconImages = basicCPUData.getSmallImageUrls();
            if (iconImages != null && iconImages.size() > 2) {
                return iconImages;
            }

            if (images != null && images.size() > 0) {
                return images;
            }

            // This fallback list is empty when there is no thumbnail, so null is returned only
            // when the whole item is null.
            List<String> withoutImage = new ArrayList<>();
            String imageUrl = basicCPUData.getThumbUrl();
            if (imageUrl != null){
                withoutImage.add(imageUrl);
            }
            return withoutImage;
        }
        return null;
    }



    /**
     * 新闻类型：广告返回3，其余返回0
     *
     * @return int
     */
    @Override
    public int getYYNewsType() {
        if (basicCPUData != null) {
            String adType = basicCPUData.getType();
            // Uses the same case-insensitive ad test as getYYItemType.
            if (adType != null && "ad".equalsIgnoreCase(adType)) {
                return 3;
            }
        }
        return 0;
    }

    /**
     * No ad view is kept: the getter returns null and the setter discards its argument.
     */
    @Override
    public View getAdView() {
        return null;
    }

    @Override
    public void setAdView(View adView) {

    }


    /**
     * These are thresholds in seconds for the relative-time labels, with a month taken as 30 days
     * and a year as 365 days.
     */
    private static final long TIME_SECOND_DAY = 24 * 60 * 60;//一天
    private static final long TIME_SECOND_HOUR = 60 * 60;//一小时
    private static final long TIME_SECOND_MINUTE = 60;//一分钟
    private static final long TIME_SECOND_MONTH = 30 * 24 * 60 * 60;//一个月，按30天计算
    private static final long TIME_SECOND_YEAR = 365 * 24 * 60 * 60;//一年，按365天计算

    @Override
    public void handlerClick(View v) {
        if (basicCPUData != null) {
            basicCPUData.handleClick(v);
        }
    }


    /**
     * 将 yyyy-MM-dd HH:mm 格式的发布时间转换为距今多久的字符串
     * <p>
     * 发布于多少(分钟|小时|天|月|年)前；解析失败或时间在将来时原样返回
     */
    private String getTransformedDateString(String pubDateStr) {
        try {
            // Locale.US keeps the parsing independent of the device locale. Any throwable, such as
            // from an unparseable or null string, reaches the catch and returns the input
            // unchanged.
            Date createDateTmp = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(pubDateStr);
            if (null == createDateTmp) {
                return pubDateStr;
            } else {
                long createDateTime = createDateTmp.getTime();
                long curTime = System.currentTimeMillis();
                // A time in the future is shown as the raw string rather than as a negative age.
                if (curTime < createDateTime) {
                    return pubDateStr;
                } else {
                    // Elapsed whole seconds, truncated by integer division. Example: 5400 s is at
                    // least an hour but under a day, so 5400 / 3600 = 1 gives 1小时前; 45 days is
                    // 3,888,000 s, past the 30-day month, so it gives 1月前.
                    long theOne = (curTime - createDateTime) / 1000;
                    String transformedDate;
                    if (theOne < TIME_SECOND_MINUTE) {
                        transformedDate = "刚刚";
                    } else if (theOne < TIME_SECOND_HOUR) {
                        int minite = (int) (theOne / TIME_SECOND_MINUTE);
                        transformedDate = minite + "分钟前";
                    } else if (theOne < TIME_SECOND_DAY) {
                        int hour = (int) (theOne / TIME_SECOND_HOUR);
                        transformedDate = hour + "小时前";
                    } else if (theOne < TIME_SECOND_MONTH) {
                        int day = (int) (theOne / TIME_SECOND_DAY);
                        transformedDate = day + "天前";
                    } else if (theOne < TIME_SECOND_YEAR) {
                        int month = (int) (theOne / TIME_SECOND_MONTH);
                        transformedDate = month + "月前";
                    } else {
                        int year = (int) (theOne / TIME_SECOND_YEAR);
                        transformedDate = year + "年前";
                    }
                    return transformedDate;
                }
            }
        } catch (Throwable e) {
            return pubDateStr;
        }
    }

}
