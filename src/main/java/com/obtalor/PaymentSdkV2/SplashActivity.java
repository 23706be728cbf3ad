/*
 * Shows a full-screen splash that either hands straight off to the app's entry activity or first
 * asks for permissions and starts YSDK. When PlatformYSDK already holds an activity, the launch
 * intent goes to YSDK and startMain opens the entry activity and closes the splash. Otherwise the
 * permission result leads to gotoNextActivity, which starts YSDK and passes the activity to
 * PlatformAdapter.initLogo. The static mActivity is set in onCreate before either path reads it.
 */
package com.obtalor.PaymentSdkV2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.obtalor.PaymentSdkV2.Log.FALog;
import com.obtalor.PaymentSdkV2.model.PlatformAdapter;
import com.obtalor.PaymentSdkV2.model.PlatformYSDK;
import com.obtalor.PaymentSdkV2.utils.PermissionUtils;
import com.tencent.ysdk.api.YSDKApi;

public class SplashActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback{
    /**
     * Set to this splash in onCreate and passed to the permission request and to the YSDK calls;
     * being static, it keeps the reference after this activity finishes.
     */
    private static Activity mActivity;
    private Runnable startMain = new Runnable() {
        @Override
        public void run() {
            Intent intent = new Intent();
            /* 通过 "joym.intent.action.SPLASH" 启动主入口，并转交当前 intent 的 extras */
            intent.setAction("joym.intent.action.SPLASH");
            intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            FALog.e("joym."+"intent.action.SPLASH");
            // Extras from the intent that launched the splash are copied only when present; a
            // launch without extras only logs.
            Bundle extras = getIntent().getExtras();
            if(extras==null){
                FALog.i("extras=","extras is null");
            }
            if (extras != null) {
                intent.putExtras(extras);
            }
            // Limits the implicit action to activities of this app's own package.
            intent.setPackage(getPackageName());
            startActivity(intent);
            // Finishing removes the splash, so Back from the entry activity does not return here.
            finish();
        }
    };



    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN , WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mActivity = this;
        if (PlatformYSDK.mActivity!=null){
            YSDKApi.handleIntent(getIntent());
            // Runs startMain on a worker thread; the runnable itself does the startActivity and
            // finish calls.
            new Thread(startMain).start();
        }else{
            PermissionUtils.requestMultiPermissions(mActivity, new PermissionUtils.PermissionGrant() {
                @Override
                public void onPermissionGranted(int requestCode) {
                    Log.i("Payment","onPermissionGranted requestCode="+requestCode);
                    gotoNextActivity();
                }
            });
        }
    }

    private void gotoNextActivity() {
        YSDKApi.onCreate(mActivity);
        YSDKApi.handleIntent(getIntent());
        FALog.e( "SplashActivity1 onCreate");
        PlatformAdapter.initLogo(mActivity);

    }

    @SuppressLint("Override")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Log.i("Payment","onRequestPermissionsResult requestCode="+requestCode+",permissions="+permissions.toString());
        // Both the PermissionUtils grant callback and this system callback lead to
        // gotoNextActivity, whatever the grant results.
        gotoNextActivity();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        FALog.e( "SplashActivity1 onNewIntent");
        super.onNewIntent(intent);
        try {
            YSDKApi.handleIntent(intent);
        } catch (Exception e) {
        }
    }
}
