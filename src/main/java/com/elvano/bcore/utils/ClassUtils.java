/*
 * Creates objects and calls methods by name through reflection. getInstance prefers a static
 * getInstance() singleton and falls back to the no-argument constructor. invoke calls a module
 * function that takes a Map and, when the function is missing, tells the module listener held by
 * BCoreModuleManager. Reflection failures are logged and give null.
 */
package com.elvano.bcore.utils;

import com.elvano.android.framework.json.JSONObject;
import com.elvano.bcore.base.BCoreCode;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreModule;
import com.elvano.bcore.base.BCoreModuleManager;
import com.elvano.bcore.base.OnModuleListener;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Map;

/**
 * Reflection helpers of the module bus: modules and plug-ins are found by class name, module functions by name.
 */
public class ClassUtils {

    public static BCoreModule classLoading(String className) {
        // Null when the class is missing, cannot be built or is not a BCoreModule.
        return getInstance(className, BCoreModule.class);
    }

    /**
     * The class's singleton from its static getInstance() when it has one, else a new object; null when the class
     * is absent or not a {@code type}.
     */
    public static <T> T getInstance(String className, Class<T> type) {
        try {
            Class<?> clazz = Class.forName(className);
            Object object = null;
            try {
                Method method = clazz.getMethod("getInstance");
                // A non-static getInstance() is ignored, and so is one that returns null; both
                // fall through to the constructor.
                if (Modifier.isStatic(method.getModifiers())) {
                    object = method.invoke(null);
                }
            } catch (NoSuchMethodException e) {
                BCoreLog.v(className + " has no getInstance()");
            }
            if (object == null) {
                Constructor<?> constructor = clazz.getDeclaredConstructor();
                // Lets a private no-argument constructor be used; a class without one throws
                // NoSuchMethodException, which is caught below.
                constructor.setAccessible(true);
                object = constructor.newInstance();
            }
            if (type.isInstance(object)) {
                return type.cast(object);
            }
            BCoreLog.w(className + " is not a " + type.getName());
        } catch (Throwable e) {
            BCoreLog.w("load " + className + " failed: " + e);
        }
        return null;
    }

    /**
     * Calls the public method {@code funcName(Map)} of the target and returns its result.
     */
    public static Object invoke(Object target, String moduleName, String funcName, Map<String, Object> params) {
        if (target == null) {
            return null;
        }
        try {
            // Only public methods whose single parameter is declared exactly as Map match; one
            // taking HashMap is not found.
            Method method = target.getClass().getMethod(funcName, Map.class);
            return method.invoke(target, params);
        } catch (NoSuchMethodException e) {
            BCoreLog.w(moduleName + " has no function " + funcName);
            // Only a missing function reaches the listener, with code BCORE_NO_SUCH_FUNC.
            OnModuleListener listener = BCoreModuleManager.getInstance().getModuleListener();
            if (listener != null) {
                JSONObject object = new JSONObject();
                object.put("code", BCoreCode.BCORE_NO_SUCH_FUNC);
                object.put("msg", "没有对应的方法");
                listener.onModule(moduleName, funcName, object.toJSONString());
            }
        } catch (InvocationTargetException e) {
            // The function's own exception arrives wrapped, so its cause is logged.
            BCoreLog.w(moduleName + "." + funcName + " failed: " + e.getCause());
        } catch (Exception e) {
            BCoreLog.w(moduleName + "." + funcName + " failed: " + e);
        }
        return null;
    }
}
