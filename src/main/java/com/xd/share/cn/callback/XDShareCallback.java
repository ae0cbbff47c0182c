package com.xd.share.cn.callback;

/**
 * 描述：分享结果回调
 *
 */

public interface XDShareCallback {

    void onSuccess();

    /**
     * @param code    失败码，见 XDShare.ERROR_CODE_*
     * @param message 失败描述
     */
    void onFail(int code, String message);

    void onCancel();
}
