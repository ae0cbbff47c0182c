package com.xd.share.cn.model;

/**
 * 描述：分享 目标平台 类型
 *
 */

public class ShareTarget {

    public static final int TARGET_WECHAT = 0;  //微信
    public static final int TARGET_QQ = 1;      //QQ
    public static final int TARGET_WEIBO = 2;   //微博
}
