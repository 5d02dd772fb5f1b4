/*
 * Handles the response to a register request made from a phone-register fragment. Every outcome
 * logs a register event. Success hands the result to the SDK's loginSuccess callback and closes
 * the hosting activity, while failure or error only shows the message as a toast.
 */
package com.zy.fragment;

import com.bytedance.applog.GameReportHelper;
import com.zy.listener.HttpRequestListenerHelper;
import com.zy.model.response.RequestResult;
import com.zy.sdk.OfficialSdk;
import com.zy.utils.ToastUtil;

class PhoneRegisterListener extends HttpRequestListenerHelper {
    final ZyPhoneRegisterFragment fragment;

    PhoneRegisterListener(ZyPhoneRegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public <T> void onSuccess(RequestResult<T> result) {
        GameReportHelper.onEventRegister("账号注册", true);
        OfficialSdk.getInstance().getSdkCallbacks().loginSuccess(result);
        fragment.finishActivity();
    }

    @Override
    public void onFailure(String msg) {
        GameReportHelper.onEventRegister("账号注册", false);
        ToastUtil.showToast(fragment.getContext(), msg);
    }

    @Override
    public void onError(String msg) {
        GameReportHelper.onEventRegister("账号注册", false);
        ToastUtil.showToast(fragment.getContext(), msg);
    }
}
