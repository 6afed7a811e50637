/*
 * Maps the jump_type strings of window messages onto six constants, each holding its wire string.
 */
package com.hn669.sdk.inner.params.bean;

import android.text.TextUtils;

public enum WindowMessageType {
    NORMAL("normal"),
    USER("user"),
    INTRODUCTION("introduction"),
    CARD("card"),
    CUSTOMER("customer"),
    ACTIVITY("activity");

    private String value;

    WindowMessageType(String value) {
        this.value = value;
    }


    /**
     * Compares case-sensitively and null-safely with TextUtils.equals and returns USER for any
     * other input, such as "NORMAL" or null. Unlike the built-in valueOf, it matches the lowercase
     * wire string and never throws.
     */
    public static WindowMessageType valueOfEnum(String value) {
        if (TextUtils.equals(value, NORMAL.getValue())) {
            return NORMAL;
        } else if (TextUtils.equals(value, USER.getValue())) {
            return USER;
        } else if (TextUtils.equals(value, INTRODUCTION.getValue())) {
            return INTRODUCTION;
        } else if (TextUtils.equals(value, CARD.getValue())) {
            return CARD;
        } else if (TextUtils.equals(value, CUSTOMER.getValue())) {
            return CUSTOMER;
        } else if (TextUtils.equals(value, ACTIVITY.getValue())) {
            return ACTIVITY;
        } else {
            return USER;
        }
    }

    public String getValue() {
        return value;
    }

}
