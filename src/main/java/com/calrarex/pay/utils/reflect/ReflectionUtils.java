package com.calrarex.pay.utils.reflect;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 反射小工具，失败时记日志并返回 null。
 */
public class ReflectionUtils {

    private static final String TAG = "ReflectionUtils";

    /**
     * 类中声明的方法（可为私有），已设为可访问
     */
    public static Method getMethod(String className, String name, Class<?>... parameterTypes) {
        try {
            Method m = Class.forName(className).getDeclaredMethod(name, parameterTypes);
            m.setAccessible(true);
            return m;
        } catch (Exception e) {
            Log.w(TAG, "no method " + className + "." + name + ": " + e);
            return null;
        }
    }

    /**
     * 调用无参的静态方法
     */
    public static Object invokeStatic(String className, String methodName) {
        Method m = getMethod(className, methodName);
        if (m == null) {
            return null;
        }
        try {
            return m.invoke(null);
        } catch (Exception e) {
            Log.w(TAG, "invoke " + className + "." + methodName + " failed: " + e);
            return null;
        }
    }

    /**
     * 读取字段值（可为私有，也可在父类里声明）
     */
    public static Object getFieldValue(Object target, String fieldName) {
        if (target == null) {
            return null;
        }
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(fieldName);
                f.setAccessible(true);
                return f.get(target);
            } catch (NoSuchFieldException e) {
                // 到父类里找
            } catch (Exception e) {
                Log.w(TAG, "read " + fieldName + " failed: " + e);
                return null;
            }
        }
        Log.w(TAG, "no field " + fieldName + " in " + target.getClass().getName());
        return null;
    }
}
