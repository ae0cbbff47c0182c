// Stand-in for the Weibo SDK's message (the Weibo SDK is not on Maven Central): any of a text,
// an image and a media part (the SDK types the media part by a base class; here only a web page).
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {

    public TextObject textObject;
    public ImageObject imageObject;
    public WebpageObject mediaObject;
}
