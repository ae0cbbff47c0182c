/*
 * Reads the XDConfig.json asset once per process and returns the same parsed XDConfig on every
 * later call. Both the singleton creation and the loading are synchronized, so concurrent first
 * calls load the file only once. Failures are only logged as warnings and leave the result null.
 */
package com.xd.intl.common.utils;

import android.app.Application;

import com.google.gson.Gson;
import com.xd.intl.common.XDConfig;

import java.io.InputStreamReader;
import java.io.Reader;

/**
 * 描述：读取 assets/XDConfig.json，只读取一次
 */
public class XDConfigManager {
    private static final String CONFIG_FILE_NAME = "XDConfig.json";
    private static volatile XDConfigManager sInstance;

    private XDConfig xdConfig;
    private boolean loaded = false;

    public static XDConfigManager getInstance() {
        if (sInstance == null) {
            synchronized (XDConfigManager.class) {
                if (sInstance == null) {
                    sInstance = new XDConfigManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Null when the file is missing or cannot be parsed; callers then leave their module
     * uninitialised.
     */
    public synchronized XDConfig getXdConfig() {
        if (!loaded) {
            // The flag is set before anything is read, so a missing Application or a failed read
            // is not retried on later calls; they keep returning null.
            loaded = true;
            Application app = LifeUtil.getApp();
            if (app == null) {
                return null;
            }
            // try-with-resources closes the reader even when parsing throws; a malformed file is
            // caught and logged.
            try (Reader reader = new InputStreamReader(app.getAssets().open(CONFIG_FILE_NAME), "UTF-8")) {
                xdConfig = new Gson().fromJson(reader, XDConfig.class);
            } catch (Exception e) {
                TDSLogger.w("read " + CONFIG_FILE_NAME + " error: " + e);
            }
        }
        return xdConfig;
    }
}
