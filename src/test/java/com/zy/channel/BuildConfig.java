package com.zy.channel;

/** A channel's BuildConfig, as AppConfig reads it; the tests set or clear the flag. */
public class BuildConfig {
    public static Boolean OVERSEAS_SDK;
}
