/*
 * Robolectric tests of the YSDK payment path, using stub servers and a YSDKApi that records calls.
 * Each test builds a game activity, runs PaymentJoy.init and logs the user out, then drives
 * chooser logins, purchases and their result codes, order-server failures and anti-addiction
 * notices. Every result goes to one static callback that appends "code message" to a list, and
 * lastResult waits for the newest entry. waitUntil with an always-true condition is used where a
 * test only needs to wait. Dialogs still showing are dismissed after each test.
 */
package com.obtalor.PaymentSdkV2.model;

import static com.obtalor.TestSupport.click;
import static com.obtalor.TestSupport.showing;
import static com.obtalor.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;

import com.obtalor.PaymentSdkV2.PaymentJoy;
import com.obtalor.PaymentSdkV2.Logic.PaymentCallback;
import com.obtalor.certification.listener.CertificationCallback;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import servers.StubServers;

/** Payment set-up, login through the chooser, purchases and YSDK's anti-addiction notices. */
// The order server's https stand-in (SunJSSE) is reached with the JDK's TLS client, not Conscrypt.
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class PaymentTest {
    /**
     * Dialog text that showing and click use to find the login chooser.
     */
    private static final String CHOOSER = "请选择登录方式：";
    // static: the adapter keeps the latest purchase's callback across purchases
    private static final List<String> results = new ArrayList<>();
    /**
     * One shared callback instance, so every purchase in a test reports into the same list.
     */
    private static final PaymentCallback callback = new PaymentCallback() {
        @Override public void onCallback(int code, String message, Object data) {
            // Appends under the list's lock, so callbacks arriving on other threads do not
            // interleave their writes.
            synchronized (results) {
                results.add(code + " " + message);
            }
        }
    };
    private YSDKActivity game;

    @Before
    public void setUp() throws Exception {
        StubServers.start();
        // A fresh game activity for each test; calls are cleared before init, so the calls init
        // makes can be checked.
        game = Robolectric.buildActivity(YSDKActivity.class).setup().get();
        YSDKApi.calls.clear();
        PaymentJoy.init(game, callback);
        YSDKApi.deliverLogin(3103); // starts logged out
        waitUntil("logout", () -> true);
        // Cleared after the logout, so the answer produced during setup does not count in any
        // test.
        results.clear();
    }

    @After
    public void closeDialogs() {
        // Closes whatever chooser or notice a test left open.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }
    }

    /**
     * Waits until a result exists and then takes the newest, so a test that clears results first
     * reads the answer to its own purchase.
     */
    private String lastResult() {
        waitUntil("a payment result", () -> !results.isEmpty());
        return results.get(results.size() - 1);
    }

    /**
     * Waits for exactly one chooser, picks the platform option and confirms with the login button.
     */
    private void chooseInChooser(String platform) {
        waitUntil("the login chooser", () -> showing(CHOOSER).size() == 1);
        click(CHOOSER, platform);
        click(CHOOSER, "登录");
    }

    @Test
    public void setUpCreatesYsdkFromTheConfig() {
        // build alone would also create a PlatformYSDK, so the onCreate call recorded after init
        // is what shows init built and created it.
        assertTrue(PlatformAdapter.build(PlatformAdapter.YSDK) instanceof PlatformYSDK);
        assertTrue(YSDKApi.calls.contains("onCreate"));
        assertTrue(YSDKApi.calls.contains("setAntiAddictLogEnable:false"));
    }

    @Test
    public void loginThroughTheChooserBindsTheAccount() throws Exception {
        YSDKApi.deliverWindowClose(); // the register window closing reopens the chooser
        chooseInChooser("QQ登录");
        // Choosing QQ makes the adapter call YSDK login with QQ; getLoginRecord then returns 1 and
        // fills record with the open id checked below.
        assertTrue(YSDKApi.calls.contains("login:QQ"));
        UserLoginRet record = new UserLoginRet();
        assertEquals(1, YSDKApi.getLoginRecord(record));

        final List<String> certified = new ArrayList<>();
        // The open id bound by the chooser login lets showChannelCertification answer at once with
        // {"username": open_id}, without another login.
        PlatformAdapter.build(PlatformAdapter.YSDK).showChannelCertification(new CertificationCallback() {
            @Override public void OnSuccess(Object data) { certified.add(data.toString()); }
            @Override public void onFail(Object data) { certified.add("fail"); }
        });
        assertEquals(record.open_id, new JSONObject(certified.get(0)).getString("username"));
        // A login with no purchase pending produces no payment result.
        assertTrue(results.isEmpty());
    }

    @Test
    public void loginFailureFlagsToastAndReport101() {
        // Each flag, matched by position with a message, ends as a 101 result with that message;
        // all flags except 3100 also show it as a toast, and 1001 and 2002 share one text.
        int[] flags = {3100, 1001, 1003, 2000, 2001, 2002, 1002};
        String[] messages = {"token无效", "用户取消登陆", "网络错误", "微信未安装", "微信客户端不支持", "用户取消登陆", "登录失败"};
        for (int i = 0; i < flags.length; i++) {
            YSDKApi.deliverLogin(flags[i]);
            assertEquals("101 " + messages[i], lastResult());
            if (flags[i] != 3100) {
                assertEquals(messages[i], ShadowToast.getTextOfLatestToast());
            }
        }
    }

    @Test
    public void cancellingTheChooserWithAPurchasePendingReports102AndEndsIt() {
        // A purchase while logged out opens the chooser before anything is bought.
        PaymentJoy.pay("1", callback);
        waitUntil("the login chooser", () -> showing(CHOOSER).size() == 1);
        click(CHOOSER, "取消");
        // Cancelling the chooser ends the pending purchase with 102.
        assertEquals("102 支付取消", lastResult());
        // forced login posts the chooser again; the login starts no purchase, a new one goes through
        chooseInChooser("游客登录");
        // Charge point 3 is the only purchase started after the guest login, so it is the only one
        // that may reach buyGoods.
        PaymentJoy.pay("3", callback);
        waitUntil("the new purchase", () -> results.size() > 1);
        long settled = System.currentTimeMillis() + 1000;
        // Waits one more second, so a purchase started late would still be counted.
        waitUntil("any other purchase", () -> System.currentTimeMillis() > settled);
        assertTrue(YSDKApi.calls.contains("login:Guest"));
        assertEquals(1, YSDKApi.calls.stream().filter(c -> c.startsWith("buyGoods")).count());
        // Exactly two results: the cancel and the new purchase.
        assertEquals(2, results.size());
    }

    @Test
    public void orderServerDownFails() throws Exception {
        // With the stub servers stopped the order request fails, and the purchase ends with 101
        // before buyGoods is ever called.
        StubServers.stop();
        // Logs in directly through YSDKApi, so the purchase does not open the chooser.
        YSDKApi.login(com.tencent.ysdk.framework.common.ePlatform.QQ);
        waitUntil("login", () -> true);
        PaymentJoy.pay("1", callback);
        assertEquals("101 下订单失败", lastResult());
        assertTrue(YSDKApi.calls.stream().noneMatch(c -> c.startsWith("buyGoods")));
    }

    @Test
    public void offlinePurchaseFails() {
        ConnectivityManager manager = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the purchase is refused at once with a 101 result.
        shadowOf(manager).setActiveNetworkInfo(null);
        PaymentJoy.pay("1", callback);
        assertEquals("101 网络不可用", lastResult());
    }

    @Test
    public void purchaseLogsInFirstThenBuysTheServersOrder() {
        PaymentJoy.pay("1", callback);
        // Choosing WeChat completes the login that the pending purchase was waiting for, and the
        // purchase then continues.
        chooseInChooser("微信登录");
        // the stand-in answers unpaid unless a test sets the result
        assertTrue(lastResult().startsWith("101 用户取消支付"));
        // Charge point 1 is bought as "60钻石" at price 60; both ext fields carry the same order id,
        // which starts with 1450000001-.
        assertEquals(60, YSDKApi.lastPayItem.price);
        assertEquals("60钻石", YSDKApi.lastPayItem.name);
        assertTrue(YSDKApi.lastYsdkExt.startsWith("1450000001-"));
        assertEquals(YSDKApi.lastYsdkExt, YSDKApi.lastMidasExt);
        // Kept to show that the next purchase gets a new order id.
        String firstOrder = YSDKApi.lastYsdkExt;

        PayRet paid = new PayRet();
        paid.payState = 0;
        // payState 0 is queued as the answer to the next purchase, which is then reported as 100.
        YSDKApi.setNextPayResult(paid);
        results.clear();
        PaymentJoy.pay("3", callback); // logged in now: no chooser
        assertTrue(lastResult().startsWith("100 用户支付成功"));
        // Charge point 3 costs 5 and gets an order id of its own.
        assertEquals(5, YSDKApi.lastPayItem.price);
        assertFalse(firstOrder.equals(YSDKApi.lastYsdkExt));
        assertTrue(showing(CHOOSER).isEmpty());
    }

    @Test
    public void payResultFlags() {
        YSDKApi.login(com.tencent.ysdk.framework.common.ePlatform.Guest);
        waitUntil("login", () -> true);
        // Each row is {ret, flag, payState}, matched by position with its expected result, e.g.
        // ret 0 with payState 2 gives 支付异常, and ret -1 with flag 4002 or -1 gives 参数错误.
        int[][] answers = {{0, 0, 2}, {0, 0, -1}, {-1, 4002, 0}, {-1, -1, 0}, {-1, 4001, 0}, {-1, 3100, 0}};
        String[] messages = {"101 支付异常", "101 用户支付结果未知", "101 参数错误", "101 参数错误", "101 用户取消支付", "101 登陆态过期"};
        for (int i = 0; i < answers.length; i++) {
            PayRet ret = new PayRet();
            ret.ret = answers[i][0];
            ret.flag = answers[i][1];
            ret.payState = answers[i][2];
            YSDKApi.setNextPayResult(ret);
            results.clear();
            PaymentJoy.pay("2", callback);
            // The actual result is the assertion message, so a mismatch shows what arrived.
            assertTrue(lastResult(), lastResult().startsWith(messages[i]));
        }
        // 3100 logged the user out: the next purchase goes through the chooser again
        results.clear();
        PaymentJoy.pay("2", callback);
        waitUntil("the login chooser", () -> showing(CHOOSER).size() == 1);
    }

    @Test
    public void orderRefusedByTheServerFails() throws Exception {
        // Reflection sets offId on the registered adapter to "", so the server refuses the order.
        Field offId = PlatformYSDK.class.getDeclaredField("offId");
        offId.setAccessible(true);
        offId.set(PlatformAdapter.build(PlatformAdapter.YSDK), ""); // a game with no offId configured
        YSDKApi.login(com.tencent.ysdk.framework.common.ePlatform.QQ);
        waitUntil("login", () -> true);
        PaymentJoy.pay("1", callback);
        assertEquals("101 下订单失败", lastResult());
        // set up again (offId read from the config): the purchase still pending goes through
        PaymentJoy.init(game, callback);
        PaymentJoy.pay("1", callback);
        // The stub answers unpaid, so a purchase that goes through shows as 101 用户取消支付.
        waitUntil("the purchase", () -> lastResult().startsWith("101 用户取消支付"));
    }

    @Test
    public void antiAddictionNoticeShowsOnceUntilItsButton() {
        // One notice with type 1 and modal 0, delivered twice with true and false.
        AntiAddictRet ret = new AntiAddictRet();
        ret.type = 1;
        ret.modal = 0;
        ret.ruleFamily = "xg_work_tip";
        ret.title = "健康游戏提示";
        ret.content = "您今天已游戏1.5小时";
        YSDKApi.deliverAntiAddict(ret, true);
        YSDKApi.deliverAntiAddict(ret, false);
        waitUntil("the notice", () -> showing(ret.title).size() == 1);
        waitUntil("both posts", () -> true);
        // Two deliveries still give one dialog and a single reportAntiAddictExecute call.
        assertEquals(1, showing(ret.title).size());
        assertEquals(1, YSDKApi.calls.stream().filter(c -> c.startsWith("reportAntiAddictExecute")).count());

        AntiAddictRet ignored = new AntiAddictRet();
        ignored.type = 3;
        ignored.title = "不显示";
        // A type 3 notice and a notice whose ret is not 0 are delivered while the first notice is
        // open; neither may show.
        YSDKApi.deliverAntiAddict(ignored, true);
        ret.ret = 1; // a login-limit notice with ret other than 0 is ignored
        YSDKApi.deliverAntiAddict(ret, false);

        // Pressing 知道了 closes the notice, and after that the same notice can show again.
        click(ret.title, "知道了");
        assertTrue(showing(ret.title).isEmpty());
        waitUntil("the ignored notices", () -> true);
        assertTrue(showing("不显示").isEmpty());
        assertTrue(showing(ret.title).isEmpty());

        YSDKApi.deliverAntiAddict(ret, true);
        waitUntil("the notice again", () -> showing(ret.title).size() == 1);
    }
}
