/*
 * Routes the game's login, pay, certification and share requests to SDK screens, each launched by
 * an intent that names a fragment class and carries its arguments. init must run first: it stores
 * the callbacks that pay failures report to, and starts the init request whose success feeds
 * AppConfig. login picks its first screen from the stored accounts, while pay waits for the
 * server's pay config before any screen opens. The extra login view is held here for the login
 * screens to read.
 */
package com.zy.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.zy.account.AccountManager;
import com.zy.activity.ZyContainerActivity;
import com.zy.config.AppConfig;
import com.zy.fragment.ZyAccountSelectorFragment;
import com.zy.fragment.ZyBaseFragment;
import com.zy.fragment.ZyCertificationFragment;
import com.zy.fragment.ZyLoginFragment;
import com.zy.fragment.ZyPayFragment;
import com.zy.fragment.ZyShareMsgFragment;
import com.zy.http.CommonApiRequest;
import com.zy.listener.CertificationCallback;
import com.zy.listener.HttpRequestListener;
import com.zy.model.InitParams;
import com.zy.model.ShareMessage;
import com.zy.model.response.InitInfo;
import com.zy.model.response.PayConfig;
import com.zy.model.response.RequestResult;
import com.zy.model.sdk.SdkPayParams;

/** The game's entry to the SDK. Each screen opens in ZyContainerActivity. */
public class OfficialSdk {
    private static final OfficialSdk INSTANCE = new OfficialSdk();

    /**
     * Set by init; pay reports server errors through it, so pay needs init to have run.
     */
    private SdkCallbacks mSdkCallbacks;
    /**
     * Null until the game sets it; read back through getExtraView.
     */
    private ExtraView mExtraView;

    public static OfficialSdk getInstance() {
        return INSTANCE;
    }

    /** Keeps the params and callbacks, then applies the server's init answer to AppConfig. */
    public void init(Context context, InitParams initParams, SdkCallbacks callbacks) {
        mSdkCallbacks = callbacks;
        AppConfig.sdkInitParams(context, initParams);
        CommonApiRequest.getDefault().init(context, new HttpRequestListener() {
            @Override
            public <T> void onResponse(RequestResult<T> result) {
                // A refused answer goes to onError below, so both kinds of failure end in the same
                // log line and initConfig is skipped.
                if (result.isResult()) {
                    AppConfig.initConfig((InitInfo) result.getData());
                } else {
                    onError(result.getMsg());
                }
            }

            @Override
            public void onError(String msg) {
                Log.e(AppConfig.Constance.LOG_TAG, "init failed: " + msg);
            }
        });
    }

    /** The account selector when an account is stored, else the login method selector. */
    public void login(Activity activity) {
        open(activity, AccountManager.getDefault().getLastLoginAccount() != null
                ? ZyAccountSelectorFragment.newInstance() : new ZyLoginFragment(), new Intent());
    }

    /**
     * Asks the server's pay config, then opens the pay modes with the params in extra_pay_params.
     */
    public void pay(Activity activity, SdkPayParams payParams) {
        CommonApiRequest.getDefault().payConfig(activity, new HttpRequestListener() {
            @Override
            public <T> void onResponse(RequestResult<T> result) {
                // A refused answer is routed through this listener's own onError, so the game
                // hears it as payFailure and no screen opens.
                if (!result.isResult()) {
                    onError(result.getMsg());
                    return;
                }
                PayConfig config = (PayConfig) result.getData();
                // The config goes to AppConfig and its official params are set on payParams before
                // the intent is built, so the pay screen gets params that already carry them.
                AppConfig.payConfig(config);
                payParams.setOfficialParams(config.getOfficialParams());
                open(activity, ZyPayFragment.newInstance(),
                        new Intent().putExtra("extra_pay_params", payParams));
            }

            @Override
            public void onError(String msg) {
                // Reached both for refused answers and for request errors.
                mSdkCallbacks.payFailure(msg);
            }
        });
    }

    public void certification(Activity activity, CertificationCallback callback) {
        open(activity, ZyCertificationFragment.newInstance(callback), new Intent());
    }

    public void share(Activity activity, ShareMessage message) {
        open(activity, ZyShareMsgFragment.newInstance(message), new Intent());
    }

    /**
     * Only the fragment's class name and its arguments bundle go into the intent; the instance
     * built by the caller never reaches the container, so anything it holds outside its arguments
     * is not carried over. The intent may already hold extras, as the one from pay does.
     */
    private void open(Activity activity, Fragment fragment, Intent intent) {
        intent.setClass(activity, ZyContainerActivity.class)
                .putExtra(ZyContainerActivity.EXTRA_FRAGMENT, fragment.getClass().getName())
                .putExtra(ZyContainerActivity.EXTRA_ARGUMENTS, fragment.getArguments());
        activity.startActivity(intent);
    }

    public SdkCallbacks getSdkCallbacks() {
        return mSdkCallbacks;
    }

    public ExtraView getExtraView() {
        return mExtraView;
    }

    public void setExtraView(ExtraView extraView) {
        mExtraView = extraView;
    }

    /** The game's callbacks for login and pay results. */
    public interface SdkCallbacks {
        void loginSuccess(RequestResult result);

        /**
         * In the tests, account, register and quick-game logins report through this method, and
         * phone registration through loginSuccess.
         */
        void loginSuccessAppendBindPhone(RequestResult result);

        void paySuccess();

        void payFailure(String msg);

        void payCancel();

        // 支付方式, e.g. 支付宝 or 微信
        void notifyPayWay(String payWay);
    }

    /** Another way to log in, shown under the login method selector. */
    public interface ExtraView {
        /**
         * LoginTest expects the fragment returned here to be placed once in the login screen's
         * other-login container.
         */
        ZyBaseFragment getOtherLoginFragment();
    }
}
