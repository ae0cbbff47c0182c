package com.xd.intl.common.utils;

import android.app.Application;

/**
 * 描述：获取当前进程的 Application，无需初始化
 */
public class LifeUtil {

    /**
     * Asks ActivityThread for the running Application; null when it cannot be reached.
     */
    public static Application getApp() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            TDSLogger.e("get application error: " + e);
            return null;
        }
    }
}
