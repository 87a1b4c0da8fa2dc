package com.tencent.ai.tvs.env;

/**
 * The server environment the TVS account calls go to. EnvManager stores the ordinal.
 */
public enum ELoginEnv {
    FORMAL,
    TEST,
    EX,
    INNER_DEV
}
