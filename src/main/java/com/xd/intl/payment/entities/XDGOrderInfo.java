/*
 * Serializable value holder for one order: the official and game order ids, product, role and
 * server ids, the pass-through ext string, the order type and subscription sub-type, and a
 * promotion flag. Every field is public and mutable, and clone copies all nine of them through the
 * constructor.
 */
package com.xd.intl.payment.entities;

import java.io.Serializable;

/**
 * 描述：订单
 */

public class XDGOrderInfo implements Serializable,Cloneable {
    //官方订单号
    public String orderId;
    //游戏商品Id
    public String productId;
    //游戏角色Id
    public String roleId;
    //游戏服务器Id
    public String serverId;
    //透传数据
    public String ext;
    //订单类型
    public int orderType;
    //订阅订单下的子订单类型
    public int subOrderType;
    //游戏订单号
    public String gameOrderId;
    //是否是促销商品
    public boolean promotion;

    /**
     * Stores each argument as given, with no validation, so null strings and any int values are
     * kept unchanged.
     */
    public XDGOrderInfo(String orderId, String productId, String roleId, String serverId, String ext, int orderType, int subOrderType, String gameOrderId,boolean promotion) {
        this.orderId = orderId;
        this.productId = productId;
        this.roleId = roleId;
        this.serverId = serverId;
        this.ext = ext;
        this.orderType = orderType;
        this.subOrderType = subOrderType;
        this.gameOrderId = gameOrderId;
        this.promotion = promotion;
    }

    /**
     * Builds the copy with the constructor rather than super.clone(), so no
     * CloneNotSupportedException can arise; the String fields of the copy refer to the same String
     * objects.
     */
    @Override
    public Object clone() {
        return new XDGOrderInfo(orderId, productId, roleId, serverId, ext,orderType,subOrderType,gameOrderId,promotion );
    }

    @Override
    public String toString() {
        // String fields are printed in single quotes, so a null field shows as 'null' and an empty
        // one as ''.
        return "XDGOrderInfo{" +
                "orderId='" + orderId + '\'' +
                ", productId='" + productId + '\'' +
                ", roleId='" + roleId + '\'' +
                ", serverId='" + serverId + '\'' +
                ", ext='" + ext + '\'' +
                ", orderType=" + orderType +
                ", subOrderType=" + subOrderType +
                ", gameOrderId='" + gameOrderId + '\'' +
                ", promotion=" + promotion +
                '}';
    }
}
