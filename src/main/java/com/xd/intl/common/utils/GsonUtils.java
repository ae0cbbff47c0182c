/*
 * Turns objects into JSON through one shared Gson instance reused on every call.
 */
package com.xd.intl.common.utils;

import com.google.gson.Gson;

public class GsonUtils {
    private static final Gson GSON = new Gson();

    public static String obj2Json(Object obj) {
        return GSON.toJson(obj);
    }
}
