package com.tencent.nbf.backend;

// Stand-in for the app's backend: what its commands store, per user and per device. Commands are
// handled by family (the verb at the front of the command name), not one by one:
//  - Set/Update/Modify/Add/Bind/Save/...: every struct the request carries is kept under its type and
//    key field (sn, ...Id, ...Sn), and its plain fields are kept by name;
//  - Del/Delete/Remove/Unbind/...: stored structs whose key equals one of the request's fields go;
//  - reports (StatReport, DyeLogReport): every struct they carry is kept beside those kept before;
//  - anything else (Get/Query/Check/...): the reply's fields are filled from what is stored: a struct
//    field from a stored struct of its type, a list or map from all stored structs of its element type,
//    a plain field from a stored value of the same name or else the request's own field of that name.
//    A struct that a Get request carries and the store lacks is kept first (a first sign-in).

import com.qq.taf.jce.JceStruct;
import com.tencent.nbf.basecore.jce.BizUserInfo;
import com.tencent.nbf.basecore.jce.GetBizUserInfoResponse;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BackendStore {
    private static final String[] WRITE = {"Set", "Update", "Modify", "Add", "Bind", "Save", "Collect", "Upload", "Create", "Edit", "Report", "Commit", "Submit"};
    private static final String[] DELETE = {"Del", "Delete", "Remove", "Unbind", "Uncollection", "Cancel", "Clear"};
    private static final String[] DEVICE_FIELDS = {"boxSn", "sn", "deviceSn", "deviceId", "guid"};
    /** A plain field a command stores under another name in the replies that show it ("Cmd.field"). */
    static final Map<String, String> RENAMED = new HashMap<>();
    /** Commands whose structs add up: each one sent is kept, none replaces another. */
    static final List<String> REPORTS = java.util.Arrays.asList("StatReport", "DyeLogReport");
    /** Commands whose uid names the other person (a contact), not the user who sends them. */
    static final List<String> UID_OF_CONTACT = java.util.Arrays.asList("ModifyRelationship", "SendMessage");
    /** What a command does beyond its family's rule, run after it with the request and the reply. */
    static final Map<String, Rule> RULES = new HashMap<>();

    public interface Rule {
        void apply(BackendStore store, String user, String device, JceStruct req, JceStruct rsp) throws Exception;
    }

    static {
        RENAMED.put("SetMainDevice.boxSn", "mainBoxSn");
        RULES.put("GetDyLayout", new LeafLayouts());
        for (String cmd : new String[]{"ModSoundWave", "AddSoundWave", "QuerySoundWaveTask", "QuerySoundWaveList"}) RULES.put(cmd, new SoundWaves());
        for (String cmd : new String[]{"GetRelationship", "MakeRelationship", "ModifyRelationship"}) RULES.put(cmd, new Relationships());
        RULES.put("GetMusicSongList", new MusicSongs());
        RULES.put("CollocetMusicOper", new MusicSongs());
        RULES.put("GetPlayerList", new MusicSongs());
        RULES.put("GetMuiscDissList", new MusicSongs());
        for (String cmd : new String[]{"AppAccountAuth", "AppAccountUnAuth", "AppAccountAuthCheck"}) RULES.put(cmd, new MusicAccounts());
        for (String cmd : new String[]{"UGCQACreate", "UGCQAUpdate", "UGCQADel", "UGCQAGetList"}) RULES.put(cmd, new UgcPlays());
        for (String cmd : new String[]{"UGCPush", "UGCPushDel", "UGCPushGetList"}) RULES.put(cmd, new UgcSpeaks());
        RULES.put("ModifyAlarm", new Alarms());
        Devices.register(RULES);
        RULES.put("CheckUpdate", new Releases());
        RULES.put("GetAwakeWordsSetting", new AwakeWords());
        for (String cmd : new String[]{"AddCommonComment", "GetCommonComment", "GetCommonReply", "GetMomentMsgDetail"}) RULES.put(cmd, new Comments());
        RULES.put("GetMomentTypeMsg", new Moments());
        RULES.put("PraiseCommon", new Praises());
        for (String cmd : new String[]{"GetGameReviewAbstractList", "DelGameReviewList", "SetGameReviewListRead"}) RULES.put(cmd, new GameReviews());
        RULES.put("DelGameVideo", (store, user, device, req, rsp) -> store.dropIf(user, com.tencent.nbf.robot.ava.protocol.jce.WzryBattleVideoData.class,
                v -> ((com.tencent.nbf.robot.ava.protocol.jce.DelGameVideoRequest) req).videoIds.contains(((com.tencent.nbf.robot.ava.protocol.jce.WzryBattleVideoData) v).videoId)));
        for (String cmd : new String[]{"GetOrderList", "GetOrderDetail"}) RULES.put(cmd, new Orders());
        RULES.put("GetExternalServiceType", new Services());
        for (String cmd : new String[]{"SendVerificationCode", "Verify"}) RULES.put(cmd, new Phones());
        RULES.put("GetWzryBattleVideoList", new BattleVideos());
        Missions.register(RULES);
        RULES.put("GetBizUserInfo", (store, user, device, req, rsp) -> {
            BizUserInfo info = ((GetBizUserInfoResponse) rsp).info;
            if (info != null && store.accountTypes.containsKey(user)) info.userType = store.accountTypes.get(user);
        });
    }

    /** user -> struct type -> device + "/" + key -> struct. */
    private final Map<String, Map<Class<?>, LinkedHashMap<String, JceStruct>>> structs = new HashMap<>();
    /** user + "/" + device -> field name -> value. */
    private final Map<String, Map<String, Object>> values = new HashMap<>();
    /** Structs added so far (their keys). */
    private int added;
    /** The account type each user signed in with (BizUserInfo.userType: 2 WeChat, 3 QQ). */
    private final Map<String, Integer> accountTypes = new HashMap<>();

    /** The gateway saw the user's sign-in ticket: a QQ (3) or WeChat (2) account. */
    synchronized void signedIn(String user, int accountType) {
        accountTypes.put(user, accountType);
    }

    public synchronized JceStruct answer(String cmd, JceStruct req, Class<? extends JceStruct> rspClass, String account) throws Exception {
        String user = UID_OF_CONTACT.contains(cmd) ? "" : firstText(req, "uid");
        if (user.isEmpty()) user = account == null ? "" : account;
        String device = device(req);
        if (startsWithAny(cmd, DELETE)) {
            delete(user, device, req);
        } else if (REPORTS.contains(cmd)) {
            for (Field f : fields(req.getClass())) {
                Object v = f.get(req);
                for (Object o : v instanceof Collection ? (Collection<?>) v : java.util.Collections.singleton(v)) {
                    if (o instanceof JceStruct) add(user, device, (JceStruct) o);
                }
            }
        } else if (startsWithAny(cmd, WRITE)) {
            keep(user, device, cmd, req, true);
        } else {
            keep(user, device, cmd, req, false);
        }
        JceStruct rsp = rspClass.getDeclaredConstructor().newInstance();
        fill(rsp, req, user, device, 0);
        Rule rule = RULES.get(cmd);
        if (rule != null) rule.apply(this, user, device, req, rsp);
        return rsp;
    }

    /**
     * Keeps a struct for a user as the backend's other clients do (a speaker that binds itself to its
     * owner adds its BoxBasicInfo; the operator's settings are kept for user "", seen by everyone);
     * device "" is the user's own scope.
     */
    public synchronized void keep(String user, String device, JceStruct item) throws Exception {
        if (user == null) user = "";
        if (device == null) device = "";
        put(user, device, item, true);
    }

    /** Stored structs of one type for a user (for tests and for features that read the store). */
    public synchronized List<JceStruct> stored(String user, Class<?> type) {
        LinkedHashMap<String, JceStruct> items = structsOf(user).get(type);
        return items == null ? new ArrayList<>() : new ArrayList<>(items.values());
    }

    /** Every user the store keeps structs for (for rules answering a request that names no user). */
    synchronized List<String> users() {
        return new ArrayList<>(structs.keySet());
    }

    /** Keeps a struct beside those kept before, none replacing another (reports; rules keeping one key twice). */
    synchronized void add(String user, String device, JceStruct item) {
        structsOf(user).computeIfAbsent(item.getClass(), k -> new LinkedHashMap<>()).put(device + "/#" + ++added, item);
    }

    /** Drops a user's stored structs of a type whose key is one of these (for rules). */
    synchronized void drop(String user, Class<?> type, Collection<String> keys) {
        dropIf(user, type, item -> {
            try {
                return keys.contains(key(item));
            } catch (Exception e) {
                return false;
            }
        });
    }

    /** Drops a user's stored structs of a type that the rule picks (for rules). */
    synchronized void dropIf(String user, Class<?> type, java.util.function.Predicate<JceStruct> which) {
        LinkedHashMap<String, JceStruct> items = structsOf(user).get(type);
        if (items != null) items.values().removeIf(which);
    }

    private void keep(String user, String device, String cmd, JceStruct req, boolean write) throws Exception {
        for (Field f : fields(req.getClass())) {
            Object v = f.get(req);
            if (v == null) continue;
            if (v instanceof JceStruct) {
                put(user, device, (JceStruct) v, write);
            } else if (v instanceof Collection) {
                for (Object o : (Collection<?>) v) if (o instanceof JceStruct) put(user, device, (JceStruct) o, write);
            } else if (v instanceof Map && write) {
                for (Object o : ((Map<?, ?>) v).values()) if (o instanceof JceStruct) put(user, device, (JceStruct) o, true);
            } else if (write && !f.getName().equals("uid") && !(v instanceof Map)) {
                String name = RENAMED.getOrDefault(cmd + "." + f.getName(), f.getName());
                values.computeIfAbsent(user + "/" + device, k -> new HashMap<>()).put(name, v);
                if (!name.equals(f.getName())) values.computeIfAbsent(user + "/", k -> new HashMap<>()).put(name, v);
            }
        }
    }

    private void put(String user, String device, JceStruct item, boolean replace) throws Exception {
        LinkedHashMap<String, JceStruct> items = structsOf(user).computeIfAbsent(item.getClass(), k -> new LinkedHashMap<>());
        String key = device + "/" + key(item);
        if (replace || !items.containsKey(key)) items.put(key, item);
    }

    private void delete(String user, String device, JceStruct req) throws Exception {
        List<Object> keys = new ArrayList<>();
        for (Field f : fields(req.getClass())) {
            Object v = f.get(req);
            if (f.getName().equals("uid") || v == null) continue;
            if (v instanceof JceStruct) keys.add(key((JceStruct) v));
            else if (v instanceof Collection) keys.addAll((Collection<?>) v);
            else if (!"".equals(v)) keys.add(String.valueOf(v));
        }
        for (LinkedHashMap<String, JceStruct> items : structsOf(user).values()) {
            items.values().removeIf(item -> {
                try {
                    return keys.contains(key(item));
                } catch (Exception e) {
                    return false;
                }
            });
        }
        for (Map.Entry<String, Map<String, Object>> e : values.entrySet()) {
            if (e.getKey().startsWith(user + "/")) e.getValue().values().removeIf(v -> keys.contains(String.valueOf(v)));
        }
    }

    private void fill(Object target, JceStruct req, String user, String device, int depth) throws Exception {
        for (Field f : fields(target.getClass())) {
            String name = f.getName();
            Class<?> type = f.getType();
            if (name.equals("ret")) continue;
            try {
                fillField(target, f, req, user, device, depth);
            } catch (ReflectiveOperationException | RuntimeException e) {
                // a field this stand-in cannot build stays at its default
            }
        }
    }

    private void fillField(Object target, Field f, JceStruct req, String user, String device, int depth) throws Exception {
        String name = f.getName();
        Class<?> type = f.getType();
        {
            if (JceStruct.class.isAssignableFrom(type)) {
                JceStruct found = pick(user, device, type, req);
                if (found == null && depth < 2) {
                    found = (JceStruct) type.getDeclaredConstructor().newInstance();
                    fill(found, req, user, device, depth + 1);
                }
                if (found != null) f.set(target, found);
            } else if (List.class.isAssignableFrom(type)) {
                Class<?> element = typeArg(f, 0);
                ArrayList<Object> list = new ArrayList<>();
                if (element != null && JceStruct.class.isAssignableFrom(element)) list.addAll(all(user, device, element));
                else if (value(user, device, name) instanceof Collection) list.addAll((Collection<?>) value(user, device, name));
                f.set(target, list);
            } else if (Map.class.isAssignableFrom(type)) {
                Class<?> element = typeArg(f, 1);
                Map<Object, Object> map = new HashMap<>();
                if (element != null && JceStruct.class.isAssignableFrom(element) && typeArg(f, 0) == String.class) {
                    for (JceStruct item : all(user, device, element)) map.put(key(item), item);
                } else if (value(user, device, name) instanceof Map) {
                    map.putAll((Map<?, ?>) value(user, device, name));
                }
                f.set(target, map);
            } else {
                Object v = value(user, device, name);
                if (v == null) v = requestField(req, name);
                if (v != null && box(type).isInstance(v)) f.set(target, v);
                else if ((type == long.class) && name.toLowerCase().matches(".*(server|svr)time.*")) f.set(target, System.currentTimeMillis());
            }
        }
    }

    /** The stored struct of this type whose key the request names, else the last one stored. */
    private JceStruct pick(String user, String device, Class<?> type, JceStruct req) throws Exception {
        List<JceStruct> items = all(user, device, type);
        if (items.isEmpty()) return null;
        List<String> wanted = new ArrayList<>();
        for (Field f : fields(req.getClass())) {
            Object v = f.get(req);
            if (v instanceof String && !((String) v).isEmpty()) wanted.add((String) v);
            if (v instanceof JceStruct && v.getClass() == type) wanted.add(key((JceStruct) v));
        }
        for (JceStruct item : items) if (wanted.contains(key(item))) return item;
        return items.get(items.size() - 1);
    }

    /** The user's stored structs of a type for this device, then those kept for everyone (user ""). */
    private List<JceStruct> all(String user, String device, Class<?> type) {
        List<JceStruct> out = new ArrayList<>();
        for (String owner : user.isEmpty() ? new String[]{""} : new String[]{user, ""}) {
            LinkedHashMap<String, JceStruct> items = structsOf(owner).get(type);
            if (items == null) continue;
            for (Map.Entry<String, JceStruct> e : items.entrySet()) {
                if (device.isEmpty() || e.getKey().startsWith(device + "/") || e.getKey().startsWith("/")) out.add(e.getValue());
            }
        }
        return out;
    }

    private Object value(String user, String device, String name) {
        Map<String, Object> own = values.get(user + "/" + device);
        if (own != null && own.containsKey(name)) return own.get(name);
        Map<String, Object> shared = values.get(user + "/");
        return shared == null ? null : shared.get(name);
    }

    private Map<Class<?>, LinkedHashMap<String, JceStruct>> structsOf(String user) {
        return structs.computeIfAbsent(user, k -> new HashMap<>());
    }

    /** A struct's key: its first non-empty text field named like sn or ...Id/...Sn, else "". */
    static String key(JceStruct item) throws Exception {
        for (Field f : fields(item.getClass())) {
            String n = f.getName().toLowerCase();
            Object v = f.get(item);
            if ((n.equals("sn") || n.endsWith("id") || n.endsWith("sn")) && v != null && !"".equals(v) && !(v instanceof JceStruct)) {
                return String.valueOf(v);
            }
        }
        return "";
    }

    private static String device(JceStruct req) throws Exception {
        for (String name : DEVICE_FIELDS) {
            String v = firstText(req, name);
            if (!v.isEmpty()) return v;
        }
        return "";
    }

    /** The text field of this name in the request, or in a struct it carries. */
    private static String firstText(JceStruct req, String name) throws Exception {
        Object v = requestField(req, name);
        if (v instanceof String && !((String) v).isEmpty()) return (String) v;
        for (Field f : fields(req.getClass())) {
            Object inner = f.get(req);
            if (inner instanceof JceStruct) {
                Object w = requestField((JceStruct) inner, name);
                if (w instanceof String && !((String) w).isEmpty()) return (String) w;
            }
        }
        return "";
    }

    private static Object requestField(JceStruct req, String name) throws Exception {
        for (Field f : fields(req.getClass())) if (f.getName().equals(name)) return f.get(req);
        return null;
    }

    private static List<Field> fields(Class<?> c) {
        List<Field> out = new ArrayList<>();
        for (Field f : c.getDeclaredFields()) {
            int m = f.getModifiers();
            if (Modifier.isStatic(m) || !Modifier.isPublic(m)) continue;
            out.add(f);
        }
        return out;
    }

    private static Class<?> typeArg(Field f, int i) {
        Type t = f.getGenericType();
        if (!(t instanceof ParameterizedType)) return null;
        Type[] args = ((ParameterizedType) t).getActualTypeArguments();
        return i < args.length && args[i] instanceof Class ? (Class<?>) args[i] : null;
    }

    private static Class<?> box(Class<?> c) {
        if (!c.isPrimitive()) return c;
        if (c == int.class) return Integer.class;
        if (c == long.class) return Long.class;
        if (c == boolean.class) return Boolean.class;
        if (c == byte.class) return Byte.class;
        if (c == short.class) return Short.class;
        if (c == float.class) return Float.class;
        if (c == double.class) return Double.class;
        return Character.class;
    }

    private static boolean startsWithAny(String cmd, String[] verbs) {
        for (String v : verbs) {
            if (cmd.startsWith(v) && (cmd.length() == v.length() || Character.isUpperCase(cmd.charAt(v.length())))) return true;
        }
        return false;
    }
}
