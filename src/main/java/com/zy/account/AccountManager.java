/*
 * Keeps the accounts logged in on this device as one JSON string in the zy_accounts preferences.
 * Each read parses that string again, and each save writes the whole list back. CommonApiRequest
 * saves an account after every successful login or register, so the first entry is the latest one.
 */
package com.zy.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zy.common.App;
import com.zy.model.account.Account;

import java.util.ArrayList;
import java.util.List;

/** The accounts that logged in on this device, latest first, kept in SharedPreferences as JSON. */
public class AccountManager {
    private static final String KEY_ACCOUNTS = "accounts";
    private static final AccountManager DEFAULT = new AccountManager();

    private final Gson mGson = new Gson();

    public static AccountManager getDefault() {
        return DEFAULT;
    }

    /**
     * The list is parsed fresh on every call, so changing it stores nothing. With nothing stored,
     * Gson returns null and an empty list is returned instead.
     */
    public List<Account> getAccounts() {
        List<Account> accounts = mGson.fromJson(getPreferences().getString(KEY_ACCOUNTS, null),
                new TypeToken<List<Account>>() {
                }.getType());
        return accounts == null ? new ArrayList<>() : accounts;
    }

    public Account getLastLoginAccount() {
        List<Account> accounts = getAccounts();
        return accounts.isEmpty() ? null : accounts.get(0);
    }

    /** Puts the account first, in place of a stored one of the same name. */
    public void saveAccount(Account account) {
        // Walks from the end so that removing an entry does not shift the ones still to be
        // checked. For example, [a, b, a] plus a new a gives [a(new), b].
        List<Account> accounts = getAccounts();
        for (int i = accounts.size() - 1; i >= 0; i--) {
            if (accounts.get(i).getUserName().equals(account.getUserName())) {
                accounts.remove(i);
            }
        }
        accounts.add(0, account);
        // apply writes to disk in the background, but SharedPreferences updates its memory at
        // once, so a getAccounts right after this already sees the new list.
        getPreferences().edit().putString(KEY_ACCOUNTS, mGson.toJson(accounts)).apply();
    }

    private SharedPreferences getPreferences() {
        return App.getContext().getSharedPreferences("zy_accounts", Context.MODE_PRIVATE);
    }
}
