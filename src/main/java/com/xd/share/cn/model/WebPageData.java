package com.xd.share.cn.model;

/**
 * 描述：Web 网页分享参数
 *
 */

public class WebPageData {

    public String title;        //分享标题，必填
    public String summary;      //内容简述
    public String url;          //网页地址，必填
    public String thumbUri;     //缩略图，drawable 目录下图片名称 或 本地文件路径
    public byte[] thumbData;    //缩略图 二进制数据，优先于 thumbUri
}
