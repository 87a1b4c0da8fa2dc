package com.tencent.shell.plugin.utils;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;

/**
 * an object wrapper supported by reflect api in android.
 */
public class Reflect {
    /**
     * Either a Class (isClassRef) or an instance, whose runtime class is then used for lookups.
     */
    private final Object target;
    private final boolean isClassRef;

    /**
     * Get a wrapper object for a class, with specifying a classloader.
     */
    public static Reflect ofClassName(String name, ClassLoader loader) throws ReflectException {
        return ofClass(loadClass(name, loader));
    }

    /**
     * Get a wrapper object for a class.
     */
    public static Reflect ofClass(Class<?> clazz) {
        return new Reflect(clazz);
    }

    /**
     * Get a wrapper object for an declared object, (normally the instance of a class)
     */
    public static Reflect wrap(Object target) {
        return new Reflect(target);
    }


    /**
     * Unwrap an object
     */
    public <T> T get() {
        // Unchecked cast; a wrong T surfaces as ClassCastException at the caller's assignment.
        return (T) target;
    }


    /**
     * Public members of public classes are returned untouched. Any other member gets
     * setAccessible(true). Null passes through.
     */
    public static <T extends AccessibleObject> T makeAccessible(T accessible) {
        if (accessible == null) {
            return null;
        }

        if (accessible instanceof Member) {
            Member member = (Member) accessible;
            if (Modifier.isPublic(member.getModifiers()) &&
                    Modifier.isPublic(member.getDeclaringClass().getModifiers())) {

                return accessible;
            }
        }

        if (!accessible.isAccessible()) {
            accessible.setAccessible(true);
        }

        return accessible;
    }

    /**
     * Construct an instance of wrapper object, with specifying the object (could be a class or instance)
     */
    private Reflect(Class<?> target) {
        this.target = target;
        this.isClassRef = true;
    }

    /**
     * wrap(Object) always binds here, even for a Class argument, so wrap(Foo.class) treats the
     * Class object as an instance. Only ofClass binds the Class constructor.
     */
    private Reflect(Object target) {
        this.target = target;
        this.isClassRef = false;
    }

    /**
     * invoke a method with empty parameters
     */
    public Reflect invoke(String name) throws ReflectException {
        return invoke(name, new Object[0]);
    }

    /**
     * invoke a method with parameters
     */
    public Reflect invoke(String name, Object... args) throws ReflectException {
        // Types come from the runtime classes, so primitives arrive boxed. For example, a method
        // taking int fails the exact lookup for an Integer argument and is found by the similar
        // search.
        Class<?>[] types = argTypes(args);

        // Try invoking the "canonical" method, i.e. the one with exactly
        // matching argument types
        try {
            Method method = findMethod(name, types);
            return invokeMethod(method, target, args);
        }
        // If there is no exact match, try to find a method that has a "similar"
        // signature if primitive argument types are converted to their wrappers
        catch (NoSuchMethodException e) {
            try {
                Method similarMethod = findSimilarMethod(name, types);
                return invokeMethod(similarMethod, target, args);
            } catch (NoSuchMethodException e1) {
                throw new ReflectException(e1);
            }
        }
    }


    /**
     * Find an exact-match method, searching up the superclass chain.
     */
    private Method findMethod(String name, Class<?>[] types) throws NoSuchMethodException {
        // getMethod covers public methods, including inherited ones. The loop adds non-public
        // methods declared on each superclass.
        Class<?> current = type();

        // first try to invoke the public one
        try {
            return current.getMethod(name, types);
        }

        // then try to invoke a non-public method up the type hierarchy
        // (this also includes non-public methods up the superclass chain)
        catch (NoSuchMethodException e) {
            do {
                try {
                    return current.getDeclaredMethod(name, types);
                }
                catch (NoSuchMethodException ignore) {}

                current = current.getSuperclass();
            }
            while (current != null);

            throw new NoSuchMethodException();
        }
    }

    /**
     * Find a "similar" method, which remove the transform between primitive and non-primitive.
     */
    private Method findSimilarMethod(String name, Class<?>[] types) throws NoSuchMethodException {
        // The first match wins. getMethods order is not specified, so when several overloads fit
        // (for example with a null argument), which one is chosen is not fixed.
        Class<?> current = type();

        // first priority: find a public method with a "similar" signature in class hierarchy
        // similar interpreted in when primitive argument types are converted to their
        // object types
        for (Method method : current.getMethods()) {
            if (matches(method, name, types)) {
                return method;
            }
        }

        // second priority: find a non-public method with a "similar" signature on declaring class
        do {
            for (Method method : current.getDeclaredMethods()) {
                if (matches(method, name, types)) {
                    return method;
                }
            }

            current = current.getSuperclass();
        }
        while (current != null);

        throw new NoSuchMethodException("No similar method " + name +
                " with params " + Arrays.toString(types) + " could be found on type " + type() + ".");
    }

    private boolean matches(Method method, String name, Class<?>[] types) {
        if (method.getName().equals(name)) {
            if (isAssignable(method.getParameterTypes(), types)) {
                return true;
            }
        }

        return false;
    }

    public Reflect create() throws ReflectException {
        return create(new Object[0]);
    }

    /**
     * The exact lookup is tried first. The fallback uses loose matching over declared constructors
     * only, and its failure carries the exact lookup's exception as cause.
     */
    public Reflect create(Object... args) throws ReflectException {
        final Class<?>[] types = argTypes(args);
        try {
            Constructor<?> constructor = type().getDeclaredConstructor(types);
            return construct(constructor, args);
        }
        // No exact match: try a declared constructor with a similar signature
        catch (NoSuchMethodException e) {
            for (Constructor<?> constructor : type().getDeclaredConstructors()) {
                if (isAssignable(constructor.getParameterTypes(), types)) {
                    return construct(constructor, args);
                }
            }

            throw new ReflectException(e);
        }
    }

    /**
     * Parameter types come first and argument types second. int and Integer match after wrapping,
     * but there is no widening: a long parameter rejects an Integer argument. A null argument
     * matches any parameter, even a primitive one.
     */
    private boolean isAssignable(Class<?>[] types1, Class<?>[] types2) {
        if (types1.length != types2.length) {
            return false;
        }

        for (int i = 0; i < types2.length; i++) {
            if (types2[i] == NullMarker.class)
                continue;

            if (!wrapPrimitive(types1[i]).isAssignableFrom(wrapPrimitive(types2[i]))) {
                return false;
            }
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Delegates to the target, so two wrappers of equal objects are equal regardless of
        // isClassRef.
        return target.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Reflect) {
            return target.equals(((Reflect) obj).get());
        }

        return false;
    }

    @Override
    public String toString() {
        return target.toString();
    }

    private static Reflect construct(Constructor<?> constructor, Object... args)
            throws ReflectException {
        try {
            // Exceptions thrown by the constructor itself arrive wrapped in
            // InvocationTargetException inside the ReflectException.
            return wrap(makeAccessible(constructor).newInstance(args));
        }
        catch (Exception e) {
            throw new ReflectException(e);
        }
    }

    private static Reflect invokeMethod(Method method, Object o, Object... args)
            throws ReflectException {
        try {
            makeAccessible(method);
            if (method != null) {
                // For void methods the receiver is wrapped, so calls can be chained.
                if (method.getReturnType() == Void.TYPE) {
                    // void types..use object to wrap the target.
                    method.invoke(o, args);
                    if (o instanceof Class && Modifier.isStatic(method.getModifiers())
                            && method.getDeclaringClass().isAssignableFrom((Class<?>) o)) {
                        return ofClass((Class<?>) o);
                    }
                    return wrap(o);
                } else {
                    return wrap(method.invoke(o, args));
                }
            } else {
                return null;
            }
        } catch (Exception e) {
            throw new ReflectException(e);
        }
    }

    private static Class<?>[] argTypes(Object... args) {
        // A null varargs array is treated as no arguments.
        if (args == null) {
            return new Class[0];
        }

        Class<?>[] result = new Class[args.length];

        for (int i = 0; i < args.length; i++) {
            Object value = args[i];
            result[i] = value == null ? NullMarker.class : value.getClass();
        }

        return result;
    }


    private static Class<?> loadClass(String loadClass, ClassLoader loader) throws ReflectException {
        try {
            // initialize=true runs the class's static initializers on load.
            return Class.forName(loadClass, true, loader);
        } catch (Exception e) {
            throw new ReflectException(e);
        }
    }


    public Class<?> type() {
        if (isClassRef) {
            return (Class<?>) target;
        }
        else {
            return target.getClass();
        }
    }


    /**
     * If the provided Class is a primitive type, return its wrapper type.
     */
    public static Class<?> wrapPrimitive(Class<?> type) {
        if (type == null) {
            return null;
        }
        else if (type.isPrimitive()) {
            if (boolean.class == type) {
                return Boolean.class;
            }
            else if (int.class == type) {
                return Integer.class;
            }
            else if (long.class == type) {
                return Long.class;
            }
            else if (short.class == type) {
                return Short.class;
            }
            else if (byte.class == type) {
                return Byte.class;
            }
            else if (double.class == type) {
                return Double.class;
            }
            else if (float.class == type) {
                return Float.class;
            }
            else if (char.class == type) {
                return Character.class;
            }
            else if (void.class == type) {
                return Void.class;
            }
        }

        return type;
    }

    /**
     * Marker type for null arguments; it matches any parameter type.
     */
    private static class NullMarker {};
}
