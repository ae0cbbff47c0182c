/*
 * Holds the WeChat appId, filled by Gson from the weChatConfig object.
 */
package com.xd.intl.common.entities;

public class WeChatConfig {
    public String appId;
}
