package com.xd.share.cn;

import android.app.Activity;

import com.xd.share.cn.callback.XDShareCallback;
import com.xd.share.cn.model.WebPageData;

/**
 * 描述：XDShare 暴露接口
 *
 */

public class XDShare {

    /**
     * Failure codes are negative and are delivered through XDShareCallback.onFail together with a
     * message; successful shares never carry a code.
     */
    public static final int ERROR_CODE_INVALID_PARAMS = -1;//参数无效
    public static final int ERROR_CODE_NOT_INIT = -2;//模块未初始化
    public static final int ERROR_CODE_TARGET_NOT_INSTALLED = -3; //目标平台未安装
    public static final int ERROR_CODE_OTHER = -4;//错误

    /**
     * 初始化分享模块
     */
    public static void init(Activity activity) {
        XDShareCore.getInstance().init(activity);
    }

    /**
     * 分享文本
     *
     * @param target   分享 目标平台 类型 {@link com.xd.share.cn.model.ShareTarget}
     * @param scene    分享 行为 类型 {@link com.xd.share.cn.model.ShareBehavior}
     * @param text     分享文本内容
     * @param callback 分享结果回调
     */
    public static void shareText(int target, int scene, String text, XDShareCallback callback) {
        XDShareCore.getInstance().shareText(target, scene, text, callback);
    }

    /**
     * 分享图片，
     * 支持 工程内图片 或者 本地文件图片
     *
     * @param target   分享 目标平台 类型 {@link com.xd.share.cn.model.ShareTarget}
     * @param scene    分享 行为 类型 {@link com.xd.share.cn.model.ShareBehavior}
     * @param imageUri 图片地址，可以是 drawable 目录下图片名称，也可以是 本地文件路径，为了兼容 Android 7.0，推荐使用文件Provider 作为路径
     * @param callback 分享结果回调
     */
    public static void shareImage(int target, int scene, String imageUri, XDShareCallback callback) {
        XDShareCore.getInstance().shareImage(target, scene, imageUri, callback);
    }

    /**
     * 分享图片，
     * 该方法中会对 byte数据 做一次保存，建议在 sub thread 里面调用
     *
     * @param target    分享 目标平台 类型 {@link com.xd.share.cn.model.ShareTarget}
     * @param scene     分享 行为 类型 {@link com.xd.share.cn.model.ShareBehavior}
     * @param imageData Bitmap 转成的byte[]数据
     * @param callback  分享结果回调
     */
    public static void shareImage(int target, int scene, byte[] imageData, XDShareCallback callback) {
        // The bytes are written to a file before sharing, which is why this is best called off the
        // main thread. The result still arrives only through the callback.
        XDShareCore.getInstance().shareImage(target, scene, imageData, callback);
    }

    /**
     * 分享 Web 网页
     *
     * @param target        分享 目标平台 类型 {@link com.xd.share.cn.model.ShareTarget}
     * @param scene         分享 行为 类型 {@link com.xd.share.cn.model.ShareBehavior}
     * @param webPageConfig 详见 {@link com.xd.share.cn.model.WebPageData}
     * @param callback      分享结果回调
     */
    public static void shareWebPage(int target, int scene, WebPageData webPageConfig, XDShareCallback callback) {
        XDShareCore.getInstance().shareWebPage(target, scene, webPageConfig, callback);
    }

    /**
     * 分享目标是否已安装
     *
     * @param target 分享 目标平台 类型 {@link com.xd.share.cn.model.ShareTarget}
     * @return boolean
     */
    public static boolean isTargetInstalled(int target) {
        // Asks the platform chosen by the same target mapping used for sharing, so an unknown
        // target value is answered for QQ.
        return XDShareCore.getInstance().isTargetInstalled(target);
    }
}
