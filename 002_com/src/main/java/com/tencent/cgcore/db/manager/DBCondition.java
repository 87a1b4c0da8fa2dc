/*
 * Collects the parts of a database query, namely WHERE clauses, an ORDER BY string and a row
 * limit, through chained calls, and can be written to and rebuilt from a Parcel. Each call to
 * where() and orderDesc() adds to the existing state rather than replacing it, and the getters
 * expose the result for whatever runs the query. Each Condition holds one preformatted clause
 * string.
 */
package com.tencent.cgcore.db.manager;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.ngg.utils.Logger2;

import java.util.ArrayList;

public class DBCondition implements Parcelable {
    private static final String TAG = DBCondition.class.getSimpleName();
    private ArrayList<Condition> conditions = new ArrayList<DBCondition.Condition>();
    private StringBuilder orderBuilder = new StringBuilder();
    /**
     * -1 is the starting value and is kept until setLimit is called.
     */
    private int limit = -1;

    public static final Parcelable.Creator<DBCondition> CREATOR
            = new Parcelable.Creator<DBCondition>() {
        public DBCondition createFromParcel(Parcel in) {
            return new DBCondition(in);
        }

        public DBCondition[] newArray(int size) {
            return new DBCondition[size];
        }
    };

    public DBCondition() {
    }

    /**
     * Reads the condition list, the order string and the limit in the same order that
     * writeToParcel writes them.
     */
    public DBCondition(Parcel source) {
        source.readList(conditions, DBCondition.Condition.class.getClassLoader());
        if (orderBuilder == null) {
            orderBuilder = new StringBuilder();
        }
        orderBuilder.append(source.readString());
        limit = source.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(conditions);
        dest.writeString(orderBuilder == null ? "" : orderBuilder.toString());
        dest.writeInt(limit);
    }

    /**
     * Takes at least one condition. Any that is null or has an empty clause is dropped silently,
     * and the rest are appended after those added by earlier calls. The whole list is then logged
     * as its clauses joined by semicolons.
     */
    public DBCondition where(Condition condition, Condition... conditions) {
        if (isValidCondition(condition)) {
            this.conditions.add(condition);
        }
        for (DBCondition.Condition c : conditions) {
            if (isValidCondition(c)) {
                this.conditions.add(c);
            }
        }
        {
            if (this.conditions != null) {
                StringBuilder sb = new StringBuilder();
                for (DBCondition.Condition cond : this.conditions) {
                    sb.append(cond.getClause()).append(";");
                }
                log(TAG + "-----where -> clause : " + sb.toString());
            } else {
                log(TAG + "-----mConditions is null");
            }
        }
        return this;
    }

    private boolean isValidCondition(Condition condition) {
        return (condition != null && (!TextUtils.isEmpty(condition.getClause())));
    }

    /**
     * The comma goes in only when something is already in the builder, so the first ORDER BY
     * column has no leading separator.
     */
    private void appendSeparator() {
        if (orderBuilder == null) {
            orderBuilder = new StringBuilder();
        } else {
            if (orderBuilder.length() > 0) {
                orderBuilder.append(",");
            }
        }

    }

    /**
     * Example: orderDesc("time", "id") on an empty builder gives "time COLLATE LOCALIZED DESC,id
     * COLLATE LOCALIZED DESC", and a later call appends further columns after a comma.
     */
    public DBCondition orderDesc(String... columns) {
        appendOrder(" DESC", columns);
        return this;
    }

    private void appendOrder(String desc, String... columns) {
        // A null column array is ignored, and empty column names are skipped without adding a
        // separator.
        if (TextUtils.isEmpty(desc) || columns == null) return;
        for (String column : columns) {
            if (TextUtils.isEmpty(column)) continue;
            appendSeparator();
            orderBuilder.append(column).append(" COLLATE LOCALIZED").append(desc);
        }
        log(TAG + "----orderAscOrDesc -> orderBuilder : " + orderBuilder.toString());
    }

    public DBCondition setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public ArrayList<Condition> getConditions() {
        return conditions;
    }

    /**
     * The result is trimmed, and it is an empty string when no order column has been added.
     */
    public String getOrderBy() {
        return orderBuilder != null ? orderBuilder.toString().trim() : null;
    }

    public int getLimit() {
        return limit;
    }

    private void log(String text) {
        Logger2.logInfoTagged(TAG, text);
    }

    public static class Condition implements Parcelable {

        public static final Parcelable.Creator<Condition> CREATOR
                = new Parcelable.Creator<Condition>() {
            public Condition createFromParcel(Parcel in) {
                return new Condition(in);
            }

            public Condition[] newArray(int size) {
                return new Condition[size];
            }
        };

        private StringBuilder clause;

        public Condition(Parcel parcel) {
            clause = new StringBuilder();
            clause.append(parcel.readString());
        }

        /**
         * The clause is the key followed by symble formatted with the values; for example, key
         * "age", symble " > %d" and value 18 give "age > 18".
         */
        public Condition(String key, String symble, Object... values) {
            this.clause = new StringBuilder();
            this.clause.append(key).append(String.format(symble, values)).toString();
        }

        public String getClause() {
            return clause.toString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(clause.toString());
        }
    }

}
