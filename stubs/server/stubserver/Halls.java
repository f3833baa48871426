// Stand-in for the app's backend: ancestral halls (my and followed lists, settings, fundraising stages), tablet rows and members, tributes, ranking and death-day notices.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static stubserver.Backend.empty;
import static stubserver.Backend.money;

final class Halls {
    private static final Backend.Route ANY = new Backend.Route("get", "", "");

    private Halls() {
    }

    static Object call(Backend b, Backend.Route rt, Map<String, String> p) {
        String me = p.get("sys_account_id");
        switch (rt.opt.get("act")) {
            case "list": {
                // select_type 2: the halls I follow, with the follow's collect_id; else the halls I created
                List<JSONObject> l = new ArrayList<>();
                if ("2".equals(p.get("select_type"))) {
                    for (JSONObject c : b.coll("collect")) {
                        JSONObject t = b.find("temple", "temple_id", c.getString("event_id"));
                        if (t != null && "6".equals(c.getString("type")) && String.valueOf(me).equals(c.getString("sys_account_id"))) {
                            JSONObject o = hall(b, t);
                            o.put("collect_id", c.getString("collect_id"));
                            l.add(o);
                        }
                    }
                } else for (JSONObject t : b.coll("temple")) if (String.valueOf(me).equals(t.getString("sys_account_id"))) l.add(hall(b, t));
                if (!empty(p.get("title"))) l.removeIf(o -> !o.getString("title").contains(p.get("title")));
                Collections.reverse(l);
                return page(l, p);
            }
            case "set": {
                // the owner's settings; collecting opened with a signature goes to the platform's review (apply_status 1)
                JSONObject t = temple(b, p);
                for (Map.Entry<String, String> e : p.entrySet())
                    if (!Backend.GLOBAL.contains(e.getKey()) && !e.getKey().matches("sys_account_id|temple_id|apply_status")) t.put(e.getKey(), e.getValue());
                if ("1".equals(p.get("is_open_collect_money")) && !empty(p.get("signature_path")) && !"2".equals(t.getString("apply_status")))
                    t.put("apply_status", "1");
                t.put("updated_at", Backend.now());
                b.message("保存成功");
                return hall(b, t);
            }
            case "stage": {
                // fundraising of a hall the platform approved (apply_status 2): money of the tributes paid, and the stages
                JSONObject t = temple(b, p);
                double collected = 0;
                for (JSONObject r : b.coll("tributerecord")) if (t.getString("temple_id").equals(r.getString("temple_id"))) collected += money(r.get("price"));
                JSONObject now = new JSONObject(true);
                now.put("total_expect_money", t.getString("total_expect_money"));
                now.put("total_collect_money", String.valueOf(collected));
                now.put("collect_money_progress_path", t.getString("collect_money_progress_path"));
                JSONObject o = new JSONObject(true);
                o.put("current_progress_money", now);
                JSONArray stages = new JSONArray();
                if ("2".equals(t.getString("apply_status"))) for (JSONObject s : b.coll("templestage")) stages.add(b.out(s, ANY));
                o.put("progress_standard", stages);
                if (!"2".equals(t.getString("apply_status"))) throw new Backend.Fail("祠堂未开通筹建", o);
                return o;
            }
            case "tribute": {
                // a tribute paid with points or balance is offered in the hall: kept as its record
                Object item = Handlers.call(b, new Backend.Route("fn", rt.opt.get("pay"), "act=prop"), p);
                JSONObject tribute = b.find("tribute", "tribute_id", p.get("tribute_id"));
                if (tribute != null && !empty(p.get("temple_id"))) {
                    JSONObject r = new JSONObject(true);
                    for (Map.Entry<String, Object> e : tribute.entrySet()) if (!e.getKey().matches("created_at|updated_at|type")) r.put(e.getKey(), e.getValue());
                    boolean points = "integralPay".equals(rt.opt.get("pay"));
                    r.put("temple_id", p.get("temple_id"));
                    r.put("sys_account_id", me);
                    r.put("tribute_place", p.get("flag"));
                    r.put("price", points ? "0" : tribute.getString("price"));
                    r.put("user_score", points ? tribute.getString("integral") : "0");
                    r.put("type", points ? "2" : "1");
                    b.insert("tributerecord", r);
                }
                return item;
            }
            case "rank": {
                // worshippers of a hall by the money, then the points, they gave
                Map<String, JSONObject> by = new java.util.LinkedHashMap<>();
                for (JSONObject r : b.coll("tributerecord")) {
                    if (!String.valueOf(p.get("temple_id")).equals(r.getString("temple_id"))) continue;
                    JSONObject u = by.get(r.getString("sys_account_id"));
                    if (u == null) {
                        by.put(r.getString("sys_account_id"), u = b.out(Handlers.user(b, r.getString("sys_account_id")), new Backend.Route("get", "user", "")));
                        u.put("contribution_money", "0");
                        u.put("contribution_integral", "0");
                    }
                    u.put("contribution_money", String.valueOf(money(u.get("contribution_money")) + money(r.get("price"))));
                    u.put("contribution_integral", String.valueOf(Backend.num(u.getString("contribution_integral"), 0) + Backend.num(r.getString("user_score"), 0)));
                }
                List<JSONObject> l = new ArrayList<>(by.values());
                l.sort((x, y) -> money(x.get("contribution_money")) != money(y.get("contribution_money"))
                        ? Double.compare(money(y.get("contribution_money")), money(x.get("contribution_money")))
                        : Double.compare(money(y.get("contribution_integral")), money(x.get("contribution_integral"))));
                return page(l, p);
            }
            case "row": {
                // the first row of a hall is the founders' row (tag 1), later rows are generations (tag 0)
                temple(b, p);
                JSONObject r = new JSONObject(true);
                r.put("temple_id", p.get("temple_id"));
                r.put("create_account_id", p.get("create_account_id"));
                r.put("ancestral_hall_row_tag", b.find("hallrow", "temple_id", p.get("temple_id")) == null ? "1" : "0");
                b.insert("hallrow", r);
                b.message("添加成功");
                return r;
            }
            case "member": {
                // an ancestor enshrined in a row, new (type 1) or a member of the family tree (type 2); last in the row
                temple(b, p);
                JSONObject m = new JSONObject(true);
                for (Map.Entry<String, String> e : p.entrySet()) if (!Backend.GLOBAL.contains(e.getKey()) && !"type".equals(e.getKey())) m.put(e.getKey(), e.getValue());
                if ("2".equals(p.get("type"))) {
                    JSONObject f = b.find("familymember", "memberId", p.get("member_id"));
                    if (f == null) throw new Backend.Fail("成员不存在");
                    m.put("ancestral_member_name", f.getString("username"));
                    m.put("ancestral_member_sex", f.getString("sex"));
                    m.put("user_img", f.getString("user_img"));
                }
                if (empty(m.getString("ancestral_member_name"))) throw new Backend.Fail("请输入姓名");
                int max = 0;
                for (JSONObject o : row(b, p.get("ancestral_hall_row_id"))) max = Math.max(max, Backend.num(o.getString("ancestral_member_sort_num"), 0));
                m.put("ancestral_member_sort_num", String.valueOf(max + 1));
                b.insert("templemember", m);
                b.message("添加成功");
                return m;
            }
            case "members":
                return page(row(b, p.get("ancestral_hall_row_id")), p);
            case "move": {
                // move_down 1: swaps with the member above (ancestral_temple_id_two); 2: with the one below
                List<JSONObject> l = row(b, p.get("ancestral_hall_row_id"));
                JSONObject one = b.find("templemember", "ancestral_temple_id", p.get("ancestral_temple_id_one"));
                int i = l.indexOf(one);
                JSONObject two = "1".equals(p.get("move_down")) ? b.find("templemember", "ancestral_temple_id", p.get("ancestral_temple_id_two"))
                        : i >= 0 && i + 1 < l.size() ? l.get(i + 1) : null;
                if (one == null) throw new Backend.Fail("成员不存在");
                if (two == null) throw new Backend.Fail("已经是最下面的");
                String s = one.getString("ancestral_member_sort_num");
                one.put("ancestral_member_sort_num", two.getString("ancestral_member_sort_num"));
                two.put("ancestral_member_sort_num", s);
                JSONArray a = new JSONArray();
                a.add(b.out(one, ANY));
                a.add(b.out(two, ANY));
                b.message("移动成功");
                return a;
            }
            case "family": {
                // members of my default family tree not yet in this hall
                JSONArray a = new JSONArray();
                List<JSONObject> l = new ArrayList<>();
                for (JSONObject f : b.coll("familymember")) {
                    if (!String.valueOf(p.get("family_tree_id")).equals(f.getString("family_tree_id"))) continue;
                    boolean in = false;
                    for (JSONObject m : b.coll("templemember"))
                        in |= f.getString("memberId").equals(m.getString("member_id")) && String.valueOf(p.get("temple_id")).equals(m.getString("temple_id"));
                    if (in) continue;
                    JSONObject o = b.out(f, ANY);
                    o.put("member_id", f.getString("memberId"));
                    o.put("ancestral_member_name", f.getString("username"));
                    o.put("ancestral_member_sex", f.getString("sex"));
                    // TempleMember reads sex as male or not
                    o.put("sex", "1".equals(f.getString("sex")));
                    l.add(o);
                }
                a.addAll(page(l, p));
                return a;
            }
            case "notices": {
                // death-day reminders of the ancestors in the halls I created or follow that have them turned on
                List<JSONObject> l = new ArrayList<>();
                for (JSONObject t : b.coll("temple")) {
                    boolean mine = String.valueOf(me).equals(t.getString("sys_account_id")), follows = false;
                    for (JSONObject c : b.coll("collect"))
                        follows |= "6".equals(c.getString("type")) && t.getString("temple_id").equals(c.getString("event_id")) && String.valueOf(me).equals(c.getString("sys_account_id"));
                    if (!(mine || follows) || !"1".equals(t.getString("deathday_notify"))) continue;
                    for (JSONObject m : b.coll("templemember")) {
                        if (!t.getString("temple_id").equals(m.getString("temple_id")) || empty(m.getString("ancestral_member_dday"))) continue;
                        JSONObject n = new JSONObject(true);
                        n.put("message_type", "1");
                        n.put("created_at", Backend.now());
                        n.put("ancestral_member_name", m.getString("ancestral_member_name"));
                        n.put("ancestral_member_dday", m.getString("ancestral_member_dday"));
                        n.put("ancestral_member_sex", m.getString("ancestral_member_sex"));
                        n.put("ancestral_hall", hall(b, t));
                        l.add(n);
                    }
                }
                return page(l, p);
            }
            default:
                throw new Backend.Fail("unknown act");
        }
    }

    private static JSONObject temple(Backend b, Map<String, String> p) {
        JSONObject t = b.find("temple", "temple_id", p.get("temple_id"));
        if (t == null) throw new Backend.Fail("祠堂不存在");
        return t;
    }

    /** A hall as the app reads it: its creator under create_temple_sys_account_id. */
    static JSONObject hall(Backend b, JSONObject t) {
        JSONObject o = b.out(t, ANY);
        o.put("create_temple_sys_account_id", t.getString("sys_account_id"));
        return o;
    }

    /** The members of a row by their sort number. */
    private static List<JSONObject> row(Backend b, String rowId) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject m : b.coll("templemember")) if (String.valueOf(rowId).equals(m.getString("ancestral_hall_row_id"))) l.add(m);
        l.sort((x, y) -> Integer.compare(Backend.num(x.getString("ancestral_member_sort_num"), 0), Backend.num(y.getString("ancestral_member_sort_num"), 0)));
        return l;
    }

    private static JSONArray page(List<JSONObject> l, Map<String, String> p) {
        int start = Backend.num(p.get("limitStart"), 0), limit = Backend.num(p.get("limit"), Integer.MAX_VALUE);
        JSONArray a = new JSONArray();
        for (int i = Math.max(0, start); i < l.size() && a.size() < limit; i++) a.add(l.get(i));
        return a;
    }
}
