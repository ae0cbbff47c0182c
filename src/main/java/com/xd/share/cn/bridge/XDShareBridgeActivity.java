/*
 * Acts as a transparent Activity that starts a QQ or Weibo share on its first creation and routes
 * the results it receives back to that platform. The "target" extra picks the platform, and a
 * missing extra means QQ. For QQ, the "scene", "bundle" and "type" extras are passed on, with
 * BEHAVIOR_FRIEND and 0 used when absent.
 */
package com.xd.share.cn.bridge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.xd.share.cn.impl.QQShareImpl;
import com.xd.share.cn.impl.WeiboShareImpl;
import com.xd.share.cn.model.ShareBehavior;
import com.xd.share.cn.model.ShareTarget;

/**
 * 描述：透明桥接页面，
 * QQ、微博 需要由 Activity 调起分享并接收 onActivityResult，结果转交给对应平台
 *
 */

public class XDShareBridgeActivity extends Activity {

    private int target;    //1 QQ，2 微博

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The target is read before the early return, so after a system recreation
        // onActivityResult still routes the result to the right platform.
        target = intent.getIntExtra("target", ShareTarget.TARGET_QQ);
        // A page recreated by the system has already started its share; only the result is awaited.
        if (savedInstanceState != null) return;

        if (target == ShareTarget.TARGET_WEIBO) {
            WeiboShareImpl.getInstance().doRealShare(this);
        } else {
            QQShareImpl.getInstance().doRealShare(this, intent.getIntExtra("scene", ShareBehavior.BEHAVIOR_FRIEND),
                    intent.getBundleExtra("bundle"), intent.getIntExtra("type", 0));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any target other than Weibo, including an unknown value, is routed to QQ.
        if (target == ShareTarget.TARGET_WEIBO) {
            WeiboShareImpl.getInstance().onActivityResult(requestCode, resultCode, data);
        } else {
            QQShareImpl.getInstance().onActivityResult(requestCode, resultCode, data);
        }
    }
}
