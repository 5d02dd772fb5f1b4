/*
 * Fetches views, strings and colours by resource name: each call first resolves the id through
 * ResIdUtil, then uses the usual platform or support-library getter, and getString formats with
 * args.
 */
package com.zy.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;

public class ResUtil {

    public static <T extends View> T getView(View rootView, String name) {
        return rootView.findViewById(ResIdUtil.getViewId(rootView.getContext(), name));
    }

    public static String getString(Context context, String name, Object... args) {
        return context.getString(ResIdUtil.getStringId(context, name), args);
    }

    public static int getColor(Context context, String name) {
        return ContextCompat.getColor(context, ResIdUtil.getColorId(context, name));
    }
}
