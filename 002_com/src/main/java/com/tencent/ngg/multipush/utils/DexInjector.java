package com.tencent.ngg.multipush.utils;

import android.content.Context;
import android.os.Build;

import dalvik.system.DexClassLoader;
import dalvik.system.DexFile;
import dalvik.system.PathClassLoader;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ListIterator;
import java.util.zip.ZipFile;

/**
 * Makes classes from an extra dex or apk visible to the loader that loaded this class by rewriting
 * private loader fields through reflection. Any of these field or method names can be absent on a
 * given system, so each path reports false instead of throwing.
 */
public class DexInjector {

    public static final String TAG = "DexInjector";

    /**
     * 自动选择合适的方法加载插件
     *
     * @param context Context
     * @param dexPath dex path
     * @param optimizedDir Optimized dir
     * @param libraryPath library path
     * @param entryClassName entry class name
     */
    public synchronized static Boolean inject(Context context, String dexPath, String optimizedDir, String libraryPath, String entryClassName) {
        // The LexClassLoader check runs first, and its result is returned as is, with no fallback.
        // Otherwise install() is tried, and only when it fails does the choice between the two
        // splicing paths depend on whether BaseDexClassLoader exists.
        try {
            Class.forName("dalvik.system.LexClassLoader");
            return injectInAliyunOs(dexPath, optimizedDir, libraryPath, entryClassName);
        } catch (ClassNotFoundException e2) {
            e2.printStackTrace();
            // install() ignores libraryPath. Only the fallback paths hand it to a DexClassLoader.
            boolean ret = install(context, dexPath, optimizedDir, entryClassName);
            if(!ret) {
                boolean base = true;
                try {
                    Class.forName("dalvik.system.BaseDexClassLoader");
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                    base = false;
                }
                if (!base) {
                    return injectBelowApiLevel14(dexPath, optimizedDir, libraryPath, entryClassName);
                } else {
                    return injectAboveEqualApiLevel14(dexPath, optimizedDir, libraryPath, entryClassName);
                }
            } else {
                return true;
            }
        }
    }

    /**
     * 加载aliyun的dex，返回Boolean
     *
     * @param dexPath
     * @param defaultDexOptPath
     * @param libraryPath
     * @param entryClassName
     * @return boolean
     */
    public synchronized static Boolean injectInAliyunOs(String dexPath, String defaultDexOptPath,
            String libraryPath, String entryClassName) {
        // The cast sits outside the try, so a loader that is not a PathClassLoader throws
        // ClassCastException to the caller instead of returning false.
        PathClassLoader localClassLoader = (PathClassLoader) DexInjector.class
                .getClassLoader();

        // This instance is not kept. Only its construction runs before the LexClassLoader is
        // pointed at a .lex file in the same directory.
        new DexClassLoader(dexPath,
                defaultDexOptPath, libraryPath, localClassLoader);
        // Every dot-plus-alphanumerics run becomes ".lex", e.g. "plugin.apk" -> "plugin.lex", but
        // "a.b.apk" -> "a.lex.lex".
        String lexFileName = new File(dexPath).getName().replaceAll("\\.[a-zA-Z0-9]+", ".lex");
        try {

            Class<?> lexClassLoaderClass = Class
                    .forName("dalvik.system.LexClassLoader");
            Constructor<?> lexClassLoaderConstructor = lexClassLoaderClass
                    .getConstructor(String.class, String.class, String.class,
                            ClassLoader.class);
            Object lexClassLoader = lexClassLoaderConstructor.newInstance(
                    defaultDexOptPath + File.separator + lexFileName,
                    defaultDexOptPath, libraryPath, localClassLoader);

            Method getClassMethod = lexClassLoaderClass.getMethod("loadClass",
                    new Class[] { String.class });
            // Loading the entry class first means a missing class fails here, before any field of
            // the app loader has been changed.
            getClassMethod.invoke(lexClassLoader, entryClassName);

            // Each block merges one private array from the new loader into the app loader. A
            // failure partway leaves the blocks already written in place.
            Object lexPaths = getField(lexClassLoader, lexClassLoaderClass,
                    "mRawDexPath");
            Object basePaths = getField(localClassLoader, PathClassLoader.class,
                    "mPaths");
            Object newPaths = appendArray(lexPaths, basePaths);
            setField(localClassLoader, PathClassLoader.class, "mPaths", newPaths);

            Object lexFiles = getField(lexClassLoader, lexClassLoaderClass,
                    "mFiles");
            Object baseFiles = getField(localClassLoader, PathClassLoader.class,
                    "mFiles");
            // combineArray puts the new loader's entries first, so they are searched before the
            // app's own.
            Object newFiles = combineArray(lexFiles, baseFiles);
            setField(localClassLoader, PathClassLoader.class, "mFiles", newFiles);

            Object lexZips = getField(lexClassLoader, lexClassLoaderClass,
                    "mZips");
            Object baseZips = getField(localClassLoader, PathClassLoader.class,
                    "mZips");
            Object newZips = combineArray(lexZips, baseZips);
            setField(localClassLoader, PathClassLoader.class, "mZips", newZips);

            Object lexDexs = getField(lexClassLoader, lexClassLoaderClass,
                    "mDexs");
            Object baseLexs = getField(localClassLoader, PathClassLoader.class,
                    "mLexs");
            Object newDexs = combineArray(lexDexs, baseLexs);
            setField(localClassLoader, PathClassLoader.class, "mLexs", newDexs);
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 主要用于api level 14以下的手机
     *
     * @param dexPath
     * @param defaultDexOptPath
     * @param libraryPath
     * @param entryClassName
     * @return boolean
     */
    public synchronized static Boolean injectBelowApiLevel14(String dexPath, String defaultDexOptPath,
            String libraryPath, String entryClassName) {

        // As in the other paths, the cast and the DexClassLoader construction are outside the try,
        // so their exceptions reach the caller.
        PathClassLoader pathLoader = (PathClassLoader) DexInjector.class
                .getClassLoader();

        DexClassLoader dexLoader = new DexClassLoader(dexPath,
                defaultDexOptPath, libraryPath, pathLoader);
        try {
            // The entry class must load before any app loader field is touched; otherwise false is
            // returned with nothing changed.
            dexLoader.loadClass(entryClassName);

            Object baseDexPaths = getField(dexLoader, DexClassLoader.class, "mRawDexPath");
            Object pathDexPaths = getField(pathLoader, PathClassLoader.class, "mPaths");
            Object newDexPaths = appendArray(baseDexPaths, pathDexPaths);
            setField(pathLoader, PathClassLoader.class, "mPaths", newDexPaths);

            Object baseElements = getField(dexLoader, DexClassLoader.class, "mFiles");
            Object pathElements = getField(pathLoader, PathClassLoader.class, "mFiles");
            Object combineBaseElements = combineArray(baseElements, pathElements);
            setField(pathLoader, PathClassLoader.class, "mFiles", combineBaseElements);

            Object baseZips = getField(dexLoader, DexClassLoader.class, "mZips");
            Object pathZips = getField(pathLoader, PathClassLoader.class, "mZips");
            Object combineBaseZips = combineArray(baseZips, pathZips);
            setField(pathLoader, PathClassLoader.class, "mZips", combineBaseZips);

            Object baseDexs = getField(dexLoader, DexClassLoader.class, "mDexs");
            Object pathDexs = getField(pathLoader, PathClassLoader.class, "mDexs");
            Object combineBaseDexs = combineArray(baseDexs, pathDexs);
            setField(pathLoader, PathClassLoader.class, "mDexs", combineBaseDexs);

        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
        return true;

    }

    /**
     * 主要用于api level 14及以上的手机
     *
     * @param dexPath
     * @param defaultDexOptPath
     * @param libraryPath
     * @param entryClassName
     * @return boolean
     */
    public synchronized static Boolean injectAboveEqualApiLevel14(String dexPath, String defaultDexOptPath,
            String libraryPath, String entryClassName) {

        PathClassLoader pathLoader = (PathClassLoader) DexInjector.class
                .getClassLoader();

        DexClassLoader dexLoader = new DexClassLoader(dexPath,
                defaultDexOptPath, libraryPath, pathLoader);
        try {
            dexLoader.loadClass(entryClassName);

            // Plugin elements are placed ahead of the app's dexElements, so a class present in
            // both resolves from the plugin.
            Object baseDexElements = getDexElements(getPathList(pathLoader));
            Object newDexElements = getDexElements(getPathList(dexLoader));
            Object allDexElements = combineArray(newDexElements, baseDexElements);

            Object pathList = getPathList(pathLoader);

            // Only dexElements is replaced. libraryPath reaches the DexClassLoader but is not
            // merged into the app loader here.
            setField(pathList, pathList.getClass(), "dexElements", allDexElements);

        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
        return true;

    }

    /**
     * pathList is declared on BaseDexClassLoader, so this works for both PathClassLoader and
     * DexClassLoader instances.
     */
    public static Object getPathList(Object baseDexClassLoader)
            throws IllegalArgumentException, NoSuchFieldException,
            IllegalAccessException, ClassNotFoundException {
        return getField(baseDexClassLoader,
                Class.forName("dalvik.system.BaseDexClassLoader"), "pathList");
    }

    public static Object getDexElements(Object pathList)
            throws IllegalArgumentException, NoSuchFieldException,
            IllegalAccessException {
        return getField(pathList, pathList.getClass(), "dexElements");
    }

    /**
     * Only fields declared directly on cl are seen, so cl must be the declaring class. findField
     * walks superclasses instead.
     */
    public static Object getField(Object obj, Class<?> cl, String field)
            throws NoSuchFieldException, IllegalArgumentException,
            IllegalAccessException {

        Field localField = cl.getDeclaredField(field);
        localField.setAccessible(true);
        return localField.get(obj);
    }

    public static void setField(Object obj, Class<?> cl, String field,
            Object value) throws NoSuchFieldException,
            IllegalArgumentException, IllegalAccessException {

        Field localField = cl.getDeclaredField(field);
        localField.setAccessible(true);
        localField.set(obj, value);
    }

    /**
     * Returns a new array of arrayLhs's component type with lhs then rhs, e.g. [a,b] + [c] ->
     * [a,b,c]. Both arguments must be arrays, and each rhs element must fit the lhs component type
     * or Array.set throws.
     */
    public static Object combineArray(Object arrayLhs, Object arrayRhs) {
        Class<?> localClass = arrayLhs.getClass().getComponentType();
        int lhsLength = Array.getLength(arrayLhs);
        int rhsLength = Array.getLength(arrayRhs);
        int totalLength = lhsLength + rhsLength;
        Object result = Array.newInstance(localClass, totalLength);
        for (int l = 0; l < totalLength; ++l) {
            if (l < lhsLength) {
                Array.set(result, l, Array.get(arrayLhs, l));
            } else {
                Array.set(result, l, Array.get(arrayRhs, l - lhsLength));
            }
        }
        return result;
    }

    /**
     * Returns a copy one slot longer with obj last, e.g. [a,b] + c -> [a,b,c].
     */
    public static Object appendArray(Object array, Object obj) {
        Class<?> localClass = array.getClass().getComponentType();
        Object originArray = array;
        int originLength = Array.getLength(originArray);
        int newLength = originLength + 1;
        Object result = Array.newInstance(localClass, newLength);
        for (int k = 0; k < newLength; ++k) {
            if (k < originLength) {
                Array.set(result, k, Array.get(originArray, k));
            } else {
                Array.set(result, k, obj);
            }
        }
        return result;
    }

    /**
     * Uses the Context's class loader, not DexInjector's. Returns false if the loader is
     * unavailable or any later step throws, which can happen after the loader has already been
     * modified.
     */
    public static boolean install(Context appContext, String dexPathStr, String optimizedDirectory,
                                   String loadClassStr) {
        ClassLoader loader;
        try {
            loader = appContext.getClassLoader();
        } catch (RuntimeException e) {
            e.printStackTrace();
            return false;
        }
        if (loader == null) {
            return false;
        }
        try {
            File dexPath = new File(dexPathStr);
            File file = new File(optimizedDirectory);
            // The version-specific installers take a list, but here it always holds exactly one
            // file.
            List<File> legacyFiles = new ArrayList<File>(1);
            legacyFiles.add(dexPath);
            // The reflected makeDexElements signature differs by level: three arguments from 19,
            // two from 14. Below 14 the older path and mPaths fields are patched directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                installv19(loader, legacyFiles, file);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                installv14(loader, legacyFiles, file);
            } else {
                installv4(loader, legacyFiles);
            }
            // Loading the entry class through the patched loader checks that the splice took
            // effect.
            loader.loadClass(loadClassStr);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void installv19(ClassLoader loader, List<File> additionalClassPathEntries,
                                   File optimizedDirectory)
            throws IllegalArgumentException, IllegalAccessException,
            NoSuchFieldException, InvocationTargetException, NoSuchMethodException {
        Field pathListField = findField(loader, "pathList");
        Object dexPathList = pathListField.get(loader);
        // Collects the IOExceptions makeDexElements reports for entries it could not open. They
        // are stored on the loader, not thrown.
        ArrayList<IOException> suppressedExceptions = new ArrayList<IOException>();
        // 19以上只需要反射pathList中的makeDexElements方法
        expandFieldArray(dexPathList, "dexElements", makeDexElements(dexPathList,
                new ArrayList<File>(additionalClassPathEntries), optimizedDirectory,
                suppressedExceptions));

        if (suppressedExceptions.size() > 0) {
            for (IOException e : suppressedExceptions) {
            }
            Field suppressedExceptionsField = findField(loader, "dexElementsSuppressedExceptions");
            IOException[] dexElementsSuppressedExceptions = (IOException[]) suppressedExceptionsField
                    .get(loader);

            // New exceptions come first and existing ones after, e.g. 2 new and 3 old give a
            // 5-element array.
            if (dexElementsSuppressedExceptions == null) {
                dexElementsSuppressedExceptions = suppressedExceptions
                        .toArray(new IOException[suppressedExceptions.size()]);
            } else {
                IOException[] combined = new IOException[suppressedExceptions.size() +
                        dexElementsSuppressedExceptions.length];
                suppressedExceptions.toArray(combined);
                System.arraycopy(dexElementsSuppressedExceptions, 0, combined, suppressedExceptions.size(),
                        dexElementsSuppressedExceptions.length);
                dexElementsSuppressedExceptions = combined;
            }

            suppressedExceptionsField.set(loader, dexElementsSuppressedExceptions);
        }
    }

    public static Object[] makeDexElements(Object dexPathList, ArrayList<File> files,
                                            File optimizedDirectory, ArrayList<IOException> suppressedExceptions)
            throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
        Method makeDexElements = findMethod(dexPathList, "makeDexElements", ArrayList.class, File.class, ArrayList.class);

        return (Object[]) makeDexElements.invoke(dexPathList, files, optimizedDirectory, suppressedExceptions);
    }

    public static void installv14(ClassLoader loader, List<File> additionalClassPathEntries,
                                   File optimizedDirectory)
            throws IllegalArgumentException, IllegalAccessException,
            NoSuchFieldException, InvocationTargetException, NoSuchMethodException {
        Field pathListField = findField(loader, "pathList");
        Object dexPathList = pathListField.get(loader);
        expandFieldArray(dexPathList, "dexElements", makeDexElements(dexPathList,
                new ArrayList<File>(additionalClassPathEntries), optimizedDirectory));
    }

    public static Object[] makeDexElements(Object dexPathList, ArrayList<File> files, File optimizedDirectory)
            throws IllegalAccessException, InvocationTargetException,
            NoSuchMethodException {
        Method makeDexElements = findMethod(dexPathList, "makeDexElements", ArrayList.class, File.class);

        return (Object[]) makeDexElements.invoke(dexPathList, files, optimizedDirectory);
    }

    /**
     * Searches the instance's class, then each superclass, and makes the first match accessible.
     * Every miss prints a stack trace before moving up. NoSuchMethodException names the full
     * signature when nothing matches.
     */
    public static Method findMethod(Object instance, String methodName,
                                     Class<?>... parameterTypes) throws NoSuchMethodException {

        Class clazz = instance.getClass();
        Method method = null;
        while (clazz != null) {
            try {
                method = clazz.getDeclaredMethod(methodName, parameterTypes);
                if (!method.isAccessible()) {
                    method.setAccessible(true);
                }
                return method;
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                clazz = clazz.getSuperclass();
            }
        }
        throw new NoSuchMethodException("Method "
                + methodName
                + " with parameters "
                + Arrays.asList(parameterTypes)
                + " not found in "
                + instance.getClass());

    }

    /**
     * The same superclass walk as findMethod, applied to fields.
     */
    public static Field findField(Object instance, String name) throws NoSuchFieldException {
        Class clazz = instance.getClass();
        Field field = null;
        while (clazz != null) {
            try {
                field = clazz.getDeclaredField(name);
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }
                return field;
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
                clazz = clazz.getSuperclass();
            }
        }
        throw new NoSuchFieldException("Field " + name + " not found in " + instance.getClass());
    }

    /**
     * Replaces the array field with extraElements followed by the original, e.g. original [a,b]
     * with extra [x] -> [x,a,b]. The original must be non-null and accept the extras' types, or
     * System.arraycopy throws.
     */
    public static void expandFieldArray(Object instance, String fieldName,
                                         Object[] extraElements) throws NoSuchFieldException, IllegalArgumentException,
            IllegalAccessException {
        Field field = findField(instance, fieldName);

        Object[] original = (Object[]) field.get(instance);
        Object[] combined = (Object[]) Array.newInstance(original.getClass().getComponentType(), original.length
                + extraElements.length);
        System.arraycopy(extraElements, 0, combined, 0, extraElements.length);
        System.arraycopy(original, 0, combined, extraElements.length, original.length);

        field.set(instance, combined);
    }

    /**
     * For the pre-14 loader layout, prepends each entry to mPaths, mFiles, mZips and mDexs in the
     * same order.
     */
    public static void installv4(ClassLoader loader, List<File> additionalClassPathEntries)
            throws IllegalArgumentException, IllegalAccessException,
            NoSuchFieldException, IOException {
        int extraSize = additionalClassPathEntries.size();

        Field pathField = findField(loader, "path");
        StringBuilder pathBuilder = new StringBuilder();
        String[] extraPaths = new String[extraSize];
        File[] extraFiles = new File[extraSize];
        ZipFile[] extraZips = new ZipFile[extraSize];
        DexFile[] extraDexs = new DexFile[extraSize];
        for (ListIterator<File> iterator = additionalClassPathEntries.listIterator(); iterator
                .hasNext();) {
            File additionalEntry = iterator.next();
            String entryPath = additionalEntry.getAbsolutePath();
            pathBuilder.append(':').append(entryPath);
            int index = iterator.previousIndex();
            extraPaths[index] = entryPath;
            extraFiles[index] = additionalEntry;
            // Opening the zip and loading the dex can throw IOException. Fields are written only
            // after the loop, so a failure here leaves the loader untouched.
            extraZips[index] = new ZipFile(additionalEntry);
            // Optimized output is written next to the entry as entryPath + ".dex", e.g.
            // "/data/p.apk" -> "/data/p.apk.dex". No optimized directory is used on this path.
            extraDexs[index] = DexFile.loadDex(entryPath, entryPath + ".dex", 0);
        }

        pathField.set(loader, pathBuilder.append((String) pathField.get(loader)).toString());
        expandFieldArray(loader, "mPaths", extraPaths);
        expandFieldArray(loader, "mFiles", extraFiles);
        expandFieldArray(loader, "mZips", extraZips);
        expandFieldArray(loader, "mDexs", extraDexs);
    }
}
