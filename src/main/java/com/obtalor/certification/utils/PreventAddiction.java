/*
 * Counts play time once a minute for the anti-addiction limits and shows the limit dialogs.
 * initRecordingtime starts one background thread guarded by the static showLimitDialog flag and
 * zeroes the stored minutes when the saved day is not today. Each pass checks the time cap for
 * users who are not certified, then the daily limit and the 08:00–22:00 window for certified users
 * under 18. It then sleeps a minute and adds one minute under the current username. stop clears
 * the flag and interrupts the thread; dialogs open through showGameTime, which can end the
 * process, or showGameTime1, which keeps a single dialog and then opens login or certification.
 */
package com.obtalor.certification.utils;

import android.annotation.SuppressLint;

import com.obtalor.certification.api.CertifiactionAPI;
import com.obtalor.certification.config.CertifiactionConfig;
import com.obtalor.certification.config.CertificationInfo;
import com.obtalor.certification.dialog.PreventAddictionDialogV2;
import com.obtalor.certification.listener.Action;
import com.obtalor.certification.log.Clog;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 防沉迷：游客防沉迷与实名防沉迷
 *
 */
public class PreventAddiction {
    // 计时线程是否运行
    public static boolean showLimitDialog = false;

    /**
     * Set only by showGameTime1, so that at most one dialog of that kind is on screen; cleared
     * once the dialog returns a result.
     */
    private static PreventAddictionDialogV2 mPreventAddictionDialog;
    // 提示标记
    public static boolean isin1 = false;
    /**
     * isin2 is set when the 21:55–22:00 warning first shows and is not reset in this class, so
     * that warning shows once per process.
     */
    public static boolean isin2 = false;


    // 当前用户未实名并且已达到游客时长上限
    public static boolean isCurrentUserTimeUsed() {
        // The total is read under the current username; the cap applies only while the user is not
        // certified and the feature switch is on.
        int totalGameTime = SharedPreferencesDataManager.getPreventPlayedTotalTime(CertificationInfo.Instance.username);
        Clog.i("已经玩的总时间=" + totalGameTime+", "+CertificationInfo.Instance.username);
        return totalGameTime >= CertifiactionConfig.GUEST_GAME_TIME_LIMIT
                && !CertificationInfo.Instance.isCertification
                && CertifiactionConfig.OPEN_PREVENT_ADDICATION;
    }
    // 游客账号未实名并且已达到游客时长上限
    public static boolean isGuestUserTimeUsed() {
        // The same test as isCurrentUserTimeUsed, but on the total stored under the empty name.
        int totalGameTime = SharedPreferencesDataManager.getPreventPlayedTotalTime("");
        Clog.i("已经玩的总时间=" + totalGameTime);
        return totalGameTime >= CertifiactionConfig.GUEST_GAME_TIME_LIMIT
                && !CertificationInfo.Instance.isCertification
                && CertifiactionConfig.OPEN_PREVENT_ADDICATION;
    }

    // The running timer thread, interrupted by stop().
    private static Thread mTimer;

    public static void stop() {
        // The sleeping timer thread is woken and ends, so a timer started again soon after runs
        // alone.
        showLimitDialog = false;
        if (mTimer != null) {
            mTimer.interrupt();
        }
    }


    public static void initRecordingtime() {
        // The flag also guards against a second start: a call while a timer runs does nothing.
        if (showLimitDialog) {
            return;
        }
        showLimitDialog = true;
        Clog.i("当前时间=" + getdate());
        String lastDate = SharedPreferencesDataManager
                .getPreventLastPlayDate(CertificationInfo.Instance.username);
        Clog.i("上次保存的时间=" + lastDate);
        // The saved day is compared with Utils.getdate() but saved with this class's getdate();
        // when the day differs, the day's minute count restarts at 0.
        if (!lastDate.equals(Utils.getdate())) {
            Clog.i("保存的时候和进入的时间不一致, 重置游戏时间");
            SharedPreferencesDataManager.savePreventPlayedTime(CertificationInfo.Instance.username, 0);
            SharedPreferencesDataManager.savePreventLastPlayTime(CertificationInfo.Instance.username, getdate());
        }

        try {
            mTimer = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The loop ends when stop() clears the flag or a limit branch returns; an
                        // interrupt during sleep throws, is caught below and also ends the thread.
                        while (showLimitDialog) {
                            Clog.i("获取时间时用户名： "
                                    + CertificationInfo.Instance.username);
                            Clog.i("版本： 19：35");
                            // Cap reached: the thread shows one dialog, clears the flag and ends,
                            // so initRecordingtime can start a new timer.
                            if (isCurrentUserTimeUsed()) {
                                Clog.i("游客时间到上限");
                                showGameTime1(1, 8, 2, "", false);
                                showLimitDialog = false;
                                return;
                            }

                            // Minutes played today under the current name, read again from storage
                            // on every pass.
                            int gameTimeLength = SharedPreferencesDataManager.getPreventPlayedTime(CertificationInfo.Instance.username);

                            // 只对已实名的未成年用户做时长和时段限制
                            if (CertificationInfo.Instance.isCertification && CertificationInfo.Instance.userage < 18) {
                                Clog.i("进入已实名但是未成年 ");
                                Clog.i("用户=" + CertificationInfo.Instance.username
                                        + "——年龄 " + CertificationInfo.Instance.userage
                                        + "——gameTimeLength = " + gameTimeLength);

                                // The limit is NORMAL_TIME_LIMIT when Utils.DayType is 90 and
                                // HOLIDAY_TIME_LIMIT otherwise, and the warning starts
                                // TIP_TIME_BEFORE minutes earlier. The advance state saved per
                                // user and day keeps this warning to one a day.
                                if (gameTimeLength >= (Utils.DayType == 90 ? CertifiactionConfig.NORMAL_TIME_LIMIT:CertifiactionConfig.HOLIDAY_TIME_LIMIT) - CertifiactionConfig.TIP_TIME_BEFORE) {
                                    if(SharedPreferencesDataManager.getAdvanceState(CertificationInfo.Instance.username,getdate())== 0) {
                                        Clog.i("到达每天限制时间的前5分钟 ");
                                        SharedPreferencesDataManager.saveAdvanceState(CertificationInfo.Instance.username,getdate());
                                        showGameTime(1, 3, 2, Utils.DayType == 90 ? "1.5":"3", false);
                                    }
                                }

                                // At the limit the dialog exits the game on any result and the
                                // thread returns; showLimitDialog stays true on this path, so
                                // initRecordingtime will not start another timer until stop() is
                                // called.
                                if (gameTimeLength >= (Utils.DayType == 90 ? CertifiactionConfig.NORMAL_TIME_LIMIT:CertifiactionConfig.HOLIDAY_TIME_LIMIT)){
                                    Clog.i("到达每天限制时间 ");
                                    showGameTime(1, 4, 1, Utils.DayType == 90 ? "1.5":"3", true);
                                    return ;
                                }

                                String format = "HH:mm";

                                // All three times are parsed as HH:mm on the same epoch day, so
                                // only the clock time is compared; Utils.isEffectiveDate gets the
                                // current time, then the window start and end.
                                if (Utils.isEffectiveDate(
                                        new SimpleDateFormat(format).parse(Utils
                                                .getdate1()),
                                        new SimpleDateFormat(format)
                                                .parse("21:55"),
                                        new SimpleDateFormat(format).parse("22:00"))) {

                                    if (!isin2) {
                                        Clog.i("到达晚上10点前5分钟 ");
                                        isin2 = true;
                                        showGameTime(1, 1, 2, "", false);
                                    }
                                }
                                // Outside the 08:00–22:00 window, as Utils.isEffectiveDate judges
                                // it, the dialog exits the game and the thread ends.
                                if (!Utils.isEffectiveDate(
                                        new SimpleDateFormat(format).parse(Utils
                                                .getdate1()),
                                        new SimpleDateFormat(format).parse("08:00"),
                                        new SimpleDateFormat(format).parse("22:00"))) {
                                    Clog.i("在晚上10点到第二天8点 ");
                                    showGameTime(1, 2, 1, "", true);
                                    return;
                                }
                            }
                            Clog.i("时间开始增加 ");
                            // A minute counts only after the full sleep, so an interrupt from
                            // stop() drops the part-minute.
                            Thread.sleep(60 * 1000);
                            Clog.i("时间增加结束 ");

                            // The local count is used only for logging; the stored total grows
                            // through addPreventPlayedTime below.
                            gameTimeLength = gameTimeLength + 1;
                            Clog.i("用户=" + CertificationInfo.Instance.username
                                    + "——年龄+" + CertificationInfo.Instance.userage
                                    + "——gameTimeLength = " + gameTimeLength);
                            Clog.i("保存日期=" + getdate());
                            // Saving today's date each minute stops the next initRecordingtime
                            // from resetting the count on the same day.
                            SharedPreferencesDataManager.savePreventLastPlayTime(CertificationInfo.Instance.username, getdate());
                            SharedPreferencesDataManager.addPreventPlayedTime(CertificationInfo.Instance.username, 1);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
            mTimer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @SuppressLint("SimpleDateFormat")
    private static String getdate() {
        // yyyy-MM-dd in the default time zone; this is the form saved as the last play date.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        Date d1 = new Date();
        return sf.format(d1);
    }


    public static void showGameTime(final int titletype, final int bodymsg, final int buttons, final String playtime, final boolean isExitGame) {
        // The timer thread calls this, so the dialog is posted to the UI thread; every call builds
        // a new dialog, even if one is showing.
        CertifiactionConfig.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new PreventAddictionDialogV2(CertifiactionConfig.getActivity(), titletype, bodymsg, buttons, playtime, new Action<Boolean>() {
                    @Override
                    public void onResult(Boolean result) {
                        // With isExitGame set, any result finishes the activity and ends the
                        // process through System.exit(0).
                        if(isExitGame){
                            Clog.i("退出游戏");
                            CertifiactionConfig.getActivity().finish();
                            System.exit(0);
                        }
                    }
                }).show();
            }
        });
    }

    public static void showGameTime1(final int titletype, final int bodymsg, final int buttons, final String playtime, final boolean isExitGame) {
        CertifiactionConfig.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If the previous dialog is still showing, this call is dropped, so repeated cap
                // hits do not stack dialogs.
                if (mPreventAddictionDialog != null && mPreventAddictionDialog.isShowing()) {
                    return;
                }
                mPreventAddictionDialog = new PreventAddictionDialogV2(CertifiactionConfig.getActivity(), titletype, bodymsg, buttons, playtime, new Action<Boolean>() {
                    @Override
                    public void onResult(Boolean result) {
                        // Online, with a login handler set and the user named "guest", the login
                        // UI opens; in every other case certification starts.
                        if (CertifiactionConfig.is_online && CertifiactionAPI.mLoginImpl != null && "guest".equals(CertificationInfo.Instance.username)) {
                            Clog.i("游客时间到了，显示登录");
                            CertifiactionAPI.mLoginImpl.onshow();
                        } else {
                            CertifiactionAPI.doCertification(true);
                        }
                        mPreventAddictionDialog = null;
                    }
                });
                mPreventAddictionDialog.show();
            } 
        });
    }

}
