/*
 * Robolectric tests that open the SDK's login screens through OfficialSdk.login, tap their views
 * by resource name, and check the recorded callback events, the last stored account and the toasts
 * shown. Helpers reach the login form from the method selector, the register form from the login
 * form, and the stored-account selector when accounts exist. Stored accounts are saved with a
 * timestamp some minutes back, which the selector turns into its last-login text.
 */
package com.zy;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.zy.model.account.Account.UserType.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The login, register and account selector screens. */
public class LoginTest extends SdkTest {

    /** The login form, reached from the method selector that a first login shows. */
    private ZyContainerActivity openLoginForm() {
        // With no stored account, login opens the method selector first.
        OfficialSdk.getInstance().login(game);
        ZyContainerActivity activity = sdkActivity();
        view(activity, "zy_login_method_account_login_btn").performClick();
        return activity;
    }

    private ZyContainerActivity openRegister() {
        ZyContainerActivity activity = openLoginForm();
        // The register entry lives on the login form, so registration goes selector, form,
        // register.
        view(activity, "zy_login_method_register_rl").performClick();
        return activity;
    }

    @Test
    public void accountLogin() {
        // The account is registered on the test server first so the login can succeed.
        server.addAccount("alice", "secret1");
        ZyContainerActivity activity = openLoginForm();
        fill(activity, "zy_login_account_et", "alice", "zy_login_account_password_et", "secret1");
        view(activity, "zy_login_account_login_btn").performClick();
        await(activity::isFinishing);
        // Account logins are expected to report through loginSuccessAppendBindPhone with the name
        // and the uid AppConfig now holds.
        assertEquals("[loginSuccessAppendBindPhone alice " + AppConfig.getUid() + "]", events.toString());
        assertEquals(ACCOUNT, AccountManager.getDefault().getLastLoginAccount().getUserType());
    }

    @Test
    public void refusedLoginShowsTheMessageAndStays() {
        server.addAccount("alice", "secret1");
        ZyContainerActivity activity = openLoginForm();
        fill(activity, "zy_login_account_et", "alice", "zy_login_account_password_et", "wrong");
        view(activity, "zy_login_account_login_btn").performClick();
        // The server's refusal text is shown as a toast and the screen stays open for another try.
        awaitToast("账号或密码错误");
        assertFalse(activity.isFinishing());
    }

    @Test
    public void quickGameFromTheSelector() {
        OfficialSdk.getInstance().login(game);
        ZyContainerActivity selector = sdkActivity();
        // The selector's quick-game button logs in at once and stores a visitor account.
        view(selector, "zy_login_method_quick_game_btn").performClick();
        await(selector::isFinishing);
        assertEquals(VISITOR, AccountManager.getDefault().getLastLoginAccount().getUserType());
    }

    @Test
    public void quickGameFromTheFormAfterConfirmation() {
        ZyContainerActivity form = openLoginForm();
        view(form, "zy_login_method_quick_game_rl").performClick();
        // On the form, quick game first asks for confirmation: no event arrives until the dialog's
        // positive button is tapped.
        assertTrue(events.isEmpty());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(form::isFinishing);
        assertTrue(events.get(0).startsWith("loginSuccessAppendBindPhone visitor"));
    }

    @Test
    public void extraLoginViewIsShownOnce() {
        // The extra view's fragment here is a share fragment, which gives a visible text to check.
        OfficialSdk.getInstance().setExtraView(() ->
                (ZyBaseFragment) ZyShareMsgFragment.newInstance(new ShareMessage("Google")));
        OfficialSdk.getInstance().login(game);
        ViewGroup container = view(sdkActivity(), "zy_container_other_login");
        // Exactly one child is expected in the other-login container.
        assertEquals(1, container.getChildCount());
        assertEquals("Google", ((TextView) container.getChildAt(0)).getText().toString());
    }

    @Test
    public void forgetPasswordAndUserAgreementLinks() {
        ZyContainerActivity activity = openLoginForm();
        view(activity, "zy_login_account_forget_password_tv").performClick();
        // The forget-password link is expected to open a view intent for AppConfig's
        // forget-password URL.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(AppConfig.getDrawerForgetPwUrl(), intent.getDataString());
        TextView agreement = view(activity, "zy_login_user_agreement");
        Spanned text = (Spanned) agreement.getText();
        // Calls the first clickable span directly, as a tap on the agreement link would, and
        // expects the agreement dialog to be showing.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(agreement);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void accountRegisterLogsIn() {
        ZyContainerActivity activity = openRegister();
        fill(activity, "zy_register_account_et", "bob", "zy_register_password_et", "pw1234");
        view(activity, "zy_register_btn").performClick();
        await(activity::isFinishing);
        assertEquals("[loginSuccessAppendBindPhone bob " + AppConfig.getUid() + "]", events.toString());
        // The registered password is kept with the stored account.
        assertEquals("pw1234", AccountManager.getDefault().getLastLoginAccount().getPassword());
    }

    @Test
    public void takenNameIsRefused() {
        server.addAccount("bob", "other");
        ZyContainerActivity activity = openRegister();
        fill(activity, "zy_register_account_et", "bob", "zy_register_password_et", "pw1234");
        view(activity, "zy_register_btn").performClick();
        // A taken name is refused with a toast and the form stays open.
        awaitToast("账号已存在");
        assertFalse(activity.isFinishing());
    }

    @Test
    public void phoneRegisterWithTheSmsCode() {
        ZyContainerActivity activity = openRegister();
        view(activity, "zy_register_phone_tv").performClick();
        // The phone register screen is awaited before its fields are filled.
        await(() -> view(activity, "zy_phone_register_btn") != null);
        // The code starts as x so the first submit fails; the server's code is filled in
        // afterwards.
        fill(activity, "zy_phone_register_phone_et", "13800000000", "zy_phone_register_code_et", "x",
                "zy_phone_register_password_et", "pw1234");
        view(activity, "zy_phone_register_get_code_btn").performClick();
        awaitToast("验证码已发送");
        view(activity, "zy_phone_register_btn").performClick();
        awaitToast("验证码错误");
        fill(activity, "zy_phone_register_code_et", server.getSmsCode("13800000000"));
        view(activity, "zy_phone_register_btn").performClick();
        await(activity::isFinishing);
        // Phone registration reports loginSuccess, not the bind-phone variant, and stores a phone
        // account.
        assertTrue(events.get(0).startsWith("loginSuccess 13800000000 "));
        assertEquals(PHONE, AccountManager.getDefault().getLastLoginAccount().getUserType());
    }

    /**
     * The login time is minutesAgo minutes before now, at 60,000 ms per minute.
     */
    private static void save(String name, String password, Account.UserType type, long minutesAgo) {
        AccountManager.getDefault().saveAccount(new Account(name, password, type,
                System.currentTimeMillis() - minutesAgo * 60_000));
    }

    private ZyContainerActivity openSelector() {
        OfficialSdk.getInstance().login(game);
        return sdkActivity();
    }

    /** Opens the drop-down and taps its entry at the index. */
    private static void pick(ZyContainerActivity activity, int index) {
        view(activity, "zy_account_selector_account_rl").performClick();
        // The latest popup's content is the account list: stored accounts in order, then the
        // add-user row.
        ViewGroup list = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        list.getChildAt(index).performClick();
    }

    private static void assertShown(ZyContainerActivity activity, String name, String time, String icon) {
        assertEquals(name, text(activity, "zy_account_selector_account_tv"));
        assertEquals(time, text(activity, "zy_account_selector_last_time_tv"));
        ImageView iconView = view(activity, "zy_account_selector_icon_iv");
        assertEquals(icon, activity.getResources().getResourceEntryName(
                shadowOf(iconView.getDrawable()).getCreatedFromResId()));
    }

    @Test
    public void switchAndLoginWithTheStoredAccount() {
        server.addAccount("alice", "secret1");
        // 181 minutes ago shows as 3 hours, since only whole hours count.
        save("alice", "secret1", ACCOUNT, 3 * 60 + 1);
        save("visitor1", "v", VISITOR, 0);
        ZyContainerActivity activity = openSelector();
        // The account saved last is expected to be shown first, with just-now text and the
        // quick-game icon.
        assertShown(activity, "visitor1", "刚刚登录", "zy_ic_quick_game");
        // Index 1 is the second row of the drop-down, here the other stored account.
        pick(activity, 1);
        assertShown(activity, "alice", "3小时前登录", "zy_ic_account_login");
        view(activity, "zy_account_selector_login_btn").performClick();
        await(activity::isFinishing);
        assertTrue(events.get(0).startsWith("loginSuccessAppendBindPhone alice "));
    }

    @Test
    public void refusedStoredPasswordThenOtherAccount() {
        server.addAccount("alice", "secret1");
        // A stored password that the server refuses leaves the selector open with the refusal
        // toast.
        save("alice", "old", ACCOUNT, 5);
        ZyContainerActivity activity = openSelector();
        view(activity, "zy_account_selector_login_btn").performClick();
        awaitToast("账号或密码错误");
        assertFalse(activity.isFinishing());
        // The other-account link opens the login form prefilled with the stored name and password.
        view(activity, "zy_account_selector_other_tv").performClick();
        await(() -> view(activity, "zy_login_account_et") != null);
        assertEquals("alice", text(activity, "zy_login_account_et"));
        assertEquals("old", text(activity, "zy_login_account_password_et"));
    }

    @Test
    public void intervalShowsItsLargestWholeUnit() {
        save("minutes", "p", PHONE, 59);
        // 3180 minutes is 2 days 5 hours and shows as 2 days; 59 minutes stays in minutes.
        save("days", "p", GOOGLE, 2 * 24 * 60 + 5 * 60);
        ZyContainerActivity activity = openSelector();
        // days was saved last and is shown first although its login time is older, so the order
        // follows saving, not time.
        assertShown(activity, "days", "2天前登录", "zy_ic_google");
        pick(activity, 1);
        assertShown(activity, "minutes", "59分钟前登录", "zy_ic_phone_login");
    }
}
