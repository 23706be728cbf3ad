/*
 * Runs certification through YSDK login when YSDK is the configured channel.
 * CertifiactionAPI.showCertification opens the login chooser, the test answers it, and the
 * callback's JSON is checked: username must be the open id from YSDKApi.getLoginRecord, and age
 * must be 0. The test then waits until CertificationServer holds a record for that open id, after
 * which a second call certifies with no chooser. A second test delivers a failing login code while
 * the chooser is open and expects "fail".
 */
package com.obtalor.certification.api;

import static com.obtalor.TestSupport.click;
import static com.obtalor.TestSupport.showing;
import static com.obtalor.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obtalor.PaymentSdkV2.PaymentJoy;
import com.obtalor.PaymentSdkV2.model.YSDKActivity;
import com.obtalor.certification.listener.CertificationCallback;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import servers.CertificationServer;
import servers.StubServers;

/** With YSDK configured as the channel, its login is the certification. */
// The certification server's https stand-in (SunJSSE) is reached with the JDK's TLS client.
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ChannelCertificationTest {
    /**
     * Tests find the chooser dialog by this prompt; showing matches it as a substring of any
     * TextView in a shown dialog.
     */
    private static final String CHOOSER = "请选择登录方式：";
    /**
     * Callback outcomes in arrival order: a JSONObject on success and the string "fail" on
     * failure, so tests index it by call number.
     */
    private final List<Object> results = new ArrayList<>();
    private final CertificationCallback callback = new CertificationCallback() {
        @Override public void OnSuccess(Object data) { results.add(data); }
        @Override public void onFail(Object data) { results.add("fail"); }
    };

    @Before
    public void setUp() throws Exception {
        StubServers.start();
        PaymentJoy.init(Robolectric.buildActivity(YSDKActivity.class).setup().get(), (code, message, data) -> { });
        YSDKApi.deliverLogin(1001); // a failed login: logged out, nothing bound
        // The condition is already true, so this only idles the main looper once, letting the
        // logout from the failed login run before the test starts.
        waitUntil("logout", () -> true);
    }

    @Test
    public void loginCertifiesWithTheOpenId() throws Exception {
        CertifiactionAPI.showCertification(callback);
        // The chooser appears asynchronously, so the test polls until exactly one showing dialog
        // contains the prompt.
        waitUntil("the login chooser", () -> showing(CHOOSER).size() == 1);
        // The first click picks a login option by its exact button text, and the second confirms
        // it; each click then idles the looper.
        click(CHOOSER, "微信登录");
        click(CHOOSER, "登录");
        waitUntil("certification", () -> !results.isEmpty());
        UserLoginRet login = new UserLoginRet();
        // Fills login with the session the chooser produced; its open_id is the value
        // certification must report.
        YSDKApi.getLoginRecord(login);
        JSONObject data = (JSONObject) results.get(0);
        assertEquals(login.open_id, data.getString("username"));
        assertEquals(0, data.getInt("age"));
        // The record upload is asynchronous, so the second showCertification waits until the
        // server's map holds this open id.
        waitUntil("the record upload", () -> CertificationServer.channelRecords.containsKey(login.open_id));

        // bound already: certified at once
        CertifiactionAPI.showCertification(callback);
        // No chooser is answered this time: the second result has to come from the existing
        // binding alone.
        waitUntil("certification", () -> results.size() == 2);
        assertEquals(login.open_id, ((JSONObject) results.get(1)).getString("username"));
    }

    @Test
    public void failedLoginFails() {
        CertifiactionAPI.showCertification(callback);
        waitUntil("the login chooser", () -> showing(CHOOSER).size() == 1);
        // A login code of 1003 is delivered while the chooser is open and must end in the failure
        // callback.
        YSDKApi.deliverLogin(1003);
        waitUntil("the failure", () -> !results.isEmpty());
        assertEquals("fail", results.get(0));
        assertTrue(showing(CHOOSER).get(0).isShowing());
        // The chooser outlives the failed login, so the test dismisses it itself.
        showing(CHOOSER).get(0).dismiss();
    }
}
