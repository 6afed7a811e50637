/*
 * User taken from a login response: id, name and password are read-only, while the popup can only
 * be replaced through its setter and has no getter here.
 */
package com.hn669.sdk.inner.params.bean;

/**
 * 登录响应中的用户
 */
public class UserInfo {

    private String id;
    private String name;
    private String password;
    private Popup info_popup;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    public void setInfo_popup(Popup info_popup) {
        this.info_popup = info_popup;
    }
}
