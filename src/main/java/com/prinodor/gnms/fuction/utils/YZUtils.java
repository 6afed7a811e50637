/*
 * Static helpers. They check by reflection that a class and a public method exist, and take the
 * difference of two recorded event times. They also fetch a device id from OpenIdSDK and find the
 * runtime class of a callback's type argument, which OkhttpNetCheck uses to decide how to parse a
 * body.
 */
package com.prinodor.gnms.fuction.utils;

import android.content.Context;
import android.text.TextUtils;

import com.elvano.openid.base.OpenIdSDK;
import com.prinodor.gnms.callback.BaseHttpCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

public class YZUtils {

    /**
     * 类存在，且给出方法名时该方法也存在
     */
    public static boolean hasRequestMethod(String className, String methodName, Class<?> paramType) {
        // Catching Throwable turns missing classes, link errors and missing methods alike into
        // false; getMethod sees only public methods, inherited ones included, and a null paramType
        // means a no-argument method.
        try {
            Class<?> clazz = Class.forName(className);
            if (!TextUtils.isEmpty(methodName)) {
                if (paramType == null) {
                    clazz.getMethod(methodName);
                } else {
                    clazz.getMethod(methodName, paramType);
                }
            }
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * 两个时间点之差，任一缺失为 0
     */
    public static long getEventCostTime(Map<String, Long> events, String startKey, String endKey) {
        // Both keys must be present; for example, start 100 and end 250 give 150, and an end
        // earlier than the start gives a negative value.
        if (events == null || !events.containsKey(startKey) || !events.containsKey(endKey)) {
            return 0;
        }
        return events.get(endKey) - events.get(startKey);
    }

    public static String getSuMeiId(Context context) {
        return OpenIdSDK.getInstance().getShumeiId(context);
    }

    /**
     * 回调匿名子类上声明的 T
     */
    @SuppressWarnings("unchecked")
    public static <T> Class<T> getGenericsType(BaseHttpCallback<T> callback) {
        // Works only for a direct subclass such as new BaseHttpCallback<Foo>(){}; if the argument
        // is itself generic, like List<Foo>, or a type variable, null comes back and toBean
        // returns the raw text.
        Type type = callback.getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
            if (arg instanceof Class) {
                return (Class<T>) arg;
            }
        }
        return null;
    }
}
