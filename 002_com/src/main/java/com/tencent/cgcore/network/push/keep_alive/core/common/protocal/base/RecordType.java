package com.tencent.cgcore.network.push.keep_alive.core.common.protocal.base;

import java.io.Serializable;

/**
 * Integer constants naming record kinds, spanning _start 0 to _end 255. Their declaration order
 * differs from their numeric order, and _yyb_bizdata sits at 100, outside the 0 to 9 run.
 */
public final class RecordType implements Serializable {
    public static final int _client_hello = 1;
    public static final int _end = 255;
    public static final int _server_hello = 2;
    public static final int _session_ticket = 3;
    public static final int _start = 0;
    public static final int _finished = 4;
    public static final int _application_data = 6;
    public static final int _client_context = 5;
    public static final int _certificate = 7;
    public static final int _client_uuid = 8;
    public static final int _package_context = 9;
    public static final int _yyb_bizdata = 100;
}
