package com.xd.ads.subpkg;

import android.content.Context;

import com.xd.ads.subpkg.common.AdsLog;
import com.xd.ads.subpkg.constant.XDADsActionType;

import org.json.JSONObject;

/**
 * Static facade over the XDADsCore singleton. Nothing is sent until init succeeds: actions logged
 * earlier are queued and replayed afterwards.
 */
public final class XDADs {

    private XDADs() {
    }

    /**
     * 初始化广告SDK
     * <p>
     * 头条 TT：参数包含 appName、appID
     * 广点通 GDT：参数包含 userActionSetID、appSecretKey
     *
     * @param context context实例
     * @param args    初始化参数，以json对象的形式提供
     */
    public static void init(Context context, JSONObject args) {
        // Initialization needs an "adConfig" asset whose "channel" is TT or GDT (any case).
        // Otherwise it returns early, and later actions keep queueing.
        XDADsCore.getInstance().init(context, args);

    }

    /**
     * 设置广告SDK错误回调
     * <p>
     * Call it after init: the callback goes to the SDK that init chose, and is dropped before that.
     *
     * @param callback 参数错误或SDK调用失败时回调
     */
    public static void setAdsCallback(XDADsCallback callback) {
        XDADsCore.getInstance().setAdsCallback(callback);
    }

    /**
     * 追踪广告SDK预定义的Action
     *
     * @param type           广告事件类型
     * @param configJsonInfo 追踪过程中的相关信息，以json对象的形式提供
     */
    public static void logPredefinedAction(XDADsActionType type, String configJsonInfo) {
        // configJsonInfo must be a JSON object string. Malformed text is logged and dropped, not
        // queued.
        XDADsCore.getInstance().logPredefinedAction(type, configJsonInfo);
    }

    /**
     * 追踪自定义的Action
     *
     * @param type           自定义Action的类型名称
     * @param configJsonInfo 追踪过程中的相关信息，以json对象的形式提供
     */
    public static void logCustomAction(String type, String configJsonInfo) {
        XDADsCore.getInstance().logCustomAction(type, configJsonInfo);
    }

    /**
     * 获取渠道名
     *
     * @param context context实例
     * @return 渠道名，若无则为空
     */
    public static String getChannelName(final Context context) {
        return XDADsCore.getInstance().getChannelName(context);
    }

    /**
     * 是否开启调试模式
     *
     * @param isDebuggable 是否输出调试日志
     */
    public static void setDebuggable(final boolean isDebuggable) {
        AdsLog.setDebuggable(isDebuggable);
    }

    /**
     * 追踪resume
     *
     * @param context context of activity
     */
    @Deprecated
    public static void onResume(Context context) {
        XDADsCore.getInstance().logSessionAction(context, XDADsActionType.ON_RESUME);
    }

    /**
     * 追踪pause
     *
     * @param context context of activity
     */
    @Deprecated
    public static void onPause(Context context) {
        XDADsCore.getInstance().logSessionAction(context, XDADsActionType.ON_PAUSE);
    }

    public static String getADsSDKVersion() {
        return "3.2.0";
    }

}
