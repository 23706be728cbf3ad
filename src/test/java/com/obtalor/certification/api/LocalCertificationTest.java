/*
 * Covers the SDK's own real-name certification when the config names no channel. onLoginResult
 * starts a quick login through the chooser dialog and asks the server about the user. An unknown
 * user gets the certification dialog, whose name and ID fields are filled and submitted. The tests
 * check the validation toasts, adult and minor results, the record stored in SharedPreferences,
 * the server recognising a user after local data is wiped, the close-button flag, the retry dialog
 * for an empty user id, and a ConfirmDialog closing on Home. Static state and shown dialogs
 * outlive a test, so setUp resets the statics and tearDown stops the timer and dismisses dialogs.
 */
package com.obtalor.certification.api;

import static com.obtalor.TestSupport.click;
import static com.obtalor.TestSupport.showing;
import static com.obtalor.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.obtalor.PaymentSdkV2.model.PlatformYSDK;
import com.obtalor.PaymentSdkV2.model.YSDKActivity;
import com.obtalor.certification.config.CertificationInfo;
import com.obtalor.certification.dialog.ConfirmDialog;
import com.obtalor.certification.utils.FileUtil;
import com.obtalor.certification.utils.LTCertifiactionManager;
import com.obtalor.certification.utils.PreventAddiction;
import com.obtalor.certification.utils.Utils;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Properties;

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

/** The SDK's own certification, with no channel configured for it. */
// The certification server's https stand-in (SunJSSE) is reached with the JDK's TLS client.
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class LocalCertificationTest {
    private static final String CHOOSER = "请选择登录方式：";
    /**
     * The retry dialog is found by this text; the empty-user-id test expects it.
     */
    private static final String RETRY = "您的网络状况较差，请检查网络后重试";
    private YSDKActivity game;

    @Before
    public void setUp() throws Exception {
        StubServers.start();
        FileUtil.mDefaultConfig = new Properties(); // a game with no channel configured
        PlatformYSDK.mActivity = null; // a fresh start: nothing has set YSDK up
        game = Robolectric.buildActivity(YSDKActivity.class).setup().get();
        // isCertification lives on the static CertificationInfo.Instance and would otherwise carry
        // a previous test's result.
        CertificationInfo.Instance.isCertification = false;
    }

    @After
    public void tearDown() {
        // Certifying a minor starts the PreventAddiction timer, so it is stopped here before the
        // next test runs.
        PreventAddiction.stop();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }
    }

    @Test
    public void emptyUserIdShowsTheRetryDialog() {
        final List<Boolean> retried = new ArrayList<>();
        // The empty user id is the only input that differs from quickLogin, and it leads to the
        // retry dialog; retried::add records each status the retry callback passes.
        CertifiactionAPI.onLoginResult(game, false, "", 60, true, true, false, true, retried::add);
        waitUntil("the retry dialog", () -> showing(RETRY).size() == 1);
        click(RETRY, "重新尝试");
        // One click gives exactly one callback, with true, and the dialog closes.
        assertEquals(List.of(true), retried);
        assertTrue(showing(RETRY).isEmpty());
    }

    /** Quick login, the server check, then the certification dialog; returns the dialog's root. */
    private View certificationDialogFor(String userId, boolean showcolsebutton) {
        quickLogin(userId, showcolsebutton);
        // The chooser clicks lead to a server check first, so the test polls until one dialog
        // shows the certification title.
        waitUntil("the certification dialog", () -> showing("实名认证").size() == 1);
        return showing("实名认证").get(0).getWindow().getDecorView();
    }

    private void quickLogin(String userId, boolean showcolsebutton) {
        // The sixth argument is showcolsebutton, and it decides whether the dialog's close view is
        // VISIBLE or GONE.
        CertifiactionAPI.onLoginResult(game, false, userId, 60, true, showcolsebutton, false, true, status -> { });
        waitUntil("the login chooser", () -> showing(CHOOSER).size() == 1);
        click(CHOOSER, "QQ登录");
        click(CHOOSER, "登录");
    }

    private void submit(View dialog, String name, String id) {
        ((EditText) dialog.findViewById(Utils.getId(game, "ltcertifiaction_edit_account"))).setText(name);
        ((EditText) dialog.findViewById(Utils.getId(game, "ltcertifiaction_cid"))).setText(id);
        // The fields are found by resource name through Utils.getId; the looper idle that follows
        // lets ShadowToast see any toast from validation.
        dialog.findViewById(Utils.getId(game, "ltcertifiaction_btn_submit")).performClick();
        waitUntil("the toast", () -> true);
    }

    @Test
    public void adultIsCertifiedByTheServerAndStored() {
        View dialog = certificationDialogFor("player-adult", true);
        assertEquals(View.VISIBLE, dialog.findViewById(Utils.getId(game, "ltcertifiaction_close")).getVisibility());
        // A one-character name is rejected with the name toast.
        submit(dialog, "王", "11010519491231002X");
        assertEquals("姓名输入不合法", ShadowToast.getTextOfLatestToast());
        // The name is valid, but the ID differs from the accepted one only in its last character,
        // 1 instead of X, and the ID toast is shown.
        submit(dialog, "王小明", "110105194912310021");
        assertEquals("身份证号信息错误", ShadowToast.getTextOfLatestToast());
        // Set to true beforehand so the test can see certifying as an adult clear it.
        PreventAddiction.showLimitDialog = true; // a timer that certification as an adult stops

        // The accepted ID holds the birthday 19491231, so the expected age at 271 is whole years
        // from 31 Dec 1949 to today.
        submit(dialog, "王小明", "11010519491231002X");
        waitUntil("certification", () -> CertificationInfo.Instance.isCertification);
        waitUntil("the dialog to close", () -> showing("实名认证").isEmpty());
        assertEquals("实名验证成功", ShadowToast.getTextOfLatestToast());
        assertEquals("player-adult", CertificationInfo.Instance.username);
        int age = Period.between(LocalDate.of(1949, 12, 31), LocalDate.now()).getYears();
        assertEquals(age, CertificationInfo.Instance.userage);
        // The record is checked both by user id and through the overload that takes no user id.
        assertTrue(LTCertifiactionManager.checkLocalCertifiaction(game, "player-adult"));
        assertTrue(LTCertifiactionManager.checkLocalCertifiaction(game));
        assertFalse(PreventAddiction.showLimitDialog);

        // the same user id on a device with no stored certification: the server knows it
        game.getSharedPreferences("IDCardUtil_file", 0).edit().clear().commit();
        // The preferences file was cleared and the in-memory flags are reset, so certification
        // here can come only from the server.
        CertificationInfo.Instance.isCertification = false;
        CertificationInfo.Instance.userage = 0;
        quickLogin("player-adult", true);
        waitUntil("certification", () -> CertificationInfo.Instance.isCertification);
        assertEquals(age, CertificationInfo.Instance.userage);
        assertEquals("player-adult", CertificationInfo.Instance.username);
        // A user the server knows gets no certification dialog.
        assertTrue(showing("实名认证").isEmpty());

        // another user on this device: player-adult's record does not certify them
        CertificationInfo.Instance.isCertification = false;
        // The same device but a different user: the stored record of player-adult must not certify
        // them, so the dialog appears.
        certificationDialogFor("player-other", true);
        assertFalse(CertificationInfo.Instance.isCertification);
    }

    @Test
    public void minorIsCertifiedAndTheTimerStarts() {
        View dialog = certificationDialogFor("player-minor", true);
        // A 2015-06-01 birthday makes this user a minor, which must start the timer that sets
        // showLimitDialog.
        submit(dialog, "李小华", "110105201506011238");
        waitUntil("certification", () -> CertificationInfo.Instance.isCertification);
        assertEquals(Period.between(LocalDate.of(2015, 6, 1), LocalDate.now()).getYears(), CertificationInfo.Instance.userage);
        waitUntil("the timer", () -> PreventAddiction.showLimitDialog);
    }

    @Test
    public void closeHiddenWithoutShowcolsebutton() {
        View dialog = certificationDialogFor("player-close", false);
        // Without showcolsebutton, the close view is GONE rather than INVISIBLE.
        assertEquals(View.GONE, dialog.findViewById(Utils.getId(game, "ltcertifiaction_close")).getVisibility());
    }

    @Test
    public void storedStatusAndAge() {
        assertFalse(LTCertifiactionManager.checkLocalCertifiaction(game, "u1"));
        // An age given with the birthday is returned as stored: 26, not worked out from 20000101.
        LTCertifiactionManager.setLocalCertifiactionStatusWithBirthday(game, true, "u1", "20000101", 26);
        assertTrue(LTCertifiactionManager.checkLocalCertifiaction(game, "u1"));
        assertEquals(26, LTCertifiactionManager.getAge(game, "u1"));
        // The ID 440304199001010011 carries a birthday of 1 Jan 1990, so year minus 1990 is the
        // exact age on every day of the year.
        LTCertifiactionManager.setLocalCertifiactionStatus(game, true, "u2", "440304199001010011");
        // no stored age: counted in whole years from the birthday
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 1990, LTCertifiactionManager.getAge(game, "u2"));
        // The name reported is the user stored last, u2, not u1.
        assertEquals("u2", LTCertifiactionManager.getCertifiactionName(game));
        // A user with no record has age 0.
        assertEquals(0, LTCertifiactionManager.getAge(game, "nobody"));
        LTCertifiactionManager.setIsCurrentQuickReg(game, true);
        assertTrue(LTCertifiactionManager.getIsCurrentQuickReg(game));
    }

    @Test
    public void dialogClosesOnHome() {
        ConfirmDialog dialog = new ConfirmDialog(game, "提 示", "按Home键关闭", "确定", true, result -> { });
        dialog.show();
        // A close-system-dialogs broadcast with reason recentapps leaves the dialog open, and the
        // homekey reason closes it.
        game.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "recentapps"));
        waitUntil("the broadcast", () -> true);
        assertTrue(dialog.isShowing());
        game.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        waitUntil("the dialog to close", () -> !dialog.isShowing());
    }
}
