/*
 * Calls a function on a module found by its class name. It returns null when the class cannot be
 * loaded or ClassUtils yields no module for that name. Otherwise it returns whatever the module's
 * callFunction returns.
 */
package com.elvano.bcore.repair;

import com.elvano.bcore.base.BCoreModule;
import com.elvano.bcore.utils.ClassUtils;

import java.util.Map;

public class RepairOut {
    public static final Object invoke(String pluginName, String functionName, Map<String, Object> data) {
        Class<?> mClass;
        try {
            mClass = Class.forName(pluginName);
        } catch (ClassNotFoundException e) {
            return null;
        }
        if (mClass == null) {
            return null;
        }
        BCoreModule mBCoreModule = ClassUtils.classLoading(pluginName);
        if (mBCoreModule == null) {
            return null;
        }
        return mBCoreModule.callFunction(functionName, data);
    }
}
