// Stand-in for the app's backend: organisers' activities, the ones a user joined, their sponsors and the works handed in to them.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Activities {
    private static final Backend.Route ANY = new Backend.Route("get", "", "");

    private Activities() {
    }

    static Object call(Backend b, Backend.Route rt, Map<String, String> p) {
        String act = rt.opt.getOrDefault("act", "");
        JSONObject a = "list".equals(act) ? null : b.find("activity", "activity_id", p.get("activity_id"));
        if (a == null && !"list".equals(act)) throw new Backend.Fail("活动不存在");
        List<JSONObject> l = new ArrayList<>();
        switch (act) {
            case "list": {
                // type 1: the organiser's own (activity_account_id); 3: those the user joined (sys_account_id); else all running (audit_status 3)
                String type = String.valueOf(p.get("type"));
                if ("3".equals(type)) {
                    for (JSONObject e : b.select(new Backend.Route("list", "engagement", "by=sys_account_id"), p)) {
                        JSONObject x = b.find("activity", "activity_id", e.getString("activity_id"));
                        if (x != null) l.add(x);
                    }
                } else l = b.select(new Backend.Route("list", "activity", "1".equals(type) ? "by=activity_account_id" : "by=- where=audit_status:3"), p);
                return out(b, l, p, ANY);
            }
            case "message": {
                // type 1 (a scanned code): the activity alone; else the activity with its sponsors
                if ("1".equals(p.get("type"))) return b.out(a, ANY);
                JSONObject o = new JSONObject(true);
                o.put("activityMessage", b.out(a, ANY));
                o.put("sponsorMessage", out(b, sponsors(b, a), new HashMap<>(), ANY));
                return o;
            }
            case "sponsors":
                return out(b, sponsors(b, a), p, ANY);
            default: {
                // works (collection of=) made by joined users since they joined, with their counts (tally=)
                Map<String, String> q = new HashMap<>();
                q.put("activity_id", a.getString("activity_id"));
                List<JSONObject> joined = b.select(new Backend.Route("list", "engagement", "by=activity_id"), q);
                for (JSONObject w : b.select(new Backend.Route("list", rt.opt.get("of"), "by=- where=" + rt.opt.getOrDefault("where", "")), p))
                    for (JSONObject e : joined)
                        if (e.getString("sys_account_id").equals(w.getString("sys_account_id")) && e.getString("created_at").compareTo(w.getString("created_at")) <= 0) {
                            l.add(w);
                            break;
                        }
                return out(b, l, p, new Backend.Route("get", rt.opt.get("of"), "tally=" + rt.opt.get("tally")));
            }
        }
    }

    /** The sponsors an activity names in sponsor_id (ids joined by commas). */
    private static List<JSONObject> sponsors(Backend b, JSONObject a) {
        List<JSONObject> l = new ArrayList<>();
        for (String id : Backend.list(a.getString("sponsor_id"))) {
            JSONObject s = b.find("sponsor", "sponsor_id", id.trim());
            if (s != null) l.add(s);
        }
        return l;
    }

    private static JSONArray out(Backend b, List<JSONObject> l, Map<String, String> p, Backend.Route as) {
        int start = Backend.num(p.get("limitStart"), 0), limit = Backend.num(p.get("limit"), Integer.MAX_VALUE);
        JSONArray o = new JSONArray();
        for (int i = Math.max(0, start); i < l.size() && o.size() < limit; i++) o.add(b.out(l.get(i), as));
        return o;
    }
}
