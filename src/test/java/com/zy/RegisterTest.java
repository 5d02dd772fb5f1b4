package com.zy;

import android.widget.EditText;

import com.zy.account.AccountManager;
import com.zy.activity.ZyContainerActivity;
import com.zy.sdk.OfficialSdk;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RegisterTest extends SdkTest {

    private ZyContainerActivity openRegister() {
        OfficialSdk.getInstance().login(game);
        ZyContainerActivity activity = sdkActivity();
        view(activity, "zy_login_method_account_login_btn").performClick();
        view(activity, "zy_login_method_register_rl").performClick();
        return activity;
    }

    private static void fill(ZyContainerActivity activity, String... idsAndTexts) {
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            ((EditText) view(activity, idsAndTexts[i])).setText(idsAndTexts[i + 1]);
        }
    }

    @Test
    public void accountRegisterLogsIn() {
        ZyContainerActivity activity = openRegister();
        fill(activity, "zy_register_account_et", "bob", "zy_register_password_et", "pw1234");
        view(activity, "zy_register_btn").performClick();
        await(activity::isFinishing);
        assertTrue(events.get(0).startsWith("loginSuccessAppendBindPhone bob "));
        // the saved account logs in again from the selector
        OfficialSdk.getInstance().login(game);
        ZyContainerActivity selector = sdkActivity();
        view(selector, "zy_account_selector_login_btn").performClick();
        await(selector::isFinishing);
        assertEquals(events.get(0), events.get(1));
    }

    @Test
    public void takenNameIsRefused() {
        server.addAccount("bob", "other");
        ZyContainerActivity activity = openRegister();
        fill(activity, "zy_register_account_et", "bob", "zy_register_password_et", "pw1234");
        view(activity, "zy_register_btn").performClick();
        await(() -> "账号已存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void phoneRegisterWithTheSmsCode() {
        ZyContainerActivity activity = openRegister();
        view(activity, "zy_register_phone_tv").performClick();
        await(() -> view(activity, "zy_phone_register_btn") != null);
        fill(activity, "zy_phone_register_phone_et", "13800000000", "zy_phone_register_code_et", "x",
                "zy_phone_register_password_et", "pw1234");
        view(activity, "zy_phone_register_get_code_btn").performClick();
        await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        view(activity, "zy_phone_register_btn").performClick();
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        fill(activity, "zy_phone_register_code_et", server.getSmsCode("13800000000"));
        view(activity, "zy_phone_register_btn").performClick();
        await(activity::isFinishing);
        assertTrue(events.get(0).startsWith("loginSuccess 13800000000 "));
        assertEquals("PHONE", AccountManager.getDefault().getLastLoginAccount().getUserType().name());
    }
}
