// Stand-in for the Weibo SDK's text part of a message (the Weibo SDK is not on Maven Central).
package com.sina.weibo.sdk.api;

public class TextObject {

    public String text;
}
