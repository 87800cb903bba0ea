/*
 * String keys for the ad layer, in three groups: ad source ids, ad types, and placement ids for
 * calendar, template and weather screens. BaseIceAd compares ad types and some placement ids with
 * TextUtils.equals, and placement ids are also used as lookup keys in IceAdConfigManager and as
 * SharedPreferences key suffixes. Each value must therefore match its config entry exactly,
 * including case and spaces.
 */
package com.brarelor.adshell;

public class IceAdConstant {
    /**
     * Ad source ids. AD_SOURCE_OPERATION has the same value as AD_TYPE_OPERATION, so the string
     * alone does not show which group it came from.
     */
    public static final String AD_SOURCE_OPERATION = "operation";
    public static final String AD_SOURCE_CSJ = "csj";
    public static final String AD_SOURCE_BEIZI = "beizi";
    public static final String AD_SOURCE_BAIDU = "baidu";
    public static final String AD_SOURCE_GDT = "gdt";
    public static final String AD_SOURCE_GRO_MORE = "gromore";
    @Deprecated
    public static final String AD_SOURCE_KAIJIA = "kaijia";

    /**
     * BaseIceAd.loadAd matches SPLASH, TABLE and BANNER against the placement id, and TABLE and
     * TEXT against the ad type. It then passes one of SPLASH, TABLE, BANNER, TEXT or TEMPLATE to
     * onCreateAdLoader. TABLE also serves as the fallback placement id.
     */
    public static final String AD_TYPE_OPERATION = "operation";
    public static final String AD_TYPE_SPLASH = "splash";
    public static final String AD_TYPE_BANNER = "banner";
    public static final String AD_TYPE_TABLE = "table";
    public static final String AD_TYPE_TEXT = "text";
    public static final String AD_TYPE_TEMPLATE = "template";
    public static final String AD_TYPE_FULL_VIDEO = "full_video";

    /**
     * Placement ids with an "ad_" prefix. Passed as placeId, each one selects its own config entry
     * and its own daily-limit counters.
     */
    public static final String AD_TEMPLATE_24SOLAR_TERMS = "ad_solar_terms";
    public static final String AD_TEMPLATE_ZODIAC = "ad_zodiac";
    public static final String AD_TEMPLATE_DREAM = "ad_dream";
    public static final String AD_TEMPLATE_JIRI_LIST = "ad_jiri_list";
    public static final String AD_TEMPLATE_BIRTHDAY_BOOK = "ad_birthday_book";
    public static final String AD_TEMPLATE_BIRTHDAY_PASSWORD = "ad_birthday_password";
    public static final String AD_TEMPLATE_ALMANAC_MAIN = "ad_almanac_main";
    public static final String AD_TEMPLATE_MAIN_HOT = "ad_main_hot";
    public static final String AD_TEMPLATE_MAIN_CONSTELLATION = "ad_main_constellation";


    public final static String WEA_TEMPLATE_CLA_PISCES = "wea_cla_Pisces";
    public final static String WEA_TEMPLATE_CLA_LUNAR = "wea_cla_lunar";

    public static final String WEA_TEMPLATE_WEA_HOME_CITY = "wea_home_city";
    public static final String WEA_TEMPLATE_AIR_BOTTOM = "wea_air_bottom";
    public static final String WEA_TEMPLATE_15D_BOTTOM = "wea_15d_bottom";
    /**
     * Several weather placement ids contain a space, as in this one. They are used exactly as
     * written, so adding or removing the space changes the key and misses the config entry.
     */
    public static final String WEA_TEMPLATE_15D_PNG_BOTTOM = "wea_15d png_bottom";
    public static final String WEA_TEMPLATE_15D_24H_BOTTOM = "wea_15d 24h_bottom";
    public static final String WEA_TEMPLATE_WEA_TOOL_BOTTOM = "wea_tool_bottom";
    public static final String WEA_TEMPLATE_WEA_HOME_LIFE_IN = "wea_home life_in";
    public static final String WEA_TEXT_15D_24H_TXT_LINK = "wea_15d 24h_txtlink";
    public static final String WEA_TEMPLATE_WEA_YY_AD = "wea_yy_ad";
    public static final String WEA_TEMPLATE_HOME_LIVE_BOTTOM = "wea_home live_bottom";

    public static final String WEA_TEMPLATE_HOME_15_BOTTOM = "wea_home 15_bottom";
    public static final String WEA_TEMPLATE_HOME_24_BOTTOM = "wea_home 24_bottom";
    public static final String WEA_TEMPLATE_HOME_2DAYS_BOTTOM = "wea_home 2days_bottom";
    public static final String WEA_TEXT_HOME_15D_TXT_LINK = "wea_home 15d_txtlink";
    public static final String WEA_TEXT_HOME_LIFE_TXT_LINK = "wea_home life_txtlink";
    public static final String WEA_TEMPLATE_HOME_PNG_AD2 = "wea_home_png ad2";

    public static final String WEA_TEXT_HOME_24H_TXT_LINK = "wea_home 24h_txtlink";
    public static final String I_AD_WEA_HOME_PNG_AD1 = "wea_home_png ad1";
    public static final String I_AD_MAIN_LEFT = "main_left";
    public static final String WEA_TEXT_HOME_PNG_TXT_LINK = "wea_homepng_txtlink";
    public static final String I_AD_MAIN_RIGHT = "main_right";
    public static final String I_AD_MAIN_SMALL = "main_small";
    public static final String I_AD_MINE_SMALL = "mine_small";
    public static final String WEA_TEXT_15D_LIFE_TXT_LINK = "wea_15d life_txtlink";


    /**
     * When this placement has no config, loadAd switches to the table config and clears the
     * new-table flag. In either case it gets a table loader.
     */
    public static final String WEA_TABLE_MIDDLE_AD = "wea_middle_ad";
}
