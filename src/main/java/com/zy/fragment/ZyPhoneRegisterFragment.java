/*
 * Phone registration screen with two buttons. One asks the server to send a code to the phone
 * entered; the other sends phone, code and password to register. Both read the fields, trimmed, at
 * click time. The register answer goes to a PhoneRegisterListener that is given this fragment.
 */
package com.zy.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zy.http.CommonApiRequest;
import com.zy.listener.HttpRequestListener;
import com.zy.model.response.RequestResult;
import com.zy.utils.ResIdUtil;
import com.zy.utils.ResUtil;
import com.zy.utils.ToastUtil;

/** 手机注册: phone, SMS code and password. */
public class ZyPhoneRegisterFragment extends ZyBaseFragment {
    private EditText mPhoneEt;
    private EditText mCodeEt;
    private EditText mPasswordEt;

    @Override
    protected int getLayoutId() {
        return ResIdUtil.getLayoutId(getContext(), "zy_view_phone_register");
    }

    @Override
    protected void initView(View contentView) {
        mPhoneEt = ResUtil.getView(contentView, "zy_phone_register_phone_et");
        mCodeEt = ResUtil.getView(contentView, "zy_phone_register_code_et");
        mPasswordEt = ResUtil.getView(contentView, "zy_phone_register_password_et");
        Button getCodeBtn = ResUtil.getView(contentView, "zy_phone_register_get_code_btn");
        Button registerBtn = ResUtil.getView(contentView, "zy_phone_register_btn");
        // The server's answer to the code request is shown either way.
        getCodeBtn.setOnClickListener(v -> CommonApiRequest.getDefault().getPhoneCode(getContext(),
                text(mPhoneEt), new HttpRequestListener() {
                    @Override
                    public <T> void onResponse(RequestResult<T> result) {
                        ToastUtil.showToast(getContext(), result.getMsg());
                    }

                    @Override
                    public void onError(String msg) {
                        // A transport or parse error shows its exception message instead.
                        ToastUtil.showToast(getContext(), msg);
                    }
                }));
        // Goes through CommonApiRequest.phoneRegister. When the result is true, that call stores
        // the login data and saves a PHONE account before the listener runs.
        registerBtn.setOnClickListener(v -> CommonApiRequest.getDefault().phoneRegister(getContext(),
                text(mPhoneEt), text(mCodeEt), text(mPasswordEt), new PhoneRegisterListener(this)));
    }

    /**
     * Used by both buttons so the fields are read the same way, with spaces around the entries
     * dropped.
     */
    private static String text(EditText editText) {
        return editText.getText().toString().trim();
    }
}
