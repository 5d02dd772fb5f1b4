package com.zy.utils;

import com.zy.common.App;

/** Strings by name through the application context. */
public class WrapStringUtil {

    public static String getString(String name, Object... args) {
        return ResUtil.getString(App.getContext(), name, args);
    }
}
