/*
 * Names the kinds of database operation, each enum constant carrying a fixed integer code.
 */
package com.tencent.cgcore.db.manager;

public class DBOperation {

    public enum Type {
        UNKNOWN(0),
        INSERT(1),
        DELETE(2),
        UPDATE(3),
        QUERY(4),
        COUNT(5),
        REGISTER(6);
        private final int code;

        Type(int code) {
            this.code = code;
        }
    }
}
