// Stand-in for the AppLog SDK's InitConfig (the ad SDK is not on Maven Central): holds the app id,
// channel and options that AppLog.init reads.
package com.bytedance.applog;

public class InitConfig {
    final String appId;
    final String channel;
    String appName;
    boolean enablePlay;
    int uriConfig;
    boolean imeiEnable = true;
    ILogger logger;
    boolean logEnable;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setEnablePlay(boolean enablePlay) {
        this.enablePlay = enablePlay;
    }

    public void setUriConfig(int uriConfig) {
        this.uriConfig = uriConfig;
    }

    public void setImeiEnable(boolean imeiEnable) {
        this.imeiEnable = imeiEnable;
    }

    public void setLogger(ILogger logger) {
        this.logger = logger;
    }

    public void setLogEnable(boolean logEnable) {
        this.logEnable = logEnable;
    }

    @Override
    public String toString() {
        return "appId=" + appId + ", channel=" + channel + ", appName=" + appName + ", enablePlay="
                + enablePlay + ", uriConfig=" + uriConfig + ", imeiEnable=" + imeiEnable;
    }
}
