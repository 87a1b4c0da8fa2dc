package com.tencent.ngg.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reflective access to an object's methods and fields, public or not, looked up through its class
 * and superclasses. Failures are thrown as ReflectException.
 */
public class Reflect {

    private final Object object;

    private Reflect(Object object) {
        this.object = object;
    }

    public static Reflect wrapObject(Object object) {
        return new Reflect(object);
    }

    /** Calls the named method with these arguments; the result is wrapped again. */
    public Reflect call(String name, Object... args) {
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
                    try {
                        m.setAccessible(true);
                        return new Reflect(m.invoke(object, args));
                    } catch (IllegalArgumentException e) {
                        // the arguments do not fit this overload; try the next
                    } catch (Exception e) {
                        throw new ReflectException(e);
                    }
                }
            }
        }
        throw new ReflectException(new NoSuchMethodException(name));
    }

    /** The value of the named field. */
    @SuppressWarnings("unchecked")
    public <T> T get(String name) {
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(object);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (Exception e) {
                throw new ReflectException(e);
            }
        }
        throw new ReflectException(new NoSuchFieldException(name));
    }

    @SuppressWarnings("unchecked")
    public <T> T unwrap() {
        return (T) object;
    }
}
