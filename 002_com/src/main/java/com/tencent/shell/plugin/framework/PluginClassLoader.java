/*
 * A DexClassLoader that first tries normal parent-first loading. If that fails, it asks a paired
 * loader to search only that loader's own classes. Two instances are linked to each other through
 * setDelegate.
 */
package com.tencent.shell.plugin.framework;

import dalvik.system.DexClassLoader;

public class PluginClassLoader extends DexClassLoader {

    private PluginClassLoader delegate;

    public PluginClassLoader(String dexPath, String optimizedDirectory, String librarySearchPath, ClassLoader parent) {
        super(dexPath, optimizedDirectory, librarySearchPath, parent);
    }

    @Override
    protected Class<?> loadClass(String className, boolean resolve) throws ClassNotFoundException {
        Class ret = null;
        try {
            ret = super.loadClass(className, resolve);
            if (ret != null) return ret;
        } catch (ClassNotFoundException e) {
        }

        // findOwnClass on the delegate skips that loader's own delegate step, so the mutual links
        // cannot recurse back here.
        if (delegate != null) ret = delegate.findOwnClass(className, resolve);

        if (ret == null) throw new ClassNotFoundException(className);
        return ret;
    }

    /**
     * findOwnClass：查找Class文件，不再经过delegate
     */
    public Class<?> findOwnClass(String className, boolean resolve) throws ClassNotFoundException {
        return super.loadClass(className, resolve);
    }

    /**
     * The link is two-way: after a.setDelegate(b), each loader falls back to the other.
     */
    public void setDelegate(PluginClassLoader loader){
        delegate = loader;
        loader.delegate = this;
    }
}
