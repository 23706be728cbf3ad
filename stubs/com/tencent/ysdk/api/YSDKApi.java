/*
 * Stand-in for Tencent YSDK (a sign-in and billing SDK that cannot be had here): only what this
 * project calls. It keeps the listeners it is given and records each call it receives, so a test
 * can see what the project handed it. login answers on the main thread with flag 0 and keeps a
 * login record; buyGoods answers unpaid unless a test has set the next result. Anti-addiction
 * notices and the register-window close are delivered only when a test asks for them.
 */
package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.AntiAddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.AntiAddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.pay.PayItem;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class YSDKApi {
    /** Every call received, as "name" or "name:argument", in order. */
    public static final List<String> calls = new ArrayList<>();
    /** The last purchase handed to buyGoods, and its two extension fields. */
    public static PayItem lastPayItem;
    public static String lastYsdkExt;
    public static String lastMidasExt;

    private static UserListener userListener;
    private static AntiAddictListener antiAddictListener;
    private static AntiRegisterWindowCloseListener windowCloseListener;
    private static UserLoginRet loginRecord;
    private static PayRet nextPayResult;
    private static int logins = 0;

    private static void record(String call) {
        synchronized (calls) {
            calls.add(call);
        }
    }

    private static void onMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void onCreate(Activity activity) { record("onCreate"); }
    public static void handleIntent(Intent intent) { record("handleIntent:" + (intent == null ? null : intent.getAction())); }
    public static void onResume(Activity activity) { record("onResume"); }
    public static void onPause(Activity activity) { record("onPause"); }
    public static void onStop(Activity activity) { record("onStop"); }
    public static void onRestart(Activity activity) { record("onRestart"); }
    public static void onDestroy(Activity activity) { record("onDestroy"); }
    public static void onActivityResult(int requestCode, int resultCode, Intent data) { record("onActivityResult:" + requestCode); }
    public static void setAntiAddictGameStart() { record("setAntiAddictGameStart"); }
    public static void setAntiAddictGameEnd() { record("setAntiAddictGameEnd"); }
    public static void setAntiAddictLogEnable(boolean enable) { record("setAntiAddictLogEnable:" + enable); }
    public static void setUserListener(UserListener listener) { userListener = listener; }
    public static void setAntiAddictListener(AntiAddictListener listener) { antiAddictListener = listener; }
    public static void setAntiRegisterWindowCloseListener(AntiRegisterWindowCloseListener listener) { windowCloseListener = listener; }

    public static void reportAntiAddictExecute(AntiAddictRet ret, long time) {
        record("reportAntiAddictExecute:" + ret.ruleFamily);
    }

    /** Logs in on the given platform: a new login record with its own open id, then flag 0. */
    public static void login(final ePlatform platform) {
        record("login:" + platform);
        UserLoginRet ret = new UserLoginRet();
        ret.platform = platform.val();
        ret.open_id = platform.name().toLowerCase() + "_" + (++logins) + "_" + UUID.randomUUID().toString().substring(0, 8);
        ret.pf = "ysdk_" + platform.name().toLowerCase();
        ret.pf_key = UUID.randomUUID().toString();
        ret.nick_name = platform.name() + " player " + logins;
        ret.payToken = UUID.randomUUID().toString();
        ret.accessToken = UUID.randomUUID().toString();
        loginRecord = ret;
        deliverLogin(0);
    }

    /** Answers OnLoginNotify on the main thread with this flag (a test may ask for a failure flag). */
    public static void deliverLogin(final int flag) {
        final UserLoginRet ret = new UserLoginRet();
        ret.flag = flag;
        if (flag != 0) {
            loginRecord = null;
        }
        onMain(new Runnable() {
            @Override public void run() {
                if (userListener != null) userListener.OnLoginNotify(ret);
            }
        });
    }

    /** Copies the login record into ret; returns 1 for QQ, 2 for WeChat, 3 for a guest, 0 with none. */
    public static int getLoginRecord(UserLoginRet ret) {
        if (loginRecord == null) {
            return ePlatform.None.val();
        }
        ret.flag = 0;
        ret.platform = loginRecord.platform;
        ret.open_id = loginRecord.open_id;
        ret.pf = loginRecord.pf;
        ret.pf_key = loginRecord.pf_key;
        ret.nick_name = loginRecord.nick_name;
        ret.payToken = loginRecord.payToken;
        ret.accessToken = loginRecord.accessToken;
        return loginRecord.platform;
    }

    /** Only a test's own call sets this; without it every purchase answers unpaid. */
    public static void setNextPayResult(PayRet ret) {
        nextPayResult = ret;
    }

    public static void buyGoods(boolean isCanChange, String zoneId, PayItem item, String ysdkKey, byte[] appResData,
                                String midasExt, String ysdkExt, final PayListener listener) {
        record("buyGoods:" + item.id + ":" + item.price);
        lastPayItem = item;
        lastMidasExt = midasExt;
        lastYsdkExt = ysdkExt;
        PayRet result = nextPayResult;
        nextPayResult = null;
        if (result == null) {
            result = new PayRet();
            result.ret = 0;
            result.payState = 1; // not paid: the user left the payment
        }
        final PayRet answer = result;
        onMain(new Runnable() {
            @Override public void run() {
                listener.OnPayNotify(answer);
            }
        });
    }

    /** Delivers an anti-addiction notice to the project's listener, as a time limit or a login limit. */
    public static void deliverAntiAddict(AntiAddictRet ret, boolean timeLimit) {
        if (timeLimit) {
            antiAddictListener.onTimeLimitNotify(ret);
        } else {
            antiAddictListener.onLoginLimitNotify(ret);
        }
    }

    public static void deliverWindowClose() {
        windowCloseListener.onWindowClose();
    }
}
