/*
 * Static holder of web-module settings: the current account, taken from the LoginProxy singleton,
 * and one shared Flags object.
 */
package com.tencent.ai.tvs.web;

import com.tencent.ai.tvs.LoginProxy;
import com.tencent.ai.tvs.core.account.AccountManager;

/**
 * Web模块的配置。
 */
public final class WebConfig {
    private static boolean enabled;

    private static final Flags flags = new Flags();

    /**
     * Not cached: each call asks LoginProxy again.
     */
    public static AccountManager getAccount() {
        return LoginProxy.getInstance().getAccountListener();
    }

    public static Flags getFlags() {
        return flags;
    }

    /**
     * All three flags start false.
     */
    public static class Flags {
        private boolean flagA = false;
        private boolean flagB = false;
        private boolean flagC = false;
        public boolean isFlagA() {
            return this.flagA;
        }
        public boolean isFlagB() {
            return this.flagB;
        }
        public boolean isFlagC() {
            return flagC;
        }
    }
}
