/*
 * Data of the init answer, filled by Gson from JSON fields of the same names. A field the server
 * leaves out stays null, false or 0.
 */
package com.zy.model.response;

/** 初始化接口返回 */
public class InitInfo {
    private String qq;
    private String phone;
    private String token;
    private String session;
    private String drawerForgetPwdUrl;
    private boolean showFloatWindow;
    private String floatGsNew;
    private String floatGiftBagNew;
    private int isNotAutoLogin;

    public String getQq() {
        return qq;
    }

    public String getPhone() {
        return phone;
    }

    public String getToken() {
        return token;
    }

    public String getSession() {
        return session;
    }

    public String getDrawerForgetPwdUrl() {
        return drawerForgetPwdUrl;
    }

    public boolean isShowFloatWindow() {
        return showFloatWindow;
    }

    public String getFloatGsNew() {
        return floatGsNew;
    }

    public String getFloatGiftBagNew() {
        return floatGiftBagNew;
    }

    public int getIsNotAutoLogin() {
        return isNotAutoLogin;
    }
}
