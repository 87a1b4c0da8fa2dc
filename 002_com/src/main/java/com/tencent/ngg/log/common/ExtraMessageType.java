/*
 * Names the kinds of device status a log line can carry. Each constant's describe() fetches a
 * fresh reading from SystemStatus; for example, NETWORK_STATE gives "net:NO" when offline.
 */
package com.tencent.ngg.log.common;

/**
 * 系统状态信息
 *
 */
public enum ExtraMessageType {
    NETWORK_STATE {
        @Override
        public String describe() {
            return SystemStatus.networkState();
        }
    },
    /**
     * This reading blocks while /proc/stat is sampled twice, so LogInfoBuilder runs it on a
     * background thread.
     */
    CPU_RATE {
        @Override
        public String describe() {
            return SystemStatus.cpuRate();
        }
    },
    FREE_MEMORY {
        @Override
        public String describe() {
            return SystemStatus.freeMemory();
        }
    },
    FREE_SDCARD {
        @Override
        public String describe() {
            return SystemStatus.freeSdCard();
        }
    };

    public abstract String describe();
}
