// Stand-in for the outside JCE library (com.qq.taf.jce), written from how this project's own
// callers use it: generated data classes extend JceStruct and fill in writeTo/readFrom (and
// display/displaySimple); structs travel in Intents as Serializable; SelfUpdateManager calls
// toByteArray(String); SchedulerHandler and LinkUtils call toByteArray().
package com.qq.taf.jce;

import java.io.Serializable;

public abstract class JceStruct implements Serializable {

    /** Writes every field of this struct under its tag. */
    public abstract void writeTo(JceOutputStream os);

    /** Reads every field of this struct by its tag. */
    public abstract void readFrom(JceInputStream is);

    /** Readable dump, one field a line; data classes override it. */
    public void display(StringBuilder sb, int level) {
    }

    /** One-line dump, fields separated by '|'; data classes override it. */
    public void displaySimple(StringBuilder sb, int level) {
    }

    /** Encodes this struct on its own, strings in UTF-8. */
    public byte[] toByteArray() {
        return toByteArray("UTF-8");
    }

    /** Encodes this struct on its own, strings in the given encoding. */
    public byte[] toByteArray(String encoding) {
        JceOutputStream os = new JceOutputStream();
        os.setServerEncoding(encoding);
        writeTo(os);
        return os.toByteArray();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(getClass().getSimpleName()).append(" {\n");
        display(sb, 1);
        return sb.append('}').toString();
    }
}
