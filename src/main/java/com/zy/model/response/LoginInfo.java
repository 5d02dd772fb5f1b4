/*
 * Data of the login and register answers, filled by Gson. CommonApiRequest.login passes it to
 * AppConfig.loginConfig and saves an account from its user name and password.
 */
package com.zy.model.response;

/** 登录接口返回. password is given for visitor accounts only. */
public class LoginInfo {
    private String uid;
    private String userName;
    private String password;
    private String floatUrl;
    private String socketUrl;
    private String userInfoUrl;
    private String accountId;

    public String getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    public String getFloatUrl() {
        return floatUrl;
    }

    public String getSocketUrl() {
        return socketUrl;
    }

    public String getUserInfoUrl() {
        return userInfoUrl;
    }

    public String getAccountId() {
        return accountId;
    }
}
