/*
 * Logs a throwable's message and stack trace at error level under the SDK's log tag.
 */
package com.zy.log;

import android.util.Log;

import com.zy.config.AppConfig;

public class Logger {

    public static void e(Throwable throwable) {
        Log.e(AppConfig.Constance.LOG_TAG, String.valueOf(throwable.getMessage()), throwable);
    }
}
