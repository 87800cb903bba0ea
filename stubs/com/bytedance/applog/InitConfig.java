package com.bytedance.applog;

/** Stand-in for the AppLog (analytics) settings: only the logger is used. */
public class InitConfig {
    private final String appId;
    private final String channel;
    private ILogger logger;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public void setUriConfig(int config) {
    }

    public void setLogger(ILogger logger) {
        this.logger = logger;
    }

    public void setAbEnable(boolean enable) {
    }

    public void setAutoStart(boolean autoStart) {
    }

    public void setEnablePlay(boolean enable) {
    }

    ILogger getLogger() {
        return logger;
    }

    String describe() {
        return "appId=" + appId + ", channel=" + channel;
    }
}
