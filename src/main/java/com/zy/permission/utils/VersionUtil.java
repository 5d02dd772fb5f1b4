/*
 * Reads the target SDK level declared in the app's application info.
 */
package com.zy.permission.utils;

import android.content.Context;

public class VersionUtil {

    public static int getTargetSdkVersion(Context context) {
        return context.getApplicationInfo().targetSdkVersion;
    }
}
