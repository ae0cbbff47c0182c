// Stand-in for the AppLog SDK's ILogger (the ad SDK is not on Maven Central): receives the lines
// AppLog writes while InitConfig.setLogEnable(true) is set.
package com.bytedance.applog;

public interface ILogger {
    void log(String msg, Throwable throwable);
}
