// Stand-in for the outside JCE library (com.qq.taf.jce), written from how this project's own
// callers use it: new JceInputStream(byte[]), setServerEncoding(String), readString(tag,
// required), read(current, tag, required) for primitives and read(template, tag, required) for
// objects (byte[], arrays, List, Map, JceStruct, String, boxed numbers), where the template (the
// data classes' static cache_* samples) only gives the type to build.
//
// Reads the format JceOutputStream writes. Fields are looked up by tag going forward; fields
// with other tags are skipped. A required field that is absent throws IllegalStateException.
// An optional field that is absent gives back the passed-in value for primitives, and null for
// strings and objects: the data classes document that a template "is never returned as data"
// and that absent strings, structs and containers come back null. Integers are read back
// widening: a short field accepts 0/1/2-byte values, a long field any width.
package com.qq.taf.jce;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.qq.taf.jce.JceOutputStream.DOUBLE;
import static com.qq.taf.jce.JceOutputStream.FLOAT;
import static com.qq.taf.jce.JceOutputStream.INT1;
import static com.qq.taf.jce.JceOutputStream.INT2;
import static com.qq.taf.jce.JceOutputStream.INT4;
import static com.qq.taf.jce.JceOutputStream.INT8;
import static com.qq.taf.jce.JceOutputStream.LIST;
import static com.qq.taf.jce.JceOutputStream.MAP;
import static com.qq.taf.jce.JceOutputStream.SIMPLE_LIST;
import static com.qq.taf.jce.JceOutputStream.STRING1;
import static com.qq.taf.jce.JceOutputStream.STRING4;
import static com.qq.taf.jce.JceOutputStream.STRUCT_BEGIN;
import static com.qq.taf.jce.JceOutputStream.STRUCT_END;
import static com.qq.taf.jce.JceOutputStream.ZERO;

public class JceInputStream {

    private final ByteBuffer buf;
    private Charset charset = Charset.forName("UTF-8");
    // the head last read by readHead
    private int type;
    private int headTag;

    public JceInputStream(byte[] bytes) {
        buf = ByteBuffer.wrap(bytes == null ? new byte[0] : bytes);
    }

    /** Encoding used for every string read after this call (UTF-8 by default). */
    public void setServerEncoding(String encoding) {
        charset = Charset.forName(encoding);
    }

    // ---- heads and skipping ----

    private void readHead() {
        int b = buf.get() & 0xFF;
        type = b & 0x0F;
        headTag = b >>> 4;
        if (headTag == 15) {
            headTag = buf.get() & 0xFF;
        }
    }

    /**
     * Moves to the field with this tag and leaves the stream just after its head (type holds its
     * type). Stops, without consuming it, at a higher tag, at the end of the enclosing struct or
     * at the end of the data.
     */
    private boolean skipToTag(int wanted) {
        try {
            while (buf.hasRemaining()) {
                int start = buf.position();
                readHead();
                if (type == STRUCT_END || headTag > wanted) {
                    buf.position(start);
                    return false;
                }
                if (headTag == wanted) {
                    return true;
                }
                skipField(type);
            }
            return false;
        } catch (BufferUnderflowException e) {
            throw decodeError("data ends inside a field header");
        }
    }

    private boolean find(int wanted, boolean required) {
        if (skipToTag(wanted)) {
            return true;
        }
        if (required) {
            throw decodeError("required field missing, tag " + wanted);
        }
        return false;
    }

    private void skipField(int t) {
        switch (t) {
            case ZERO:
            case STRUCT_END:
                break;
            case INT1:
                skip(1);
                break;
            case INT2:
                skip(2);
                break;
            case INT4:
            case FLOAT:
                skip(4);
                break;
            case INT8:
            case DOUBLE:
                skip(8);
                break;
            case STRING1:
                skip(buf.get() & 0xFF);
                break;
            case STRING4:
                skip(buf.getInt());
                break;
            case MAP:
                skipFields(2 * readCount());
                break;
            case LIST:
                skipFields(readCount());
                break;
            case SIMPLE_LIST:
                readHead();
                skip(readCount());
                break;
            case STRUCT_BEGIN:
                skipToStructEnd();
                break;
            default:
                throw decodeError("unknown field type " + t);
        }
    }

    private void skip(int n) {
        if (n < 0 || n > buf.remaining()) {
            throw decodeError("length " + n + " runs past the end of the data");
        }
        buf.position(buf.position() + n);
    }

    private void skipFields(int n) {
        for (int i = 0; i < n; i++) {
            readHead();
            skipField(type);
        }
    }

    private void skipToStructEnd() {
        do {
            readHead();
            skipField(type);
        } while (type != STRUCT_END);
    }

    /** Element count of a list or map: an int under tag 0. */
    private int readCount() {
        int n = read(0, 0, true);
        if (n < 0) {
            throw decodeError("negative size " + n);
        }
        return n;
    }

    private RuntimeException decodeError(String msg) {
        return new IllegalStateException("jce decode: " + msg);
    }

    private RuntimeException typeError(String want) {
        return decodeError("tag " + headTag + " has type " + type + ", expected " + want);
    }

    private long readInteger(int maxType, String want) {
        if (type > maxType && type != ZERO) {
            throw typeError(want);
        }
        switch (type) {
            case ZERO:
                return 0;
            case INT1:
                return buf.get();
            case INT2:
                return buf.getShort();
            case INT4:
                return buf.getInt();
            default:
                return buf.getLong();
        }
    }

    // ---- primitives ----

    public boolean read(boolean b, int tag, boolean isRequire) {
        return find(tag, isRequire) ? readInteger(INT1, "boolean") != 0 : b;
    }

    public byte read(byte b, int tag, boolean isRequire) {
        return find(tag, isRequire) ? (byte) readInteger(INT1, "byte") : b;
    }

    public short read(short n, int tag, boolean isRequire) {
        return find(tag, isRequire) ? (short) readInteger(INT2, "short") : n;
    }

    public int read(int n, int tag, boolean isRequire) {
        return find(tag, isRequire) ? (int) readInteger(INT4, "int") : n;
    }

    public long read(long n, int tag, boolean isRequire) {
        return find(tag, isRequire) ? readInteger(INT8, "long") : n;
    }

    public float read(float f, int tag, boolean isRequire) {
        if (!find(tag, isRequire)) {
            return f;
        }
        if (type == ZERO) {
            return 0f;
        }
        if (type != FLOAT) {
            throw typeError("float");
        }
        return buf.getFloat();
    }

    public double read(double d, int tag, boolean isRequire) {
        if (!find(tag, isRequire)) {
            return d;
        }
        switch (type) {
            case ZERO:
                return 0d;
            case FLOAT:
                return buf.getFloat();
            case DOUBLE:
                return buf.getDouble();
            default:
                throw typeError("double");
        }
    }

    // ---- strings ----

    /** The string under this tag, or null when it is absent and optional. */
    public String readString(int tag, boolean isRequire) {
        return find(tag, isRequire) ? stringBody() : null;
    }

    private String stringBody() {
        int len;
        if (type == STRING1) {
            len = buf.get() & 0xFF;
        } else if (type == STRING4) {
            len = buf.getInt();
        } else {
            throw typeError("string");
        }
        if (len < 0 || len > buf.remaining()) {
            throw decodeError("string length " + len + " runs past the end of the data");
        }
        String s = new String(buf.array(), buf.arrayOffset() + buf.position(), len, charset);
        skip(len);
        return s;
    }

    // ---- objects ----

    /**
     * Reads a value of the sample's type: a boxed number, String, byte[] or other array, List,
     * Map or JceStruct. Lists and arrays take their element type from the first element (an
     * empty struct array from its component type), maps from their first entry. Structs are
     * read into a new instance of the sample's class; the sample itself is never returned.
     * Gives null when the field is absent and optional.
     */
    @SuppressWarnings("unchecked")
    public <T> T read(T sample, int tag, boolean isRequire) {
        if (!find(tag, isRequire)) {
            return null;
        }
        if (sample == null) {
            throw decodeError("no sample to tell the type of tag " + tag);
        }
        return (T) readValue(sample);
    }

    /** Reads the value whose head was just read, shaped like the sample. */
    private Object readValue(Object sample) {
        if (sample instanceof Integer) {
            return (int) readInteger(INT4, "int");
        } else if (sample instanceof Long) {
            return readInteger(INT8, "long");
        } else if (sample instanceof String) {
            return stringBody();
        } else if (sample instanceof Byte) {
            return (byte) readInteger(INT1, "byte");
        } else if (sample instanceof Short) {
            return (short) readInteger(INT2, "short");
        } else if (sample instanceof Boolean) {
            return readInteger(INT1, "boolean") != 0;
        } else if (sample instanceof Float) {
            if (type == ZERO) {
                return 0f;
            }
            if (type != FLOAT) {
                throw typeError("float");
            }
            return buf.getFloat();
        } else if (sample instanceof Double) {
            if (type == ZERO) {
                return 0d;
            }
            if (type == FLOAT) {
                return (double) buf.getFloat();
            }
            if (type != DOUBLE) {
                throw typeError("double");
            }
            return buf.getDouble();
        } else if (sample instanceof JceStruct) {
            if (type != STRUCT_BEGIN) {
                throw typeError("struct");
            }
            JceStruct s = newStruct(sample.getClass());
            s.readFrom(this);
            skipToStructEnd();
            return s;
        } else if (sample instanceof byte[]) {
            if (type == SIMPLE_LIST) {
                readHead();
                if (type != INT1) {
                    throw typeError("byte list");
                }
                int n = readCount();
                if (n > buf.remaining()) {
                    throw decodeError("byte list of " + n + " runs past the end of the data");
                }
                byte[] bytes = new byte[n];
                buf.get(bytes);
                return bytes;
            }
            return readArray(sample);
        } else if (sample.getClass().isArray()) {
            return readArray(sample);
        } else if (sample instanceof Collection) {
            if (type != LIST) {
                throw typeError("list");
            }
            int n = readCount();
            Collection<?> c = (Collection<?>) sample;
            Object elem = c.isEmpty() ? null : c.iterator().next();
            List<Object> list = new ArrayList<Object>(n);
            for (int i = 0; i < n; i++) {
                list.add(readElement(elem, 0));
            }
            return list;
        } else if (sample instanceof Map) {
            if (type != MAP) {
                throw typeError("map");
            }
            int n = readCount();
            Map<?, ?> m = (Map<?, ?>) sample;
            Object key = null;
            Object value = null;
            if (!m.isEmpty()) {
                Map.Entry<?, ?> e = m.entrySet().iterator().next();
                key = e.getKey();
                value = e.getValue();
            }
            Map<Object, Object> map = new HashMap<Object, Object>();
            for (int i = 0; i < n; i++) {
                Object k = readElement(key, 0);
                map.put(k, readElement(value, 1));
            }
            return map;
        }
        throw decodeError("cannot read into " + sample.getClass().getName());
    }

    private Object readArray(Object sample) {
        if (type != LIST) {
            throw typeError("list");
        }
        int n = readCount();
        Class<?> component = sample.getClass().getComponentType();
        Object elem = Array.getLength(sample) > 0 ? Array.get(sample, 0) : sampleOf(component);
        Object array = Array.newInstance(component, n);
        for (int i = 0; i < n; i++) {
            Array.set(array, i, readElement(elem, 0));
        }
        return array;
    }

    /** One list element or map key/value: always present, always under a fixed tag. */
    private Object readElement(Object sample, int wanted) {
        readHead();
        if (headTag != wanted) {
            throw decodeError("container element has tag " + headTag + ", expected " + wanted);
        }
        if (sample == null) {
            throw decodeError("no sample element to tell the element type");
        }
        return readValue(sample);
    }

    private static JceStruct newStruct(Class<?> c) {
        try {
            Constructor<?> ctor = c.getDeclaredConstructor();
            ctor.setAccessible(true);
            return (JceStruct) ctor.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("jce decode: cannot create " + c.getName(), e);
        }
    }

    /** A sample value for an array component type, or null when there is none. */
    private static Object sampleOf(Class<?> c) {
        if (c == int.class || c == Integer.class) {
            return 0;
        } else if (c == long.class || c == Long.class) {
            return 0L;
        } else if (c == byte.class || c == Byte.class) {
            return (byte) 0;
        } else if (c == short.class || c == Short.class) {
            return (short) 0;
        } else if (c == boolean.class || c == Boolean.class) {
            return false;
        } else if (c == float.class || c == Float.class) {
            return 0f;
        } else if (c == double.class || c == Double.class) {
            return 0d;
        } else if (c == String.class) {
            return "";
        } else if (JceStruct.class.isAssignableFrom(c)) {
            return newStruct(c);
        }
        return null;
    }
}
