/*
 * QQ share implementation built on the Tencent SDK. init creates the Tencent object; each share
 * first re-checks that QQ is installed, fills a Bundle with SDK keys and stores the caller's
 * callback in the one xdShareCallback field. It then starts XDShareBridgeActivity via sendToBridge
 * with a type code (1 image, 2 text, 3 web page). doRealShare takes the same behavior, bundle and
 * type and calls shareToQQ, shareToQzone or publishToQzone. The SDK result reaches onComplete,
 * onError or onCancel through onActivityResult; each of these deletes any cached image, clears the
 * bridge and fires and drops the stored callback.
 */
package com.xd.share.cn.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.xd.intl.common.base.XDGError;
import com.xd.intl.common.callback.Callback;
import com.xd.intl.common.entities.QQConfig;
import com.xd.intl.common.utils.TDSLogger;
import com.xd.share.cn.XDShare;
import com.xd.share.cn.bridge.XDShareBridgeActivity;
import com.xd.share.cn.callback.XDShareCallback;
import com.xd.share.cn.model.ShareBehavior;
import com.xd.share.cn.model.ShareTarget;
import com.xd.share.cn.model.WebPageData;
import com.xd.share.cn.util.BitmapUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * 描述：QQ 分享功能实现类
 *
 */

public class QQShareImpl extends AbsShareData implements IUiListener {

    /**
     * An enum constant holds the single instance, created once by the JVM on first use.
     */
    enum Single {
        INSTANCE;
        QQShareImpl qqShare = new QQShareImpl();
    }

    public static QQShareImpl getInstance() {
        return Single.INSTANCE.qqShare;
    }

    private QQShareImpl() {
    }

    private String clientId;    //QQ clientId
    private Tencent tencent;    //QQ sdk 功能类
    /**
     * Only one pending callback is held; a new share overwrites it, and each final SDK event sets
     * it back to null.
     */
    private XDShareCallback xdShareCallback; //记录当前分享的回调
    private boolean isAppInstall = false;//QQ 客户端是否安装
    /**
     * Set only when image bytes were written to a cache file, so clearCache deletes that file once
     * the share ends.
     */
    private String currentCacheImagePath = null;   //记录本地缓存图片地址，用于本地图片分享的方法

    @Override
    public void init(Activity activity, Object config) {
        if (hasInit) return;

        this.context = activity;
        // config must be a QQConfig; any other type throws ClassCastException.
        this.clientId = ((QQConfig) config).appId;

        Tencent.setIsPermissionGranted(true);

        // From Android 7.0 (API 24) the SDK is given the FileProvider authority "<package
        // name>.fileprovider" so it can reach local image files.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tencent = Tencent.createInstance(clientId, activity.getApplicationContext(), activity.getPackageName() + ".fileprovider");
        } else {
            tencent = Tencent.createInstance(clientId, activity.getApplicationContext());
        }
        isAppInstall = tencent.isQQInstalled(activity);
        hasInit = true;
    }

    @Override
    protected void handleShareText(int behavior, String text, XDShareCallback callback) {
        // Clears the SDK's cached app info and queries again, so QQ being installed or removed
        // after init is seen.
        resetInstallCache();//每次分享的时候都会检查当前QQ客户端是否安装，
        if (!checkInstall(callback)) return;

        Bundle bundle = new Bundle();
        // Text to a QQ friend is refused with ERROR_CODE_OTHER; any other behavior goes the Qzone
        // way.
        if (behavior == ShareBehavior.BEHAVIOR_FRIEND) {    //QQ 好友不支持纯文本分享
            if (callback != null) {
                callback.onFail(XDShare.ERROR_CODE_OTHER, "unSupport behavior");
            }
            return;
        }
        bundle.putInt("req_type", 3);
        bundle.putString("summary", text);//简要描述
        xdShareCallback = callback;
        // Type 2 makes doRealShare use publishToQzone for non-friend behaviors.
        sendToBridge(bundle, behavior, 2);
    }


    @Override
    protected void handleShareImage(int behavior, String imageUri, XDShareCallback callback) {
        resetInstallCache();//每次分享的时候都会检查当前QQ客户端是否安装，
        if (!checkInstall(callback)) return;

        // A null result from getImagePath means the uri could not be turned into a local path.
        String imageLocalUrl = getImagePath(imageUri);
        //图片路径无效时直接失败
        if (imageLocalUrl == null) {
            if (callback != null) {
                callback.onFail(XDShare.ERROR_CODE_INVALID_PARAMS, "invalid imageUri");
            }
            return;
        }
        Bundle bundle = new Bundle();
        // Friend shares take one path under imageLocalUrl; the Qzone way takes a list under
        // imageUrl.
        if (behavior == ShareBehavior.BEHAVIOR_FRIEND) {
            bundle.putInt("req_type", 5);
            bundle.putString("imageLocalUrl", imageLocalUrl);
        } else {
            ArrayList<String> imageList = new ArrayList<>();
            imageList.add(imageLocalUrl);
            bundle.putInt("req_type", 3);
            bundle.putStringArrayList("imageUrl", imageList);
        }

        xdShareCallback = callback;
        sendToBridge(bundle, behavior, 1);
    }

    @Override
    protected void handleShareImage(final int behavior, byte[] imageData, final XDShareCallback callback) {
        // The bytes are first written to a cache file and the share goes on in the callback; an
        // empty path fails with the error message, or "" if there is no error.
        BitmapUtil.saveImageDataInCache(context, imageData, new Callback<String>() {
            @Override
            public void onCallback(String path, XDGError error) {
                if (TextUtils.isEmpty(path)) {
                    if (callback != null) {
                        callback.onFail(XDShare.ERROR_CODE_INVALID_PARAMS, " imageData parse fail : " + (error == null ? "" : error.getMessage()));
                    }
                } else {
                    // Recording the path before the share lets clearCache delete the temp file
                    // later; the String overload then runs the install check itself.
                    currentCacheImagePath = path;
                    handleShareImage(behavior, path, callback);
                }
            }
        });
    }

    @Override
    protected void handleShareWebPage(final int behavior, WebPageData data, final XDShareCallback callback) {
        resetInstallCache();//每次分享的时候都会检查当前QQ客户端是否安装，
        if (!checkInstall(callback)) return;

        final Bundle params = new Bundle();
        // Overwrites the caller's thumbUri with the resolved local path, which may be null.
        data.thumbUri = getImagePath(data.thumbUri);
        if (behavior == ShareBehavior.BEHAVIOR_FRIEND) {
            params.putInt("req_type", 1);
            params.putString("title", data.title);//分享标题
            params.putString("summary", data.summary);//内容简述
            params.putString("targetUrl", data.url);

            // Bytes win over thumbUri; if saving them fails, the path is empty and the page is
            // shared without an image rather than failing.
            if (data.thumbData != null && data.thumbData.length > 0) {     //优先使用二进制数据
                BitmapUtil.saveImageDataInCache(context, data.thumbData, new Callback<String>() {
                    @Override
                    public void onCallback(String path, XDGError error) {
                        if (!TextUtils.isEmpty(path)) {
                            currentCacheImagePath = path;
                            params.putString("imageUrl", path);
                        }
                        xdShareCallback = callback;
                        sendToBridge(params, behavior, 3);
                    }
                });
                // Returns here because the callback above already stores the callback and sends to
                // the bridge.
                return;
            } else if (data.thumbUri != null) {
                params.putString("imageUrl", data.thumbUri);
            }
        } else {
            params.putInt("req_type", 1);
            params.putString("title", data.title);//分享标题
            params.putString("summary", data.summary);//内容简述
            params.putString("targetUrl", data.url);

            if (data.thumbData != null && data.thumbData.length > 0) {     //优先使用二进制数据
                // Same as the friend case, except the saved path is put into a list under
                // imageUrl.
                BitmapUtil.saveImageDataInCache(context, data.thumbData, new Callback<String>() {
                    @Override
                    public void onCallback(String path, XDGError error) {
                        if (!TextUtils.isEmpty(path)) {
                            currentCacheImagePath = path;
                            ArrayList<String> imageList = new ArrayList<>();
                            imageList.add(path);
                            params.putStringArrayList("imageUrl", imageList);
                        }
                        xdShareCallback = callback;
                        sendToBridge(params, behavior, 3);
                    }
                });
                return;
            } else if (data.thumbUri != null) {
                ArrayList<String> imageList = new ArrayList<>();
                imageList.add(data.thumbUri);
                params.putStringArrayList("imageUrl", imageList);
            }
        }

        xdShareCallback = callback;
        // Type 3 makes doRealShare use shareToQzone for non-friend behaviors.
        sendToBridge(params, behavior, 3);
    }

    @Override
    protected boolean isTargetInstalled() {
        // Returns the cached flag, which only init and the share methods refresh.
        return isAppInstall;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passing this as the listener sends the SDK's result to onComplete, onError or onCancel
        // below.
        Tencent.onActivityResultData(requestCode, resultCode, data, this);
    }

    /**
     * 将 Intent 参数转发给 XDShareBridgeActivity 处理回调事件
     *
     * @param params 分享参数
     */
    private void sendToBridge(Bundle params, int behavior, int type) {
        // The bridge is started from the Activity given to init, not from the caller's current
        // screen.
        Intent data = new Intent(context, XDShareBridgeActivity.class);
        data.putExtra("bundle", params);
        data.putExtra("scene", behavior);
        data.putExtra("target", ShareTarget.TARGET_QQ);
        data.putExtra("type", type);
        context.startActivity(data);
    }

    /**
     * XDShareBridgeActivity 中回调的真实调起接口
     */
    public void doRealShare(Activity activity, int behavior, Bundle params, int type) {
        // Without init there is no SDK object: the bridge is finished if still alive and
        // ERROR_CODE_NOT_INIT is reported with an empty message.
        if (tencent == null) {
            if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                activity.finish();
            }
            if (xdShareCallback != null) {
                xdShareCallback.onFail(XDShare.ERROR_CODE_NOT_INIT, "");
            }
            return;
        }

        // Kept in the inherited field before the SDK call; clearCache later calls clearBridge.
        bridgeActivity = activity;
        switch (behavior) {
            case ShareBehavior.BEHAVIOR_FRIEND:
                tencent.shareToQQ(activity, params, this);
                break;
            default:
                // For example, a web page (type 3) goes to shareToQzone, while an image (1) or
                // text (2) goes to publishToQzone.
                if (type != 1 && type != 2) {
                    tencent.shareToQzone(activity, params, this);
                } else {
                    tencent.publishToQzone(activity, params, this);
                }
                break;
        }
    }

    @Override
    public void onComplete(Object response) {
        // Each final event clears the stored callback after calling it, so a later duplicate event
        // finds null and does not reach the caller twice.
        clearCache();
        if (xdShareCallback != null) {
            xdShareCallback.onSuccess();
        }
        xdShareCallback = null;
        TDSLogger.d("XDShare share success");
    }

    @Override
    public void onError(UiError uiError) {
        clearCache();
        if (xdShareCallback != null) {
            xdShareCallback.onFail(XDShare.ERROR_CODE_OTHER, uiError.errorMessage);
        }
        xdShareCallback = null;
        TDSLogger.d("XDShare share error msg = " + uiError.errorMessage + " detail = " + uiError.errorDetail);
    }

    @Override
    public void onCancel() {
        clearCache();
        if (xdShareCallback != null) {
            xdShareCallback.onCancel();
        }
        xdShareCallback = null;
        TDSLogger.i("XDShare share cancel");
    }

    @Override
    public void onWarning(int code) {
        // A warning is only logged; the callback and cached file stay in place because the share
        // is still pending.
        TDSLogger.i("XDShare share warning code = " + code);
    }

    /**
     * 删除本地图片缓存，
     * 并清理桥接页面
     */
    private void clearCache() {
        // The result of delete is ignored, and clearBridge runs even if deletion throws, since it
        // sits outside the try.
        try {
            if (currentCacheImagePath != null) {
                new File(currentCacheImagePath).delete();
                currentCacheImagePath = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        clearBridge();
    }

    /**
     * 刷新 QQ 客户端是否安装检查
     */
    private void resetInstallCache() {
        Tencent.resetQQAppInfoCache();
        isAppInstall = tencent.isQQInstalled(context);
    }

    /**
     * Reads the flag that resetInstallCache has just refreshed; if QQ is missing, the callback
     * gets ERROR_CODE_TARGET_NOT_INSTALLED.
     */
    private boolean checkInstall(XDShareCallback callback) {
        if (!isAppInstall) {
            if (callback != null) {
                callback.onFail(XDShare.ERROR_CODE_TARGET_NOT_INSTALLED, "qq client not installed");
            }
            return false;
        }
        return true;
    }
}
