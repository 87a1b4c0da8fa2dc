// Stand-in for the outside JCE library (com.qq.taf.jce), written from how this project's own
// callers use it: new JceDisplayer(StringBuilder, int level); display(value, fieldName) writes
// an indented "name: value" line per field, displaySimple(value, hasNext) writes the values on
// one line separated by '|'. Both return this so calls can be chained.
package com.qq.taf.jce;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

public class JceDisplayer {

    private final StringBuilder sb;
    private final int level;

    public JceDisplayer(StringBuilder sb, int level) {
        this.sb = sb;
        this.level = level;
    }

    public JceDisplayer display(boolean b, String fieldName) {
        return line(fieldName, String.valueOf(b));
    }

    public JceDisplayer display(byte b, String fieldName) {
        return line(fieldName, String.valueOf(b));
    }

    public JceDisplayer display(short n, String fieldName) {
        return line(fieldName, String.valueOf(n));
    }

    public JceDisplayer display(int n, String fieldName) {
        return line(fieldName, String.valueOf(n));
    }

    public JceDisplayer display(long n, String fieldName) {
        return line(fieldName, String.valueOf(n));
    }

    public JceDisplayer display(float f, String fieldName) {
        return line(fieldName, String.valueOf(f));
    }

    public JceDisplayer display(double d, String fieldName) {
        return line(fieldName, String.valueOf(d));
    }

    /** Strings, byte[] (as hex), arrays, collections, maps, structs and boxed values. */
    public JceDisplayer display(Object o, String fieldName) {
        if (o instanceof JceStruct) {
            prefix(fieldName).append("{\n");
            ((JceStruct) o).display(sb, level + 1);
            indent(level).append("}\n");
        } else if (o instanceof Collection || (o != null && o.getClass().isArray() && !(o instanceof byte[]))) {
            Object[] items = o instanceof Collection ? ((Collection<?>) o).toArray() : boxed(o);
            prefix(fieldName).append(items.length).append(", [\n");
            JceDisplayer inner = new JceDisplayer(sb, level + 1);
            for (Object item : items) {
                inner.display(item, null);
            }
            indent(level).append("]\n");
        } else if (o instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) o;
            prefix(fieldName).append(map.size()).append(", {\n");
            JceDisplayer inner = new JceDisplayer(sb, level + 1);
            JceDisplayer entry = new JceDisplayer(sb, level + 2);
            for (Map.Entry<?, ?> e : map.entrySet()) {
                inner.line(null, "(");
                entry.display(e.getKey(), null);
                entry.display(e.getValue(), null);
                inner.line(null, ")");
            }
            indent(level).append("}\n");
        } else {
            line(fieldName, simple(o));
        }
        return this;
    }

    public JceDisplayer displaySimple(boolean b, boolean hasNext) {
        return simpleItem(String.valueOf(b), hasNext);
    }

    public JceDisplayer displaySimple(byte b, boolean hasNext) {
        return simpleItem(String.valueOf(b), hasNext);
    }

    public JceDisplayer displaySimple(short n, boolean hasNext) {
        return simpleItem(String.valueOf(n), hasNext);
    }

    public JceDisplayer displaySimple(int n, boolean hasNext) {
        return simpleItem(String.valueOf(n), hasNext);
    }

    public JceDisplayer displaySimple(long n, boolean hasNext) {
        return simpleItem(String.valueOf(n), hasNext);
    }

    public JceDisplayer displaySimple(float f, boolean hasNext) {
        return simpleItem(String.valueOf(f), hasNext);
    }

    public JceDisplayer displaySimple(double d, boolean hasNext) {
        return simpleItem(String.valueOf(d), hasNext);
    }

    public JceDisplayer displaySimple(Object o, boolean hasNext) {
        if (o instanceof JceStruct) {
            sb.append('{');
            ((JceStruct) o).displaySimple(sb, level + 1);
            sb.append('}');
        } else if (o instanceof Collection || (o != null && o.getClass().isArray() && !(o instanceof byte[]))) {
            Object[] items = o instanceof Collection ? ((Collection<?>) o).toArray() : boxed(o);
            sb.append('[');
            for (int i = 0; i < items.length; i++) {
                if (i > 0) {
                    sb.append(',');
                }
                displaySimple(items[i], false);
            }
            sb.append(']');
        } else if (o instanceof Map) {
            sb.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                if (!first) {
                    sb.append(',');
                }
                first = false;
                displaySimple(e.getKey(), false);
                sb.append(':');
                displaySimple(e.getValue(), false);
            }
            sb.append('}');
        } else {
            sb.append(simple(o));
        }
        if (hasNext) {
            sb.append('|');
        }
        return this;
    }

    private JceDisplayer simpleItem(String text, boolean hasNext) {
        sb.append(text);
        if (hasNext) {
            sb.append('|');
        }
        return this;
    }

    private JceDisplayer line(String fieldName, String text) {
        prefix(fieldName).append(text).append('\n');
        return this;
    }

    private StringBuilder prefix(String fieldName) {
        indent(level);
        if (fieldName != null) {
            sb.append(fieldName).append(": ");
        }
        return sb;
    }

    private StringBuilder indent(int n) {
        for (int i = 0; i < n; i++) {
            sb.append('\t');
        }
        return sb;
    }

    private static Object[] boxed(Object array) {
        Object[] items = new Object[Array.getLength(array)];
        for (int i = 0; i < items.length; i++) {
            items[i] = Array.get(array, i);
        }
        return items;
    }

    private static String simple(Object o) {
        if (o == null) {
            return "null";
        }
        if (o instanceof byte[]) {
            StringBuilder hex = new StringBuilder();
            for (byte b : (byte[]) o) {
                hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return hex.toString();
        }
        return o.toString();
    }
}
