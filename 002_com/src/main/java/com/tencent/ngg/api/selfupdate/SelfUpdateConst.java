/*
 * Holds the enum of download states that a self-update record can be in.
 */
package com.tencent.ngg.api.selfupdate;

public class SelfUpdateConst {

    public enum UpdateInfoState{
        UNDOWNLOAD,
        DOWNLOADING,
        FINISH,
    }
}
