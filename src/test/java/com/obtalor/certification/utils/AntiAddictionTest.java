/*
 * Drives the PreventAddiction timer using per-user play minutes stored through
 * SharedPreferencesDataManager and the limits JSON given to setPreventAddicationParms.
 * Utils.DayType, a static, picks the limit for the day (90 or 180 minutes). initRecordingtime
 * starts a timer thread whose notices the tests see by idling the main looper, and stop ends it;
 * setUp and tearDown both call stop so no timer passes from one test to the next. The tests cover
 * the guest notice and its game-login callback, the once-a-day five-minute warning, the exit
 * notice that ignores Home, a restart leaving a single timer thread, the guest rules of
 * isCurrentUserTimeUsed, and weekend day types.
 */
package com.obtalor.certification.utils;

import static com.obtalor.TestSupport.click;
import static com.obtalor.TestSupport.findText;
import static com.obtalor.TestSupport.showing;
import static com.obtalor.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.obtalor.PaymentSdkV2.PaymentJoy;
import com.obtalor.PaymentSdkV2.model.YSDKActivity;
import com.obtalor.certification.api.CertifiactionAPI;
import com.obtalor.certification.config.CertifiactionConfig;
import com.obtalor.certification.config.CertificationInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The local anti-addiction timer, its notices and the settings that steer it. */
@RunWith(RobolectricTestRunner.class)
public class AntiAddictionTest {
    /**
     * Limits in minutes. Only the guest value contains "60", so replace("60", "30") changes the
     * guest limit alone.
     */
    private static final String LIMITS = "{\"visiter_limit_minutes\":60,\"holiday_limit_minutes\":180,\"work_day_limit_minutes\":90}";

    @Before
    public void setUp() {
        YSDKActivity game = Robolectric.buildActivity(YSDKActivity.class).setup().get();
        PaymentJoy.init(game, (code, message, data) -> { });
        FileUtil.mDefaultConfig = new Properties(); // no channel anti-addiction
        CertifiactionConfig.setActivity(game);
        CertifiactionAPI.setServerParms(true, true);
        CertifiactionAPI.setPreventAddicationParms(LIMITS);
        PreventAddiction.stop();
    }

    @After
    public void tearDown() {
        PreventAddiction.stop();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }
    }

    /**
     * Sets the current user on the static CertificationInfo.Instance and saves today's date as the
     * last play time, alongside the minutes played.
     */
    private static void user(String name, boolean certified, int age, int playedToday) {
        CertificationInfo.Instance.username = name;
        CertificationInfo.Instance.isCertification = certified;
        CertificationInfo.Instance.userage = age;
        SharedPreferencesDataManager.savePreventLastPlayTime(name, Utils.getdate());
        SharedPreferencesDataManager.savePreventPlayedTime(name, playedToday);
    }

    /** Lets a started timer thread make its checks. */
    private static void letTimerRun() throws InterruptedException {
        // The sleep gives the timer thread time to check, and the looper idle that follows shows
        // any dialog it posted.
        Thread.sleep(300);
        waitUntil("the timer's notices", () -> true);
    }

    @Test
    public void guestLimitReachedShowsItsNoticeAndAnOnlineGuestGetsTheGameLogin() throws Exception {
        final List<Boolean> gameLogin = new ArrayList<>();
        // Online mode makes confirming the guest notice call the login set with setLoginImpl; it
        // is switched off at the end because the setting is static.
        CertifiactionAPI.setonlineModel(true, true);
        CertifiactionAPI.setLoginImpl(() -> gameLogin.add(true));
        CertifiactionAPI.setPreventAddicationParms(LIMITS.replace("60", "30"));
        user("guest", false, 0, 0);
        // 30 minutes played equals the 30-minute guest limit, so the first check shows the guest
        // notice.
        SharedPreferencesDataManager.addPreventPlayedTime("guest", 30);

        PreventAddiction.initRecordingtime();
        waitUntil("the guest notice", () -> showing("游客体验时间已用完").size() == 1);
        // Expired guest time shows its own notice without setting showLimitDialog.
        assertFalse(PreventAddiction.showLimitDialog);
        click("游客体验时间已用完", "确定");
        assertEquals(List.of(true), gameLogin);
        CertifiactionAPI.setonlineModel(false, false);
    }

    @Test
    public void fiveMinuteWarningComesOnceADay() throws Exception {
        Utils.DayType = 90;
        // 85 of the 90 workday minutes leaves 5, which brings the warning; its text gives the
        // limit as 1.5 hours.
        user("teen", true, 15, 85);
        PreventAddiction.initRecordingtime();
        waitUntil("the warning", () -> showing("还剩5分钟").size() == 1);
        assertTrue(findText(showing("还剩5分钟").get(0).getWindow().getDecorView(), "1.5小时", false) != null);
        assertTrue(showing("已用完").isEmpty());

        PreventAddiction.stop();
        // A restart on the same day still leaves exactly one warning dialog, so the warning is not
        // shown again.
        PreventAddiction.initRecordingtime();
        letTimerRun();
        assertEquals(1, showing("还剩5分钟").size());
    }

    @Test
    public void dailyLimitShowsTheExitNotice() throws Exception {
        Utils.DayType = 180; // a holiday: 3 hours
        // 90 of the 180 holiday minutes is under the limit, so no exit notice appears.
        user("teen2", true, 15, 90);
        PreventAddiction.initRecordingtime();
        letTimerRun();
        assertTrue(showing("已用完").isEmpty());

        PreventAddiction.stop();
        Utils.DayType = 90; // a workday: 1.5 hours
        // The same 90 minutes against a 90-minute workday limit reaches it, and the exit notice
        // appears.
        PreventAddiction.initRecordingtime();
        waitUntil("the exit notice", () -> showing("已用完").size() == 1);
        Dialog notice = showing("已用完").get(0);
        assertTrue(findText(notice.getWindow().getDecorView(), "1.5小时", false) != null);
        assertNull(findText(notice.getWindow().getDecorView(), "取消", true)); // one button, which ends the game
        // The Home broadcast that closes a ConfirmDialog in the local certification test leaves
        // this notice showing.
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(notice.isShowing()); // Home leaves it showing
    }

    /** The live timer threads. */
    private static long timers() {
        // Counts threads with any stack frame in a nested or anonymous class of PreventAddiction,
        // that is, a class name with the "$" suffix.
        return Thread.getAllStackTraces().values().stream().filter(stack -> Arrays.stream(stack)
                .anyMatch(frame -> frame.getClassName().startsWith(PreventAddiction.class.getName() + "$"))).count();
    }

    @Test
    public void aTimerStartedAgainRunsAlone() throws Exception {
        // An adult with 0 minutes played, so the timer runs without showing any notice, and the
        // test only counts threads.
        user("grown-up", true, 20, 0);
        PreventAddiction.initRecordingtime();
        letTimerRun();
        PreventAddiction.stop();
        PreventAddiction.initRecordingtime();
        letTimerRun();
        // After stop and a second start, exactly one timer thread is alive.
        assertEquals(1, timers());
        PreventAddiction.stop();
        // The thread does not end the moment stop is called, so the count is polled until it
        // reaches 0.
        waitUntil("the timer to end", () -> timers() == 0);
    }

    @Test
    public void guestTimeRules() {
        user("guest2", false, 0, 0);
        // 59 minutes is under the 60-minute guest limit, and one more minute, making 60, uses it
        // up.
        SharedPreferencesDataManager.addPreventPlayedTime("guest2", 59);
        assertFalse(PreventAddiction.isCurrentUserTimeUsed());
        SharedPreferencesDataManager.addPreventPlayedTime("guest2", 1);
        assertTrue(PreventAddiction.isCurrentUserTimeUsed());
        // With anti-addiction off, a guest's time is never used up; after it is turned back on, a
        // certified user is not held to the guest limit.
        CertifiactionAPI.setServerParms(false, true);
        assertFalse(PreventAddiction.isCurrentUserTimeUsed());
        CertifiactionAPI.setServerParms(true, true);
        CertificationInfo.Instance.isCertification = true;
        assertFalse(PreventAddiction.isCurrentUserTimeUsed());
    }

    @Test
    public void weekendsAreHolidays() {
        // getHolidaydata is called before getDayType, and then DayType is 180 on Saturday or
        // Sunday and 90 on other days.
        Utils.getHolidaydata();
        Utils.getDayType();
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        assertEquals(day == Calendar.SATURDAY || day == Calendar.SUNDAY ? 180 : 90, Utils.DayType);
    }
}
