/*
 * Replaces the class loader held by the host application's package info with a PatchClassLoader
 * that wraps the original, using reflective field access on the base context. When a lookup along
 * this chain yields null, it returns false before any field is written.
 */
package com.tencent.shell.plugin.framework;

import android.app.Application;
import android.content.Context;

import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.shell.plugin.utils.MemberAccess;

/**
 * 用于代替A框架的classloader
 */

public class ClassLoaderPatcher {

    /**
     * 替换android运行框架的classloader
     */
    public static boolean patchClassLoader(Application hostApplication){
        try {
            Context baseContext = hostApplication.getBaseContext();
            if (baseContext == null){
                NBFLog.e("PatchClassLoaderUtils","[zany] app class: "+hostApplication.getClass());
                return false;
            }

            // mPackageInfo is read reflectively from the base context; its mClassLoader field
            // holds the loader that gets replaced.
            Object object = MemberAccess.getFieldValue(baseContext, "mPackageInfo");
            if (object == null) {
                NBFLog.e("PatchClassLoaderUtils","[zany] read mPackageInfo is null.");
                return false;
            }
            NBFLog.d("PatchClassLoaderUtils", "[zany] patch: mBase cl="+baseContext.getClass()+"; mPackageInfo cl="+object.getClass());
            ClassLoader pathClassLoader = (ClassLoader) MemberAccess.getFieldValue(object, "mClassLoader");
            if (pathClassLoader == null){
                NBFLog.e("PatchClassLoaderUtils","[zany], read package classloader is null.");
                return false;
            }
            // The new loader receives the original's parent and the original itself, so both stay
            // reachable from it.
            PatchClassLoader dexClassLoaderPatch = new PatchClassLoader(pathClassLoader.getParent(), pathClassLoader);
            MemberAccess.setFieldValue(object, "mClassLoader", dexClassLoaderPatch);
            // The current thread's context loader points at the same object, so lookups through it
            // also see the replacement.
            Thread.currentThread().setContextClassLoader(dexClassLoaderPatch);
            NBFLog.d("PatchClassLoaderUtils", "patch: patch mClassLoader ok");
        } catch (Throwable e) {
            // Any reflection failure, such as a missing field or an unexpected type, ends in
            // false.
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
