package com.brarelor.adshell.http;

/** The ad config request body, in the order IceAdConfigManager.fetchAdConfig names its values. */
public class ADBodyRequest {
    private final String adplace;
    private final String imei;
    private final String adbaseVersion;

    /**
     * All three values are kept exactly as given, and none is checked for null.
     */
    public ADBodyRequest(String adplace, String imei, String adbaseVersion) {
        this.adplace = adplace;
        this.imei = imei;
        this.adbaseVersion = adbaseVersion;
    }
}
