package com.tencent.nbf.basecore.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflecterHelper {

    /**
     * Reads an int field (declared on the object's class or a superclass), defValue if absent.
     */
    public static int getIntValue(Object object, String fieldName, int defValue) {
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.getInt(object);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (Exception e) {
                return defValue;
            }
        }
        return defValue;
    }

    /**
     * Calls the no-argument method methodName that className declares on the given object.
     */
    public static Object invokeMethod(String className, Object object, String methodName) throws Exception {
        Method method = Class.forName(className).getDeclaredMethod(methodName);
        method.setAccessible(true);
        return method.invoke(object);
    }
}
