/*
 * Has no fields and only a public no-argument constructor, so an instance carries no data.
 */
package com.hn669.sdk.inner.params.bean;

/**
 * check_version 返回的版本信息，只缓存
 */
public class VersionInfo {

    public VersionInfo() {
    }
}
