/*
 * Robolectric tests for XDShare that cover install checks, parameter checks, the bridge flow and
 * the thumbnail helpers across QQ, WeChat and Weibo. The share calls take the target first (0 is
 * WeChat, 1 QQ and 2 Weibo, as in ShareTarget) and the behavior second (0 friend, 1 timeline).
 * setUp resets the init flags of XDShareCore, of each implementation and of the config singleton
 * by reflection, because these are singletons that all tests share. Apps count as installed once
 * their package is added to Robolectric's package manager. The bridge tests replay the system's
 * path: the share starts the bridge intent, openBridge builds the bridge from it, the bridge
 * starts the target app for a result, and the test feeds a result back.
 */
package com.xd.share.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;

import com.tencent.tauth.Tencent;
import com.xd.intl.common.XDConfig;
import com.xd.intl.common.entities.QQConfig;
import com.xd.intl.common.utils.XDConfigManager;
import com.xd.share.cn.bridge.XDShareBridgeActivity;
import com.xd.share.cn.callback.XDShareCallback;
import com.xd.share.cn.impl.AbsShareData;
import com.xd.share.cn.impl.QQShareImpl;
import com.xd.share.cn.impl.WeChatShareImpl;
import com.xd.share.cn.impl.WeiboShareImpl;
import com.xd.share.cn.model.WebPageData;
import com.xd.share.cn.util.BitmapUtil;
import com.xd.third.logincn.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class XDShareTest {

    /**
     * Keeps only the last result as a string; a failure keeps its code and drops the message.
     */
    static class Rec implements XDShareCallback {
        String result;

        public void onSuccess() {
            result = "ok";
        }

        public void onFail(int code, String message) {
            result = "fail " + code;
        }

        public void onCancel() {
            result = "cancel";
        }
    }

    private Activity activity;

    private static void set(Class<?> c, Object o, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        // Passing null for o sets a static field.
        f.set(o, value);
    }

    @Before
    public void setUp() throws Exception {
        set(XDShareCore.class, XDShareCore.getInstance(), "hasInit", false);
        // Each implementation's hasInit is reset so that init runs again with this test's new
        // activity.
        for (AbsShareData d : new AbsShareData[]{QQShareImpl.getInstance(), WeChatShareImpl.getInstance(), WeiboShareImpl.getInstance()}) {
            set(AbsShareData.class, d, "hasInit", false);
        }
        set(XDConfigManager.class, null, "sInstance", null);
        // Clears the QQ app info the SDK cached, so no earlier test's data is reused.
        Tencent.resetQQAppInfoCache();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    /** Starts the bridge page from the intent the share started, as the system would. */
    private XDShareBridgeActivity openBridge() {
        // getNextStartedActivity removes the intent from the queue, so each share is checked once.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(XDShareBridgeActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(XDShareBridgeActivity.class, intent).setup().get();
    }

    private static void await(Rec rec) throws InterruptedException {
        // Polls for up to 500 rounds of 10 ms, about 5 seconds, idling the main looper each round,
        // because saving image bytes reports back asynchronously.
        for (int i = 0; i < 500 && rec.result == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void qzoneTextGoesThroughBridgeToSuccess() {
        install("com.tencent.mobileqq");
        XDShare.init(activity);
        Rec rec = new Rec();
        XDShare.shareText(1, 1, "hello", rec);

        XDShareBridgeActivity bridge = openBridge();
        ShadowActivity.IntentForResult qq = shadowOf(bridge).getNextStartedActivityForResult();
        // The bridge starts QQ for a result, with the shared text in the summary extra.
        assertEquals("com.tencent.mobileqq", qq.intent.getPackage());
        assertEquals("hello", qq.intent.getStringExtra("summary"));
        // An OK result reports success and leaves the bridge finishing.
        shadowOf(bridge).receiveResult(qq.intent, Activity.RESULT_OK, new Intent());
        assertEquals("ok", rec.result);
        assertTrue(bridge.isFinishing());
    }

    @Test
    public void qqFriendTextIsUnsupportedOnlyOnceQqIsInstalled() {
        XDShare.init(activity);
        Rec rec = new Rec();
        XDShare.shareText(1, 0, "hello", rec);
        assertEquals("fail " + XDShare.ERROR_CODE_TARGET_NOT_INSTALLED, rec.result);

        install("com.tencent.mobileqq");
        XDShare.shareText(1, 0, "hello", rec);
        // With QQ installed, friend text fails as ERROR_CODE_OTHER and no activity starts, so the
        // install check runs before this refusal.
        assertEquals("fail " + XDShare.ERROR_CODE_OTHER, rec.result);
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void invalidImagesAndPagesAreRefused() throws Exception {
        install("com.tencent.mobileqq");
        XDShare.init(activity);
        Rec rec = new Rec();
        // Four bytes that are not an image fail as invalid params, but only after the asynchronous
        // save, so await waits for the result.
        XDShare.shareImage(1, 0, new byte[]{1, 2, 3, 4}, rec);
        await(rec);
        assertEquals("fail " + XDShare.ERROR_CODE_INVALID_PARAMS, rec.result);

        rec.result = null;
        // A name that matches no drawable and no file fails at once.
        XDShare.shareImage(1, 0, "no_such_image", rec);
        assertEquals("fail " + XDShare.ERROR_CODE_INVALID_PARAMS, rec.result);

        rec.result = null;
        WebPageData page = new WebPageData();
        page.url = "https://example.com";
        // A page with only a url, and no title, is refused.
        XDShare.shareWebPage(1, 1, page, rec);
        assertEquals("fail " + XDShare.ERROR_CODE_INVALID_PARAMS, rec.result);
        // None of the three refused shares started an activity.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void thumbnailsOfSquareOrUndecodableImages() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        File file = new File(activity.getCacheDir(), "thumb.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(png.toByteArray());
        }
        Bitmap decoded = BitmapFactory.decodeByteArray(png.toByteArray(), 0, png.size());
        for (Bitmap thumb : new Bitmap[]{BitmapUtil.getThumbBitmap(png.toByteArray()),
                BitmapUtil.getThumbBitmap(file.getPath()), BitmapUtil.getThumbBitmap(decoded)}) {
            // The same 150 by 150 PNG, given as bytes, as a file path and as a Bitmap, yields a
            // thumbnail that is not recycled in each case.
            assertFalse(thumb.isRecycled());
        }
        // Undecodable bytes give a null thumbnail, and a missing file gives a null compressed
        // bitmap.
        assertNull(BitmapUtil.getThumbBitmap(new byte[]{1, 2, 3, 4}));
        assertNull(BitmapUtil.compressBitmap(new File(activity.getCacheDir(), "missing.png").getPath(), 100));
    }

    @Test
    public void imageByDrawableNameIsSharedAsFile() {
        install("com.tencent.mobileqq");
        XDShare.init(activity);
        // The first field of the generated R.drawable names a real drawable, so this share goes by
        // resource name.
        String name = R.drawable.class.getFields()[0].getName();
        XDShare.shareImage(1, 0, name, new Rec());

        Intent intent = shadowOf(activity).getNextStartedActivity();
        String path = intent.getBundleExtra("bundle").getString("imageLocalUrl");
        // The started intent carries, under the bundle key imageLocalUrl, the path of an existing
        // file.
        assertTrue(path, new File(path).isFile());
    }

    @Test
    public void weiboShareSucceedsAndCancelsThroughBridge() {
        install("com.sina.weibo");
        XDShare.init(activity);
        Rec rec = new Rec();
        XDShare.shareText(2, 0, "hello", rec);
        XDShareBridgeActivity bridge = openBridge();
        ShadowActivity.IntentForResult weibo = shadowOf(bridge).getNextStartedActivityForResult();
        assertEquals("com.sina.weibo", weibo.intent.getPackage());
        assertEquals("hello", weibo.intent.getStringExtra("_weibo_message_text"));
        // RESULT_OK with an error code of 0 reports success through onComplete.
        shadowOf(bridge).receiveResult(weibo.intent, Activity.RESULT_OK, new Intent().putExtra("_weibo_resp_errcode", 0));
        assertEquals("ok", rec.result);
        assertTrue(bridge.isFinishing());

        // A second share on the same singleton works because the first result cleared the stored
        // callback and the bridge.
        XDShare.shareText(2, 0, "again", rec);
        bridge = openBridge();
        weibo = shadowOf(bridge).getNextStartedActivityForResult();
        // RESULT_CANCELED with no data reports a cancel.
        shadowOf(bridge).receiveResult(weibo.intent, Activity.RESULT_CANCELED, null);
        assertEquals("cancel", rec.result);
        assertTrue(bridge.isFinishing());
    }

    @Test
    public void weChatNotInstalledIsReported() {
        XDShare.init(activity);
        Rec rec = new Rec();
        // WeChat is never installed here, so the share fails before any bridge is started.
        XDShare.shareText(0, 1, "hello", rec);
        assertEquals("fail " + XDShare.ERROR_CODE_TARGET_NOT_INSTALLED, rec.result);
    }

    @Test
    public void shareBeforeInitIsRefused() throws Exception {
        Rec rec = new Rec();
        XDShare.shareText(1, 1, "hello", rec);
        // Without init, the share fails with ERROR_CODE_NOT_INIT.
        assertEquals("fail " + XDShare.ERROR_CODE_NOT_INIT, rec.result);

        // Only QQ configured: Weibo's own init never runs, though the module counts as set up.
        install("com.sina.weibo");
        XDConfig config = new XDConfig();
        config.qqConfig = new QQConfig();
        config.qqConfig.appId = "1101234567";
        set(XDConfigManager.class, XDConfigManager.getInstance(), "xdConfig", config);
        set(XDConfigManager.class, XDConfigManager.getInstance(), "loaded", true);
        XDShare.init(activity);
        rec.result = null;
        XDShare.shareImage(2, 0, "img", rec);
        assertEquals("fail " + XDShare.ERROR_CODE_NOT_INIT, rec.result);
        // Even with the Weibo package installed, the target reports as not installed while Weibo
        // is not initialised.
        assertFalse(XDShare.isTargetInstalled(2));
    }

    @Test
    public void isTargetInstalledFollowsPackageManager() {
        install("com.tencent.mobileqq");
        XDShare.init(activity);
        assertTrue(XDShare.isTargetInstalled(7));
        assertFalse(XDShare.isTargetInstalled(2));
        install("com.sina.weibo");
        assertTrue(XDShare.isTargetInstalled(2));
        // Weibo turns true only once its package is installed, and WeChat stays false because it
        // is never installed.
        assertFalse(XDShare.isTargetInstalled(0));
    }
}
