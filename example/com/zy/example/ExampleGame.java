/*
 * Runs the SDK's screens in order from a Robolectric JUnit test and prints what each step leaves
 * behind: quick-game login, the float window, the pay screen, certification and share. Each step
 * starts an OfficialSdk call on the game activity and takes the SDK activity it opens. It then
 * clicks or fills that activity's views by resource name and waits before going on. The order
 * matters because the float window is opened at the socket URL read from AppConfig after the login
 * step has run.
 */
package com.zy.example;

import android.widget.GridView;
import android.widget.TextView;

import com.zy.SdkTest;
import com.zy.activity.ZyContainerActivity;
import com.zy.config.AppConfig;
import com.zy.core.FloatSocketWindowManager;
import com.zy.listener.CertificationCallback;
import com.zy.model.ShareMessage;
import com.zy.model.sdk.SdkPayParams;
import com.zy.sdk.OfficialSdk;

import org.junit.Test;

import static org.robolectric.Shadows.shadowOf;

/**
 * A game that plays each job of the SDK against the stand-in server and prints what it sees.
 * Run it with: mvn -q test -Dtest=ExampleGame
 */
public class ExampleGame extends SdkTest {

    /**
     * Each event the SDK reports is printed after the base class has handled it.
     */
    @Override
    protected void onEvent(String event) {
        super.onEvent(event);
        System.out.println("game callback: " + event);
    }

    @Test
    public void play() {
        System.out.println("init: customer service QQ " + AppConfig.getCustomerServiceQq()
                + ", token " + AppConfig.getToken());

        OfficialSdk.getInstance().login(game);
        ZyContainerActivity login = sdkActivity();
        view(login, "zy_login_method_quick_game_btn").performClick();
        // Login is complete once the activity is finishing, because ZyLoginFragment finishes it
        // only after a successful login.
        await(login::isFinishing);
        System.out.println("quick game: logged in as " + AppConfig.getUserName() + ", uid " + AppConfig.getUid());

        FloatSocketWindowManager.getInstance().show(game, AppConfig.getSocketUrl());
        // Waits until the first floating view has text, and only then prints it.
        await(() -> ((TextView) floating().get(0)).getText().length() > 0);
        System.out.println("float window: " + ((TextView) floating().get(0)).getText());

        OfficialSdk.getInstance().pay(game, new SdkPayParams("6.00", "60 gems"));
        // The pay activity is not started at once, so this waits until the game has a started
        // activity pending.
        await(() -> shadowOf(game).peekNextStartedActivity() != null);
        ZyContainerActivity pay = sdkActivity();
        GridView modes = view(pay, "zy_pay_mode_gv");
        String shown = text(pay, "zy_pay_account_tv") + ", " + text(pay, "zy_pay_order_amount_tv") + ", modes:";
        // Each grid cell is built through the adapter with no view to reuse, so the pay mode names
        // are read in order.
        for (int i = 0; i < modes.getCount(); i++) {
            shown += " " + ((TextView) modes.getAdapter().getView(i, null, modes)).getText();
        }
        System.out.println("pay screen: " + shown);
        // Back closes the pay screen unless its fragment keeps it open through onActivityClose.
        pay.onBackPressed();

        OfficialSdk.getInstance().certification(game, (CertificationCallback) callbacks);
        ZyContainerActivity cert = sdkActivity();
        // Fills the name and ID number fields, then submits and waits for the certification
        // activity to finish.
        fill(cert, "zy_cert_name_et", "张三", "zy_cert_id_number_et", "110101199001011234");
        view(cert, "zy_cert_submit_btn").performClick();
        await(cert::isFinishing);

        // The share screen's text view is read right after share, without waiting.
        OfficialSdk.getInstance().share(game, new ShareMessage("邀请码 ABC123"));
        System.out.println("share screen: " + text(sdkActivity(), "zy_share_content_tv"));
    }
}
