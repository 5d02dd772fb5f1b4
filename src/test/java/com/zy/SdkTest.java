package com.zy;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zy.activity.ZyContainerActivity;
import com.zy.config.AppConfig;
import com.zy.core.FloatSocketWindowManager;
import com.zy.http.CommonApiRequest;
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

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A game on a plain Activity, initialised against the stand-in server; the SDK callbacks are
 * recorded in events.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTest {
    protected final StandInServer server = new StandInServer();
    protected final List<String> events = new ArrayList<>();
    protected Activity game;

    @Before
    public void startGame() throws Exception {
        String url = server.start();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.zy").applicationInfo.metaData.putString("zysdk_api_url", url);
        game = Robolectric.buildActivity(Activity.class).setup().get();
        AppConfig.initSuccess(false);
        AppConfig.logout();
        AppConfig.setUid(null);
        InitParams params = new InitParams();
        params.appId = "1001";
        params.appKey = "k";
        OfficialSdk.getInstance().init(game, params, (OfficialSdk.SdkCallbacks) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[]{OfficialSdk.SdkCallbacks.class}, (proxy, method, args) -> {
                    // a login gives "loginSuccess <user name> <uid>", a pay notice its argument
                    Object arg = args == null ? "" : args[0];
                    if (arg instanceof RequestResult) {
                        LoginInfo info = (LoginInfo) ((RequestResult<?>) arg).getData();
                        arg = info.getUserName() + " " + info.getUid();
                    }
                    onEvent((method.getName() + " " + arg).trim());
                    return null;
                }));
        await(AppConfig::isInitSuccess);
    }

    @After
    public void stopGame() throws Exception {
        FloatSocketWindowManager.getInstance().destroy();
        OfficialSdk.getInstance().setExtraView(null);
        server.stop();
    }

    /** Runs the main looper until the condition holds, for five seconds at most. */
    protected static void await(BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            LockSupport.parkNanos(10_000_000);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The SDK activity that the game started last, created and shown. */
    protected ZyContainerActivity sdkActivity() {
        Intent intent = shadowOf(game).getNextStartedActivity();
        return Robolectric.buildActivity(ZyContainerActivity.class, intent).setup().get();
    }

    protected static <T extends View> T view(Activity activity, String name) {
        return activity.findViewById(ResIdUtil.getViewId(activity, name));
    }

    /** Makes the account and logs in through the SDK's request, as a login screen does. */
    protected void login(String name, String password) {
        server.addAccount(name, password);
        CommonApiRequest.getDefault().accountLogin(game, name, password, new HttpRequestListener() {
            @Override
            public <T> void onResponse(RequestResult<T> result) {
            }

            @Override
            public void onError(String msg) {
            }
        });
        await(AppConfig::isLoginSuccess);
    }

    protected void onEvent(String event) {
        events.add(event);
    }
}
