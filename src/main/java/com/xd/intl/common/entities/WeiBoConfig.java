/*
 * Holds the Weibo appId, filled by Gson from the weiBoConfig object.
 */
package com.xd.intl.common.entities;

public class WeiBoConfig {
    public String appId;
}
