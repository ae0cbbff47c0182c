/*
 * Robolectric tests for XDADs, the ad-action entry point, that read the TT results from the AppLog
 * log tag and the GDT results from the GDTAction tag through ShadowLog. Each test starts from a
 * fresh XDADsCore because reset clears its static instance by reflection. The tests cover these
 * cases: actions logged before TT init are queued and replayed once the main looper runs the init
 * work; a failed or unknown init keeps the queue; rule-breaking parameters reach the callback as
 * PARAMS_ERROR; malformed JSON is dropped rather than queued. channel swaps in a context without
 * assets so that the channel set by reflection is used.
 */
package com.xd.ads.subpkg;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.os.Looper;

import com.xd.ads.subpkg.constant.XDADsActionType;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class XDADsTest {
    /**
     * The numeric PARAMS_ERROR code, which the recorded errors start with.
     */
    private static final int PARAMS = XDADsCallback.ErrorCode.PARAMS_ERROR.getCode();
    private final Context app = RuntimeEnvironment.getApplication();
    private final List<String> errors = new ArrayList<>();
    /**
     * Records each callback error as "code:message" so that tests can check the prefix and the
     * text.
     */
    private final XDADsCallback callback = (code, message) -> errors.add(code + ":" + message);

    /**
     * Clearing the singleton makes the next getInstance build a new core, so queued actions and
     * the channel do not carry over between tests.
     */
    @Before
    public void reset() throws Exception {
        set("sInstance", null);
    }

    private static void set(String name, Object value) throws Exception {
        Field f = XDADsCore.class.getDeclaredField(name);
        f.setAccessible(true);
        // sInstance is static, so its target is null; any other field is set on the current
        // instance, and getInstance creates one if needed.
        f.set(name.equals("sInstance") ? null : XDADsCore.getInstance(), value);
    }

    private static String logs(String tag) {
        StringBuilder sb = new StringBuilder();
        // Joins every message logged under the tag, one per line, giving "" when nothing was
        // logged.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) sb.append(item.msg).append('\n');
        return sb.toString();
    }

    private void initTT(String appID) throws Exception {
        XDADs.init(app, new JSONObject().put("appName", "Game").put("appID", appID));
        XDADs.setAdsCallback(callback);
        // Runs the work that init posted to the main looper, where the TT SDK is actually started.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A context without the adConfig asset, whose channel the test sets instead. */
    private Context channel(String channel) throws Exception {
        set("channelID", channel);
        // getAssets returns null so that the adConfig asset cannot be read and the channel set
        // above is used.
        return new ContextWrapper(app) {
            @Override
            public AssetManager getAssets() {
                return null;
            }
        };
    }

    @Test
    public void ttInitReplaysActionsLoggedBeforeIt() throws Exception {
        XDADs.logPredefinedAction(XDADsActionType.REGISTER, "{\"method\":\"phone\",\"isSuccess\":true}");
        XDADs.logCustomAction("open_shop", "{\"shop\":1}");
        XDADs.init(app, new JSONObject().put("appName", "Game").put("appID", "1234"));
        // Nothing reaches AppLog until the main looper runs the posted init.
        assertEquals("", logs("AppLog"));

        shadowOf(Looper.getMainLooper()).idle();
        String log = logs("AppLog");
        // The replayed REGISTER event has its isSuccess key renamed to is_success.
        assertTrue(log, log.contains("onEventV3 register {\"method\":\"phone\",\"is_success\":true}"));
        assertTrue(log, log.contains("onEventV3 open_shop {\"shop\":1}"));
        // isDebug in adConfig hands the SDK a logger that writes through AdsLog
        assertTrue(logs("XDADs").contains("TTILogger --> onEventV3 open_shop"));
    }

    @Test
    public void ttInitFailureIsReportedAndKeepsQueueing() throws Exception {
        // An empty appID makes TT init fail, and the failure is reported once, as OTHER_ERROR.
        initTT("");
        assertEquals(1, errors.size());
        assertTrue(errors.get(0).startsWith(XDADsCallback.ErrorCode.OTHER_ERROR.getCode() + ":"));

        XDADs.logCustomAction("later", "{}");
        // After a failed init, new actions stay queued instead of reaching AppLog.
        assertFalse(logs("AppLog").contains("later"));
    }

    @Test
    public void gdtInitTracksActionsUnderGdtNames() throws Exception {
        // The "gdt" channel selects GDT, which here is configured by userActionSetID and
        // appSecretKey rather than by appID.
        XDADs.init(channel("gdt"), new JSONObject("{\"userActionSetID\":\"1108\",\"appSecretKey\":\"k\"}"));
        XDADs.setAdsCallback(callback);
        XDADs.logPredefinedAction(XDADsActionType.PURCHASE, "{\"value\":6}");
        XDADs.logPredefinedAction(XDADsActionType.LOGIN, "{}");
        XDADs.logCustomAction("", "{}");

        String log = logs("GDTAction");
        // PURCHASE keeps its upper-case name while LOGIN is logged as "login".
        assertTrue(log, log.contains("logAction PURCHASE {\"value\":6}"));
        assertTrue(log, log.contains("logAction login {}"));
        assertEquals(1, errors.size());
        // The empty custom action name is the only call that errors, with a message starting "GDT
        // onCustomEvent".
        assertTrue(errors.get(0).startsWith(PARAMS + ":GDT onCustomEvent"));
    }

    @Test
    public void brokenRulesReachCallbackAsParamsError() throws Exception {
        initTT("1234");
        // Four rule breaks in order: a currencyAmount of 0, a register with an empty method, a
        // login without isSuccess, and an empty custom name.
        XDADs.logPredefinedAction(XDADsActionType.PURCHASE, "{\"contentType\":\"gem\",\"contentName\":\"gem\","
                + "\"contentID\":\"1\",\"contentNum\":1,\"paymentChannel\":\"wx\",\"currency\":\"CNY\","
                + "\"isSuccess\":true,\"currencyAmount\":0}");
        XDADs.logPredefinedAction(XDADsActionType.REGISTER, "{\"method\":\"\",\"isSuccess\":true}");
        XDADs.logPredefinedAction(XDADsActionType.LOGIN, "{\"method\":\"qq\"}");
        XDADs.logCustomAction("", "{}");

        assertEquals(4, errors.size());
        for (String error : errors) assertTrue(error, error.startsWith(PARAMS + ":"));
        assertTrue(errors.get(0).contains("currencyAmount"));
        assertTrue(errors.get(2).contains("isSuccess"));
        // None of the four rejected actions reaches AppLog.
        assertFalse(logs("AppLog").contains("onEventV3"));
    }

    @Test
    public void channelNameFallsBackToAdConfig() {
        // With the real application context, the channel comes from the adConfig asset, which
        // names "test_channel".
        assertEquals("test_channel", XDADs.getChannelName(app));
    }

    @Test
    public void unknownChannelLeavesSdkQueueing() throws Exception {
        // The unknown channel "KS" starts no SDK, so the action after it stays queued and nothing
        // is logged.
        XDADs.init(channel("KS"), new JSONObject("{\"appID\":\"1\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        XDADs.logCustomAction("queued", "{}");
        assertEquals("", logs("AppLog") + logs("GDTAction"));

        initTT("1234");
        // A later TT init replays the action queued under the unknown channel.
        assertTrue(logs("AppLog").contains("onEventV3 queued {}"));
    }

    @Test
    public void malformedJsonIsDroppedNotQueued() throws Exception {
        // Invalid JSON is rejected when it is logged, so the later init has nothing to replay.
        XDADs.logPredefinedAction(XDADsActionType.REGISTER, "{method:");
        XDADs.logCustomAction("bad", "not json");
        initTT("1234");
        assertFalse(logs("AppLog").contains("onEventV3"));
    }
}
