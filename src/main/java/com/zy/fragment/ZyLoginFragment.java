/*
 * Login screen that swaps plain views, not fragments, inside its single container: the method
 * selector, the account login or the account register view. Every login and register callback ends
 * one of two ways. On success it reports the result to the SDK callbacks and finishes the
 * activity; on failure it shows a toast. Phone registration is the only step opened as a fragment
 * on top, so back returns here.
 */
package com.zy.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zy.config.AppConfig;
import com.zy.core.login.AccountLogin;
import com.zy.core.login.LoginMethodSelector;
import com.zy.core.register.AccountRegister;
import com.zy.model.response.RequestResult;
import com.zy.sdk.OfficialSdk;
import com.zy.utils.ResIdUtil;
import com.zy.utils.ToastUtil;

/** Hosts the login and register views; it starts on the account login when given arguments. */
public class ZyLoginFragment extends ZyBaseFragment implements AccountLogin.Callback,
        LoginMethodSelector.Callback, AccountRegister.Callback {
    /**
     * Argument keys. newInstance always sets both, so having any arguments means the account login
     * is shown first.
     */
    private static final String KEY_USER_NAME = "key_user_name";
    private static final String KEY_PASSWORD = "key_password";

    /**
     * The inflated root, reused as the parent each time a view is swapped in.
     */
    private ViewGroup mContainer;

    public static Fragment newInstance(String userName, String password) {
        Fragment fragment = new ZyLoginFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_USER_NAME, userName);
        bundle.putString(KEY_PASSWORD, password);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return ResIdUtil.getLayoutId(getContext(), "zy_view_login_container");
    }

    @Override
    protected void initView(View contentView) {
        mContainer = (ViewGroup) contentView;
    }

    @Override
    protected void initData() {
        // Arguments exist only when the fragment was made through newInstance; a plain constructor
        // starts on the selector.
        Bundle arguments = getArguments();
        if (arguments == null) {
            LoginMethodSelector selector = new LoginMethodSelector(getContext(), getChildFragmentManager(), this);
            selector.initView(show(selector.getLayoutId()));
        } else {
            showAccountLogin(arguments.getString(KEY_USER_NAME), arguments.getString(KEY_PASSWORD));
        }
    }

    private View show(int layoutId) {
        // The previous view is removed first so that only one view shows. inflate with attach true
        // returns the container, not the new child, so later lookups by id search the whole
        // container.
        mContainer.removeAllViews();
        return LayoutInflater.from(getContext()).inflate(layoutId, mContainer, true);
    }

    private void showAccountLogin(String userName, String password) {
        AccountLogin accountLogin = new AccountLogin(getContext(), userName, password, this);
        accountLogin.initView(show(accountLogin.getLayoutId()));
    }

    @Override
    public void onToAccountLogin() {
        // Coming from the selector, both fields start empty.
        showAccountLogin(null, null);
    }

    @Override
    public void onToForgetPass() {
        // Opens the forget-password page in another app through an ACTION_VIEW intent.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.getDrawerForgetPwUrl())));
    }

    @Override
    public void onToRegister() {
        AccountRegister register = new AccountRegister(getContext(), this);
        register.initView(show(register.getLayoutId()));
        register.initEvent();
        register.initData();
    }

    @Override
    public void onToPhoneRegister() {
        addFragment(new ZyPhoneRegisterFragment());
    }

    @Override
    public void onLoginSucceed(RequestResult result) {
        // The game is told of the success before the activity is finished.
        OfficialSdk.getInstance().getSdkCallbacks().loginSuccessAppendBindPhone(result);
        finishActivity();
    }

    @Override
    public void onLoginFailed(String msg) {
        ToastUtil.showToast(getContext(), msg);
    }

    @Override
    public void onRegisterSucceed(RequestResult result) {
        // Register answers carry login data, so success is handled the same as a login.
        onLoginSucceed(result);
    }

    @Override
    public void onRegisterFailed(String msg) {
        onLoginFailed(msg);
    }
}
