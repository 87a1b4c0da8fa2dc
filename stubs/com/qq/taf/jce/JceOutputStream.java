// Stand-in for the outside JCE library (com.qq.taf.jce), written from how this project's own
// callers use it: new JceOutputStream(), setServerEncoding(String), write(value, tag) for
// primitives, String, byte[], arrays, List/Collection, Map and JceStruct, toByteArray().
//
// Wire format: every field starts with a head byte, tag in the high nibble and type in the low
// nibble; a tag of 15 or more puts 0xF in the high nibble and the tag in the next byte.
// Integers take the smallest width that holds them (0 takes no bytes at all). Numbers are
// big-endian. A null value is not written, so it reads back as absent.
package com.qq.taf.jce;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Array;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.Map;

public class JceOutputStream {

    static final byte INT1 = 0;
    static final byte INT2 = 1;
    static final byte INT4 = 2;
    static final byte INT8 = 3;
    static final byte FLOAT = 4;
    static final byte DOUBLE = 5;
    static final byte STRING1 = 6;
    static final byte STRING4 = 7;
    static final byte MAP = 8;
    static final byte LIST = 9;
    static final byte STRUCT_BEGIN = 10;
    static final byte STRUCT_END = 11;
    static final byte ZERO = 12;
    static final byte SIMPLE_LIST = 13;

    private final ByteArrayOutputStream out = new ByteArrayOutputStream(128);
    private Charset charset = Charset.forName("UTF-8");

    public JceOutputStream() {
    }

    /** Encoding used for every string written after this call (UTF-8 by default). */
    public void setServerEncoding(String encoding) {
        charset = Charset.forName(encoding);
    }

    /** Everything written so far. */
    public byte[] toByteArray() {
        return out.toByteArray();
    }

    void writeHead(byte type, int tag) {
        if (tag < 0 || tag > 255) {
            throw new IllegalArgumentException("jce: tag out of range: " + tag);
        }
        if (tag < 15) {
            out.write((tag << 4) | type);
        } else {
            out.write(0xF0 | type);
            out.write(tag);
        }
    }

    private void raw(long v, int bytes) {
        for (int shift = (bytes - 1) * 8; shift >= 0; shift -= 8) {
            out.write((int) (v >>> shift) & 0xFF);
        }
    }

    public void write(boolean b, int tag) {
        write((byte) (b ? 1 : 0), tag);
    }

    public void write(byte b, int tag) {
        if (b == 0) {
            writeHead(ZERO, tag);
        } else {
            writeHead(INT1, tag);
            out.write(b);
        }
    }

    public void write(short n, int tag) {
        if (n >= Byte.MIN_VALUE && n <= Byte.MAX_VALUE) {
            write((byte) n, tag);
        } else {
            writeHead(INT2, tag);
            raw(n, 2);
        }
    }

    public void write(int n, int tag) {
        if (n >= Short.MIN_VALUE && n <= Short.MAX_VALUE) {
            write((short) n, tag);
        } else {
            writeHead(INT4, tag);
            raw(n, 4);
        }
    }

    public void write(long n, int tag) {
        if (n >= Integer.MIN_VALUE && n <= Integer.MAX_VALUE) {
            write((int) n, tag);
        } else {
            writeHead(INT8, tag);
            raw(n, 8);
        }
    }

    public void write(float f, int tag) {
        writeHead(FLOAT, tag);
        raw(Float.floatToIntBits(f), 4);
    }

    public void write(double d, int tag) {
        writeHead(DOUBLE, tag);
        raw(Double.doubleToLongBits(d), 8);
    }

    public void write(String s, int tag) {
        if (s == null) {
            return;
        }
        byte[] bytes = s.getBytes(charset);
        if (bytes.length <= 255) {
            writeHead(STRING1, tag);
            out.write(bytes.length);
        } else {
            writeHead(STRING4, tag);
            raw(bytes.length, 4);
        }
        out.write(bytes, 0, bytes.length);
    }

    public void write(byte[] bytes, int tag) {
        if (bytes == null) {
            return;
        }
        writeHead(SIMPLE_LIST, tag);
        writeHead(INT1, 0);
        write(bytes.length, 0);
        out.write(bytes, 0, bytes.length);
    }

    public void write(JceStruct struct, int tag) {
        if (struct == null) {
            return;
        }
        writeHead(STRUCT_BEGIN, tag);
        struct.writeTo(this);
        writeHead(STRUCT_END, 0);
    }

    public void write(Collection<?> list, int tag) {
        if (list == null) {
            return;
        }
        writeHead(LIST, tag);
        write(list.size(), 0);
        for (Object o : list) {
            writeElement(o, 0);
        }
    }

    public void write(Map<?, ?> map, int tag) {
        if (map == null) {
            return;
        }
        writeHead(MAP, tag);
        write(map.size(), 0);
        for (Map.Entry<?, ?> e : map.entrySet()) {
            writeElement(e.getKey(), 0);
            writeElement(e.getValue(), 1);
        }
    }

    /** Any supported value: boxed numbers, String, arrays, collections, maps, structs. */
    public void write(Object o, int tag) {
        if (o == null) {
            return;
        } else if (o instanceof Byte) {
            write(((Byte) o).byteValue(), tag);
        } else if (o instanceof Boolean) {
            write(((Boolean) o).booleanValue(), tag);
        } else if (o instanceof Short) {
            write(((Short) o).shortValue(), tag);
        } else if (o instanceof Integer) {
            write(((Integer) o).intValue(), tag);
        } else if (o instanceof Long) {
            write(((Long) o).longValue(), tag);
        } else if (o instanceof Float) {
            write(((Float) o).floatValue(), tag);
        } else if (o instanceof Double) {
            write(((Double) o).doubleValue(), tag);
        } else if (o instanceof String) {
            write((String) o, tag);
        } else if (o instanceof byte[]) {
            write((byte[]) o, tag);
        } else if (o instanceof JceStruct) {
            write((JceStruct) o, tag);
        } else if (o instanceof Collection) {
            write((Collection<?>) o, tag);
        } else if (o instanceof Map) {
            write((Map<?, ?>) o, tag);
        } else if (o.getClass().isArray()) {
            int n = Array.getLength(o);
            writeHead(LIST, tag);
            write(n, 0);
            for (int i = 0; i < n; i++) {
                writeElement(Array.get(o, i), 0);
            }
        } else {
            throw new IllegalArgumentException("jce: cannot write " + o.getClass().getName());
        }
    }

    /** Container elements keep their place in the count, so they may not be null. */
    private void writeElement(Object o, int tag) {
        if (o == null) {
            throw new IllegalArgumentException("jce: null element in a list or map");
        }
        write(o, tag);
    }
}
