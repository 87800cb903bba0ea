package com.brarelor.adshell.http;

/** A news channel: its name and the Baidu channel id. */
public class NewsInfoBean {
    private final String name;
    /**
     * Stored as text. onFetchNews accepts only ids that parse as an int.
     */
    private final String channelId;

    public NewsInfoBean(String name, String channelId) {
        this.name = name;
        this.channelId = channelId;
    }
}
