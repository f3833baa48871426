// Stand-in for the app's backend: background music (themes, my music, search, my uploads) and my labels with the works under them.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.Backend.empty;

final class MusicLabels {
    private static final Backend.Route ANY = new Backend.Route("get", "", "");

    private MusicLabels() {
    }

    static Object call(Backend b, Backend.Route rt, Map<String, String> p) {
        String me = String.valueOf(p.get("sys_account_id")), act = rt.opt.getOrDefault("act", "");
        List<JSONObject> l = new ArrayList<>();
        switch (rt.coll) {
            case "music": {
                if ("custom".equals(act)) {
                    // an uploaded audio of mine becomes a song of mine (type 2), kept in my music
                    JSONObject v = b.find("video", "video_id", p.get("video_id"));
                    if (v == null || !me.equals(v.getString("sys_account_id")) || empty(v.getString("play_url"))) throw new Backend.Fail("音频不存在或未上传完成");
                    JSONObject m = new JSONObject(true);
                    m.put("sys_account_id", me);
                    m.put("theme_id", "0");
                    m.put("type", "2");
                    m.put("video_id", v.getString("video_id"));
                    m.put("musicName", v.getString("video_desc"));
                    m.put("musicPath", v.getString("play_url"));
                    m.put("duration", v.get("duration"));
                    b.insert("music", m);
                    JSONObject c = new JSONObject(true);
                    c.put("background_music_id", m.getString("background_music_id"));
                    c.put("sys_account_id", me);
                    b.insert("musiccollect", c);
                    b.message("添加成功");
                    return music(b, me, m);
                }
                if ("search".equals(act) || !"0".equals(p.get("type"))) {
                    for (JSONObject m : b.coll("music"))
                        if ("search".equals(act) ? String.valueOf(m.getString("musicName")).contains(String.valueOf(p.get("music_name"))) : String.valueOf(p.get("theme_id")).equals(m.getString("theme_id"))) l.add(m);
                } else {
                    // my music: what I collected, newest first
                    List<JSONObject> c = b.coll("musiccollect");
                    for (int i = c.size() - 1; i >= 0; i--) {
                        JSONObject m = me.equals(c.get(i).getString("sys_account_id")) ? b.find("music", "background_music_id", c.get(i).getString("background_music_id")) : null;
                        if (m != null) l.add(m);
                    }
                }
                JSONArray a = new JSONArray();
                for (JSONObject m : page(l, p)) a.add(music(b, me, m));
                return a;
            }
            case "labels": {
                // my labels, the highest serial_number first; moving one swaps its serial_number with its neighbour's
                l = labels(b, me);
                if ("move".equals(act)) {
                    JSONObject one = b.find("label", "label_id", p.get("label_id_one"));
                    int i = l.indexOf(one);
                    boolean down = "2".equals(p.get("move_down"));
                    JSONObject two = down ? (i >= 0 && i + 1 < l.size() ? l.get(i + 1) : null) : b.find("label", "label_id", p.get("label_id_two"));
                    if (i < 0 || !l.contains(two)) throw new Backend.Fail(down ? "当前已经是最后一个了" : "标签不存在");
                    Object s = one.get("serial_number");
                    one.put("serial_number", two.get("serial_number"));
                    two.put("serial_number", s);
                    l = labels(b, me);
                }
                JSONArray a = new JSONArray();
                for (JSONObject r : page(l, p)) {
                    JSONObject o = b.out(r, ANY);
                    o.put("works_num", String.valueOf(b.select(new Backend.Route("list", "labelworks", "by=label_id"), java.util.Collections.singletonMap("label_id", r.getString("label_id"))).size()));
                    a.add(o);
                }
                return a;
            }
            case "labelWorks": {
                // the works put under a label, newest first, as the home lists show them
                JSONArray a = new JSONArray();
                for (JSONObject r : page(b.select(new Backend.Route("list", "labelworks", "by=" + rt.opt.getOrDefault("by", "label_id")), p), p)) {
                    String t = r.getString("event_type");
                    int k = "2".equals(t) ? 1 : "3".equals(t) || "4".equals(t) ? 2 : "5".equals(t) ? 3 : 0;
                    JSONObject w = b.find(Handlers.WORKS[k], b.idOf(Handlers.WORKS[k]), r.getString("event_id"));
                    if (w != null) a.add(Handlers.workOut(b, k, w, r.getString("labelworks_id"), r.getString("event_id"), t));
                }
                return Handlers.works(rt, a);
            }
            default:
                throw new Backend.Fail("unknown fn " + rt.coll);
        }
    }

    private static JSONObject music(Backend b, String me, JSONObject m) {
        JSONObject o = b.out(m, ANY);
        o.put("isCollect", !b.select(new Backend.Route("list", "musiccollect", "by=background_music_id,sys_account_id"), Backend.pairs("background_music_id:" + m.getString("background_music_id") + ",sys_account_id:" + me)).isEmpty());
        return o;
    }

    private static List<JSONObject> labels(Backend b, String me) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject r : b.coll("label")) {
            if (!me.equals(r.getString("sys_account_id"))) continue;
            if (empty(r.getString("serial_number"))) r.put("serial_number", r.getString("label_id"));
            l.add(r);
        }
        l.sort((x, y) -> Long.compare(Long.parseLong(y.getString("serial_number")), Long.parseLong(x.getString("serial_number"))));
        return l;
    }

    private static List<JSONObject> page(List<JSONObject> l, Map<String, String> p) {
        int start = Math.min(Math.max(0, Backend.num(p.get("limitStart"), 0)), l.size());
        return l.subList(start, start + Math.min(l.size() - start, Backend.num(p.get("limit"), Integer.MAX_VALUE)));
    }
}
