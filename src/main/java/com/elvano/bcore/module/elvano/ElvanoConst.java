/*
 * Shared string constants for the elvano module's name, its report function and an event id key.
 */
package com.elvano.bcore.module.elvano;

public class ElvanoConst {
    public static final String MODULE_NAME = "";
    // 上报数据
    public static final String FUNC_REPORT = "";
    public static final String KEY_EVENT_ID = "evnet_id";

}
