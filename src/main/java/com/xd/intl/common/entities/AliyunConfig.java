/*
 * Holds phoneAuthTokenAndroid, filled by Gson from the aliyunConfig object.
 */
package com.xd.intl.common.entities;

public class AliyunConfig {
    public String phoneAuthTokenAndroid;
}
