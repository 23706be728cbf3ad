/*
 * Adapts the YSDK library to the framework's PlatformAdapter: onCreate initialises YSDK and
 * registers the login and anti-addiction listeners, pay() starts a purchase, and activity
 * lifecycle calls are forwarded to YSDKApi. A purchase needs a login first. If none has succeeded,
 * pay() sets ispay and schedules the login chooser through a main-thread Handler, and the login
 * listener resumes the purchase through doPay once credentials arrive. doPay asks the order server
 * for an order id and key on a worker thread, then calls YSDKApi.buyGoods on the UI thread and
 * maps its result to callback code 100 for success or 101 for failure. Login state lives in static
 * fields shared across instances, and the static quick-login listener set by showYSDKlogin is
 * answered at most once per call.
 */
package com.obtalor.PaymentSdkV2.model;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.fxlib.util.android.FAJson;
import com.fxlib.util.android.FAToast;
import com.fxlib.util.android.FAUtil;
import com.obtalor.PaymentSdkV2.Log.FALog;
import com.obtalor.PaymentSdkV2.Logic.PaymentCallback;
import com.obtalor.PaymentSdkV2.PaymentJoy;
import com.obtalor.certification.listener.Action2;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.AntiAddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.AntiAddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.pay.PayItem;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import java.util.HashMap;

import org.json.JSONObject;

public class PlatformYSDK extends PlatformAdapter {

    /**
     * Static so that showYSDKlogin can tell whether setup has run; it stays null until onCreate or
     * loginYSDK assigns it.
     */
    public static Activity mActivity = null;
    public static String appname = "";

    /**
     * Credentials copied from the login record on each successful login (flag 0) and passed to
     * bindThirdLoginAccount; a later failed login does not clear them.
     */
    private String accessToken;
    private String payToken;
    private String openid;
    private String pf;
    private String pf_key;
    private String nick_name;
    /**
     * chargeIndex, platIndex, goodsname and goodsPrice are read from config by pay(), while
     * msdkkey and ltOrderId come from the order server's response in doPay.
     */
    private String chargeIndex;
    private String platIndex;
    private String goodsname;
    private String goodsPrice;
    private String msdkkey;
    /**
     * Read once in onCreate from ysdkConfig.offId and sent as off_id with every order request.
     */
    private String offId;
    private String ltOrderId;
    private String mSessionId;
    private String mSessionType;
    /**
     * Callback of the most recent pay() call. Once set, OnLoginNotify sends login results to it
     * instead of the onCreate callback, and nothing here resets it to null.
     */
    private static PaymentCallback mPayCB = null;
    /**
     * Set by pay() while a purchase waits for login, so that a successful login resumes it through
     * doPay. OnPayNotify and 取消 on the login chooser clear it.
     */
    private boolean ispay = false;
    /**
     * Static and shared. It becomes true only after a login notification with flag 0. Every login
     * failure clears it, as do pay flag 3100 and unlisted pay flags. pay() and CertificationQQ
     * open the login chooser while it is false.
     */
    private static boolean isloginSuc = false;
    /**
     * Lets executeInstruction show only one anti-addiction dialog at a time; the dialog's button
     * resets it.
     */
    private boolean mAntiAddictExecuteState = false;

    /**
     * Created lazily on the main looper by getHandler, so delayed messages sent from SDK callbacks
     * run on the UI thread.
     */
    private Handler mHandler = null;
    /**
     * Shared by the login chooser and the anti-addiction dialog. While either is showing,
     * loginYSDK returns without opening another, and a successful login dismisses whichever one is
     * stored.
     */
    private AlertDialog mDialog = null;

    /**
     * Quick-login listener and uid from showYSDKlogin. answerQuickLogin clears the listener before
     * calling it, so each showYSDKlogin call gets at most one answer.
     */
    private static Action2<Boolean, String> mlistener = null;
    private static String muid = "";

    /**
     * Application-level hooks with nothing to do for this channel.
     */
    public static void onCreateOfApplication(Context applicationContext) {
    }

    public static void attachBaseContextOfApplication(Context applicationContext) {
    }

    /**
     * Must run before any login or purchase. It initialises YSDK with the adapter's or
     * PaymentJoy's activity, loads offId, and registers the listeners that drive login and
     * anti-addiction. The callback receives only login failures, and only until pay() sets mPayCB.
     */
    @Override
    public void onCreate(final PaymentCallback callback) {

        FALog.i("");
        mActivity = getActivity() == null ? PaymentJoy.getActivity() : getActivity();
        YSDKApi.onCreate(mActivity);

        FAJson config = new FAJson(getActivity(), "payment_res/joy_payment_ysdk.txt");
        offId = config.optString("ysdkConfig.offId");

        YSDKApi.setAntiAddictLogEnable(false);

        YSDKApi.setUserListener(new UserListener() {
            @Override
            public void OnWakeupNotify(WakeupRet wakeupRet) {

            }

            @Override
            public void OnRelationNotify(UserRelationRet userRelationRet) {

            }

                    // Every branch except 0 clears isloginSuc. Most failures show a toast, report
                    // 101 and call bindThirdLoginErrorMsg, which also answers a waiting
                    // quick-login listener with false.
                    @Override
                    public void OnLoginNotify(UserLoginRet userLoginRet) {

                        FALog.d("OnLoginNotify: ret=" + userLoginRet.flag);
                        final PaymentCallback cb = (mPayCB == null ? callback : mPayCB);
                        switch (userLoginRet.flag) {
                            // 3100 reports 101 but shows no toast and skips
                            // bindThirdLoginErrorMsg, so a quick-login listener keeps waiting.
                            case 3100:
                                isloginSuc = false;
                                cb.onCallback(101, "token无效", null);
                                break;
                            // 3103 only clears the login flag: no callback, toast or quick-login
                            // answer.
                            case 3103:
                                isloginSuc = false;
                                break;
                            // 1001 and 2002 give the same user-cancelled result.
                            case 1001:
                                isloginSuc = false;
                                try {
                                    JSONObject jso = new JSONObject();
                                    jso.put("msg","用户取消登陆");
                                    // The error is sent as JSON such as {"msg":"用户取消登陆"}, and that
                                    // same string becomes the quick-login listener's data.
                                    bindThirdLoginErrorMsg(jso.toString(),"tencent");
                                }catch (Exception e){}
                                FAToast.show(getActivity(), "用户取消登陆");
                                cb.onCallback(101, "用户取消登陆", null);

                                break;
                            case 1003:
                                isloginSuc = false;
                                FAToast.show(getActivity(), "网络错误");
                                cb.onCallback(101, "网络错误", null);
                                try {
                                    JSONObject jso = new JSONObject();
                                    jso.put("msg","网络错误");
                                    bindThirdLoginErrorMsg(jso.toString(),"tencent");
                                }catch (Exception e){}
                                break;
                            case 2000:
                                isloginSuc = false;
                                try {
                                    JSONObject jso = new JSONObject();
                                    jso.put("msg","微信未安装");
                                    bindThirdLoginErrorMsg(jso.toString(),"tencent");
                                }catch (Exception e){}

                                FAToast.show(getActivity(), "微信未安装");
                                cb.onCallback(101, "微信未安装", null);
                                break;
                            case 2002:
                                isloginSuc = false;
                                try {
                                    JSONObject jso = new JSONObject();
                                    jso.put("msg","用户取消登陆");
                                    bindThirdLoginErrorMsg(jso.toString(),"tencent");
                                }catch (Exception e){}
                                FAToast.show(getActivity(), "用户取消登陆");
                                cb.onCallback(101, "用户取消登陆", null);
                                break;
                            case 2001:
                                isloginSuc = false;
                                try {
                                    JSONObject jso = new JSONObject();
                                    jso.put("msg","微信客户端不支持");
                                    bindThirdLoginErrorMsg(jso.toString(),"tencent");
                                }catch (Exception e){}
                                FAToast.show(getActivity(), "微信客户端不支持");
                                cb.onCallback(101, "微信客户端不支持", null);
                                break;
                            // Success path: the dialog held in mDialog is closed, then
                            // getLoginRecord fills ret and returns a platform number that picks
                            // which token becomes payToken.
                            case 0:
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                                YSDKApi.setAntiAddictGameStart();
                                UserLoginRet ret = new UserLoginRet();
                                int platform = YSDKApi.getLoginRecord(ret);
                                FALog.d("platform: " + platform);
                                payToken = ret.getPayToken();
                                openid = ret.open_id;
                                pf = ret.pf;
                                pf_key = ret.pf_key;
                                nick_name = ret.nick_name;
                                isloginSuc = true;
                                // When getLoginRecord returns 2, the access token is also stored
                                // as payToken, so bindThirdLoginAccount receives the access token
                                // under payToken; for 1 and any other value the pay token is kept.
                                if (platform == 2) {
                                    mSessionId = "hy_gameid";
                                    mSessionType = "wc_actoken";
                                    payToken = ret.getAccessToken();
                                    accessToken = ret.getAccessToken();
                                    openid = ret.open_id;
                                    pf = ret.pf;
                                    pf_key = ret.pf_key;
                                } else if (platform == 1) {
                                    mSessionId = "openid";
                                    mSessionType = "kp_actoken";
                                    payToken = ret.getPayToken();
                                    accessToken = ret.getAccessToken();
                                    openid = ret.open_id;
                                    pf = ret.pf;
                                    pf_key = ret.pf_key;
                                } else {
                                    payToken = ret.getPayToken();
                                    accessToken = ret.getAccessToken();
                                    openid = ret.open_id;
                                    pf = ret.pf;
                                    pf_key = ret.pf_key;
                                }
                                // only log whether the credentials are present, never their values
                                FALog.d("payToken: " + (TextUtils.isEmpty(payToken) ? "empty" : "***"));
                                FALog.d("openid: " + openid);
                                FALog.d("pf: " + pf);
                                FALog.d("pf_key: " + (TextUtils.isEmpty(pf_key) ? "empty" : "***"));
                                FALog.d("nick_name: " + nick_name);
                                // bindThirdLoginAccount passes this JSON to the base class and
                                // answers the quick-login listener with true and muid, not with
                                // the openid.
                                try{
                                    JSONObject jso = new JSONObject();
                                    jso.put("openid",openid);
                                    jso.put("payToken",payToken);
                                    jso.put("nick_name",nick_name);
                                    jso.put("pf",pf);
                                    jso.put("pf_key",pf_key);
                                    bindThirdLoginAccount(jso.toString(),"tencent");
                                }catch (Exception e){}
                                // A purchase left waiting by pay() resumes only if pf is
                                // non-empty. With an empty pf, ispay stays true and the next
                                // successful login resumes the purchase instead.
                                if (!TextUtils.isEmpty(pf)) {
                                    if (ispay) {
                                        doPay(cb);
                                    }
                                }
                                break;
                            // Flags 1002, 2004 and any unlisted value all report the generic login
                            // failure.
                            case 1002:
                            case 2004:
                            default:
                                isloginSuc = false;
                                try {
                                    JSONObject jso = new JSONObject();
                                    jso.put("msg","登录失败");
                                    bindThirdLoginErrorMsg(jso.toString(),"tencent");
                                }catch (Exception e){}
                                FAToast.show(getActivity(), "登录失败");
                                cb.onCallback(101, "登录失败", null);
                                break;
                        }
                     }
        });


        //在QQ游戏大厅注册防沉迷结果
        YSDKApi.setAntiRegisterWindowCloseListener(new AntiRegisterWindowCloseListener() {

            @Override
            public void onWindowClose() {// 来自于在QQ游戏大厅注册防沉迷结果通知
                FALog.e("onWindowClose ");

                // Message 1 reopens the login chooser 200 ms later on the main thread.
                getHandler().sendEmptyMessageDelayed(1, 200);
            }
        });
        YSDKApi.setAntiAddictListener(new AntiAddictListener() {

            @Override
            public void onLoginLimitNotify(final AntiAddictRet ret) {// 来自于安全SDK拉取手Q防沉迷实名信息情况通知


                FALog.e("setAntiAddictListener ret=" + ret.ret);


                if (ret.ret == 0) {// 防沉迷实名和防沉迷时控错误码

                    switch (ret.ruleFamily) {

                        case "xg_work_tip":// 工作日的提示性时控
                        case "xg_alltime_noplaytime":// 全时间段限制
                        case "xg_work_noplay":// 工作日的强制时控
                        case "xg_holiday_noplay":// 节假日的强制时控
                        case "xg_holiday_tip":// 节假日的提示性时控
                            break;
                    }
                    // Reached only when ret.ret is 0. The instruction runs 200 ms later through
                    // the main-looper handler, because the dialog it builds needs the UI thread.
                    getHandler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            executeInstruction(ret);
                        }
                    }, 200);
                }

            }

            /**
             * 防沉迷时控处理
             */
            @Override
            public void onTimeLimitNotify(final AntiAddictRet ret) {// 来自于安全SDK拉取手Q防沉迷时控情况通知

                FALog.e("onTimeLimitNotify ret=" + ret.ruleFamily);

                switch (ret.ruleFamily) {

                    case "xg_work_tip":// 工作日的提示性时控
                    case "xg_alltime_noplaytime":// 全时间段限制
                    case "xg_work_noplay":// 工作日的强制时控
                    case "xg_holiday_noplay":// 节假日的强制时控
                    case "xg_holiday_tip":// 节假日的提示性时控
                        break;
                }
                // Unlike the login-limit case, every time-limit notification is executed, whatever
                // ret.ret holds.
                getHandler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        executeInstruction(ret);
                    }
                }, 200);
            }
        });

    }

    /**
     * Called from the dialog button to allow the next anti-addiction dialog.
     */
    private void changeExecuteState(boolean state) {
        mAntiAddictExecuteState = state;
    }

    /**
     * 防沉迷时控通知要求游戏执行的指令
     */
    private void executeInstruction(final AntiAddictRet ret) {
        // modal is captured for the button handler. With 1, tapping 知道了 finishes the activity and
        // ends the process; other values only close the dialog.
        final int modal = ret.modal;
        // ret.type values other than 1 and 2 do nothing.
        switch (ret.type) {

            case 1:// 提示，也有可能是直接退出通知
            case 2:// 强制退出
                // 记录执行状态，避免重复弹窗
                if (!mAntiAddictExecuteState) {
                    mAntiAddictExecuteState = true;
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(ret.title);
                    builder.setMessage(ret.content);
                    builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {

                            changeExecuteState(false);
                            if (modal == 1) {// 立即强制下线
                                mDialog.dismiss();
                                getActivity().finish();
                                System.exit(0);
                            }
                        }
                    });
                    builder.setCancelable(false);
                    mDialog = builder.create();
                    // The button can only be styled after show(), because getButton returns null
                    // before the dialog is shown.
                    mDialog.show();
                    // 15号字体大小
                    mDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(15);
                    // 上报下线上来
                    YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
                }
                break;
        }
    }

    /**
     * Builds a single main-looper Handler on first use: message 1 opens the login chooser through
     * loginYSDK and message 2 runs CertificationQQ. dispatchMessage calls super first, so posted
     * Runnables such as the executeInstruction ones still run.
     */
    private Handler getHandler() {
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void dispatchMessage(Message msg) {
                    super.dispatchMessage(msg);
                    switch (msg.what) {
                        case 1:
                            FALog.i("ysdk start login");
                            loginYSDK();
                            break;
                        case 2:
                            CertificationQQ();
                            break;
                    }
                }
            };
        }
        return mHandler;
    }

    /**
     * When no login has succeeded, schedules the chooser 1000 ms later and returns; after a
     * successful login it does nothing further.
     */
    public void CertificationQQ() {
        if (!isloginSuc) {
            FALog.i("CertificationQQ 需要先登录");
            getHandler().sendEmptyMessageDelayed(1, 1000);
            return;
        }
    }

    /**
     * Quick login of the local certification: the listener gets (true, uid) after a successful
     * login and (false, reason) after a failed one. With no channel configured, nothing has set
     * YSDK up yet, so it is set up here.
     */
    public static void showYSDKlogin(String uid, Action2<Boolean, String> listener) {
        // The uid and listener are static, so a second call before the first login finishes
        // replaces the listener, and only the latest one is answered.
        muid = uid;
        mlistener = listener;
        if (mActivity == null) {
            // build(YSDK) supplies the adapter. Its onCreate callback only logs, because the
            // quick-login answer travels through mlistener instead.
            build(YSDK).onCreate(new PaymentCallback() {
                @Override
                public void onCallback(int code, String message, Object data) {
                    FALog.i("ysdk login result: " + code + " " + message);
                }
            });
        }
        // doLoginLogic only schedules the chooser 200 ms later, so the result arrives through
        // OnLoginNotify rather than from this call.
        build(YSDK).doLoginLogic();
    }

    @Override
    protected void bindThirdLoginAccount(String json, String type) {
        super.bindThirdLoginAccount(json, type);
        answerQuickLogin(true, muid);
    }

    @Override
    protected void bindThirdLoginErrorMsg(String json, String type) {
        super.bindThirdLoginErrorMsg(json, type);
        answerQuickLogin(false, json);
    }

    /**
     * Reads and clears mlistener before calling it, so a later or re-entrant login result finds no
     * listener and nothing is reported twice.
     */
    private static void answerQuickLogin(boolean success, String data) {
        Action2<Boolean, String> listener = mlistener;
        mlistener = null;
        if (listener != null) {
            listener.onResult(success, data);
        }
    }

    /**
     * Builds and shows the login chooser. It returns early while mDialog is showing, so repeated
     * message-1 triggers from pay, certification or window close do not stack dialogs.
     */
    public void loginYSDK() {
        mActivity = (mActivity == null ? PaymentJoy.getActivity() : mActivity);
        if (mDialog != null && mDialog.isShowing()) {
            return;
        }
        FALog.i("login1");
        DisplayMetrics dm = mActivity.getResources().getDisplayMetrics();
        // Converts 15 dp to pixels. A density of 2.0 gives 30 px; the cast truncates, so 1.5 gives
        // 22 px rather than 22.5.
        final int padding = (int) (dm.density * 15);
        final RadioButton wechatButton = new RadioButton(mActivity);
        wechatButton.setPadding(padding, padding, padding, padding);
        wechatButton.setText("微信登录");
        wechatButton.setTextSize(15);
        wechatButton.setTextColor(Color.WHITE);
        final RadioButton qqButton = new RadioButton(mActivity);
        qqButton.setText("QQ登录");
        qqButton.setTextSize(15);
        qqButton.setTextColor(Color.WHITE);
        qqButton.setPadding(padding, padding, padding, padding);
        final RadioButton youkeButton = new RadioButton(mActivity);
        youkeButton.setText("游客登录");
        youkeButton.setTextSize(15);
        youkeButton.setTextColor(Color.WHITE);
        youkeButton.setPadding(padding, padding, padding, padding);
        RadioGroup rg = new RadioGroup(mActivity);
        rg.setOrientation(LinearLayout.VERTICAL);
        rg.addView(wechatButton, new RadioGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        rg.addView(qqButton, new RadioGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        rg.addView(youkeButton, new RadioGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // WX is the default choice, so pressing 登录 without touching the group logs in with WX.
        rg.check(wechatButton.getId());
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle("请选择登录方式：");
        // Not cancelable, so back presses and outside taps cannot close the chooser; only its two
        // buttons leave it.
        builder.setCancelable(false);
        builder.setView(rg);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cleared on both buttons, so mDialog no longer refers to the closed chooser.
                mDialog = null;
                FALog.i("login2");
                // A pending purchase is reported as cancelled (102) and ended, so a later login
                // starts no purchase. With none pending, an earlier purchase's callback gets nothing.
                if (ispay && mPayCB != null)
                    mPayCB.onCallback(102, "支付取消", null);
                ispay = false;
                // When isForceloginParms() returns true, cancelling reopens the chooser 200 ms
                // later through doLoginLogic.
                if (isForceloginParms()) {
                    doLoginLogic();
                }
            }
        });
        builder.setPositiveButton("登录", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                mDialog = null;

                FALog.i("login3");
                // If neither WX nor QQ is checked, the login falls through to Guest. The outcome
                // arrives later in OnLoginNotify.
                if (wechatButton.isChecked()) {
                    YSDKApi.login(ePlatform.WX);
                    FALog.i("微信登录");
                } else if (qqButton.isChecked()) {
                    YSDKApi.login(ePlatform.QQ);
                    FALog.i("QQ登录");
                } else {
                    YSDKApi.login(ePlatform.Guest);
                    FALog.i("游客登录");
                }
            }
        });
        mDialog = builder.create();
        mDialog.show();
        // 15号字体大小
        mDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(15);
        mDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextSize(15);
        FALog.i("login4");
    }

    /**
     * Loads the charge point's goods data, fails with 101 when there is no network, and otherwise
     * pays at once or waits for a login. Example: CHARGE_POINT "3" reads the config object
     * charges.chargePoint_3 for goodsPrice, platIndex and goodsName.
     */
    @Override
    protected void pay(final PaymentCallback callback) {
        // Saved before the network check, so login results go to this callback even when this
        // purchase stops here.
        mPayCB = callback;
        chargeIndex = getPaymentMap().get("CHARGE_POINT");
        JSONObject json = getPaymentConfig().optJSONObject("charges.chargePoint_" + chargeIndex);
        goodsPrice = json.optString("goodsPrice");
        platIndex = json.optString("platIndex");
        goodsname = json.optString("goodsName");

        if (!FAUtil.isNetworkAvailable(getActivity())) {
            callback.onCallback(101, "网络不可用", null);
            return;
        }
        // Set only after the network check, so an offline attempt leaves no pending purchase for
        // the next login.
        ispay = true;
        if (!isloginSuc) {
            FALog.i("YSDKApi login");
            getHandler().sendEmptyMessageDelayed(1, 200);
        } else {
            doPay(callback);
        }
    }

    /**
     * Runs in two stages. A worker thread requests an order through getOrderinfo with off_id,
     * sdk_version 2 and debug 0. On status 1 it saves data.orderId and data.ysdkkey and hands over
     * to the UI thread for YSDKApi.buyGoods. Order failures call the callback from the worker
     * thread.
     */
    private void doPay(final PaymentCallback callback) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> parameter = new HashMap<>();
                parameter.put("off_id", offId);
                parameter.put("sdk_version", "2");
                parameter.put("debug", "0");
                try {
                    FALog.i("request:" + parameter);
                    String url = "https://payment-server.example/single_tencent/order";
                    String str = getOrderinfo(url, parameter);
                    FALog.i("resp:" + str);
                    JSONObject resp = new JSONObject(str);
                    if (resp.getInt("status") == 1) {
                        ltOrderId = resp.getJSONObject("data").getString("orderId");
                        msdkkey = resp.getJSONObject("data").getString("ysdkkey");

                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                boolean isCanChange = false;
                                // Every purchase uses zone id 1 and isCanChange false.
                                String zoneId = "1";

                                PayItem item = new PayItem();
                                item.id = chargeIndex;
                                item.name = goodsname;
                                item.desc = goodsname;
                                // The price is goodsPrice times 10 as an int: "6" gives 60, and
                                // "0.99" gives 9 after truncation. A non-numeric price throws here
                                // on the UI thread, outside the worker's try block.
                                item.price = (int) (Float.parseFloat(goodsPrice) * 10);
                                item.num = 1;
                                // The server's order id goes into both ysdkExt and midasExt, tying
                                // the YSDK purchase to the server order.
                                String ysdkExt = ltOrderId;
                                String midasExt = ltOrderId;
                                // 调用米大师支付接口
                                YSDKApi.buyGoods(isCanChange, zoneId, item, msdkkey, null, midasExt, ysdkExt,
                                        new PayListener() {

                                            @Override
                                            public void OnPayNotify(PayRet ret) {
                                                // Every pay result ends the pending purchase,
                                                // whatever its outcome.
                                                ispay = false;
                                                FALog.i("ret=" + ret);
                                                // With ret.ret 0, payState picks the result and only
                                                // payState 0 reports success (100). A payState
                                                // outside 0, 1, 2 and -1 sends no callback.
                                                if (ret.ret == 0) {
                                                    switch (ret.payState) {
                                                        case 0: {
                                                            FALog.i("用户支付成功，支付金额" + ret.realSaveNum
                                                                    + ";使用渠道：" + ret.payChannel
                                                                    + ";发货状态：" + ret.provideState + ";业务类型："
                                                                    + ret.extendInfo + ";建议查询余额：" + ret.toString());

                                                            callback.onCallback(100,
                                                                    "用户支付成功：" + ret.toString(), null);
                                                        }
                                                        break;
                                                        case 1: {

                                                            FALog.i("用户取消支付：" + ret.toString());
                                                            callback.onCallback(101,
                                                                    "用户取消支付：" + ret.toString(), null);
                                                        }
                                                        break;
                                                        case 2: {
                                                            callback.onCallback(101,
                                                                    "支付异常" + ret.toString(), null);
                                                        }
                                                        break;
                                                        case -1: {
                                                            callback.onCallback(101,
                                                                    "用户支付结果未知，建议查询余额：" + ret.toString(), null);
                                                        }
                                                        break;
                                                    }
                                                } else {
                                                    FALog.e("OnPayNotify:"+ret.flag);
                                                    /**
                                                     * 支付流程回调code
                                                     * 3100 	登陆态过期，请重新登陆
                                                     * 4002		支付参数错误
                                                     */
                                                    switch (ret.flag) {
                                                        case 3100:
                                                            isloginSuc = false;
                                                            callback.onCallback(101,
                                                                    "登陆态过期，请重新登陆：" + ret.toString(), null);
                                                            break;
                                                        case 4002:
                                                            callback.onCallback(101,
                                                                    "参数错误" + ret.toString(), null);
                                                            break;
                                                        case -1:
                                                            callback.onCallback(101,
                                                                    "参数错误" + ret.toString(), null);
                                                            break;
                                                        case 4001:
                                                            FALog.e("用户取消支付 ： " + callback);
                                                            callback.onCallback(101,
                                                                    "用户取消支付：" + ret.toString(), null);
                                                            break;
                                                        default:
                                                            isloginSuc = false;
                                                            callback.onCallback(101,
                                                                    "支付异常" + ret.toString(), null);
                                                            break;
                                                    }
                                                }
                                            }
                                        });
                            }
                        });

                    } else {
                        callback.onCallback(101, "下订单失败", null);
                    }

                } catch (Exception e) {
                    // Network, JSON or missing-field errors fail the purchase like a status other
                    // than 1.
                    e.printStackTrace();
                    callback.onCallback(101, "下订单失败", null);
                }
            }
        }).start();
    }

    /**
     * Reports that this channel supplies its own certification, which doCertificationLogic routes
     * to CertificationQQ.
     */
    @Override
    public boolean hasChannelCertification() {
        return true;
    }

    /**
     * Reports that anti-addiction is handled here, through the YSDK listeners registered in
     * onCreate.
     */
    @Override
    public boolean hasChannelPreventAddition() {
        return true;
    }

    @Override
    protected void doCertificationLogic() {
        CertificationQQ();
    }

    /**
     * Sends message 1, so loginYSDK runs 200 ms later on the main thread whichever thread calls
     * this.
     */
    @Override
    protected void doLoginLogic() {
        FALog.i("doLoginLogic 11111");
        getHandler().sendEmptyMessageDelayed(1, 200);
    }

    /**
     * Lifecycle calls are forwarded to YSDKApi with the adapter's activity; onStart and
     * onNewIntent are left empty.
     */
    @Override
    public void onRestart() {
        YSDKApi.onRestart(getActivity());
    }

    @Override
    public void onResume() {
        FALog.i("YSDKApi onResume");
        YSDKApi.onResume(getActivity());
    }

    @Override
    public void onPause() {
        YSDKApi.onPause(getActivity());
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {
        YSDKApi.onStop(getActivity());
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onDestroy() {
        YSDKApi.onDestroy(getActivity());
    }

    /**
     * Activity results go to YSDK unchanged, with no filtering by request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        YSDKApi.onActivityResult(requestCode, resultCode, data);
    }
}
