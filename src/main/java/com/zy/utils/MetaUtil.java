/*
 * Reads one application meta-data entry from the package manager on each call and turns any stored
 * value into text.
 */
package com.zy.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class MetaUtil {

    /** The application meta-data value as a string, or null when it is missing. */
    public static String getApplicationValue(Context context, String name) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = metaData == null ? null : metaData.get(name);
            // Typed values become text, so a boolean true reads as "true"; an absent key or bundle
            // gives null.
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
