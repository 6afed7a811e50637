package com.belbetor.sdk;

/**
 * 功能插件
 */
public interface IJHToolsPlugin {

    /**
     * 检查插件是否支持某方法
     */
    boolean isSupportMethod(String methodName);

}
