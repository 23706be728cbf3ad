/*
 * Robolectric tests of the start path. On a cold launch, SplashActivity asks for permissions, then
 * creates YSDK and hands off once they are granted. On a warm launch it hands off at once, and the
 * game activity forwards each lifecycle call to YSDK. Cold and warm differ only in
 * PlatformYSDK.mActivity, which the tests set and clear themselves. YSDKApi.calls records what
 * reaches YSDK, so tests clear it before acting.
 */
package com.obtalor.PaymentSdkV2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.obtalor.PaymentSdkV2.model.PlatformYSDK;
import com.obtalor.PaymentSdkV2.model.YSDKActivity;
import com.tencent.ysdk.api.YSDKApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import servers.StubServers;

/** The program's start: SplashActivity, cold and warm, handing off to YSDKActivity. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void startServers() throws Exception {
        StubServers.start(); // the servers the SDK calls once the game runs
    }

    /**
     * The "from" extra lets assertHandOff check that the splash passes the launch intent's extras
     * on.
     */
    private static Intent launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.putExtra("from", "launcher");
        return intent;
    }

    /**
     * Checks the intent the splash started: action, copied extra, package restriction, that the
     * manifest resolves it to YSDKActivity, and that the splash is finishing.
     */
    private static void assertHandOff(Activity splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("no hand-off", next);
        assertEquals("joym.intent.action.SPLASH", next.getAction());
        assertEquals("launcher", next.getStringExtra("from"));
        assertEquals(splash.getPackageName(), next.getPackage());
        ResolveInfo target = splash.getPackageManager().resolveActivity(next, PackageManager.MATCH_DEFAULT_ONLY);
        assertEquals(YSDKActivity.class.getName(), target.activityInfo.name);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void coldStartAsksPermissionsThenCreatesYsdkAndHandsOff() {
        // With no game activity this is a cold start; clearing the calls lets the test prove
        // nothing reached YSDK before the permission answer.
        PlatformYSDK.mActivity = null;
        YSDKApi.calls.clear();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch()).setup().get();
        // Robolectric records the permission request instead of showing it; the test needs at
        // least one permission to have been asked for.
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        assertTrue(asked.length > 0);
        assertTrue(YSDKApi.calls.isEmpty());

        // Request code 100 is PermissionUtils.CODE_MULTI_PERMISSION, and a new int array holds
        // only zeros, which equal PERMISSION_GRANTED, so every permission counts as granted.
        splash.onRequestPermissionsResult(100, asked, new int[asked.length]);
        // YSDK must be created before it handles the launch intent, and both happen only after the
        // grant.
        assertEquals("onCreate", YSDKApi.calls.get(0));
        assertEquals("handleIntent:" + Intent.ACTION_MAIN, YSDKApi.calls.get(1));
        assertHandOff(splash);
    }

    @Test
    public void warmStartHandsOffAtOnce() throws Exception {
        ActivityController<YSDKActivity> game = Robolectric.buildActivity(YSDKActivity.class).setup();
        // A live game activity in mActivity makes the splash take the warm path without asking for
        // permissions.
        PlatformYSDK.mActivity = game.get();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch()).setup().get();
        // The hand-off may come from posted or background work, so the main looper is idled in 20
        // ms steps for up to 5 seconds until the splash finishes.
        long end = System.currentTimeMillis() + 5000;
        while (!splash.isFinishing() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertHandOff(splash);
        // Reset so the static activity does not turn later tests into warm starts.
        PlatformYSDK.mActivity = null;
    }

    @Test
    public void gameActivityPassesItsLifecycleToYsdk() {
        YSDKApi.calls.clear();
        ActivityController<YSDKActivity> game = Robolectric.buildActivity(YSDKActivity.class, launch()).setup();
        // setup runs create, start and resume; only these three calls, in this order, may reach
        // YSDK.
        assertEquals(java.util.Arrays.asList("handleIntent:" + Intent.ACTION_MAIN, "setAntiAddictGameStart", "onResume"), YSDKApi.calls);
        Intent request = new Intent("pick");
        game.get().startActivityForResult(request, 7);
        // Delivering the result to the activity must forward request code 7 to YSDK.
        shadowOf(game.get()).receiveResult(request, Activity.RESULT_OK, new Intent());
        // Driven in this order to check that each step is forwarded and that game end is reported
        // before onDestroy.
        game.pause().stop().restart().destroy();
        assertEquals(java.util.Arrays.asList("handleIntent:" + Intent.ACTION_MAIN, "setAntiAddictGameStart", "onResume",
                "onActivityResult:7", "onPause", "onStop", "onRestart", "setAntiAddictGameEnd", "onDestroy"), YSDKApi.calls);
    }
}
