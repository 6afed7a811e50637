/*
 * Mutable account record with slots for a plain password, an encrypted password and a role info
 * string.
 */
package com.hn669.sdk.inner.params.bean;

import android.text.TextUtils;

/**
 * 本地保存的账户，按用户名区分
 */
public class AccountInfo {

    private String userId;
    private String username;
    private String password;
    private String encryptPassword;
    private String roleInfo;

    public AccountInfo(String userId, String username, String password) {
        this.userId = userId;
        this.username = username;
        this.password = password;
    }

    public AccountInfo(String username, String password) {
        this(null, username, password);
    }

    public String getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getEncryptPassword() {
        return encryptPassword;
    }

    public void setEncryptPassword(String encryptPassword) {
        this.encryptPassword = encryptPassword;
    }

    public String getRoleInfo() {
        return roleInfo;
    }

    @Override
    public boolean equals(Object o) {
        // Equality looks only at username. Two records with the same name but different ids or
        // passwords are equal, and two null usernames are equal too, because TextUtils.equals
        // handles null.
        return o instanceof AccountInfo && TextUtils.equals(username, ((AccountInfo) o).username);
    }

    @Override
    public int hashCode() {
        // Kept consistent with equals: a null username hashes to 0, like every other record with a
        // null name.
        return username == null ? 0 : username.hashCode();
    }
}
