package com.zy;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zy.account.AccountManager;
import com.zy.activity.ZyContainerActivity;
import com.zy.model.account.Account;
import com.zy.sdk.OfficialSdk;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountSelectorTest extends SdkTest {
    private static final long MINUTE = 60 * 1000L;

    private static void save(String name, String password, Account.UserType type, long minutesAgo) {
        AccountManager.getDefault().saveAccount(new Account(name, password, type,
                System.currentTimeMillis() - minutesAgo * MINUTE));
    }

    private ZyContainerActivity openSelector() {
        OfficialSdk.getInstance().login(game);
        return sdkActivity();
    }

    /** Opens the drop-down and taps its entry at the index. */
    private static void pick(ZyContainerActivity activity, int index) {
        view(activity, "zy_account_selector_account_rl").performClick();
        ViewGroup list = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        list.getChildAt(index).performClick();
    }

    private static void assertShown(ZyContainerActivity activity, String name, String time, String icon) {
        assertEquals(name, ((TextView) view(activity, "zy_account_selector_account_tv")).getText().toString());
        assertEquals(time, ((TextView) view(activity, "zy_account_selector_last_time_tv")).getText().toString());
        ImageView iconView = view(activity, "zy_account_selector_icon_iv");
        assertEquals(icon, activity.getResources().getResourceEntryName(
                shadowOf(iconView.getDrawable()).getCreatedFromResId()));
    }

    @Test
    public void switchAndLoginWithTheStoredAccount() {
        server.addAccount("alice", "secret1");
        save("alice", "secret1", Account.UserType.ACCOUNT, 3 * 60 + 1);
        save("visitor1", "v", Account.UserType.VISITOR, 0);
        ZyContainerActivity activity = openSelector();
        assertShown(activity, "visitor1", "刚刚登录", "zy_ic_quick_game");
        pick(activity, 1);
        assertShown(activity, "alice", "3小时前登录", "zy_ic_account_login");
        view(activity, "zy_account_selector_login_btn").performClick();
        await(activity::isFinishing);
        assertTrue(events.get(0).startsWith("loginSuccessAppendBindPhone alice "));
    }

    @Test
    public void refusedStoredPasswordThenOtherAccount() {
        server.addAccount("alice", "secret1");
        save("alice", "old", Account.UserType.ACCOUNT, 5);
        ZyContainerActivity activity = openSelector();
        view(activity, "zy_account_selector_login_btn").performClick();
        await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        view(activity, "zy_account_selector_other_tv").performClick();
        await(() -> view(activity, "zy_login_account_et") != null);
        assertEquals("alice", ((EditText) view(activity, "zy_login_account_et")).getText().toString());
        assertEquals("old", ((EditText) view(activity, "zy_login_account_password_et")).getText().toString());
    }

    @Test
    public void intervalShowsItsLargestWholeUnit() {
        save("minutes", "p", Account.UserType.PHONE, 59);
        save("days", "p", Account.UserType.GOOGLE, 2 * 24 * 60 + 5 * 60);
        ZyContainerActivity activity = openSelector();
        assertShown(activity, "days", "2天前登录", "zy_ic_google");
        pick(activity, 1);
        assertShown(activity, "minutes", "59分钟前登录", "zy_ic_phone_login");
    }
}
