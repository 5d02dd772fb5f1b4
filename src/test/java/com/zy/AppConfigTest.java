/*
 * Robolectric tests that read AppConfig after the shared setup and after in-place edits to
 * meta-data, target SDK, init answers, channel build config and login state.
 */
package com.zy;

import android.os.Bundle;

import com.google.gson.Gson;
import com.zy.channel.BuildConfig;
import com.zy.config.AppConfig;
import com.zy.model.InitParams;
import com.zy.model.response.InitInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class AppConfigTest extends SdkTest {

    @Test
    public void initAppliesTheServersAnswer() {
        // No call is made in this test, so these values come from state in place before it runs;
        // the token is expected to be 36 characters.
        assertEquals("1001", AppConfig.getAppId());
        assertEquals(AppConfig.Constance.DEFAULT_AGENT, AppConfig.getAgent());
        assertEquals("800012345", AppConfig.getCustomerServiceQq());
        assertEquals(36, AppConfig.getToken().length());
        assertTrue(AppConfig.isAutoLogin());
        assertTrue(AppConfig.isShowFloatWindow());
    }

    @Test
    public void metaDataAndTargetSdk() {
        // Edits the package's meta-data bundle in place; the checks after each put expect
        // AppConfig to read meta-data on every call, not once.
        Bundle metaData = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.zy").applicationInfo.metaData;
        assertFalse(AppConfig.isDebug());
        // Upper-case TRUE is expected to count as debug.
        metaData.putString("zysdk_debug_mode", "TRUE");
        assertTrue(AppConfig.isDebug());
        // A comma-separated value splits into class names, and a single name yields one element.
        metaData.putString("zysdk_application", "a.A,b.B");
        assertArrayEquals(new String[]{"a.A", "b.B"}, AppConfig.getRefApplicationsClassName(game));
        metaData.putString("zysdk_application", "a.A");
        assertArrayEquals(new String[]{"a.A"}, AppConfig.getRefApplicationsClassName(game));
        // No permission list is expected until the target SDK is 28; then three entries are
        // expected.
        assertNull(AppConfig.getRequestPermissions());
        RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = 28;
        assertEquals(3, AppConfig.getRequestPermissions().length);
    }

    @Test
    public void badgeAndAutoLoginFlags() {
        // Gson's lenient parsing accepts single quotes; flags of 0 and isNotAutoLogin 2 are
        // expected to turn off the new badge and auto login.
        AppConfig.initConfig(new Gson().fromJson("{floatGsNew:'0',floatGiftBagNew:'0',isNotAutoLogin:2}", InitInfo.class));
        assertFalse(AppConfig.isShowFloatLogoNew());
        assertFalse(AppConfig.isAutoLogin());
        // The second answer lacks isNotAutoLogin and auto login is on again, so each initConfig is
        // expected to replace the earlier flags, not merge with them.
        AppConfig.initConfig(new Gson().fromJson("{floatGiftBagNew:'1'}", InitInfo.class));
        assertTrue(AppConfig.isShowFloatLogoNew());
        assertTrue(AppConfig.isAutoLogin());
    }

    @Test
    public void channelBuildConfigOverridesOverseas() {
        InitParams params = new InitParams();
        params.isOverseas = true;
        // A non-null channel OVERSEAS_SDK wins over the init params; null leaves the params' value
        // in force.
        BuildConfig.OVERSEAS_SDK = false;
        AppConfig.sdkInitParams(game, params);
        assertFalse(AppConfig.isOverseas());
        BuildConfig.OVERSEAS_SDK = null;
        AppConfig.sdkInitParams(game, params);
        assertTrue(AppConfig.isOverseas());
    }

    @Test
    public void loginStateAndLogout() {
        login("alice", "secret1");
        String uid = AppConfig.getUid();
        // A null login config is expected to keep the current uid; the channel account id is that
        // uid prefixed with acc.
        AppConfig.loginConfig(null);
        assertEquals(uid, AppConfig.getUid());
        assertEquals("acc" + uid, AppConfig.Channel.accountId);
        // Logout is expected to clear the login flag and mark a switch while keeping the user
        // name.
        AppConfig.logout();
        assertFalse(AppConfig.isLoginSuccess());
        assertTrue(AppConfig.isSwitching());
        assertEquals("alice", AppConfig.getUserName());
    }
}
