// Stand-in for the GDT action SDK's ActionType (the ad SDK is not on Maven Central): the names of
// the predefined actions GDTAction.logAction accepts.
package com.qq.gdt.action;

public class ActionType {
    public static final String REGISTER = "REGISTER";
    public static final String PURCHASE = "PURCHASE";
    public static final String ADD_TO_CART = "ADD_TO_CART";
    public static final String VIEW_CONTENT = "VIEW_CONTENT";
}
