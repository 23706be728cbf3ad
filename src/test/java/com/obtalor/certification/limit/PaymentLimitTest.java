/*
 * Checks CertifiactionAPI.doBillingPayment against age bands and running totals: the callback
 * gives 1 when a payment is allowed and 0 when it is refused, and some refusals show a notice
 * dialog. pay writes the static CertificationInfo.Instance fields and reads the result right after
 * the call, so it relies on doBillingPayment calling back before it returns. Totals are added with
 * addGamePrice or addMonthPrice and read back from CertificationLimit. setUp turns anti-addiction
 * on with setServerParms(true, true), and the last test shows that false lets every payment
 * through and records no totals.
 */
package com.obtalor.certification.limit;

import static com.obtalor.TestSupport.showing;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;

import com.obtalor.PaymentSdkV2.PaymentJoy;
import com.obtalor.PaymentSdkV2.model.YSDKActivity;
import com.obtalor.certification.api.CertifiactionAPI;
import com.obtalor.certification.config.CertifiactionConfig;
import com.obtalor.certification.config.CertificationInfo;
import com.obtalor.certification.constants.Constants;
import com.obtalor.certification.utils.FileUtil;
import com.obtalor.certification.utils.LTCertifiactionManager;
import com.obtalor.certification.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Payment limits by age, and the daily and monthly totals. */
@RunWith(RobolectricTestRunner.class)
public class PaymentLimitTest {
    private YSDKActivity game;

    @Before
    public void setUp() {
        game = Robolectric.buildActivity(YSDKActivity.class).setup().get();
        PaymentJoy.init(game, (code, message, data) -> { });
        FileUtil.mDefaultConfig = new Properties(); // no channel anti-addiction
        CertifiactionConfig.setActivity(game);
        CertifiactionAPI.setServerParms(true, true);
    }

    @After
    public void closeDialogs() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }
    }

    private static int pay(String user, boolean certified, int age, float price) {
        CertificationInfo.Instance.username = user;
        CertificationInfo.Instance.isCertification = certified;
        CertificationInfo.Instance.userage = age;
        // A one-element array lets the lambda write the result, and -1 remains if no callback
        // came.
        final int[] result = {-1};
        CertifiactionAPI.doBillingPayment(price, r -> result[0] = r);
        return result[0];
    }

    @Test
    public void limitsByAge() {
        // An adult without certification is still refused.
        assertEquals(0, pay("a", false, 20, 1));
        assertEquals(0, pay("b", true, 7, 1));
        assertEquals(1, showing("未满8周岁").size());
        // For a 12-year-old the single-payment limit is inclusive: 50 passes, but 50.5 is refused
        // and shows the daily-limit notice.
        assertEquals(1, pay("c", true, 12, 50));
        assertEquals(0, pay("c", true, 12, 50.5f));
        assertEquals(1, showing("单日充值限额").size());
        // For a 17-year-old, 100 passes and 101 is refused; at 18, even 5000 passes.
        assertEquals(1, pay("d", true, 17, 100));
        assertEquals(0, pay("d", true, 17, 101));
        assertEquals(1, pay("e", true, 18, 5000));

        // born 18 years ago tomorrow: still 17
        Calendar birth = Calendar.getInstance();
        birth.add(Calendar.YEAR, -18);
        birth.add(Calendar.DATE, 1);
        // The yyyyMMdd birthday fills the eight digits after the six-digit prefix, so the
        // 18-character ID's age turns on the full date, not the year.
        String birthday = new SimpleDateFormat("yyyyMMdd").format(birth.getTime());
        LTCertifiactionManager.setLocalCertifiactionStatus(game, true, "g", "440304" + birthday + "0011");
        assertEquals(17, LTCertifiactionManager.getAge(game, "g"));
    }

    @Test
    public void dailyAndMonthlyTotals() {
        CertifiactionAPI.addGamePrice("kid", 20.9f);
        CertifiactionAPI.addGamePrice("kid", 10);
        CertificationLimit limit = CertificationLimit.getInstance(game);
        // The payments 20.9 and 10 read back as 30, so the fraction is not kept in the total that
        // is read.
        assertEquals(30, limit.getTodayPrice("kid"));
        assertEquals(30, limit.getMonthPrice("kid"));
        // Recording a price leaves Constants.DATATIME equal to today's Utils.getdate().
        assertEquals(Utils.getdate(), Constants.DATATIME);
        // 30 already spent plus 21 is 51, above 50; plus 20 is exactly 50 and passes at 425.
        assertEquals(0, pay("kid", true, 12, 21)); // today's total would pass 50
        assertEquals(1, showing("单日充值限额").size());
        assertEquals(1, pay("kid", true, 12, 20));

        limit.addMonthPrice("teen", 350);
        // 350 plus 51 is 401, above 400, while 51 is within the 17-year-old's single limit; 350
        // plus 50 is exactly 400 and passes.
        assertEquals(0, pay("teen", true, 17, 51)); // the month's total would pass 400
        assertEquals(1, showing("本月的充值金额已达上限").size());
        assertEquals(1, pay("teen", true, 17, 50));
        // Totals are kept per user, so another name starts at 0.
        assertEquals(0, limit.getMonthPrice("someone else"));
    }

    @Test
    public void antiAddictionSwitchedOffLetsEveryPaymentThroughAndCountsNothing() {
        CertifiactionAPI.setServerParms(false, true);
        // With anti-addiction off, even a certified 7-year-old paying 1000 passes, and
        // addGamePrice records nothing.
        assertEquals(1, pay("f", true, 7, 1000));
        CertifiactionAPI.addGamePrice("f", 30);
        assertEquals(0, CertificationLimit.getInstance(game).getTodayPrice("f"));
    }
}
