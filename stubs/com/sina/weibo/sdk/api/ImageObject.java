// Stand-in for the Weibo SDK's image part of a message (the Weibo SDK is not on Maven Central):
// the image is given as a local file path.
package com.sina.weibo.sdk.api;

public class ImageObject {

    public String imagePath;
}
