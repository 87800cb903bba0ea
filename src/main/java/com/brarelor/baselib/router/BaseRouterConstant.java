/*
 * Holds route path strings for the web page, feedback screen and article detail destinations.
 */
package com.brarelor.baselib.router;

public class BaseRouterConstant {
    /**
     * h5 连接
     */
    public static final String WEB_VIEW = "/base/h5";

    /**
     * 反馈界面
     */
    public static final String FEEDBACK = "/base/feedback";


    /**
     * 文章详情
     */
    public static final String AD_NEWS = "/ad/ad_news";

}
