/*
 * Sends each SDK request to the server and hands back the parsed answer. Every public call builds
 * a form with the app and user values from AppConfig and adds its own fields. It then posts the
 * form through post, which parses the body as a RequestResult of that call's data class. post
 * gives the result to the listener on the main thread. The login, register and phone register
 * calls first pass through login. login stores a true answer in AppConfig and in the saved
 * accounts before the caller's listener sees it.
 */
package com.zy.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zy.account.AccountManager;
import com.zy.config.AppConfig;
import com.zy.listener.HttpRequestListener;
import com.zy.model.account.Account;
import com.zy.model.response.InitInfo;
import com.zy.model.response.LoginInfo;
import com.zy.model.response.OrderInfo;
import com.zy.model.response.PayConfig;
import com.zy.model.response.RequestResult;
import com.zy.model.sdk.SdkPayParams;
import com.zy.utils.MetaUtil;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The server calls: a form POST to meta-data zysdk_api_url + path, answered with a RequestResult
 * of the call's data class. The listener runs on the main thread.
 */
public class CommonApiRequest {
    /**
     * One shared instance, so every call uses the same client, handler and Gson.
     */
    private static final CommonApiRequest DEFAULT = new CommonApiRequest();

    /**
     * The whole call, from connecting to reading the body, must finish within CALL_TIMEOUT
     * milliseconds. Otherwise OkHttp fails it and the listener gets onError.
     */
    private final OkHttpClient mClient = new OkHttpClient.Builder()
            .callTimeout(AppConfig.Constance.CALL_TIMEOUT, TimeUnit.MILLISECONDS).build();
    /**
     * OkHttp runs its callbacks on its own threads. Posting through this handler moves every
     * listener call to the main thread, where views may be touched.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Gson mGson = new Gson();

    public static CommonApiRequest getDefault() {
        return DEFAULT;
    }

    public void init(Context context, HttpRequestListener listener) {
        // Sends only the common fields and expects InitInfo data.
        post(context, "init", form(), InitInfo.class, listener);
    }

    public void accountLogin(Context context, String account, String password, HttpRequestListener listener) {
        // The typed password is passed on so that the saved account keeps it.
        login(context, "login", form().add("account", account).add("password", password),
                password, Account.UserType.ACCOUNT, listener);
    }

    public void visitorLogin(Context context, HttpRequestListener listener) {
        // No password is passed, so the saved account takes the one in the server's answer.
        login(context, "visitor", form(), null, Account.UserType.VISITOR, listener);
    }

    public void accountRegister(Context context, String account, String password, boolean autoGuest,
                                HttpRequestListener listener) {
        // autoGuest is sent as the text true or false.
        login(context, "register", form().add("account", account).add("password", password)
                .add("autoGuest", String.valueOf(autoGuest)), password, Account.UserType.ACCOUNT, listener);
    }

    public void getPhoneCode(Context context, String phone, HttpRequestListener listener) {
        // With Object.class, the data is parsed into Gson's default types, whatever JSON the
        // server sends.
        post(context, "phone/code", form().add("phone", phone), Object.class, listener);
    }

    public void phoneRegister(Context context, String phone, String code, String password,
                              HttpRequestListener listener) {
        login(context, "phone/register", form().add("phone", phone).add("code", code)
                .add("password", password), password, Account.UserType.PHONE, listener);
    }

    public void certification(Context context, String realName, String idCard, boolean verify,
                              HttpRequestListener listener) {
        // The answer's data is read as a string.
        post(context, "certification", form().add("realName", realName).add("idCard", idCard)
                .add("verify", String.valueOf(verify)), String.class, listener);
    }

    public void payConfig(Context context, HttpRequestListener listener) {
        post(context, "pay/config", form(), PayConfig.class, listener);
    }

    public void commonPay(Context context, SdkPayParams params, String payTag, HttpRequestListener listener) {
        // Sends the chosen mode's tag along with the amount and product name. The answer's data
        // carries the order's pay URL.
        post(context, "pay/order", payForm(params).add("payTag", payTag), OrderInfo.class, listener);
    }

    public void platformPay(Context context, SdkPayParams params, HttpRequestListener listener) {
        post(context, "pay/platform", payForm(params), Object.class, listener);
    }

    public void smsPay(Context context, SdkPayParams params, HttpRequestListener listener) {
        post(context, "pay/sms", payForm(params), Object.class, listener);
    }

    /**
     * A successful login or register stores the answer in AppConfig and saves the account. A
     * visitor's password comes from the answer.
     */
    private void login(Context context, String path, FormBody.Builder form, String password,
                       Account.UserType type, HttpRequestListener listener) {
        // Wraps the caller's listener so that the storing happens before the caller is told.
        post(context, path, form, LoginInfo.class, new HttpRequestListener() {
            @Override
            public <T> void onResponse(RequestResult<T> result) {
                // Only a true result is stored; a false one goes straight to the listener.
                if (result.isResult()) {
                    LoginInfo info = (LoginInfo) result.getData();
                    AppConfig.loginConfig(info);
                    // saveAccount puts this account first and drops any older one with the same
                    // user name. The password kept is the typed one; for a visitor, whose password
                    // argument is null, it is the server's. The time saved is now, which
                    // getLastLoginIntervalMillis later counts from.
                    AccountManager.getDefault().saveAccount(new Account(info.getUserName(),
                            password == null ? info.getPassword() : password, type, System.currentTimeMillis()));
                }
                // The listener gets every answer, true or false, after any storing is done.
                listener.onResponse(result);
            }

            @Override
            public void onError(String msg) {
                listener.onError(msg);
            }
        });
    }

    /**
     * Every request starts with these four fields. They are read from AppConfig when the request
     * is built, so calls made after login carry the new uid and token.
     */
    private FormBody.Builder form() {
        return new FormBody.Builder()
                .add("appId", String.valueOf(AppConfig.getAppId()))
                .add("agent", String.valueOf(AppConfig.getAgent()))
                .add("uid", String.valueOf(AppConfig.getUid()))
                .add("token", String.valueOf(AppConfig.getToken()));
    }

    private FormBody.Builder payForm(SdkPayParams params) {
        // The amount is sent exactly as the game wrote it, for example "6.00", with no
        // reformatting.
        return form().add("amount", params.getAmount()).add("productName", params.getProductName());
    }

    private void post(Context context, String path, FormBody.Builder form, Type dataType,
                      HttpRequestListener listener) {
        // The path is appended to the zysdk_api_url meta-data value as is, so the base must end
        // with a slash. For example, a base ending in api/ plus pay/order gives api/pay/order.
        Request request = new Request.Builder()
                .url(MetaUtil.getApplicationValue(context, "zysdk_api_url") + path)
                .post(form.build()).build();
        // Builds the type RequestResult<dataType> so that Gson fills data as that class. For login
        // this is RequestResult<LoginInfo>, which is what lets login cast getData().
        Type type = TypeToken.getParameterized(RequestResult.class, dataType).getType();
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure or timeout reaches the listener as onError with the
                // exception's message, which may be null.
                mHandler.post(() -> listener.onError(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The body is parsed whatever the HTTP status. Any exception while reading or
                    // parsing becomes onError instead of onResponse.
                    RequestResult<?> result = mGson.fromJson(response.body().string(), type);
                    mHandler.post(() -> listener.onResponse(result));
                } catch (Exception e) {
                    mHandler.post(() -> listener.onError(e.getMessage()));
                } finally {
                    // Closing in finally frees the connection whether or not parsing succeeded.
                    response.close();
                }
            }
        });
    }
}
