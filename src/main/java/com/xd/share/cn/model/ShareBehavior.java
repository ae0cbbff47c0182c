package com.xd.share.cn.model;

/**
 * 描述：分享 行为 类型
 *
 */

public class ShareBehavior {

    public static final int BEHAVIOR_FRIEND = 0;    //好友 / 会话
    public static final int BEHAVIOR_TIMELINE = 1;  //朋友圈 / QQ空间
}
