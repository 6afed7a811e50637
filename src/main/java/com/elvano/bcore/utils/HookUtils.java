package com.elvano.bcore.utils;

import android.content.Context;

/**
 * First step of the module bus boot. Nothing in the tree says what it hooked, so it hooks nothing.
 */
public class HookUtils {

    /**
     * Has no effect, so its place in the boot order does not matter.
     */
    public static void initHook(Context context) {
    }
}
