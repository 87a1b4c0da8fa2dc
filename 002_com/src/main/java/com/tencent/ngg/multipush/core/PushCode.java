/*
 * Result codes and operation type codes with the same values as MultiPushCode, constant for
 * constant.
 */
package com.tencent.ngg.multipush.core;

public interface PushCode {

    int RESULT_OK       = 200;
    int RESULT_ERROR    = 400;

    int TYPE_REGISTER           = 2021;
    int TYPE_UNREGISTER         = 2022;
    int TYPE_ADD_TAG            = 2023;
    int TYPE_DEL_TAG            = 2024;
    int TYPE_BIND_ALIAS         = 2025;
    int TYPE_UNBIND_ALIAS       = 2026;
    int TYPE_AND_OR_DEL_TAG     = 2027;

}
