package com.zy;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zy.account.AccountManager;
import com.zy.activity.ZyContainerActivity;
import com.zy.config.AppConfig;
import com.zy.fragment.ZyBaseFragment;
import com.zy.fragment.ZyShareMsgFragment;
import com.zy.model.ShareMessage;
import com.zy.model.account.Account;
import com.zy.sdk.OfficialSdk;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends SdkTest {

    /** The login form, reached from the method selector that a first login shows. */
    private ZyContainerActivity openLoginForm() {
        OfficialSdk.getInstance().login(game);
        ZyContainerActivity activity = sdkActivity();
        view(activity, "zy_login_method_account_login_btn").performClick();
        return activity;
    }

    private void submit(ZyContainerActivity activity, String account, String password) {
        ((EditText) view(activity, "zy_login_account_et")).setText(account);
        ((EditText) view(activity, "zy_login_account_password_et")).setText(password);
        view(activity, "zy_login_account_login_btn").performClick();
    }

    @Test
    public void accountLogin() {
        server.addAccount("alice", "secret1");
        ZyContainerActivity activity = openLoginForm();
        submit(activity, "alice", "secret1");
        await(activity::isFinishing);
        assertEquals("loginSuccessAppendBindPhone alice " + AppConfig.getUid(), events.get(0));
        Account saved = AccountManager.getDefault().getLastLoginAccount();
        assertEquals("secret1", saved.getPassword());
        assertEquals(Account.UserType.ACCOUNT, saved.getUserType());
    }

    @Test
    public void refusedLoginShowsTheMessageAndStays() {
        server.addAccount("alice", "secret1");
        ZyContainerActivity activity = openLoginForm();
        submit(activity, "alice", "wrong");
        await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        submit(activity, "", "secret1");
        await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertTrue(events.isEmpty());
    }

    @Test
    public void quickGameFromTheSelector() {
        OfficialSdk.getInstance().login(game);
        ZyContainerActivity activity = sdkActivity();
        view(activity, "zy_login_method_quick_game_btn").performClick();
        await(activity::isFinishing);
        assertTrue(events.get(0).startsWith("loginSuccessAppendBindPhone visitor"));
        assertEquals(Account.UserType.VISITOR, AccountManager.getDefault().getLastLoginAccount().getUserType());
    }

    @Test
    public void quickGameFromTheFormAfterConfirmation() {
        ZyContainerActivity activity = openLoginForm();
        view(activity, "zy_login_method_quick_game_rl").performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(events.isEmpty());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(activity::isFinishing);
        assertTrue(events.get(0).startsWith("loginSuccessAppendBindPhone visitor"));
    }

    @Test
    public void extraLoginViewIsShownOnce() {
        OfficialSdk.getInstance().setExtraView(() ->
                (ZyBaseFragment) ZyShareMsgFragment.newInstance(new ShareMessage("Google")));
        OfficialSdk.getInstance().login(game);
        ZyContainerActivity activity = sdkActivity();
        ViewGroup container = view(activity, "zy_container_other_login");
        assertEquals(1, container.getChildCount());
        assertEquals("Google", ((TextView) container.getChildAt(0)).getText().toString());
    }

    @Test
    public void forgetPasswordAndUserAgreementLinks() {
        ZyContainerActivity activity = openLoginForm();
        view(activity, "zy_login_account_forget_password_tv").performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(AppConfig.getDrawerForgetPwUrl(), intent.getDataString());

        TextView agreement = view(activity, "zy_login_user_agreement");
        Spanned text = (Spanned) agreement.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(agreement);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
