/*
 * Holds the QQ appId, filled by Gson from the qqConfig object.
 */
package com.xd.intl.common.entities;

public class QQConfig {
    public String appId;
}
