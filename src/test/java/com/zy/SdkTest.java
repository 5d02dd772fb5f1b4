/*
 * Shared Robolectric base for the SDK tests. Before each test it starts a StandInServer, points
 * the app's zysdk_api_url meta-data at it, builds a plain Activity as the game, and runs
 * OfficialSdk init, blocking until AppConfig reports success. After each test it destroys the
 * float window, clears the extra view and stops the server. Subclasses drive the SDK through
 * helpers that find views by resource name and poll the main looper with await, and they read
 * results from the events list the callback proxy fills. The meta-data must be in place before
 * init, and login needs both the game and the running server.
 */
package com.zy;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zy.activity.ZyContainerActivity;
import com.zy.config.AppConfig;
import com.zy.core.FloatSocketWindowManager;
import com.zy.http.CommonApiRequest;
import com.zy.listener.CertificationCallback;
import com.zy.listener.HttpRequestListener;
import com.zy.model.InitParams;
import com.zy.model.response.LoginInfo;
import com.zy.model.response.RequestResult;
import com.zy.sdk.OfficialSdk;
import com.zy.server.StandInServer;
import com.zy.utils.ResIdUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A game on a plain Activity, initialised against the stand-in server. Its callbacks go to
 * onEvent as "method argument"; a login's argument is "user-name uid".
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTest {
    /**
     * JUnit builds a new test instance for each test method, so each test starts with an empty
     * account map and path list.
     */
    protected final StandInServer server = new StandInServer();
    /**
     * Callbacks are recorded in call order. Tests compare the whole list through toString, e.g.
     * "[paySuccess]", and login clears it first.
     */
    protected final List<String> events = new ArrayList<>();
    protected Activity game;
    /**
     * One proxy implements all three interfaces, so the same object can be cast to SdkCallbacks
     * for init and to HttpRequestListener for accountLogin. Every call returns null.
     */
    protected final Object callbacks = Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[]{OfficialSdk.SdkCallbacks.class, CertificationCallback.class, HttpRequestListener.class}, (proxy, method, args) -> {
                // Only the first argument is kept. A call with no arguments yields "", and the
                // trim below reduces the event to the bare method name, e.g. "payCancel".
                Object arg = args == null ? "" : args[0];
                if (arg instanceof RequestResult) {
                    // The data is assumed to be LoginInfo. A result for alice with uid 10000
                    // becomes "alice 10000" after the method name.
                    LoginInfo info = (LoginInfo) ((RequestResult<?>) arg).getData();
                    arg = info.getUserName() + " " + info.getUid();
                }
                onEvent((method.getName() + " " + arg).trim());
                return null;
            });

    @Before
    public void startGame() throws Exception {
        // The URL must be in the app's meta-data before init below, since the SDK's requests are
        // expected to go to this server.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo("com.zy")
                .applicationInfo.metaData.putString("zysdk_api_url", server.start());
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // Clears the init and login flags so the wait below can only pass on this test's init, not
        // on a flag left set.
        AppConfig.initSuccess(false);
        AppConfig.logout();
        InitParams params = new InitParams();
        params.appId = "1001";
        params.appKey = "k";
        OfficialSdk.getInstance().init(game, params, (OfficialSdk.SdkCallbacks) callbacks);
        await(AppConfig::isInitSuccess);
    }

    @After
    public void stopGame() throws Exception {
        // The float manager and the extra view are held by singletons, so they are reset before
        // the server goes away.
        FloatSocketWindowManager.getInstance().destroy();
        OfficialSdk.getInstance().setExtraView(null);
        server.stop();
    }

    protected void onEvent(String event) {
        events.add(event);
    }

    /** Runs the main looper until the condition holds, for five seconds at most. */
    protected static void await(BooleanSupplier condition) {
        // Up to 500 rounds of idling the main looper and parking 10 ms, about five seconds in all.
        // Idling runs tasks posted to the main thread, and parking gives network threads time to
        // answer.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            LockSupport.parkNanos(10_000_000);
        }
        // The condition is checked once more after the loop, so a timeout fails the test here.
        assertTrue(condition.getAsBoolean());
    }

    protected static void awaitToast(String text) {
        // Only the latest toast counts; a matching toast replaced by a later one is missed.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The SDK activity that the game started last, shown. */
    protected ZyContainerActivity sdkActivity() {
        // getNextStartedActivity removes the intent from the game's queue, so each started
        // activity can be built once. setup runs the create, start and resume steps.
        return Robolectric.buildActivity(ZyContainerActivity.class, shadowOf(game).getNextStartedActivity())
                .setup().get();
    }

    protected static <T extends View> T view(Activity activity, String id) {
        // Ids are looked up by resource name. A missing view gives null, which await conditions
        // rely on, and a wrong T fails with a ClassCastException at the caller.
        return activity.findViewById(ResIdUtil.getViewId(activity, id));
    }

    protected static String text(Activity activity, String id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    protected static void fill(Activity activity, String... idsAndTexts) {
        // Arguments come in id, text pairs, e.g. ("name_et", "alice") fills one field.
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            ((EditText) view(activity, idsAndTexts[i])).setText(idsAndTexts[i + 1]);
        }
    }

    /** The floating text views in the game's window manager. */
    protected List<View> floating() {
        ShadowWindowManagerImpl windowManager = Shadow.extract(game.getWindowManager());
        // Only TextViews added to the game's window manager are kept, so any other floating views
        // are ignored.
        return windowManager.getViews().stream().filter(v -> v instanceof TextView).collect(Collectors.toList());
    }

    /** Makes the account on the server and logs in through the SDK's request. */
    protected void login(String name, String password) {
        // The account must exist on the server before the login request is sent.
        server.addAccount(name, password);
        CommonApiRequest.getDefault().accountLogin(game, name, password, (HttpRequestListener) callbacks);
        await(AppConfig::isLoginSuccess);
        // Clears the login callback so tests see only the events from their own steps.
        events.clear();
    }
}
