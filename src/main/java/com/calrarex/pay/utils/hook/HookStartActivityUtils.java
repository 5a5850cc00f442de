/*
 * Swaps the process-wide Instrumentation held by ActivityThread for an InstrumentationProxy, so
 * activity launches pass through an ActivityClient. startHook reaches the current ActivityThread
 * and its mInstrumentation field by reflection. It copies the original's field values into the
 * proxy with cloneEntity, attaches the client, and writes the proxy back into ActivityThread. Each
 * outcome is returned as a HookResult whose logs are printed first.
 */
package com.calrarex.pay.utils.hook;

import android.app.Instrumentation;

import com.calrarex.pay.utils.base.Check;
import com.calrarex.pay.utils.lib.activity.ActivityCache;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class HookStartActivityUtils {
    public static final String ACTIVIT_THREAD = "android.app.ActivityThread";
    public static final String ACTIVITY = "android.app.Activity";
    public static final String CURRENT_ACTIVITY_THREAD = "currentActivityThread";
    public static final String INSTRUMENTATION = "mInstrumentation";

    public static HookResult startHook(ActivityClient client) throws Exception {
        Check.mustNotNull(client, "ActivityClient 传入参数为空");
        // errorCode stays 0 for failures while locating ActivityThread or its field, and becomes 3
        // once the original Instrumentation is in hand.
        int errorCode = 0;
        HookResult hookResult = null;
        try {
            // 1、获取当前ActivityThread中的Instrumentation
            Class<?> activityThreadClass = Class.forName(ACTIVIT_THREAD);
            if (activityThreadClass != null) {
                Method method = activityThreadClass.getDeclaredMethod(CURRENT_ACTIVITY_THREAD);
                method.setAccessible(true);
                // currentActivityThread is static, hence the null receiver.
                Object activityThread = method.invoke(null);
                if (activityThread != null) {
                    Field field = activityThreadClass.getDeclaredField(INSTRUMENTATION);
                    field.setAccessible(true);
                    Instrumentation instrumentation = (Instrumentation) field.get(activityThread);
                    if (instrumentation != null) {
                        errorCode = 3;
                        InstrumentationProxy proxy = new InstrumentationProxy(instrumentation);
                        try {
                            // 2、赋值Instrumentation
                            cloneEntity(instrumentation, proxy);
                            // The client is attached after copying, so a copied field value cannot
                            // replace it.
                            proxy.setActivityClient(client);
                            // Launches routed through ActivityThread reach the proxy only after
                            // this write; a failure before it leaves the original in place.
                            field.set(activityThread, proxy);
                            // Code 6 with an empty message marks success. It is built before the
                            // Activity field write, so a failure there is still reported by the
                            // catch below with code 3.
                            hookResult = new HookResult(6, "");

                            // Activity keeps its own mInstrumentation field, so the cached shell
                            // context's field, when one is cached, is overwritten too. It must be
                            // an Activity instance or f.set throws and the result carries code 3;
                            // on success the result code is 6.
                            if (ActivityCache.shellActivityCache != null) {
                                Class<?> targetActivityClass = Class.forName(ACTIVITY);
                                Field f = targetActivityClass.getDeclaredField(INSTRUMENTATION);
                                if (f != null) {
                                    f.setAccessible(true);
                                    f.set(ActivityCache.shellActivityCache, proxy);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            HookResult result = new HookResult(errorCode, e.getMessage());
                            result.printLogs();
                            return result;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            HookResult result = new HookResult(errorCode, e.getMessage());
            result.printLogs();
            return result;
        }
        hookResult.printLogs();
        return hookResult;
    }

    /**
     * Copies field values from entity into target for entity's runtime class and each superclass,
     * stopping before Object, and returns target. Values are copied as references. target must be
     * an instance of every class walked, or Field.set throws IllegalArgumentException.
     */
    public static <T> T cloneEntity(T entity, T target) throws IllegalAccessException, InstantiationException {
        for (Class<?> clazz = entity.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
            if (Object.class.getName().equals(clazz.getName())) {
                break;
            }
            target = copyFields(entity, target, clazz);
        }
        return target;
    }

    /**
     * Handles only the fields declared by clazz itself, private ones included; inherited fields
     * are reached by the caller's walk up the hierarchy.
     */
    private static <T> T copyFields(T entity, T target, Class<?> clazz) throws IllegalAccessException {

        List<Field> fields = new ArrayList<Field>();
        for (Field f : clazz.getDeclaredFields()) {
            fields.add(f);
        }
        for (Field f : fields) {
            f.setAccessible(true);
            f.set(target, f.get(entity));
        }
        return target;
    }
}
