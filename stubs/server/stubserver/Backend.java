// Stand-in for the app's backend: records, route table (routes.tsv), accounts, payments and uploads.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.crypto.Cipher;

final class Backend {
    static final Set<String> GLOBAL = new HashSet<>(Arrays.asList("commonID", "mac", "limit", "limitStart"));
    static final String DOMAIN = "http://image.media-portal.example/";

    /** One row of routes.tsv: operation, collection and its options. */
    static final class Route {
        String op, coll;
        final Map<String, String> opt = new LinkedHashMap<>();
        final Set<String> drop = new HashSet<>();
        final Map<String, String> map = new HashMap<>();
        List<String> by;

        Route(String op, String coll, String args) {
            this.op = op;
            this.coll = coll;
            for (String t : args.trim().split("\\s+")) {
                if (t.isEmpty()) continue;
                if (t.startsWith("-")) drop.add(t.substring(1));
                else if (t.contains("=")) opt.put(t.substring(0, t.indexOf('=')), t.substring(t.indexOf('=') + 1));
                else if (t.contains(">")) map.put(t.substring(0, t.indexOf('>')), t.substring(t.indexOf('>') + 1));
            }
            if (opt.containsKey("by")) by = list(opt.get("by"));
        }
    }

    static final class Fail extends RuntimeException {
        final Object data;

        Fail(String m) {
            this(m, null);
        }

        /** A refusal whose data the app still reads (e.g. an errcode). */
        Fail(String m, Object data) {
            super(m);
            this.data = data;
        }
    }

    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, String> idOf = new HashMap<>();
    private final File dir, stateFile;
    private JSONObject state = new JSONObject();
    private String msg;
    private long stateTime; // the state file's time when last read or written: a later one is an edit made outside (the platform's decisions)
    private final SecureRandom random = new SecureRandom();

    Backend(File dir, File stateFile) throws IOException {
        this.dir = dir;
        this.stateFile = stateFile;
        for (String line : Files.readAllLines(new File(dir, "routes.tsv").toPath(), StandardCharsets.UTF_8)) {
            String[] c = line.split("\t", -1);
            if (line.startsWith("#") || c.length < 2) continue;
            if (line.startsWith("@")) idOf.put(c[0].substring(1), c[1].trim());
            else routes.put(c[0].trim(), new Route(c[1].trim(), c.length > 2 ? c[2].trim() : "", c.length > 3 ? c[3] : ""));
        }
        if (stateFile != null && stateFile.exists()) readState();
        else {
            JSONObject seed = JSON.parseObject(new String(Files.readAllBytes(new File(dir, "seed.json").toPath()), StandardCharsets.UTF_8));
            for (String c : seed.keySet()) if (!c.startsWith("_")) for (Object r : seed.getJSONArray(c)) insert(c, (JSONObject) r);
            save();
        }
    }

    // ---------------------------------------------------------------- requests

    /** Answers the request by its route; a route named with its host ("host/path") goes before the one for every host. */
    synchronized String handle(String host, String path, Map<String, String> params) {
        Route rt = routes.getOrDefault(host + path, routes.get(path));
        if (rt == null) return null;
        if (stateFile != null && stateFile.exists() && stateFile.lastModified() != stateTime) {
            try {
                readState();
            } catch (IOException | RuntimeException e) {
                System.err.println("stub state file not read: " + e);
            }
        }
        Map<String, String> p = new LinkedHashMap<>();
        for (Map.Entry<String, String> e : params.entrySet()) p.put(e.getKey(), GLOBAL.contains(e.getKey()) ? e.getValue() : decrypt(e.getValue()));
        msg = "操作成功";
        JSONObject reply = new JSONObject(true);
        try {
            Object data = run(rt, p);
            reply.put("result", true);
            reply.put("message", msg);
            reply.put("data", data);
            if (!rt.op.matches("list|get|first|count|has|const") || rt.opt.containsKey("read") || rt.opt.containsKey("seen")) save();
        } catch (Fail f) {
            reply.put("result", false);
            reply.put("message", f.getMessage());
            reply.put("data", f.data);
        }
        return JSON.toJSONString(reply, com.alibaba.fastjson.serializer.SerializerFeature.WriteMapNullValue);
    }

    Object run(Route rt, Map<String, String> p) {
        for (String k : list(rt.opt.get("req"))) if (empty(p.get(k))) throw new Fail("缺少参数 " + k);
        if (rt.opt.containsKey("read")) {
            // read=kind[:param]: the user has now read that kind of message (with the param's value)
            String[] r = rt.opt.get("read").split(":");
            markRead(p.get("sys_account_id"), r[0] + (r.length > 1 ? p.get(r[1]) : ""));
        }
        if (rt.opt.containsKey("seen") && !empty(p.get(rt.opt.get("seen")))) {
            // seen=param: the user has viewed the work that param names (one view a user)
            Map<String, String> v = pairs("event_id:" + p.get(rt.opt.get("seen")) + ",sys_account_id:" + p.getOrDefault("sys_account_id", ""));
            if (select(new Route("list", "view", "by=event_id,sys_account_id"), v).isEmpty()) insert("view", new JSONObject(new LinkedHashMap<>(v)));
        }
        if (rt.opt.containsKey("code")) {
            List<String> pc = list(rt.opt.get("code"));
            checkCode(p.get(pc.get(0)), p.get(pc.get(1)));
        }
        String c = rt.coll;
        switch (rt.op) {
            case "insert": {
                JSONObject r = new JSONObject(true);
                for (Map.Entry<String, String> e : p.entrySet()) if (!GLOBAL.contains(e.getKey()) && !rt.drop.contains(e.getKey())) r.put(rt.map.getOrDefault(e.getKey(), e.getKey()), e.getValue());
                set(r, rt.opt.get("set"));
                String id = r.getString(idOf(c));
                JSONObject old = empty(id) ? null : find(c, idOf(c), id);
                if (old == null && rt.opt.containsKey("uniq")) {
                    List<JSONObject> same = select(new Route("list", c, "by=" + rt.opt.get("uniq")), p);
                    old = same.isEmpty() ? null : same.get(0);
                }
                if (old != null) {
                    r.remove(idOf(c));
                    old.putAll(r);
                    old.put("updated_at", now());
                } else old = insert(c, r);
                return after(rt, p, old);
            }
            case "update": {
                JSONObject r = byId(rt, p);
                String idParam = rt.opt.getOrDefault("id", idOf(c));
                for (Map.Entry<String, String> e : p.entrySet())
                    if (!GLOBAL.contains(e.getKey()) && !rt.drop.contains(e.getKey()) && !e.getKey().equals(idParam) && !(rt.opt.containsKey("keep") && empty(e.getValue()))) r.put(rt.map.getOrDefault(e.getKey(), e.getKey()), e.getValue());
                set(r, rt.opt.get("set"));
                r.put("updated_at", now());
                return after(rt, p, r);
            }
            case "get":
                return after(rt, p, byId(rt, p));
            case "delete": {
                // a batch delete joins its ids with commas
                String param = rt.opt.getOrDefault("id", idOf(c));
                JSONObject r = null;
                for (String id : String.valueOf(p.getOrDefault(param, "")).split(",", -1)) {
                    Map<String, String> one = new HashMap<>(p);
                    one.put(param, id);
                    r = byId(rt, one);
                    coll(c).remove(r);
                }
                return after(rt, p, r);
            }
            case "delwhere": {
                int n = 0;
                for (JSONObject r : new ArrayList<>(coll(c))) if (match(r, p, rt, true)) { coll(c).remove(r); n++; }
                if (n == 0 && rt.opt.containsKey("strict")) throw new Fail("记录不存在");
                return after(rt, p, null);
            }
            case "list":
                return page(select(rt, p), p, rt);
            case "first": {
                List<JSONObject> l = select(rt, p);
                if (l.isEmpty()) {
                    if (rt.opt.containsKey("or")) return rt.opt.get("or");
                    throw new Fail(rt.opt.getOrDefault("none", "暂无数据"));
                }
                return after(rt, p, l.get(0));
            }
            case "absent":
                if (!select(rt, p).isEmpty()) throw new Fail(rt.opt.getOrDefault("none", "记录已存在"));
                return null;
            case "count":
                return String.valueOf(select(rt, p).size());
            case "has":
                return select(rt, p).isEmpty() ? "0" : "1";
            case "swap": {
                String k = rt.opt.get("swap");
                List<JSONObject> l = coll(c);
                int a = l.indexOf(find(c, idOf(c), p.get(k + "_one"))), b = l.indexOf(find(c, idOf(c), p.get(k + "_two")));
                if (a < 0 || b < 0) throw new Fail("记录不存在");
                Collections.swap(l, a, b);
                return after(rt, p, l.get(b));
            }
            case "toggle": {
                Route keys = new Route("list", c, "by=" + rt.opt.get("keys"));
                List<JSONObject> l = select(keys, p);
                String flag = p.get(rt.opt.getOrDefault("flag", "-"));
                boolean add = flag == null ? l.isEmpty() : "1".equals(flag);
                if (add && l.isEmpty()) {
                    JSONObject r = new JSONObject(true);
                    for (String k : keys.by) r.put(k, p.get(k));
                    insert(c, r);
                } else if (!add) coll(c).removeAll(l);
                msg = add ? "操作成功" : "已取消";
                JSONObject o = new JSONObject(true);
                String n = String.valueOf(select(new Route("list", c, "by=" + rt.opt.getOrDefault("cnt", rt.opt.get("keys"))), p).size());
                o.put("isLike", add ? "1" : "0");
                o.put("isCollect", add);
                o.put("likeNumber", n);
                o.put("support_num", n);
                return o;
            }
            case "obj": {
                JSONObject o = new JSONObject(true);
                for (Map.Entry<String, String> e : rt.opt.entrySet()) {
                    if (e.getKey().matches("req|code|seen")) continue;
                    String[] s = e.getValue().split(":", 3);
                    Object v;
                    try {
                        v = "const".equals(s[0]) ? (s[1].matches("[\\[{].*") ? JSON.parse(s[1]) : s[1]) : run(sub(s), p);
                    } catch (Fail f) {
                        v = null;
                    }
                    if (!e.getKey().startsWith("_")) o.put(e.getKey(), v);
                }
                return o;
            }
            case "const":
                return rt.coll.startsWith("{") || rt.coll.startsWith("[") ? JSON.parse(rt.coll) : rt.coll;
            case "ok":
                return null;
            case "fn":
                return Handlers.call(this, rt, p);
            default:
                throw new Fail("unknown op " + rt.op);
        }
    }

    /** A route written inline as op:coll[:by keys, or args joined with ';']. */
    static Route sub(String[] s) {
        return new Route(s[0], s[1], s.length < 3 ? "" : s[2].contains("=") || s[2].startsWith("-") ? s[2].replace(';', ' ') : "by=" + s[2]);
    }

    /** What an operation answers: the record, one field of it (pick=), another route run with its fields (then=), or a list (ret=). */
    private Object after(Route rt, Map<String, String> p, JSONObject r) {
        if (r != null && rt.opt.containsKey("pick")) return r.getString(rt.opt.get("pick"));
        if (rt.opt.containsKey("then")) {
            Map<String, String> q = new LinkedHashMap<>(p);
            if (r != null) for (Map.Entry<String, Object> e : r.entrySet()) if (!q.containsKey(e.getKey()) || empty(q.get(e.getKey()))) q.put(e.getKey(), String.valueOf(e.getValue()));
            return run(sub(rt.opt.get("then").split(":", 3)), q);
        }
        String ret = rt.opt.get("ret");
        if (ret == null) return r == null ? null : out(r, rt);
        String[] s = ret.split(":", 2);
        Route l = new Route("list", rt.coll, (s.length > 1 ? "by=" + s[1] : "") + (rt.opt.containsKey("asc") ? " asc=1" : ""));
        if ("none".equals(s[0])) return null;
        return page(select(l, p), Collections.emptyMap(), rt);
    }

    private JSONObject byId(Route rt, Map<String, String> p) {
        String param = rt.opt.getOrDefault("id", idOf(rt.coll));
        String v = p.get(param);
        if (empty(v)) throw new Fail("缺少参数 " + param);
        JSONObject r = find(rt.coll, rt.opt.getOrDefault("key", idOf(rt.coll)), v);
        if (r == null) throw new Fail(rt.opt.getOrDefault("none", "记录不存在"));
        return r;
    }

    List<JSONObject> select(Route rt, Map<String, String> p) {
        List<JSONObject> l = new ArrayList<>();
        List<JSONObject> all = coll(rt.coll);
        for (int i = all.size() - 1; i >= 0; i--) if (match(all.get(i), p, rt, false)) l.add(all.get(i));
        if (rt.opt.containsKey("asc")) Collections.reverse(l);
        return l;
    }

    JSONArray page(List<JSONObject> l, Map<String, String> p, Route rt) {
        int start = num(p.get("limitStart"), 0), limit = num(p.get("limit"), Integer.MAX_VALUE);
        JSONArray a = new JSONArray();
        for (int i = Math.max(0, start); i < l.size() && a.size() < limit; i++) a.add(out(l.get(i), rt));
        return a;
    }

    /** A record matches when each given param (mapped to its field) equals the field, or is contained in a title/name field. */
    private boolean match(JSONObject r, Map<String, String> p, Route rt, boolean strict) {
        for (Map.Entry<String, String> w : pairs(rt.opt.get("where")).entrySet())
            if (!w.getValue().equals(r.getString(w.getKey()))) return false;
        // pub=field:value: others see the public records only, the owner (the request's sys_account_id) all of his own
        for (Map.Entry<String, String> w : pairs(rt.opt.get("pub")).entrySet())
            if (!w.getValue().equals(r.getString(w.getKey())) && !String.valueOf(r.getString("sys_account_id")).equals(p.get("sys_account_id"))) return false;
        Iterable<String> keys = rt.by != null ? rt.by : p.keySet();
        for (String k : keys) {
            String f = k;
            if (k.contains(">")) {
                f = k.substring(k.indexOf('>') + 1);
                k = k.substring(0, k.indexOf('>'));
            }
            f = rt.map.getOrDefault(k, f);
            String v = p.get(k);
            if (GLOBAL.contains(k) || rt.drop.contains(k)) continue;
            Object rv = r.get(f);
            if (empty(v)) {
                if (strict && rv != null && !empty(rv.toString())) return false;
                continue;
            }
            if (rv == null) {
                if (strict || rt.by != null) return false;
                continue;
            }
            String s = rv.toString();
            if (empty(s) && list(rt.opt.get("any")).contains(f)) continue; // any=field: a record with the field empty is for everyone
            boolean text = f.endsWith("title") || f.endsWith("name") || f.equals("content") || f.endsWith("_desc");
            if (text ? !s.contains(v) : !s.equals(v)) return false;
        }
        return true;
    }

    /** A record as the app reads it: no private fields, the owner's name and picture, aliases from as=. */
    JSONObject out(JSONObject r, Route rt) {
        JSONObject o = new JSONObject(true);
        for (Map.Entry<String, Object> e : r.entrySet()) if (!e.getKey().startsWith("_")) o.put(e.getKey(), e.getValue());
        for (Map.Entry<String, String> a : pairs(rt.opt.get("as")).entrySet()) if (!o.containsKey(a.getKey()) && r.get(a.getValue()) != null) o.put(a.getKey(), r.get(a.getValue()));
        // tally=field:coll,...: how many of coll's records are on the row's work (their event_id its id)
        for (Map.Entry<String, String> t : pairs(rt.opt.get("tally")).entrySet()) {
            int n = 0;
            for (JSONObject x : coll(t.getValue())) if (String.valueOf(r.get(idOf(rt.coll))).equals(x.getString("event_id"))) n++;
            o.put(t.getKey(), String.valueOf(n));
        }
        if (rt.opt.containsKey("etype")) Handlers.kind(this, rt.opt.get("etype"), o);
        String owner = o.getString("sys_account_id");
        if (!"user".equals(rt.coll) && !empty(owner) && !o.containsKey("nickname")) {
            JSONObject u = find("user", "sys_account_id", owner);
            if (u != null) {
                o.put("nickname", u.getString("nickname"));
                o.put("user_img", o.containsKey("user_img") ? o.get("user_img") : u.getString("user_img"));
                if (!o.containsKey("user_type")) o.put("user_type", u.get("user_type"));
            }
        }
        if (o.containsKey("official_history_id") && (o.containsKey("official_history_name") || o.containsKey("panels_id")) || o.containsKey("orders_id")) Handlers.museumFields(this, o);
        return o;
    }

    // ---------------------------------------------------------------- store

    List<JSONObject> coll(String c) {
        JSONObject colls = state.getJSONObject("colls");
        if (colls == null) state.put("colls", colls = new JSONObject(true));
        JSONArray a = colls.getJSONArray(c);
        if (a == null) colls.put(c, a = new JSONArray());
        @SuppressWarnings({"unchecked", "rawtypes"})
        List<JSONObject> l = (List) a;
        for (int i = 0; i < l.size(); i++) if (!(a.get(i) instanceof JSONObject)) a.set(i, JSON.toJSON(a.get(i)));
        return l;
    }

    String idOf(String c) {
        return idOf.getOrDefault(c, c + "_id");
    }

    JSONObject find(String c, String field, String v) {
        if (empty(v)) return null;
        for (JSONObject r : coll(c)) if (v.equals(r.getString(field))) return r;
        return null;
    }

    JSONObject insert(String c, JSONObject r) {
        long seq = state.getLongValue("seq") + 1;
        if (seq < 1000) seq = 1000;
        state.put("seq", seq);
        if (empty(r.getString(idOf(c)))) r.put(idOf(c), String.valueOf(seq));
        String t = now();
        if (!r.containsKey("created_at")) r.put("created_at", t);
        r.put("updated_at", t);
        if (r.containsKey("sys_account_id") && !r.containsKey("account_id")) r.put("account_id", r.get("sys_account_id"));
        coll(c).add(r);
        return r;
    }

    private void readState() throws IOException {
        state = JSON.parseObject(new String(Files.readAllBytes(stateFile.toPath()), StandardCharsets.UTF_8), Feature.OrderedField);
        stateTime = stateFile.lastModified();
        // a record added by hand without its id gets the next one, as an inserted record does (a notice's id tells whether it was read)
        for (String c : state("colls").keySet())
            for (JSONObject r : coll(c))
                if (empty(r.getString(idOf(c)))) {
                    state.put("seq", state.getLongValue("seq") + 1);
                    r.put(idOf(c), state.getString("seq"));
                }
    }

    void save() {
        if (stateFile == null) return;
        try {
            stateFile.getAbsoluteFile().getParentFile().mkdirs();
            Files.write(stateFile.toPath(), JSON.toJSONString(state, com.alibaba.fastjson.serializer.SerializerFeature.PrettyFormat).getBytes(StandardCharsets.UTF_8));
            stateTime = stateFile.lastModified();
        } catch (IOException e) {
            System.err.println("stub state not saved: " + e);
        }
    }

    JSONObject state(String key) {
        JSONObject o = state.getJSONObject(key);
        if (o == null) state.put(key, o = new JSONObject());
        return o;
    }

    /** Marks the user's messages of a kind read up to now: records made later (with a higher id) are unread. */
    void markRead(String user, String kind) {
        if (!empty(user)) state("read").put(user + ":" + kind, state.getLongValue("seq"));
    }

    /** Whether the record (by its id) was made after the user last read its kind. */
    boolean unread(String user, String kind, JSONObject r, String idField) {
        return num(r.getString(idField), 0) > state("read").getLongValue(user + ":" + kind);
    }

    void message(String m) {
        msg = m;
    }

    // ---------------------------------------------------------------- verification codes

    synchronized String newCode(String phone) {
        String code = String.valueOf(1000 + random.nextInt(9000));
        state("codes").put(phone, code);
        return code;
    }

    synchronized String code(String phone) {
        return state("codes").getString(phone);
    }

    void checkCode(String phone, String code) {
        String want = state("codes").getString(phone == null ? "" : phone);
        if (empty(code) || !code.equals(want)) throw new Fail("验证码错误");
        state("codes").remove(phone);
    }

    // ---------------------------------------------------------------- uploads (Qiniu form upload, files under the image domain)

    synchronized String upload(Map<String, byte[]> parts, Map<String, String> names) {
        String token = parts.containsKey("token") ? new String(parts.get("token"), StandardCharsets.UTF_8) : "";
        byte[] file = parts.get("file");
        // A token counts here only if this backend issued it; unlike Qiniu, no signature, scope or
        // deadline is checked.
        if (!state("tokens").containsKey(token) || file == null) return "{\"error\":\"bad token or no file\"}";
        // Qiniu's hash is its etag, URL-safe Base64 of the SHA-1 behind a prefix byte, while this
        // one is "Fs" followed by the hex SHA-1, so the two never agree for the same file.
        String hash = hex(file);
        String key = parts.containsKey("key") ? new String(parts.get("key"), StandardCharsets.UTF_8) : hash;
        state("files").put(key, Base64.getEncoder().encodeToString(file));
        save();
        JSONObject o = new JSONObject(true);
        o.put("hash", hash);
        o.put("key", key);
        // Qiniu's default reply body holds only hash and key; fsize is added here.
        o.put("fsize", file.length);
        return o.toJSONString();
    }

    /** Aliyun VOD upload: the raw file to /bucket/object under an issued STS key; the video named by the object's UUID is then uploaded. */
    synchronized String vodUpload(String path, String keyId, String token, byte[] file) {
        // Only the security token stored for the key id is compared; OSS also verifies the
        // request's signature made with the key secret.
        if (empty(token) || !token.equals(state("sts").getString(keyId))) return "{\"error\":\"bad sts token\"}";
        String object = path.substring(path.lastIndexOf('/') + 1);
        JSONObject v = find("video", "temporary_UUID", object.contains(".") ? object.substring(0, object.lastIndexOf('.')) : object);
        if (v == null) return "{\"error\":\"no such upload\"}";
        state("files").put(path.substring(1), Base64.getEncoder().encodeToString(file));
        v.put("video_status", "1");
        v.put("play_url", "http://www.media-service.example" + path);
        v.put("updated_at", now());
        save();
        // OSS answers an object upload with an empty body, while this one returns JSON with the
        // video's VideoId.
        JSONObject o = new JSONObject(true);
        o.put("VideoId", v.getString("aliyun_videoId"));
        return o.toJSONString();
    }

    /** An uploaded file, or else one of the platform's own pictures that seed.json names (stubs/server/pictures). */
    synchronized byte[] file(String path) {
        String key = path.startsWith("/") ? path.substring(1) : path;
        String b = key.isEmpty() ? null : state("files").getString(key);
        File own = new File(dir, "pictures/" + key);
        try {
            return b != null ? Base64.getDecoder().decode(b) : !key.isEmpty() && own.isFile() ? Files.readAllBytes(own.toPath()) : null;
        } catch (IOException e) {
            return null;
        }
    }

    String hex(byte[] b) {
        try {
            StringBuilder s = new StringBuilder("Fs");
            for (byte x : MessageDigest.getInstance("SHA-1").digest(b)) s.append(String.format("%02x", x));
            return s.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    String uuid() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    // ---------------------------------------------------------------- RSA (values the app encrypts with utils/rsa/RSAUtils)

    private PrivateKey key;
    private boolean keyLoaded;

    String privateKeyText() {
        File f = new File(dir, "rsa-private.txt");
        try {
            return f.exists() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.US_ASCII).trim() : "";
        } catch (IOException e) {
            return "";
        }
    }

    /** Decrypts a value sealed with the app's public key; any other value comes back as it is. */
    String decrypt(String v) {
        if (v == null || v.length() < 100 || !v.matches("[A-Za-z0-9+/=_\\-\\s]+")) return v;
        if (!keyLoaded) {
            keyLoaded = true;
            String text = privateKeyText().replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
            try {
                if (!text.isEmpty()) key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(text)));
            } catch (Exception e) {
                System.err.println("stub rsa-private.txt unreadable: " + e);
            }
        }
        if (key == null) return v;
        try {
            byte[] in = v.matches("([0-9a-fA-F]{2})+") ? new java.math.BigInteger("1" + v, 16).toByteArray() : Base64.getMimeDecoder().decode(v.replace('-', '+').replace('_', '/'));
            if (v.matches("([0-9a-fA-F]{2})+")) in = Arrays.copyOfRange(in, 1, in.length);
            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            int block = (((java.security.interfaces.RSAKey) key).getModulus().bitLength() + 7) / 8;
            java.io.ByteArrayOutputStream o = new java.io.ByteArrayOutputStream();
            for (int off = 0; off < in.length; off += block) {
                c.init(Cipher.DECRYPT_MODE, key);
                o.write(c.doFinal(in, off, Math.min(block, in.length - off)));
            }
            return new String(o.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return v;
        }
    }

    // ---------------------------------------------------------------- small helpers

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    static int num(String s, int dflt) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return dflt;
        }
    }

    static double money(Object s) {
        try {
            return Double.parseDouble(String.valueOf(s).trim());
        } catch (Exception e) {
            return 0;
        }
    }

    static List<String> list(String s) {
        return empty(s) ? Collections.emptyList() : Arrays.asList(s.split(","));
    }

    static Map<String, String> pairs(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String kv : list(s)) m.put(kv.substring(0, kv.indexOf(':')), kv.substring(kv.indexOf(':') + 1));
        return m;
    }

    static void set(JSONObject r, String pairs) {
        r.putAll(pairs(pairs));
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
