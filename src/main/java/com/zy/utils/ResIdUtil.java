/*
 * Resolves resource names to ids at run time; each helper fixes the resource type and all share
 * one getIdentifier lookup.
 */
package com.zy.utils;

import android.content.Context;

/** Resource ids looked up by name. */
public class ResIdUtil {

    public static int getLayoutId(Context context, String name) {
        return getId(context, name, "layout");
    }

    public static int getViewId(Context context, String name) {
        return getId(context, name, "id");
    }

    public static int getDrawableId(Context context, String name) {
        return getId(context, name, "drawable");
    }

    public static int getDimenId(Context context, String name) {
        return getId(context, name, "dimen");
    }

    public static int getStringId(Context context, String name) {
        return getId(context, name, "string");
    }

    public static int getColorId(Context context, String name) {
        return getId(context, name, "color");
    }

    /**
     * Searches the app's own package, so library resources are found only once merged into it; an
     * unknown name gives 0 instead of throwing.
     */
    private static int getId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
