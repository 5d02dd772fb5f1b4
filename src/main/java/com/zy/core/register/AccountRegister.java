/*
 * Account registration view, built from the zy_view_register layout: account and password fields,
 * a register button, and a link to phone registration. The host must call initView before
 * initEvent, because the click handlers use the views that initView finds. ZyLoginFragment calls
 * initView, then initEvent, then initData.
 */
package com.zy.core.register;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zy.utils.ResIdUtil;
import com.zy.utils.ResUtil;
import com.zy.widget.CommonEditText;

/** 账号注册 */
public class AccountRegister extends BaseAccountRegister<AccountRegister.Callback> {
    /**
     * Kept with this class's own Callback type so that onToPhoneRegister can be called on it.
     */
    private final Callback mRegisterCallback;

    private CommonEditText mAccountEt;
    private CommonEditText mPasswordEt;
    private Button mRegisterBtn;
    private TextView mPhoneRegisterTv;

    public AccountRegister(Context context, Callback callback) {
        super(context, callback);
        mRegisterCallback = callback;
    }

    @Override
    public int getLayoutId() {
        return ResIdUtil.getLayoutId(mContext, "zy_view_register");
    }

    @Override
    public void initView(View contentView) {
        mAccountEt = ResUtil.getView(contentView, "zy_register_account_et");
        mPasswordEt = ResUtil.getView(contentView, "zy_register_password_et");
        mRegisterBtn = ResUtil.getView(contentView, "zy_register_btn");
        mPhoneRegisterTv = ResUtil.getView(contentView, "zy_register_phone_tv");
        mAccountEt.preType(CommonEditText.PreType.TYPE_CLEAR);
        mPasswordEt.preType(CommonEditText.PreType.TYPE_PASSWORD_AND_CLEAR);
    }

    @Override
    public void initEvent() {
        // Both fields are read and trimmed when the button is clicked, so spaces around the
        // account or password never reach register.
        mRegisterBtn.setOnClickListener(v -> register(mAccountEt.getText().toString().trim(),
                mPasswordEt.getText().toString().trim(), false));
        // The phone link only asks the host to switch; the host decides what to show next.
        mPhoneRegisterTv.setOnClickListener(v -> mRegisterCallback.onToPhoneRegister());
    }

    public interface Callback extends BaseAccountRegister.Callback {
        // 手机注册
        void onToPhoneRegister();
    }
}
