package com.hn669.sdk.inner.params.bean;

/**
 * 角色状态
 *
 * 未知 - UNKNOWN
 * 登录 - LOGIN
 * 升级 - UPGRADE
 * 登出 - LOGOUT
 */
public enum RoleStatus {
    /**
     * Declaration order fixes ordinal() and compareTo. UNKNOWN is ordinal 0.
     */
    UNKNOWN,LOGIN,UPGRADE,LOGOUT
}
