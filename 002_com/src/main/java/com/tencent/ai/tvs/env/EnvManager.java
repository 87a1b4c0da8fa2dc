/*
 * Keeps the selected login environment, mirrors it onto the shared RunEnv type and persists it as
 * an enum ordinal in a private preferences file. init must run first: it opens the preferences
 * that setEnv writes to, then restores the saved value through setEnv.
 */
package com.tencent.ai.tvs.env;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.ai.tvs.base.log.Logger2;

import qrom.component.wup.base.RunEnv;
import qrom.component.wup.base.RunEnvType;

/**
 * 用于控制RunEnv的环境配置。
 */
public class EnvManager {

    public static EnvManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Holder-class idiom: the instance is created on the first getInstance call, and class
     * initialization makes that thread-safe.
     */
    private static class InstanceHolder {
        private static EnvManager instance = new EnvManager();
    }

    private ELoginEnv env;

    private SharedPreferences prefs;

    public void init(Context ctx) {
        prefs = ctx.getApplicationContext().getSharedPreferences("netenvdata", Context.MODE_PRIVATE);
        int localEnv = prefs.getInt("loginenv", -1);
        // 没有loginenv时依次回退到旧的存储键
        if (localEnv == -1) {
            localEnv = prefs.getInt("usercenterenv", -1);
        }

        if (localEnv == -1) {
            localEnv = prefs.getInt("ddqrenv", -1);
        }

        // A value missing under all three keys defaults to FORMAL; an ordinal that matches no case
        // leaves env unchanged, which is null on a fresh instance.
        if (localEnv == ELoginEnv.FORMAL.ordinal() || localEnv == -1) {
            setEnv(ELoginEnv.FORMAL);
        } else if (localEnv == ELoginEnv.TEST.ordinal()) {
            setEnv(ELoginEnv.TEST);
        } else if (localEnv == ELoginEnv.EX.ordinal()) {
            setEnv(ELoginEnv.EX);
        } else if (localEnv == ELoginEnv.INNER_DEV.ordinal()) {
            setEnv(ELoginEnv.INNER_DEV);
        }
    }

    public void setEnv(ELoginEnv env) {
        Logger2.verbose("EnvManager", "setEnv: pre = " + this.env + ", new = " + env);

        this.env = env;
        if (ELoginEnv.FORMAL == this.env) {
            RunEnv.get().setEnvType(RunEnvType.IDC);
        } else if (ELoginEnv.TEST == this.env) {
            RunEnv.get().setEnvType(RunEnvType.Gamma);
        } else if (ELoginEnv.EX == this.env) {
            RunEnv.get().setEnvType(RunEnvType.EX);
        } else if (ELoginEnv.INNER_DEV == this.env) {
            RunEnv.get().setEnvType(RunEnvType.INNERDEV);
        }

        // Saved as the ordinal, so reordering the ELoginEnv constants would remap stored values;
        // env must not be null, since ordinal() would throw after the field was already
        // overwritten.
        prefs.edit().putInt("loginenv", this.env.ordinal()).apply();
    }

    public ELoginEnv getEnv() {
        return this.env;
    }
}
