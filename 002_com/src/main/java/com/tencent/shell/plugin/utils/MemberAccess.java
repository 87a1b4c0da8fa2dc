/*
 * Reflection helpers that find a field or method by name and make it accessible, then read or
 * write field values through it. The search first checks the declared members of the class and
 * then those of each superclass. Only if that fails does it check the public members of the
 * class's directly implemented interfaces. If nothing is found the result is null, and if two
 * interfaces match it throws IllegalArgumentException. The value helpers resolve the field this
 * way and then call Field.get or Field.set.
 */
package com.tencent.shell.plugin.utils;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public final class MemberAccess {

    public static Field findField(Class<?> clazz, String name) {
        Class<?> currentClass = clazz;
        // The do-while dereferences the argument straight away, so clazz must not be null; the
        // walk runs up to Object.
        do {
            try {
                Field field = currentClass.getDeclaredField(name);
                // The accessible flag stays set on the returned Field object for later get and set
                // calls.
                setAccessibleFlag(field, true);
                return field;
            } catch (NoSuchFieldException e) {
                currentClass = currentClass.getSuperclass();
            }
        } while (currentClass != null);

        // Only the interfaces declared directly on clazz are checked, not those of its
        // superclasses; getField also searches each interface's superinterfaces.
        Class<?>[] interfaces = clazz.getInterfaces();
        int count = interfaces.length;
        Field match = null;
        for (int i = 0; i < count; i++) {
            Class<?> ifc = interfaces[i];

            try {
                Field ifcField = ifc.getField(name);
                // A second interface hit throws IllegalArgumentException, so an ambiguous name is
                // never resolved silently.
                Preconditions.checkArgument(match == null,
                        "Reference to field %s is ambiguous relative to %s; " +
                                "a matching field exists on two or more implemented interfaces.",
                        name, clazz);
                match = ifcField;
            } catch (NoSuchFieldException ex) {}
        }
        return match;
    }

    public static Object getFieldValue(Object instance, String fieldName)
            throws IllegalAccessException, NoSuchFieldException {
        // Uses the instance's runtime class, so the search starts at the most derived class.
        return getFieldValue(instance.getClass(), instance, fieldName);
    }

    public static Object getFieldValue(Class<?> type, Object instance, String fieldName)
            throws IllegalAccessException, NoSuchFieldException {
        // Lets the caller choose where the search starts, for example a superclass whose field is
        // shadowed by one of the same name in a subclass.
        return getFieldValue(findField(type, fieldName), instance);
    }

    public static Object getFieldValue(Field field, Object instance) throws IllegalAccessException {
        // A null instance works for static fields.
        return field.get(instance);
    }

    public static void setFieldValue(Object instance, String fieldName, Object newValue)
            throws NoSuchFieldException, IllegalAccessException {
        setFieldValue(instance.getClass(), instance, fieldName, newValue);
    }

    public static void setFieldValue(Class<?> type, Object instance, String fieldName, Object newValue)
            throws NoSuchFieldException, IllegalAccessException {
        setFieldValue(findField(type, fieldName), instance, newValue);
    }

    public static void setFieldValue(Field field, Object instance, Object newValue) throws IllegalAccessException {
        field.set(instance, newValue);
    }

    /**
     * Clears the FINAL bit by writing Field's internal "modifiers" member. If the runtime's Field
     * class has no such member, or access is refused, the exception is ignored and the field is
     * left unchanged.
     */
    public static void removeFinalModifier(Field field) {
        Preconditions.checkArgument(field != null, "The field must not be null");
        try {
            if (Modifier.isFinal(field.getModifiers())) {
                Field modifiersField = Field.class.getDeclaredField("modifiers");

                // Remembers whether access had to be forced, so the finally block restores the
                // original accessibility.
                boolean doForceAccess = !modifiersField.isAccessible();

                if (doForceAccess) {
                    modifiersField.setAccessible(true);
                }

                try {
                    // Example: private static final is 0x2 | 0x8 | 0x10 = 0x1A, and clearing
                    // Modifier.FINAL (0x10) leaves 0x0A.
                    modifiersField.setInt(field, field.getModifiers() & ~Modifier.FINAL);
                } finally {
                    if (doForceAccess) {
                        modifiersField.setAccessible(false);
                    }
                }
            }
        } catch (NoSuchFieldException e) {
            //ignore
        } catch (IllegalAccessException e) {
            //ignore
        }
    }

    /**
     * Uses the same search order as findField. getDeclaredMethod needs exactly matching parameter
     * types, with no widening or boxing.
     */
    public static Method findMethod(Class<?> clazz, String methodName,
                                    Class<?>... parameterTypes) {
        Class<?> currentClass = clazz;
        do {
            try {
                Method method = currentClass.getDeclaredMethod(methodName, parameterTypes);
                setAccessibleFlag(method, true);
                return method;
            } catch (NoSuchMethodException ex) {
                currentClass = currentClass.getSuperclass();
            }
        } while (currentClass != null);

        Class<?>[] ifcs = clazz.getInterfaces();
        Method match = null;
        for (Class<?> ifc : ifcs) {
            try {
                Method method = ifc.getMethod(methodName, parameterTypes);
                Preconditions.checkArgument(match == null,
                        "Reference to field %s is ambiguous relative to %s; " +
                                "a matching field exists on two or more implemented interfaces.",
                        methodName, clazz);

                match = method;
            } catch (NoSuchMethodException ex) {}
        }

        return match;
    }

    public static void setAccessibleFlag(final AccessibleObject o,
                                         final boolean accessibleFlag) {
        // setAccessible is called only when the requested flag differs from the current one.
        final boolean currentValue = o.isAccessible();

        if (currentValue != accessibleFlag) {
            o.setAccessible(accessibleFlag);
        }
    }

}
