/*
 * Gson maps each top-level JSON object onto the field of the same name; a key that is absent
 * leaves its field null.
 */
package com.xd.intl.common;

import com.xd.intl.common.entities.AliyunConfig;
import com.xd.intl.common.entities.QQConfig;
import com.xd.intl.common.entities.WeChatConfig;
import com.xd.intl.common.entities.WeiBoConfig;

/**
 * 描述：XDConfig.json 配置，字段名即 json 中的 key
 */
public class XDConfig {
    public WeChatConfig weChatConfig;
    public QQConfig qqConfig;
    public WeiBoConfig weiBoConfig;
    public AliyunConfig aliyunConfig;
}
