/*
 * Holds one connection's traffic counters: counts of normal, heartbeat-carrying and push packets,
 * plus upload and download traffic totals. Every field is a public atomic starting at zero, so
 * several threads can increment them without a lock. Packet counts are AtomicInteger and traffic
 * totals are AtomicLong. Each counter is updated on its own, and no lock here ties them together.
 */
package com.tencent.cgcore.network.push.keep_alive.core.common.connection;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class ConnectionQua {
        /**
         *
         * 普通请求包发送数量
         */
        public AtomicInteger normalReqCount = new AtomicInteger(0);

        /**
         *
         * 普通请求包返回数量
         */
        public AtomicInteger normalRspCount = new AtomicInteger(0);

        /**
         *
         * 承载心跳请求包发送数量
         */
        public AtomicInteger heartBeatReqCount = new AtomicInteger(0);

        /**
         *
         * 承载心跳请求包返回数量
         */
        public AtomicInteger heartBeatRspCount = new AtomicInteger(0);

        /**
         *
         * 流式 Push 包返回数量
         */
        public AtomicInteger pushCount = new AtomicInteger(0);

        /**
         *
         * 请求包上传总流量
         */
        public AtomicLong uploadSize = new AtomicLong(0);


        /**
         *
         * 请求包下载包总流量 Byte
         */
        public AtomicLong downloadSize = new AtomicLong(0);

        /**
         * Each counter is printed through its own toString and read one at a time, so a string
         * built while other threads update may mix older and newer values.
         */
        @Override
        public String toString()
        {
                return "ConnectionQua{" +
                                "normalReqCount=" + normalReqCount +
                                ", normalRspCount=" + normalRspCount +
                                ", heartBeatReqCount=" + heartBeatReqCount +
                                ", heartBeatRspCount=" + heartBeatRspCount +
                                ", pushCount=" + pushCount +
                                ", uploadSize=" + uploadSize +
                                ", downloadSize=" + downloadSize +
                                '}';
        }
}
