package com.tencent.ngg.utils;

import java.lang.reflect.Method;

/**
 * Calls a method an object's class declares, hidden ones too, by name and argument count.
 */
public class MethodInvoker {

    public static Object callDeclared(Object target, String name, Object[] args) throws Exception {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
                    m.setAccessible(true);
                    return m.invoke(target, args);
                }
            }
        }
        throw new NoSuchMethodException(name);
    }
}
