/*
 * Read-only task settings kept as strings, numeric and flag values such as package_num and
 * enable_trace included, so callers parse them as they need. There are no setters, so the values
 * come in only from outside the class.
 */
package com.prinodor.gnms.bean;

/**
 * 任务配置：ping 的包数、间隔、包大小、是否 traceroute / dns，http 的路径和方法
 */
public class ConfigBean {
    private String enable_trace;
    private String enable_dns;
    private String package_num;
    private String interval;
    private String package_size;
    private String path;
    private String method;

    public String getEnable_trace() {
        return enable_trace;
    }

    public String getEnable_dns() {
        return enable_dns;
    }

    public String getPackage_num() {
        return package_num;
    }

    public String getInterval() {
        return interval;
    }

    public String getPackage_size() {
        return package_size;
    }

    public String getPath() {
        return path;
    }

    public String getMethod() {
        return method;
    }
}
