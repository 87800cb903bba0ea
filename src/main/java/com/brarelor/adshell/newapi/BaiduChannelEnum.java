package com.brarelor.adshell.newapi;

/**
 * Channel kinds for Baidu news content; only the two constants below exist.
 */
public enum BaiduChannelEnum {
    NEWS,//新闻频道
    VIDEO,//视频频道
}
