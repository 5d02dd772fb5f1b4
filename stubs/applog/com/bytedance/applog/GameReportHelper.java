/*
 * Stand-in for the ByteDance AppLog reporter (a third-party analytics SDK that is not served
 * here). It logs each reported register event instead of sending it.
 */
package com.bytedance.applog;

import android.util.Log;

public class GameReportHelper {

    public static void onEventRegister(String method, boolean isSuccess) {
        Log.i("AppLog", "register method=" + method + " success=" + isSuccess);
    }
}
