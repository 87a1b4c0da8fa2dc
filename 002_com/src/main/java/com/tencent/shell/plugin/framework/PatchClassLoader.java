package com.tencent.shell.plugin.framework;

import java.net.URL;
import java.util.Enumeration;

/**
 * Stands in for the app's class loader (ClassLoaderPatcher puts it into LoadedApk.mClassLoader). A
 * ShellStub activity handed out to a plug-in activity loads as that plug-in class; every other
 * name, and a shell with no plug-in activity, goes to the app's own loader.
 */
public class PatchClassLoader extends ClassLoader {

    private final ClassLoader mOrigin;

    public PatchClassLoader(ClassLoader parent, ClassLoader origin) {
        super(parent);
        mOrigin = origin;
    }

    @Override
    protected Class<?> loadClass(String className, boolean resolve) throws ClassNotFoundException {
        try {
            Class<?> pluginClass = PluginClassResolver.loadComponentClass(className, false);
            if (pluginClass != null) {
                return pluginClass;
            }
        } catch (ClassNotFoundException e) {
            // the plug-in lacks the class: the shell itself loads, and it forwards to the splash
        }
        return mOrigin.loadClass(className);
    }

    @Override
    public URL getResource(String name) {
        return mOrigin.getResource(name);
    }

    @Override
    public Enumeration<URL> getResources(String name) throws java.io.IOException {
        return mOrigin.getResources(name);
    }
}
