package com.tencent.halley.common.channel.http;

/**
 * Stand-in for the Halley SDK's HTTP result (not served by any registry): errorCode 0 means the
 * exchange completed, with httpStatus and body set.
 */
public class HttpResponseData {
    public int errorCode;
    public int httpStatus;
    public byte[] body;
}
