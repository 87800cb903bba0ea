/*
 * Holds string keys shared across the program: ad slot identifiers, all prefixed "ad_", and page
 * identifiers, some prefixed "id_" and some not. Pages and slots are named by these values rather
 * than by literals.
 */
package com.brarelor.baselib;

public class UmConstant {
    public static final String AD_TABLE = "ad_table";
    public static final String AD_SPLASH = "ad_splash";   //开屏广告位
    public static final String AD_Y = "ad_y"; //Y广告;
    public static final String AD_REWARD = "ad_reward";
    public static final String AD_VIDEO = "ad_video";
    public static final String AD_SMALL_IMG = "ad_small_img";
    public static final String AD_TEMPLATE = "ad_template";


    /**
     * Page identifiers do not share one naming scheme: "id_tab" has a prefix, while "tool", "home"
     * and "calendar" are bare words.
     */
    public static final String ID_TAB = "id_tab"; //tab页
    public static final String ID_TOOL = "tool"; //工具页面
    public static final String ID_HOME = "home"; // 首页
    public static final String ID_CALENDAR = "calendar";//日历页面
    /**
     * This value starts with a digit, unlike the other keys.
     */
    public static final String ID_15_DAYS = "15days";//15天预测页面
    public static final String ID_AIR= "air";//空气质量页面

    public static final String ID_MAIN = "id_main";
    public static final String ID_MINE = "id_mine";

    public static final String ID_ALMANAC = "id_almanac";//老黄历
    public static final String ID_CONSTELLATION = "id_canstellation";//星座
}
