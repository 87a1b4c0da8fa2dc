// Stand-in for the outside JCE library's wup packet (com.qq.jce.wup.UniPacket), written from how
// this project's own callers use it: WupManager fills a request with put(name, value) and reads a
// response with get(name) or getByClass(name, sample). The wup transport (qrom.component.wup, also
// outside code) sends it as encode() bytes and reads the answer with decode(bytes), so those, the
// servant/function names and the request id are here too.
//
// Packet bytes: a 4-byte big-endian length (the whole packet, these 4 bytes included), then a
// JCE struct: 1 version (2, or 3 after useVersion3()), 4 request id, 5 servant name,
// 6 function name, 7 the values as map<name, map<type name, JCE bytes of the value at tag 0>>.
// The type name lets get(name) rebuild a value without a sample.
package com.qq.jce.wup;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UniPacket {

    private static final Map<String, Map<String, byte[]>> DATA_SAMPLE = new HashMap<>();

    static {
        Map<String, byte[]> inner = new HashMap<>();
        inner.put("", new byte[0]);
        DATA_SAMPLE.put("", inner);
    }

    private Map<String, Map<String, byte[]>> data = new HashMap<>();
    private short version = 2;
    private int requestId;
    private String servantName = "";
    private String funcName = "";
    private String encodeName = "UTF-8";

    public UniPacket() {
    }

    public UniPacket(boolean useVersion3) {
        if (useVersion3) {
            useVersion3();
        }
    }

    public void useVersion3() {
        version = 3;
    }

    /** String encoding of the values and names (UTF-8 by default). */
    public void setEncodeName(String encodeName) {
        this.encodeName = encodeName;
    }

    public void setServantName(String servantName) {
        this.servantName = servantName;
    }

    public String getServantName() {
        return servantName;
    }

    public void setFuncName(String funcName) {
        this.funcName = funcName;
    }

    public String getFuncName() {
        return funcName;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    public int getRequestId() {
        return requestId;
    }

    /** Stores the value encoded, so later changes to it don't show in the packet. */
    public <T> void put(String name, T value) {
        if (name == null) {
            throw new IllegalArgumentException("wup: put with a null name");
        }
        if (value == null) {
            throw new IllegalArgumentException("wup: put with a null value for " + name);
        }
        JceOutputStream os = new JceOutputStream();
        os.setServerEncoding(encodeName);
        os.write(value, 0);
        Map<String, byte[]> typed = new HashMap<>();
        typed.put(typeName(value), os.toByteArray());
        data.put(name, typed);
    }

    /** The value put under this name, rebuilt from its type name; null if there is none. */
    public <T> T get(String name) {
        Map.Entry<String, byte[]> e = entry(name);
        if (e == null) {
            return null;
        }
        int[] pos = {0};
        return decodeValue(e.getValue(), sampleFor(e.getKey(), pos));
    }

    /** The value put under this name, read into the type of the sample; null if there is none. */
    public <T> T getByClass(String name, T sample) {
        Map.Entry<String, byte[]> e = entry(name);
        return e == null ? null : decodeValue(e.getValue(), sample);
    }

    public byte[] encode() {
        JceOutputStream os = new JceOutputStream();
        os.setServerEncoding(encodeName);
        os.write(version, 1);
        os.write(requestId, 4);
        os.write(servantName, 5);
        os.write(funcName, 6);
        os.write(data, 7);
        byte[] body = os.toByteArray();
        return ByteBuffer.allocate(4 + body.length).putInt(4 + body.length).put(body).array();
    }

    public void decode(byte[] buffer) {
        if (buffer == null || buffer.length < 4) {
            throw new IllegalArgumentException("wup: packet shorter than its length header");
        }
        int length = ByteBuffer.wrap(buffer).getInt();
        if (length < 4 || length > buffer.length) {
            throw new IllegalArgumentException("wup: bad packet length " + length + " for " + buffer.length + " bytes");
        }
        byte[] body = new byte[length - 4];
        System.arraycopy(buffer, 4, body, 0, body.length);
        JceInputStream is = new JceInputStream(body);
        is.setServerEncoding(encodeName);
        version = is.read(version, 1, true);
        requestId = is.read(requestId, 4, false);
        servantName = is.readString(5, false);
        funcName = is.readString(6, false);
        Map<String, Map<String, byte[]>> values = is.read(DATA_SAMPLE, 7, false);
        data = values == null ? new HashMap<String, Map<String, byte[]>>() : values;
    }

    private Map.Entry<String, byte[]> entry(String name) {
        Map<String, byte[]> typed = data.get(name);
        return typed == null || typed.isEmpty() ? null : typed.entrySet().iterator().next();
    }

    @SuppressWarnings("unchecked")
    private <T> T decodeValue(byte[] bytes, Object sample) {
        JceInputStream is = new JceInputStream(bytes);
        is.setServerEncoding(encodeName);
        return (T) is.read(sample, 0, true);
    }

    /** "int32", "string", "list<...>", "map<...,...>", a struct's class name ... */
    private static String typeName(Object o) {
        if (o instanceof Boolean) {
            return "bool";
        } else if (o instanceof Byte) {
            return "char";
        } else if (o instanceof Short) {
            return "short";
        } else if (o instanceof Integer) {
            return "int32";
        } else if (o instanceof Long) {
            return "int64";
        } else if (o instanceof Float) {
            return "float";
        } else if (o instanceof Double) {
            return "double";
        } else if (o instanceof String) {
            return "string";
        } else if (o instanceof byte[]) {
            return "bytes";
        } else if (o instanceof JceStruct) {
            return o.getClass().getName();
        } else if (o instanceof Collection) {
            Collection<?> c = (Collection<?>) o;
            return "list<" + (c.isEmpty() ? "?" : typeName(c.iterator().next())) + ">";
        } else if (o instanceof Map) {
            Map<?, ?> m = (Map<?, ?>) o;
            if (m.isEmpty()) {
                return "map<?,?>";
            }
            Map.Entry<?, ?> e = m.entrySet().iterator().next();
            return "map<" + typeName(e.getKey()) + "," + typeName(e.getValue()) + ">";
        }
        throw new IllegalArgumentException("wup: cannot put a " + o.getClass().getName());
    }

    /** Builds a sample value from the type name starting at pos[0], moving pos past it. */
    private static Object sampleFor(String type, int[] pos) {
        int start = pos[0];
        while (pos[0] < type.length() && "<,>".indexOf(type.charAt(pos[0])) < 0) {
            pos[0]++;
        }
        String head = type.substring(start, pos[0]);
        switch (head) {
            case "?":
                return null;
            case "bool":
                return false;
            case "char":
                return (byte) 0;
            case "short":
                return (short) 0;
            case "int32":
                return 0;
            case "int64":
                return 0L;
            case "float":
                return 0f;
            case "double":
                return 0d;
            case "string":
                return "";
            case "bytes":
                return new byte[0];
            case "list": {
                pos[0]++; // '<'
                Object elem = sampleFor(type, pos);
                pos[0]++; // '>'
                List<Object> list = new ArrayList<>();
                if (elem != null) {
                    list.add(elem);
                }
                return list;
            }
            case "map": {
                pos[0]++; // '<'
                Object key = sampleFor(type, pos);
                pos[0]++; // ','
                Object value = sampleFor(type, pos);
                pos[0]++; // '>'
                Map<Object, Object> map = new HashMap<>();
                if (key != null && value != null) {
                    map.put(key, value);
                }
                return map;
            }
            default:
                try {
                    Class<?> c = Class.forName(head, false, UniPacket.class.getClassLoader());
                    java.lang.reflect.Constructor<?> ctor = c.getDeclaredConstructor();
                    ctor.setAccessible(true);
                    return ctor.newInstance();
                } catch (Exception e) {
                    throw new IllegalStateException("wup: cannot rebuild type " + head, e);
                }
        }
    }
}
