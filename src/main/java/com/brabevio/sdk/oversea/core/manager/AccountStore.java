/*
 * Keeps the logged-in session in memory and a list of saved account and password pairs in a
 * preferences file, as a process-wide singleton. Saved entries are keyed by account name, so
 * saving the same account again replaces its password. saveAccount also records the account as
 * late_account in TSdkCore's prefs, which LoginManager.loginLastAccount reads back. The
 * preferences helper is built from TSdkCore's activity when the first instance is created, so
 * TSdkCore must hold an activity before the first getInstance call.
 */
package com.brabevio.sdk.oversea.core.manager;

import com.google.gson.Gson;
import com.brabevio.sdk.oversea.core.common.entity.LoginDate;
import com.brabevio.sdk.oversea.core.common.entity.User;
import com.brabevio.sdk.oversea.core.core.TSdkCore;
import com.brabevio.sdk.oversea.core.floatwindow.utils.PreferenceHelper;
import com.brabevio.sdk.oversea.core.utils.LogUtils;

import java.util.ArrayList;
import java.util.Map;

public class AccountStore {
    private static AccountStore instance = null;
    private LoginDate loginData = null;
    private Gson gson = new Gson();
    /**
     * Created together with the instance, so the file is bound to whatever activity TSdkCore holds
     * at the first getInstance call.
     */
    private PreferenceHelper accountStore = new PreferenceHelper(TSdkCore.getInstance().activity, "tr_sdk_account_list");

    private AccountStore() {
    }

    public static AccountStore getInstance() {
        // Creation happens under the class lock, so two threads cannot each build an instance.
        synchronized (AccountStore.class) {
            if (instance == null) {
                instance = new AccountStore();
            }
        }
        return instance;
    }

    /**
     * Returns the value just stored, so a caller can set it and use it in one step.
     */
    public final LoginDate setLoginData(LoginDate login) {
        this.loginData = login;
        return this.loginData;
    }

    /**
     * 删除本地存储的账号信息
     *
     * @param account
     */
    public final void removeAccount(String account) {
        // Removing an account that is not stored does nothing. late_account is left as it is, even
        // when it names the removed account.
        boolean isContains = this.accountStore.contains(account);
        if (isContains) {
            this.accountStore.remove(account);
            LogUtils.d("updateAccountList before,remove  -- >" + account);
        }
    }

    /**
     * 保存账号和密码
     */
    public final void saveAccount(String account, String pwd) {
        this.accountStore.putString(account, pwd);
        TSdkCore.getInstance().prefs.putString("late_account", account);
    }

    /**
     * 获取登录数据
     *
     * @return
     */
    public final LoginDate getLoginData() {
        return this.loginData;
    }


    public final User getUser(String account) {
        // A linear scan over all stored entries. It returns null when getAll gives null or when no
        // key matches.
        Map<String, String> all = accountStore.getAll();
        if (all != null) {
            for (Map.Entry<String, String> entry : all.entrySet()) {
                String ac = entry.getKey();
                // equals is called on the stored key, so a null account matches nothing instead of
                // throwing.
                if (ac.equals(account)) {
                    return new User(entry.getKey(), entry.getValue());
                }
            }
        }
        return null;
    }

    /**
     * 获取本地保存的账号密码列表
     *
     * @return
     */
    public final ArrayList<User> getAccounts() {
        ArrayList<User> accounts = new ArrayList<>();
        Map<String, String> all = accountStore.getAll();
        // The list follows the map's iteration order, which need not match the order in which the
        // accounts were saved.
        for (Map.Entry<String, String> entry : all.entrySet()) {
            String account = entry.getKey();
            String pwd = entry.getValue();
            accounts.add(new User(account, pwd));
        }
        return accounts;
    }
}
