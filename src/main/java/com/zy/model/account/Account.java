/*
 * One saved account. AccountManager stores a list of these as JSON through Gson, which reads and
 * writes the private fields directly.
 */
package com.zy.model.account;

/** A stored account, saved by AccountManager on every successful login or register. */
public class Account {
    private String userName;
    private String password;
    private UserType userType;
    private long lastLoginTime;

    public Account(String userName, String password, UserType userType, long lastLoginTime) {
        this.userName = userName;
        this.password = password;
        this.userType = userType;
        this.lastLoginTime = lastLoginTime;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    public UserType getUserType() {
        return userType;
    }

    /**
     * Milliseconds since the last login, counted from the time set when the account was saved. For
     * example, saved at 1,000 ms and asked at 61,000 ms gives 60,000.
     */
    public long getLastLoginIntervalMillis() {
        return System.currentTimeMillis() - lastLoginTime;
    }

    public enum UserType {
        VISITOR, PHONE, ACCOUNT, GOOGLE, FACEBOOK, LINE
    }
}
