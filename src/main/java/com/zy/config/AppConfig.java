/*
 * Holds the SDK's process-wide configuration and session state in static fields, which are filled
 * in stages. sdkInitParams stores the caller's credentials and channel values. initConfig stores
 * the init response and marks init as done. loginConfig stores the logged-in user's data, and
 * payConfig stores the recharge URL. logout clears the login flag and marks a switch in progress
 * until the next loginConfig. Other flags are worked out on each read from manifest meta-data, the
 * channel BuildConfig or FusionSdk, and getters return null (or "" for token and session) for any
 * value whose stage has not run yet.
 */
package com.zy.config;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.zy.common.App;
import com.zy.log.Logger;
import com.zy.model.InitParams;
import com.zy.model.response.InitInfo;
import com.zy.model.response.LoginInfo;
import com.zy.model.response.PayConfig;
import com.zy.permission.utils.VersionUtil;
import com.zy.sdk.FusionSdk;
import com.zy.utils.BuildConfigReader;
import com.zy.utils.MetaUtil;
import com.zy.utils.SdkParamUtil;

/**
 * 应用配置
 *
 */
public class AppConfig {

    /**
     * Set only by sdkInitParams; it stays null until that runs.
     */
    private static String appId;

    private static String TTAppId;

    private static String appKey;

    private static String agent;
    // 切换账号后是否自动登录
    private static boolean switchAccountAutoLogin;

    // Token
    private static String token = "";
    /**
     * Both start as empty strings rather than null, and initConfig replaces them with whatever the
     * init response holds.
     */
    private static String sessionId = "";

    // 用户ID
    private static String uid;
    // 用户名
    private static String userName;
    // 客服qq
    private static String customerServiceQq;
    // 客服电话
    private static String customerServicePhone;
    // 浮动窗配置地址
    private static String floatUrl;
    // 用户信息地址
    private static String userInfoUrl;
    // WebSocket地址
    private static String socketUrl;
    // 个人中心忘记密码
    private static String drawerForgetPwUrl;
    // 平台充值地址
    private static String platformPayUrl;

    // 全局是否展示浮动球, 由初始化接口返回
    private static boolean showFloatWindow;

    // 全局是否展示浮动球 -> 浮动球客服有无新消息
    private static boolean showFloatCsNew = true;
    // 全局是否展示浮动球 -> 浮动球礼包有无新消息
    private static boolean showFloatGiftBagNew = true;
    /**
     * Unlike the two flags above, this one is not set from the init response; only
     * setShowFloatLogoNew changes it.
     */
    private static boolean showFloatLogoNew = true;

    // SDK是否初始化成功
    private static boolean initSuccess;
    // 登录是否成功
    private static boolean loginSuccess;
    // 是否绑定手机
    private static boolean phoneBinding;

    // 是否正在切换账号(登出)
    private static boolean switching;
    // 是否允许自动登录
    private static boolean allowAutoLogin = true;
    // 是否海外环境
    private static boolean isOverseas;
    // 正在支付中
    public static boolean paying;

    /**
     * 初始化的时候设置参数
     */
    public static void sdkInitParams(Context context, InitParams initParams) {
        appId = initParams.appId;
        appKey = initParams.appKey;
        switchAccountAutoLogin = initParams.isSwitchAccountAutoLogin;
        // setOverseas runs before the try, so the overseas flag is set even if reading the agent
        // fails.
        setOverseas(initParams.isOverseas);
        try {
            // A throw here is only logged and the method returns normally; any assignment after
            // the failing read is skipped, so that field keeps its earlier value, which is null on
            // the first call.
            agent = SdkParamUtil.getAgent(context);
            TTAppId = SdkParamUtil.getTTAppId();
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    /**
     * Wraps the two credentials in a fresh InitParams, so the switch-account and overseas flags
     * come from that object's defaults.
     */
    public static void sdkInitParams(Context context, String appId, String appKey) {
        InitParams initParams = new InitParams();
        initParams.appId = appId;
        initParams.appKey = appKey;
        sdkInitParams(context, initParams);
    }

    /**
     * 设置初始化接口返回的参数配置
     */
    public static void initConfig(InitInfo info) {
        customerServiceQq = info.getQq();
        customerServicePhone = info.getPhone();
        token = info.getToken();
        sessionId = info.getSession();
        drawerForgetPwUrl = info.getDrawerForgetPwdUrl();
        showFloatWindow = info.isShowFloatWindow();
        // Only the exact string "1" turns a flag on; "0", null or any other value turns it off,
        // and calling equals on the literal avoids dereferencing null.
        showFloatCsNew = "1".equals(info.getFloatGsNew());
        showFloatGiftBagNew = "1".equals(info.getFloatGiftBagNew());
        // Auto-login stays allowed only when the response gives 0; any other value, such as 1,
        // disables it.
        allowAutoLogin = info.getIsNotAutoLogin() == 0;
        // Set last, after every field above has been copied from the response.
        initSuccess = true;
    }

    /**
     * 设置登录接口返回的参数配置
     */
    public static void loginConfig(LoginInfo info) {
        // A null response is ignored, which leaves the previous user data, loginSuccess and
        // switching unchanged.
        if (info == null) {
            return;
        }
        uid = info.getUid();
        userName = info.getUserName();
        floatUrl = info.getFloatUrl();
        socketUrl = info.getSocketUrl();
        userInfoUrl = info.getUserInfoUrl();
        // Shared through the public nested Channel holder rather than a private field of this
        // class.
        Channel.accountId = info.getAccountId();
        loginSuccess = true;
        // Ends the switching state that logout starts.
        switching = false;
    }

    /**
     * 设置充值返回的参数配置
     */
    public static void payConfig(PayConfig config) {
        platformPayUrl = config.getPlatformPayUrl();
    }

    /**
     * 登出后重置登录状态
     */
    public static void logout() {
        // Only the two flags change; uid, userName and the URLs from the last login stay readable
        // after logout.
        loginSuccess = false;
        switching = true;
    }

    public static boolean isShowFloatLogoNew() {
        // The logo badge shows only if it has not been turned off and at least one of the
        // customer-service or gift-bag flags is set. For example, logo true, service false and
        // gift true gives true, while logo false gives false whatever the other two are.
        return showFloatLogoNew && (showFloatCsNew || showFloatGiftBagNew);
    }

    public static void setShowFloatLogoNew(boolean showFloatLogoNew) {
        AppConfig.showFloatLogoNew = showFloatLogoNew;
    }

    public static void setPhoneBinding(boolean phoneBinding) {
        AppConfig.phoneBinding = phoneBinding;
    }

    /**
     * 查询是否打开了debug模式
     */
    public static boolean isDebug() {
        String debug = MetaUtil.getApplicationValue(App.getContext(), "zysdk_debug_mode");
        // Matching ignores case, so "TRUE" or "True" enable debug, while null, an empty value or
        // "yes" do not.
        return !TextUtils.isEmpty(debug) && "true".equals(debug.toLowerCase());
    }

    public static String getAppId() {
        return appId;
    }

    public static String getTTAppId() {
        return TTAppId;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getAgent() {
        return agent;
    }

    public static boolean isSwitchAccountAutoLogin() {
        return switchAccountAutoLogin;
    }


    public static class Channel {
        /**
         * Written by loginConfig and readable from anywhere; logout does not clear it.
         */
        public static String accountId;
    }


    public static String[] getRefApplicationsClassName(Context context) {
        // A comma-separated value yields several class names, e.g. "a.A,b.B" gives ["a.A", "b.B"],
        // and split drops trailing empties, so "a.A," gives ["a.A"]. Without a comma, or when the
        // value is empty or null, the result is a one-element array holding that value as is, so
        // callers must cope with a null or empty entry.
        String metaName = MetaUtil.getApplicationValue(context, Constance.REF_APPLICATION_METADATA_NAME);
        if (!TextUtils.isEmpty(metaName) && metaName.contains(",")) {
            return metaName.split(",");
        } else {
            return new String[]{metaName};
        }
    }

    public static String getChannelSdkClassName() {
        return MetaUtil.getApplicationValue(App.getContext(), Constance.CHANNEL_SDK_METADATA_NAME);
    }

    private static void setOverseas(boolean isOverseas) {
        // The channel's build config wins when it defines OVERSEAS_SDK as a Boolean; any other
        // result, including null, falls back to the flag passed in from InitParams.
        Object over = BuildConfigReader.read(Constance.CLASSNAME_CHANNEL_BUILD_CONFIG, "OVERSEAS_SDK");
        if (over instanceof Boolean) {
            AppConfig.isOverseas = (boolean) over;
        } else {
            AppConfig.isOverseas = isOverseas;
        }
    }

    public static boolean isOverseas() {
        return isOverseas;
    }

    public static String[] getRequestPermissions() {
        // When the device is on API 29 or above and the app also targets 29 or above, null is
        // returned and callers must null-check. A device on 30 with targetSdk 28 still gets the
        // three phone and storage permissions.
        if (Build.VERSION.SDK_INT >= 29
                && VersionUtil.getTargetSdkVersion(App.getContext()) >= 29) {
            return null;
        } else {
            return new String[]{
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
        }
    }

    public static boolean isShowFloatWindow() {
        // The window shows only when both FusionSdk and the init response allow it; before
        // initConfig the field is false, so this returns false.
        return FusionSdk.getInstance().isShowFloatWindow() && showFloatWindow;
    }

    public static String getUid() {
        return uid;
    }

    public static void setUid(String uid) {
        AppConfig.uid = uid;
    }

    public static String getUserName() {
        return userName;
    }

    public static String getFloatUrl() {
        return floatUrl;
    }

    public static String getSocketUrl() {
        return socketUrl;
    }

    public static String getUserInfoUrl() {
        return userInfoUrl;
    }

    public static String getDrawerForgetPwUrl() {
        return drawerForgetPwUrl;
    }

    public static String getPlatformPayUrl() {
        return platformPayUrl;
    }


    public static String getSessionId() {
        return sessionId;
    }

    public static String getToken() {
        return token;
    }

    public static String getCustomerServiceQq() {
        return customerServiceQq;
    }

    public static String getCustomerServicePhone() {
        return customerServicePhone;
    }

    public static boolean isAutoLogin() {
        return allowAutoLogin;
    }

    public static boolean isSwitching() {
        return switching;
    }

    /**
     * Lets code outside initConfig set or clear the init flag directly.
     */
    public static void initSuccess(boolean initSuccess) {
        AppConfig.initSuccess = initSuccess;
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    public static boolean isLoginSuccess() {
        return loginSuccess;
    }


    public static boolean isPhoneBinding() {
        return phoneBinding;
    }


    /**
     * The meta-data keys are read by getRefApplicationsClassName and getChannelSdkClassName, and
     * CLASSNAME_CHANNEL_BUILD_CONFIG is the class that setOverseas reads OVERSEAS_SDK from.
     */
    public interface Constance {

        String LOG_TAG = "ZYSDK";

        String SDK_VERSION = "2.2";

        String DEFAULT_VERSION = "1.1";

        String REF_APPLICATION_METADATA_NAME = "zysdk_application";
        String CHANNEL_SDK_METADATA_NAME = "zysdk_channel_sdk";

        String DEFAULT_AGENT = "csaz";

        String DEFAULT_TTAPPID = "195481";
        String CLASSNAME_CHANNEL_BUILD_CONFIG = "com.zy.channel.BuildConfig";
        String PLAY_TIMER_FILENAME = "play_timer";
        int PLAY_TIMER_UPLOAD_INTERVAL = 10 * 60;
        String ASSET_CHANNEL_FILE_NAME = "zyyx.properties";
        long CALL_TIMEOUT = 10 * 1000;
    }
}
