/*
 * Each getter reopens and parses the channel file, so edits to the asset need no reload and every
 * call pays for the read; getTTAppId uses the application context from App instead of a passed
 * one.
 */
package com.zy.utils;

import android.content.Context;

import com.zy.common.App;
import com.zy.config.AppConfig;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/** Channel parameters from assets/zyyx.properties, with the Constance defaults when absent. */
public class SdkParamUtil {

    public static String getAgent(Context context) {
        return read(context).getProperty("agent", AppConfig.Constance.DEFAULT_AGENT);
    }

    public static String getTTAppId() {
        return read(App.getContext()).getProperty("tt_appid", AppConfig.Constance.DEFAULT_TTAPPID);
    }

    private static Properties read(Context context) {
        Properties properties = new Properties();
        // try-with-resources closes the stream even when load fails; a file without a given key
        // still yields that key's default.
        try (InputStream in = context.getAssets().open(AppConfig.Constance.ASSET_CHANNEL_FILE_NAME)) {
            properties.load(in);
        } catch (IOException e) {
            // no channel file: the defaults apply
        }
        return properties;
    }
}
