package com.tencent.ngg.multipush.entity;

import java.io.Serializable;

/**
 * Result of a vendor command (MultiPushCode TYPE_*, with RESULT_OK or RESULT_ERROR).
 */
public class MultiPushCommand implements Serializable {
    private int type;
    private int resultCode;
    private String token;
    private String argument;
    private String reason;

    public MultiPushCommand(int type, int resultCode, String token, String argument, String reason) {
        this.type = type;
        this.resultCode = resultCode;
        this.token = token;
        this.argument = argument;
        this.reason = reason;
    }

    @Override
    public String toString() {
        return "MultiPushCommand{type=" + type + ", resultCode=" + resultCode + ", token=" + token
                + ", argument=" + argument + ", reason=" + reason + "}";
    }
}
