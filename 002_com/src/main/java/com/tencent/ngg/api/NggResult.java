/*
 * Serializable result object handed to ResultCallback. It carries this library's code and message,
 * a third-party code and message, and a JSON extra string.
 */
package com.tencent.ngg.api;

import java.io.Serializable;

public class NggResult implements Serializable {

    public int nggRetCode;
    public String nggRetMsg;
    public int thirdRetCode;
    public String thirdRetMsg;

    /**
     * None of the constructors set this field, so it stays null unless assigned directly.
     */
    public String retExtraJson;

    public NggResult() {
    }

    /**
     * The third-party code defaults to -1 and its message to an empty string, while nggRetMsg
     * stays null.
     */
    public NggResult(final int nggRetCode) {
        this(nggRetCode, -1, "");
    }

    public NggResult(final int nggRetCode, final int thirdRetCode, final String thirdRetMsg) {
        this(nggRetCode, null, thirdRetCode, thirdRetMsg);
    }


    public NggResult(final int nggRetCode, final String nggRetMsg, final int thirdRetCode,
            final String thirdRetMsg) {
        this.nggRetCode = nggRetCode;
        this.nggRetMsg = nggRetMsg;
        this.thirdRetCode = thirdRetCode;
        this.thirdRetMsg = thirdRetMsg;
    }


    @Override
    public String toString() {
        return "NggResult {"
                + "nggRetCode = '" + nggRetCode + '\''
                + ", nggRetMsg = '" + nggRetMsg + '\''
                + ", thirdRetCode = '" + thirdRetCode + '\''
                + ", thirdRetMsg = '" + thirdRetMsg + '\''
                + ", retExtraJson='" + retExtraJson + '\''
                + '}';
    }
}
