/*
 * Base of the login views. A subclass supplies the layout and binds its views, then calls login or
 * visitor. Each of these sends its request and turns the server's answer into one of the
 * callback's two methods.
 */
package com.zy.core.login;

import android.content.Context;
import android.view.View;

import com.zy.http.CommonApiRequest;
import com.zy.listener.HttpRequestListenerHelper;
import com.zy.model.response.RequestResult;

/** A login view: its layout, its views, and the account and visitor logins. */
public abstract class BaseLogin<T extends BaseLogin.Callback> {
    protected Context mContext;
    protected T mCallback;

    public BaseLogin(Context context, T callback) {
        mContext = context;
        mCallback = callback;
    }

    public abstract int getLayoutId();

    public abstract void initView(View rootView);

    protected void login(String account, String password) {
        CommonApiRequest.getDefault().accountLogin(mContext, account, password, new LoginListener());
    }

    // 快速游戏
    protected void visitor() {
        CommonApiRequest.getDefault().visitorLogin(mContext, new LoginListener());
    }

    /**
     * A true result goes to onLoginSucceed. A false result and a transport or parse error both go
     * to onLoginFailed with their message.
     */
    private class LoginListener extends HttpRequestListenerHelper {
        @Override
        public <R> void onSuccess(RequestResult<R> result) {
            mCallback.onLoginSucceed(result);
        }

        @Override
        public void onFailure(String msg) {
            mCallback.onLoginFailed(msg);
        }

        @Override
        public void onError(String msg) {
            mCallback.onLoginFailed(msg);
        }
    }

    public interface Callback {
        void onLoginSucceed(RequestResult result);

        void onLoginFailed(String msg);
    }
}
