/*
 * Base for account-register screens: a subclass supplies its layout id, may override the initView,
 * initEvent and initData hooks (which do nothing here), and calls register to submit credentials.
 * register sends the request and passes the outcome to the callback given at construction. Each
 * branch also logs a register event through GameReportHelper.
 */
package com.zy.core.register;

import android.content.Context;
import android.view.View;

import com.bytedance.applog.GameReportHelper;
import com.zy.http.CommonApiRequest;
import com.zy.listener.HttpRequestListenerHelper;
import com.zy.model.response.RequestResult;

/**
 * 注册基类
 */
public abstract class BaseAccountRegister<T extends BaseAccountRegister.Callback> {
    protected Context mContext;
    private T mCallback;

    public BaseAccountRegister(Context context, T callback) {
        mContext = context;
        mCallback = callback;
    }

    public abstract int getLayoutId();

    public void initView(View contentView) {
    }

    public void initEvent() {
    }

    public void initData() {
    }

    protected void register(String account, String password,
                            boolean autoGuest) {
        // Failure and error both log false and both call onRegisterFailed with the message, so the
        // callback receives them the same way. Success passes the raw result to onRegisterSucceed.
        CommonApiRequest.getDefault().accountRegister(mContext, account, password, autoGuest, new HttpRequestListenerHelper() {
            @Override
            public <T> void onSuccess(RequestResult<T> result) {
                GameReportHelper.onEventRegister("账号注册", true);
                mCallback.onRegisterSucceed(result);
            }

            @Override
            public void onFailure(String msg) {
                GameReportHelper.onEventRegister("账号注册", false);
                mCallback.onRegisterFailed(msg);
            }

            @Override
            public void onError(String msg) {
                GameReportHelper.onEventRegister("账号注册", false);
                mCallback.onRegisterFailed(msg);
            }
        });
    }

    public interface Callback {
        void onRegisterSucceed(RequestResult result);

        void onRegisterFailed(String msg);
    }

}
