package com.tencent.ngg.utils;

import java.lang.reflect.Array;
import java.lang.reflect.Method;

/**
 * Calls a method an object's class declares, hidden ones too, by name and the types of the
 * arguments, so overloads with as many parameters are told apart. A boxed argument fits its
 * primitive parameter.
 */
public class MethodInvoker {

    public static Object callDeclared(Object target, String name, Object[] args) throws Exception {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && fits(m.getParameterTypes(), args)) {
                    m.setAccessible(true);
                    return m.invoke(target, args);
                }
            }
        }
        throw new NoSuchMethodException(name);
    }

    private static boolean fits(Class<?>[] types, Object[] args) {
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            // The default element of a one-element primitive array comes back boxed: its class is the wrapper.
            Class<?> type = types[i].isPrimitive() ? Array.get(Array.newInstance(types[i], 1), 0).getClass() : types[i];
            if (args[i] == null ? types[i].isPrimitive() : !type.isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }
}
