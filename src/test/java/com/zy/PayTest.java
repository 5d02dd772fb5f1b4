/*
 * Tests the SDK's pay screen end to end. Each test logs in as alice, asks OfficialSdk to pay 6.00
 * for "60 gems", opens the ZyContainerActivity that the game started, and taps one cell of the
 * pay-mode grid. It then checks the screen, the callbacks recorded in events, and the requests the
 * server saw. The asserts expect position 1 to be the 微信 mode and position 2 the platform-money
 * mode, matching the order of payModes in the server's pay/config answer.
 */
package com.zy;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.zy.activity.ZyContainerActivity;
import com.zy.config.AppConfig;
import com.zy.model.sdk.SdkPayParams;
import com.zy.sdk.OfficialSdk;

import org.junit.Test;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class PayTest extends SdkTest {

    private ZyContainerActivity openPay() {
        login("alice", "secret1");
        OfficialSdk.getInstance().pay(game, new SdkPayParams("6.00", "60 gems"));
        // peek leaves the intent queued, so sdkActivity can still take it with
        // getNextStartedActivity.
        await(() -> shadowOf(game).peekNextStartedActivity() != null);
        return sdkActivity();
    }

    private static void tapMode(ZyContainerActivity activity, int position) {
        GridView modes = view(activity, "zy_pay_mode_gv");
        // The adapter builds a fresh item view (null convertView) that is clicked directly. This
        // only works if the adapter sets a click listener on the item view itself, since the
        // GridView's item-click listener is not involved.
        modes.getAdapter().getView(position, null, modes).performClick();
    }

    @Test
    public void payModesAndWebPay() {
        ZyContainerActivity activity = openPay();
        assertEquals("账号：alice", text(activity, "zy_pay_account_tv"));
        Spanned amount = (Spanned) ((TextView) view(activity, "zy_pay_order_amount_tv")).getText();
        // Takes the first colour span and checks the text from its start to the end, which is the
        // 6.00 from openPay behind a ￥ sign.
        ForegroundColorSpan red = amount.getSpans(0, amount.length(), ForegroundColorSpan.class)[0];
        assertEquals("￥6.00", amount.subSequence(amount.getSpanStart(red), amount.length()).toString());
        // The number comes from the "qq" field of the server's init answer.
        assertEquals("客服QQ：800012345", text(activity, "zy_pay_cs_qq_tv"));
        // Four modes, the length of the payModes list the server sends.
        assertEquals(4, ((GridView) view(activity, "zy_pay_mode_gv")).getAdapter().getCount());
        tapMode(activity, 1);
        await(() -> view(activity, "zy_pay_web_wv") != null);
        assertEquals("[notifyPayWay 微信]", events.toString());
        // The server's pay/order answer gives a payUrl under /order/, which the web view loads.
        assertTrue(shadowOf((WebView) view(activity, "zy_pay_web_wv")).getLastLoadedUrl().contains("/order/"));
    }

    @Test
    public void platformMoneyPay() {
        ZyContainerActivity activity = openPay();
        tapMode(activity, 2);
        await(() -> view(activity, "zy_platform_confirm_btn") != null);
        // New accounts on the server start with 0 platform money.
        assertEquals("平台币余额：0", text(activity, "zy_platform_confirm_money_tv"));
        assertEquals("60 gems", text(activity, "zy_platform_confirm_product_name_tv"));
        Button confirm = view(activity, "zy_platform_confirm_btn");
        confirm.performClick();
        awaitToast("平台币余额不足，请先充值");
        // The refusal makes the pay activity itself start a view of the platform pay URL, so the
        // intent is taken from activity rather than game.
        assertEquals(AppConfig.getPlatformPayUrl(), shadowOf(activity).getNextStartedActivity().getDataString());
        // The button must be enabled again after the failure, or the second click would do
        // nothing.
        assertTrue(confirm.isEnabled());
        // 10.00 covers the 6.00 price, so the second click succeeds and leaves 4.00 on the
        // account.
        server.credit("alice", "10.00");
        confirm.performClick();
        await(activity::isFinishing);
        assertEquals("[paySuccess]", events.toString());
    }

    @Test
    public void smsPayAndCancel() {
        ZyContainerActivity activity = openPay();
        tapMode(activity, 3);
        // The server refuses every pay/sms request, so the test waits only until the request was
        // made, then backs out.
        await(() -> server.paths.contains("pay/sms"));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals("[payCancel]", events.toString());
    }
}
