package com.zy.model;

/** The game's parameters for OfficialSdk.init. */
public class InitParams {
    public String appId;
    public String appKey;
    // 切换账号后是否自动登录
    public boolean isSwitchAccountAutoLogin;
    // 是否海外环境
    public boolean isOverseas;
}
