/*
 * Routes ad-tracking calls to one of two helpers, TTSdkHelper or GDTSdkHelper, chosen by the
 * "channel" field of the bundled adConfig asset, and works out the package's channel name. init
 * reads adConfig through initSubPackageInfo, picks a helper, and when that helper reports success
 * calls onInitSuccess, which sets the initialized flag and replays events that were buffered
 * before then. Until that flag is set, logPredefinedAction, logSessionAction and logCustomAction
 * only append to per-kind lists; afterwards they dispatch straight to the chosen helper. The
 * channel name comes from the first of three packaging readers that returns a non-empty value,
 * with adConfig's "channelName" as the last fallback.
 */
package com.xd.ads.subpkg;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.hume.readapk.HumeSDK;
import com.kwai.monitor.payload.TurboHelper;
import com.tencent.vasdolly.helper.ChannelReaderUtil;
import com.xd.ads.subpkg.common.AdsLog;
import com.xd.ads.subpkg.constant.XDADsActionType;
import com.xd.ads.subpkg.module.UnfinishedCustomEvent;
import com.xd.ads.subpkg.module.UnfinishedPredefinedEvent;
import com.xd.ads.subpkg.thirdlog.GDTSdkHelper;
import com.xd.ads.subpkg.thirdlog.TTSdkHelper;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton; all the mutable state below lives on the one instance returned by
 * getInstance.
 */
class XDADsCore {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile XDADsCore sInstance;
    /**
     * Both values are cached: getChannelName and getChannelID return them once set, and
     * initSubPackageInfo overwrites them on each init call that reaches it.
     */
    private String channelName;
    private String channelID;

    /**
     * 广告SDK类型，目前支持头条广告、广点通广告
     */
    private static final String ADS_TYPE_TT = "TT";
    /**
     * Matched case-insensitively against channelID, so an adConfig channel of "gdt" or "tt" also
     * selects a helper.
     */
    private static final String ADS_TYPE_GDT = "GDT";
    /**
     * 当前广告SDK类型
     */
    private String configADsType = "";

    /**
     * 广告SDK初始化完成后才能打点相关追踪接口
     */
    private volatile boolean initialized = false;
    /**
     * Logged when init, initTT or initGDT runs after onInitSuccess has already set initialized.
     */
    public static final String INITIALIZED_TIPS = "ADs SDK has been initialized, no need init it again!";

    /**
     * 初始化前相关追踪事件
     */
    private List<UnfinishedPredefinedEvent> unfinishedPredefinedEventList;
    /**
     * Session events keep only their type; the Context used to replay them is read from mWeakRef
     * at replay time.
     */
    private List<XDADsActionType> unfinishedSessionEventList;
    private List<UnfinishedCustomEvent> unfinishedCustomEventList;

    /**
     * Holds the first Context passed to init. It is weak, so the core does not keep that Context
     * alive, and buffered session events are not replayed if it has been collected.
     */
    private WeakReference<Context> mWeakRef;

    /**
     * Asset name read by parseADConfig; its JSON is read for the isDebug, channel and channelName
     * keys.
     */
    private static final String AD_CONFIG_FILE_NAME = "adConfig";

    public static XDADsCore getInstance() {
        if (sInstance == null) {
            synchronized (XDADsCore.class) {
                if (sInstance == null) {
                    sInstance = new XDADsCore();
                }
            }
        }
        return sInstance;
    }

    /**
     * The branch depends on configADsType, which is assigned only inside init. With an unsupported
     * type, neither branch matches and the callback is not stored anywhere here.
     */
    public void setAdsCallback(XDADsCallback callback) {
        if (ADS_TYPE_TT.equalsIgnoreCase(configADsType)) {
            TTSdkHelper.setXdaDsCallback(callback);
        } else if (ADS_TYPE_GDT.equalsIgnoreCase(configADsType)) {
            GDTSdkHelper.setXdaDsCallback(callback);
        }
    }

    public void init(final Context context, JSONObject args) {
        // 判断此次是否已经执行初始化
        if (initialized) {
            AdsLog.w(INITIALIZED_TIPS);
            return;
        }

        // 首先解析广告SDK相关信息，目前包括渠道名、渠道ID、当前广告SDK类型
        initSubPackageInfo(context);
        // configADsType is set even when the check below rejects the value, so setAdsCallback and
        // the log methods then match neither helper. Example: an adConfig channel of "Gdt" passes,
        // because "GDT".equalsIgnoreCase("Gdt") is true; a missing or unparsable adConfig on a
        // first call leaves channelID null and lands in the warning.
        configADsType = channelID;
        if (!ADS_TYPE_TT.equalsIgnoreCase(channelID) && !ADS_TYPE_GDT.equalsIgnoreCase(channelID)) {
            AdsLog.w("init advertising type: " + channelID + " not supported, use \"" + ADS_TYPE_TT + "\" or \"" + ADS_TYPE_GDT + "\" instead");
            return;
        }

        // Only the first Context is kept; later init calls with another Context do not replace it.
        if (mWeakRef == null) {
            mWeakRef = new WeakReference<>(context);
        }
        if (ADS_TYPE_TT.equalsIgnoreCase(channelID)) {
            // getString throws JSONException for a missing key, and a null args gives
            // NullPointerException. Both are caught below and logged, leaving the core
            // uninitialized so events keep buffering.
            try {
                // 应用名称与appID从参数读取，渠道名取自分包信息
                final String appName = args.getString("appName");
                final String appID = args.getString("appID");
                // channelName is passed as it stands and may be null when no reader and no
                // adConfig entry supplied one.
                initTT(context, appName, channelName, appID);
            } catch (JSONException | NullPointerException e) {
                e.printStackTrace();
                AdsLog.e("init TT SDK failed: " + e.getMessage());
            }
        } else {
            try {
                String userActionSetID = args.getString("userActionSetID");
                String appSecretKey = args.getString("appSecretKey");
                initGDT(context, userActionSetID, appSecretKey);
            } catch (JSONException | NullPointerException e) {
                e.printStackTrace();
                AdsLog.e("init GDT SDK failed: " + e.getMessage());
            }
        }
    }

    private void initTT(Context context, String appName, String channel, String appID) {
        if (initialized) {
            AdsLog.w(INITIALIZED_TIPS);
            return;
        }

        if (mWeakRef == null) {
            mWeakRef = new WeakReference<>(context);
        }

        Looper mainLooper = Looper.getMainLooper();
        if (mainLooper != null) {
            // TTSdkHelper.init runs later on the main thread, so initialized is still false when
            // init returns and the log methods keep buffering until the posted task succeeds. If
            // it returns false, nothing is retried.
            new Handler(mainLooper).post(new Runnable() {
                @Override
                public void run() {
                    if (TTSdkHelper.init(context, appName, channel, appID)) {
                        onInitSuccess();
                    }
                }
            });
        }
    }

    private void initGDT(Context context, String userActionSetID, String appSecretKey) {
        if (initialized) {
            AdsLog.w(INITIALIZED_TIPS);
            return;
        }

        if (mWeakRef == null) {
            mWeakRef = new WeakReference<>(context);
        }

        // GDTSdkHelper.init runs on the caller's thread, so on success the buffered events are
        // replayed before init returns.
        if (GDTSdkHelper.init(context, userActionSetID, appSecretKey)) {
            onInitSuccess();
        }
    }

    /**
     * Synchronized with the other log methods and onInitSuccess, so no event is appended while
     * logActionAfterInit drains the lists; the replay reenters these methods on the same monitor.
     * Invalid JSON drops the event with only a debug-level log.
     */
    public synchronized void logPredefinedAction(XDADsActionType type, String configJsonInfo) {
        JSONObject params;
        try {
            params = new JSONObject(configJsonInfo);
        } catch (JSONException e) {
            e.printStackTrace();
            AdsLog.d("logPredefinedAction json construct error: " + e.getMessage());
            return;
        }

        if (AdsLog.debuggable()) AdsLog.d("logPredefinedAction eventType: " + type.getType() + ", params:" + params.toString());
        if (!initialized) {
            if (unfinishedPredefinedEventList == null) {
                unfinishedPredefinedEventList = new ArrayList<>();
            }
            // Buffered events keep the parsed JSONObject; replay turns it back into a string,
            // which is parsed again here.
            unfinishedPredefinedEventList.add(new UnfinishedPredefinedEvent(type, params));
        } else {
            // initialized is set only after the TT/GDT check in init passed, and later init calls
            // return early, so one of these branches always applies here.
            if (ADS_TYPE_TT.equalsIgnoreCase(configADsType)) {
                TTSdkHelper.trackEvent(type, params);
            } else if (ADS_TYPE_GDT.equalsIgnoreCase(configADsType)) {
                GDTSdkHelper.trackEvent(type, params);
            }
        }
    }

    @Deprecated
    public synchronized void logSessionAction(Context context, XDADsActionType eventType) {
        if (AdsLog.debuggable()) AdsLog.d("logSessionAction eventType: " + eventType.getType());
        if (!initialized) {
            if (unfinishedSessionEventList == null) {
                unfinishedSessionEventList = new ArrayList<>();
            }
            unfinishedSessionEventList.add(eventType);
        } else {
            // Only the TT helper gets pause and resume calls here. Under GDT a session event after
            // init does nothing, and a type other than ON_PAUSE or ON_RESUME is ignored as well.
            if (ADS_TYPE_TT.equalsIgnoreCase(configADsType)) {
                if (eventType == XDADsActionType.ON_PAUSE) {
                    TTSdkHelper.onPause(context);
                } else if (eventType == XDADsActionType.ON_RESUME) {
                    TTSdkHelper.onResume(context);
                }
            }
        }
    }

    /**
     * Follows the same buffer-or-dispatch flow as logPredefinedAction, but a JSON error is logged
     * at error level.
     */
    public synchronized void logCustomAction(String eventName, String configJsonInfo) {
        JSONObject params;
        try {
            params = new JSONObject(configJsonInfo);
        } catch (JSONException e) {
            e.printStackTrace();
            AdsLog.e("logCustomAction json construct error: " + e.getMessage());
            return;
        }

        if (AdsLog.debuggable()) AdsLog.d("logCustomAction actionName: " + eventName + ", params: " + params.toString());
        if (!initialized) {
            if (unfinishedCustomEventList == null) {
                unfinishedCustomEventList = new ArrayList<>();
            }
            unfinishedCustomEventList.add(new UnfinishedCustomEvent(eventName, params));
        } else {
            if (ADS_TYPE_TT.equalsIgnoreCase(configADsType)) {
                TTSdkHelper.onCustomEvent(eventName, params);
            } else if (ADS_TYPE_GDT.equalsIgnoreCase(configADsType)) {
                GDTSdkHelper.onCustomEvent(eventName, params);
            }
        }
    }

    /**
     * Lazily reads only the "channel" field from adConfig, independent of init. A missing file or
     * key leaves the field null, so the next call reads again.
     */
    public String getChannelID(Context context) {
        if (channelID == null) {
            String parseADConfigResult = parseADConfig(context);
            if (!TextUtils.isEmpty(parseADConfigResult)) {
                try {
                    JSONObject object = new JSONObject(parseADConfigResult);
                    channelID = object.getString("channel");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return channelID;
    }

    /**
     * Resolution order is HumeSDK, then ChannelReaderUtil, then TurboHelper, then adConfig
     * "channelName", and the first non-empty value is cached. Example: if HumeSDK returns "" and
     * ChannelReaderUtil returns "store_a", the result is "store_a", and later calls return it
     * without reading again.
     */
    public String getChannelName(final Context context) {
        if (channelName == null) {
            // 读取字节渠道信息
            String channelInfo = readBytedanceChannelInfo(context);
            if (!TextUtils.isEmpty(channelInfo)) {
                channelName = channelInfo;
                return channelName;
            }

            // 读取腾讯渠道信息
            channelInfo = readTencentChannel(context);
            if (!TextUtils.isEmpty(channelInfo)) {
                channelName = channelInfo;
                return channelName;
            }

            // 读取快手渠道信息
            channelInfo = readKuaiShouChannel(context);
            if (!TextUtils.isEmpty(channelInfo)) {
                channelName = channelInfo;
                return channelName;
            }

            // All three readers came back empty. A JSON error or missing key here leaves
            // channelName null, so the next call repeats the whole chain.
            String parseADConfigResult = parseADConfig(context);
            if (!TextUtils.isEmpty(parseADConfigResult)) {
                try {
                    JSONObject object = new JSONObject(parseADConfigResult);
                    channelName = object.getString("channelName");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return channelName;
    }

    /**
     * Called by init before the helper is chosen. Keys are read in the order isDebug, channel,
     * channelName, and getBoolean/getString throw on a missing key. So a missing isDebug leaves
     * channelID unchanged, and a missing channelName (when no reader succeeds) sets channelID but
     * leaves channelName unchanged.
     */
    private void initSubPackageInfo(final Context context) {
        String parseADConfigResult = parseADConfig(context);
        if (TextUtils.isEmpty(parseADConfigResult)) return;
        try {
            JSONObject object = new JSONObject(parseADConfigResult);
            XDADs.setDebuggable(object.getBoolean("isDebug"));
            channelID = object.getString("channel");
            // All three readers run here even when the first succeeds, unlike getChannelName,
            // which stops at the first non-empty result.
            String byteCheck = readBytedanceChannelInfo(context);
            String tencentCheck = readTencentChannel(context);
            String kuaishouCheck = readKuaiShouChannel(context);
            if (!TextUtils.isEmpty(byteCheck)) {
                channelName = byteCheck;
            } else if (!TextUtils.isEmpty(tencentCheck)) {
                channelName = tencentCheck;
            } else if (!TextUtils.isEmpty(kuaishouCheck)) {
                channelName = kuaishouCheck;
            } else {
                channelName = object.getString("channelName");
            }
            // This only skips the debug log below; whether init goes on is decided by the type
            // check in init.
            if (isChannelInvalid()) return;
            if (AdsLog.debuggable())
                AdsLog.d("parse adConfig file get channelID = " + channelID + ", channelName = " + channelName);
        } catch (JSONException e) {
            e.printStackTrace();
            AdsLog.e("parse adConfig error, please check! error message: " + e.getMessage());
        }
    }

    /**
     * Returns the whole adConfig asset as one string with line breaks removed. It returns null
     * when context or its AssetManager is null, when the file is missing, or when reading fails
     * partway.
     */
    private String parseADConfig(Context context) {
        String jsonStr = null;
        if (context == null) {
            return jsonStr;
        }
        AssetManager am = context.getAssets();
        if (am == null) {
            return jsonStr;
        }
        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(am.open(AD_CONFIG_FILE_NAME)));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            jsonStr = sb.toString();
        } catch (FileNotFoundException e) {
            AdsLog.w("no adConfig file found, ignore it while not use sub-package function");
        } catch (IOException e) {
            AdsLog.e("parse adConfig file error: " + e + ", errorMsg: " + e.getMessage());
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    AdsLog.w("br close exception: " + e);
                }
            }
        }

        return jsonStr;
    }


    // ---------- 读取第三方渠道方法，新增渠道时在此补充
    /**
     * 读取字节融合渠道信息
     */
    private String readBytedanceChannelInfo(final Context context) {
        String channel = null;
        // Catching Throwable turns both a missing library class and a runtime failure into null,
        // so the caller moves on to the next reader.
        try {
            channel = HumeSDK.getChannel(context);
            AdsLog.i("readBytedanceChannelInfo result channel: " + channel + ", version: " + HumeSDK.getVersion());
        } catch (Throwable t) {
            AdsLog.w("readBytedanceChannelInfo failed: " + t.getMessage());
            return null;
        }
        return channel;
    }

    /**
     * 读取腾讯分包渠道信息
     */
    private static String readTencentChannel(final Context context) {
        String channel = null;
        try {
            // Passes the application Context, unlike the other two readers. A null context raises
            // NullPointerException, which is caught and yields null.
            channel = ChannelReaderUtil.getChannel(context.getApplicationContext());
            AdsLog.i("readTencentChannel result: " + channel);
        } catch (Throwable t) {
            AdsLog.w("readTencentChannel failed: " + t.getMessage());
            return null;
        }
        return channel;
    }

    /**
     * 读取快手渠道信息
     */
    private static String readKuaiShouChannel(final Context context) {
        String channel = null;
        try {
            channel = TurboHelper.getChannel(context);
            AdsLog.i("readKwaiChannel result: " + channel);
        } catch (Throwable t) {
            AdsLog.w("readKwaiChannel failed: " + t.getMessage());
            return null;
        }
        return channel;
    }

    private boolean isChannelInvalid() {
        return TextUtils.isEmpty(channelID) || TextUtils.isEmpty(channelName);
    }

    /**
     * Synchronized so that setting initialized and draining the buffers happen under the same
     * monitor as the log methods. For TT this runs on the main thread.
     */
    private synchronized void onInitSuccess() {
        AdsLog.i("ADs SDK init success. channel id: " + channelID);
        initialized = true;
        logActionAfterInit();
    }

    /**
     * 初始化前追踪的事件，等到初始化完成后继续追踪
     */
    private void logActionAfterInit() {
        // Replay is grouped by kind: all predefined events, then session events, then custom
        // events. The relative order of events of different kinds logged before init is therefore
        // not kept. Because initialized is now true, each replayed call dispatches instead of
        // buffering again.
        if (!initialized) return;
        if (unfinishedPredefinedEventList != null && unfinishedPredefinedEventList.size() > 0) {
            for (UnfinishedPredefinedEvent event : unfinishedPredefinedEventList) {
                logPredefinedAction(event.actionType, event.params.toString());
            }
            unfinishedPredefinedEventList.clear();
            unfinishedPredefinedEventList = null;
        }

        if (mWeakRef != null) {
            Context context = mWeakRef.get();
            if (context != null) {
                // Session events are replayed only while the weakly held Context is still
                // reachable; otherwise the list is left in place.
                if (unfinishedSessionEventList != null && unfinishedSessionEventList.size() > 0) {
                    for (XDADsActionType eventType : unfinishedSessionEventList) {
                        logSessionAction(context, eventType);
                    }
                    unfinishedSessionEventList.clear();
                    unfinishedSessionEventList = null;
                }
            }
        }

        if (unfinishedCustomEventList != null && unfinishedCustomEventList.size() > 0) {
            for (UnfinishedCustomEvent event : unfinishedCustomEventList) {
                logCustomAction(event.eventName, event.params.toString());
            }
            unfinishedCustomEventList.clear();
            unfinishedCustomEventList = null;
        }
    }
}
