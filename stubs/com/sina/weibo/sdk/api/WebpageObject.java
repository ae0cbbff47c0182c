// Stand-in for the Weibo SDK's web page part of a message (the Weibo SDK is not on Maven Central);
// the SDK spreads these fields over a media base class and this subclass.
package com.sina.weibo.sdk.api;

public class WebpageObject {

    public String identify;
    public String title;
    public String description;
    public String actionUrl;
    public byte[] thumbData;
}
