package com.tencent.qimei.u;

/**
 * Stand-in for the QIMEI SDK's id holder (not served by any registry): a() the 16-character id,
 * c() the 36-character one.
 */
public class c {
    private final String q16;
    private final String q36;

    public c(String q16, String q36) {
        this.q16 = q16;
        this.q36 = q36;
    }

    public String a() {
        return q16;
    }

    public String c() {
        return q36;
    }

    @Override
    public String toString() {
        return "q16=" + q16 + ", q36=" + q36;
    }
}
