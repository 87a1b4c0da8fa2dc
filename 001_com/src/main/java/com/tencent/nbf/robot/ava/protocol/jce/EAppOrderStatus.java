/*
 * Models app order states as a fixed set of instances, each pairing a wire value from 1001 to 1009
 * with its constant name. The private constructor registers every instance in a static table. The
 * two convert methods search that table by name or by value to map decoded data back to an
 * instance.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import java.io.Serializable;

public final class EAppOrderStatus implements Serializable {
    public static final int _E_APP_ORDDR_EXPIRED = 1009;
    public static final int _E_APP_ORDER_DONE = 1008;
    public static final int _E_APP_ORDER_PROCESSING = 1002;
    public static final int _E_APP_ORDER_REFUND_FAILED = 1007;
    public static final int _E_APP_ORDER_REFUND_SUCCESS = 1006;
    public static final int _E_APP_ORDER_TICKET_OUT_FAILED = 1004;
    public static final int _E_APP_ORDER_TICKET_OUT_SUCCESS = 1005;
    public static final int _E_APP_ORDER_TICKET_PROCESSING = 1003;
    public static final int _E_APP_ORDER_UNPAY = 1001;
    private static final long serialVersionUID = 0;
    /**
     * This must be declared before the instance constants. Static initializers run in source
     * order, and each constructor call stores into this array, which would otherwise still be
     * null.
     */
    private static EAppOrderStatus[] __values = new EAppOrderStatus[9];
    /**
     * The first argument is the slot in __values and the second is the wire value. For example,
     * E_APP_ORDER_UNPAY sits in slot 0 with value 1001.
     */
    public static final EAppOrderStatus E_APP_ORDER_UNPAY = new EAppOrderStatus(0, 1001, "E_APP_ORDER_UNPAY");
    public static final EAppOrderStatus E_APP_ORDER_PROCESSING = new EAppOrderStatus(1, 1002, "E_APP_ORDER_PROCESSING");
    public static final EAppOrderStatus E_APP_ORDER_TICKET_PROCESSING = new EAppOrderStatus(2, 1003, "E_APP_ORDER_TICKET_PROCESSING");
    public static final EAppOrderStatus E_APP_ORDER_TICKET_OUT_FAILED = new EAppOrderStatus(3, _E_APP_ORDER_TICKET_OUT_FAILED, "E_APP_ORDER_TICKET_OUT_FAILED");
    public static final EAppOrderStatus E_APP_ORDER_TICKET_OUT_SUCCESS = new EAppOrderStatus(4, 1005, "E_APP_ORDER_TICKET_OUT_SUCCESS");
    public static final EAppOrderStatus E_APP_ORDER_REFUND_SUCCESS = new EAppOrderStatus(5, 1006, "E_APP_ORDER_REFUND_SUCCESS");
    public static final EAppOrderStatus E_APP_ORDER_REFUND_FAILED = new EAppOrderStatus(6, 1007, "E_APP_ORDER_REFUND_FAILED");
    public static final EAppOrderStatus E_APP_ORDER_DONE = new EAppOrderStatus(7, 1008, "E_APP_ORDER_DONE");
    public static final EAppOrderStatus E_APP_ORDDR_EXPIRED = new EAppOrderStatus(8, 1009, "E_APP_ORDDR_EXPIRED");
    private String __T = new String();
    private int __value = 0;

    /**
     * Compares against toString, which returns the stored name. An unknown name trips the
     * assertion when assertions are enabled and otherwise returns null.
     */
    public static EAppOrderStatus convert(String name) {
        for (int i = 0; i < __values.length; i++) {
            if (__values[i].toString().equals(name)) {
                return __values[i];
            }
        }
        assert false;
        return null;
    }

    /**
     * Scans linearly by wire value. For example, 1004 matches slot 3 and returns
     * E_APP_ORDER_TICKET_OUT_FAILED; a miss behaves as in the name lookup.
     */
    public static EAppOrderStatus convert(int value) {
        int i = 0;
        while (true) {
            if (i >= __values.length) {
                break;
            } else if (__values[i].value() == value) {
                return __values[i];
            } else {
                i++;
            }
        }
        assert false;
        return null;
    }

    private EAppOrderStatus(int index, int value, String name) {
        this.__T = name;
        this.__value = value;
        __values[index] = this;
    }

    public int value() {
        return this.__value;
    }

    @Override
    public String toString() {
        return this.__T;
    }
}
