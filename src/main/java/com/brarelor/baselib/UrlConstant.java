/*
 * Holds fixed service and agreement page addresses, plus one mutable static timestamp that any
 * class can read and overwrite.
 */
package com.brarelor.baselib;

public class UrlConstant {

    /**
     * BASE_URL ends with a slash and TEST_URL does not.
     */
    public static final String BASE_URL = "http://www.api-host.example/";

    public static final String TEST_URL = "http://203.0.113.10";

    public static final String USER_AGREEMENT = "http://www.agreements.example/user.html";

    public static final String PRIVACY_AGREEMENT = "http://www.agreements.example/privacy.html";

    // 上次展示顶部广告的时间
    public static Long showTopAdTime = 0l;
}
