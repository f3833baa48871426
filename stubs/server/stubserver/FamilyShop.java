// Stand-in for the app's backend: the shop (a user's store, product orders) and family trees with their members.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

import static stubserver.Backend.empty;

final class FamilyShop {
    private static final Backend.Route ANY = new Backend.Route("get", "", "");

    private FamilyShop() {
    }

    /** A product row as the product cards read it: the product with its store's name (shopEntity) and its store (storeEntity). */
    static void withStore(Backend b, JSONObject o) {
        JSONObject s = b.find("shop", "shop_id", o.getString("shop_id"));
        if (s == null) s = b.find("shop", "sys_account_id", o.getString("sys_account_id"));
        JSONObject product = b.out(b.find("product", "product_id", o.getString("product_id")), ANY);
        if (s != null) product.put("shop_name", s.getString("shop_name"));
        o.put("shopEntity", product);
        o.put("storeEntity", s == null ? null : b.out(s, ANY));
    }

    /** An order row with the other party's name and picture (the user its field, buyer_id or seller_id, names), as the order lists show it. */
    private static JSONObject party(Backend b, JSONObject o, String field) {
        JSONObject other = b.find("user", "sys_account_id", o.getString(field));
        if (other != null) {
            o.put("nickname", other.getString("nickname"));
            o.put("user_img", other.getString("user_img"));
        }
        return o;
    }

    static Object call(Backend b, Backend.Route rt, Map<String, String> p) {
        String me = p.get("sys_account_id");
        switch (rt.coll) {
            case "shop": {
                // a user's store (opened on the first visit, waiting for the platform's review: status 1) and its products
                JSONObject s = empty(p.get("shop_id")) ? b.find("shop", "sys_account_id", me) : b.find("shop", "shop_id", p.get("shop_id"));
                if (s == null && !empty(me)) {
                    JSONObject u = Handlers.user(b, me);
                    s = new JSONObject(true);
                    s.put("sys_account_id", me);
                    s.put("shop_name", u.getString("nickname") + "的店铺");
                    s.put("shop_desc", "");
                    s.put("status", "1");
                    b.insert("shop", s);
                    s.put("simple_shop_id", s.getString("shop_id"));
                }
                JSONObject o = new JSONObject(true);
                JSONArray products = new JSONArray();
                if (s != null) {
                    int pay = 0, send = 0, done = 0, n = 0;
                    for (JSONObject r : b.coll("porder")) {
                        if (!s.getString("sys_account_id").equals(r.getString("seller_id")) || "2".equals(r.getString("status"))) continue;
                        if (!"2".equals(r.getString("flag"))) pay++;
                        else if ("1".equals(r.getString("delive_goods_status"))) send++;
                        else if ("2".equals(r.getString("take_delive_goods_status"))) done++;
                    }
                    List<JSONObject> all = b.coll("product");
                    int start = Backend.num(p.get("limitStart"), 0), limit = Backend.num(p.get("limit"), Integer.MAX_VALUE);
                    for (int i = all.size() - 1; i >= 0; i--) {
                        if (!s.getString("shop_id").equals(all.get(i).getString("shop_id"))) continue;
                        if (n++ >= start && products.size() < limit) products.add(b.out(all.get(i), ANY));
                    }
                    s.put("product_num", String.valueOf(n));
                    s.put("product_wait_pay_num", String.valueOf(pay));
                    s.put("product_wait_send_num", String.valueOf(send));
                    s.put("product_orders_finsh", String.valueOf(done));
                }
                o.put("productList", products);
                o.put("shopMessage", s == null ? null : b.out(s, ANY));
                return o;
            }
            case "porders": {
                // type 1 the orders I bought, 2 the orders of my shop's products; act=update: the seller ships (delive_goods_status)
                // or the buyer confirms receipt or comments, answered as the updater's list shows the order
                if ("update".equals(rt.opt.get("act")))
                    return party(b, (JSONObject) b.run(new Backend.Route("update", "porder", "id=number -sys_account_id keep=1"), p), empty(p.get("delive_goods_status")) ? "seller_id" : "buyer_id");
                String by = "2".equals(p.get("type")) ? "seller_id" : "buyer_id";
                List<JSONObject> all = b.coll("porder");
                JSONArray a = new JSONArray();
                int skip = Backend.num(p.get("limitStart"), 0), limit = Backend.num(p.get("limit"), Integer.MAX_VALUE);
                for (int i = all.size() - 1; i >= 0 && a.size() < limit; i--) {
                    JSONObject r = all.get(i);
                    if (empty(me) || !me.equals(r.getString(by)) || skip-- > 0) continue;
                    a.add(party(b, b.out(r, ANY), "2".equals(p.get("type")) ? "buyer_id" : "seller_id"));
                }
                return a;
            }
            case "shopWorks": {
                // the products for sale (of the category label_id), newest first, as the home 商城 rows read them: the product and its store
                JSONArray a = new JSONArray();
                for (Object r : b.page(b.select(new Backend.Route("list", "product", "label_id>product_type_id by=label_id"), p), p, rt)) {
                    Handlers.kind(b, "16", (JSONObject) r);
                    a.add(r);
                }
                return a;
            }
            case "cancelPorder": {
                // the buyer cancels an order: it answers the order with the seller's name, as the buyer's list shows it
                JSONObject r = b.find("porder", "number", p.get("number"));
                if (r == null) throw new Backend.Fail("记录不存在");
                r.put("status", "2");
                r.put("updated_at", Backend.now());
                return party(b, b.out(r, ANY), "seller_id");
            }
            case "subscribers": {
                // my regional orders; a buyout confirmed by staff (start_time, end_time) lasts its years
                List<JSONObject> l = new java.util.ArrayList<>();
                for (JSONObject r : b.select(new Backend.Route("list", "subscriber", "by=sys_account_id"), p)) {
                    JSONObject o = b.out(r, ANY);
                    String from = String.valueOf(r.get("start_time")), to = String.valueOf(r.get("end_time"));
                    if (from.matches("\\d{4}.*") && to.matches("\\d{4}.*"))
                        o.put("useful_time", String.valueOf(Backend.num(to.substring(0, 4), 0) - Backend.num(from.substring(0, 4), 0)));
                    l.add(o);
                }
                return b.page(l, p, ANY);
            }
            case "familyTrees": {
                // the trees I created or am a member of, with their member counts
                JSONArray a = new JSONArray();
                for (JSONObject t : b.coll("family")) {
                    if (empty(t.getString("title"))) continue;
                    int n = 0;
                    boolean mine = me != null && me.equals(t.getString("sys_account_id"));
                    for (JSONObject m : b.coll("familymember")) {
                        if (!t.getString("family_tree_id").equals(m.getString("family_tree_id"))) continue;
                        n++;
                        mine |= me != null && me.equals(m.getString("info_account_id"));
                    }
                    if (!mine) continue;
                    JSONObject o = b.out(t, ANY);
                    o.put("id", t.getString("family_tree_id"));
                    o.put("num", String.valueOf(n));
                    o.put("createtime", t.getString("created_at"));
                    a.add(o);
                }
                return a;
            }
            case "createFamilyTree": {
                JSONObject u = Handlers.user(b, me);
                if (empty(p.get("title"))) throw new Backend.Fail("请输入家谱名称");
                JSONObject t = new JSONObject(true);
                t.put("sys_account_id", me);
                t.put("title", p.get("title"));
                t.put("description", p.getOrDefault("description", ""));
                t.put("shared_flg", "1");
                b.insert("family", t);
                t.put("id", t.getString("family_tree_id"));
                t.put("family_code", "JP-" + t.getString("family_tree_id"));
                addMember(b, u, t, p.get("username"), p.get("sex"), p.get("user_img"));
                b.message("创建成功");
                return b.out(t, ANY);
            }
            case "joinFamilyTree": {
                JSONObject u = Handlers.user(b, me);
                JSONObject t = b.find("family", "family_code", p.get("family_code"));
                if (t == null) throw new Backend.Fail("家谱编号不存在");
                for (JSONObject m : b.coll("familymember"))
                    if (t.getString("family_tree_id").equals(m.getString("family_tree_id")) && me.equals(m.getString("info_account_id")))
                        throw new Backend.Fail("你已在该家谱中");
                addMember(b, u, t, empty(u.getString("username")) ? u.getString("nickname") : u.getString("username"), p.get("sex"), u.getString("user_img"));
                b.message("加入成功");
                return b.out(t, ANY);
            }
            case "memberEdit": {
                // without memberId a new member of family_tree_id; with it only the fields sent change
                JSONObject m = empty(p.get("memberId")) ? null : b.find("familymember", "memberId", p.get("memberId"));
                if (!empty(p.get("memberId")) && m == null) throw new Backend.Fail("成员不存在");
                if (m == null && empty(p.get("family_tree_id"))) throw new Backend.Fail("缺少参数 family_tree_id");
                JSONObject r = m == null ? new JSONObject(true) : m;
                for (Map.Entry<String, String> e : p.entrySet())
                    if (!Backend.GLOBAL.contains(e.getKey()) && !e.getKey().matches("sys_account_id|memberId")) r.put(e.getKey(), e.getValue());
                if (m == null) {
                    r.put("createUserId", me);
                    b.insert("familymember", r);
                } else r.put("updated_at", Backend.now());
                b.message("保存成功");
                return r;
            }
            case "familyMembers": {
                // a tree's members, oldest first; the viewer (account_id) may delete those they added who have no account
                JSONArray a = new JSONArray();
                String viewer = p.get("account_id");
                boolean in = false;
                for (JSONObject m : b.coll("familymember"))
                    in |= String.valueOf(p.get("family_tree_id")).equals(m.getString("family_tree_id")) && !empty(viewer) && viewer.equals(m.getString("info_account_id"));
                for (JSONObject m : b.coll("familymember")) {
                    if (!String.valueOf(p.get("family_tree_id")).equals(m.getString("family_tree_id"))) continue;
                    JSONObject o = b.out(m, ANY);
                    // a member with an account keeps its stories on the account's timeline, others on their own
                    JSONObject acc = empty(m.getString("info_account_id")) ? null : b.find("user", "sys_account_id", m.getString("info_account_id"));
                    o.put("timeline_id", acc == null ? "M" + m.getString("memberId") : acc.getString("timeline_id"));
                    o.put("info_timeline_id", acc == null ? "" : acc.getString("timeline_id"));
                    o.put("isInfamily", String.valueOf(in));
                    o.put("memberCanDelete", String.valueOf(!empty(viewer) && viewer.equals(m.getString("createUserId")) && empty(m.getString("info_account_id"))));
                    a.add(o);
                }
                return a;
            }
            case "memberRelation": {
                // a member's spouses (parentsList: the other parent of a new child) and children
                JSONObject m = b.find("familymember", "memberId", p.get("self_id"));
                if (m == null) throw new Backend.Fail("成员不存在");
                String id = m.getString("memberId");
                JSONArray spouses = new JSONArray(), children = new JSONArray();
                for (JSONObject r : b.coll("familymember")) {
                    String rid = r.getString("memberId");
                    if (java.util.Arrays.asList(String.valueOf(m.get("spouse_id")).split(",")).contains(rid)
                            || java.util.Arrays.asList(String.valueOf(r.get("spouse_id")).split(",")).contains(id)) {
                        JSONObject o = new JSONObject(true);
                        o.put("spouse_id", rid);
                        o.put("spousename", r.getString("username"));
                        spouses.add(o);
                    }
                    if (id.equals(r.getString("father_id")) || id.equals(r.getString("mother_id"))) {
                        JSONObject o = new JSONObject(true);
                        o.put("childrenid", rid);
                        o.put("children_name", r.getString("username"));
                        children.add(o);
                    }
                }
                JSONObject o = new JSONObject(true);
                o.put("parentsList", spouses);
                o.put("childrenList", children);
                return o;
            }
            case "subscriber": {
                // a pre-order for regional rights (type 2 buyout, else franchise): its districts, booked (status 1) until staff confirm it
                JSONArray codes = com.alibaba.fastjson.JSON.parseArray(p.get("code"));
                if (codes == null || codes.isEmpty()) throw new Backend.Fail("请至少选择一个省市县区域");
                JSONArray names = new JSONArray();
                for (Object c : codes) {
                    JSONObject a = (JSONObject) c;
                    if ("2".equals(p.get("type")) && bought(b, a.getString("county_code"))) throw new Backend.Fail("该地区已被买断");
                    names.add(a.getString("province_name") + a.getString("city_name") + a.getString("county_name"));
                }
                JSONObject r = new JSONObject(true);
                for (Map.Entry<String, String> e : p.entrySet())
                    if (!Backend.GLOBAL.contains(e.getKey()) && !e.getKey().matches("code|address")) r.put(e.getKey(), e.getValue());
                r.put("contact_address", p.get("address"));
                r.put("_codes", codes);
                r.put("address", names);
                r.put("status", "1");
                b.insert("subscriber", r);
                r.put("number", "SQ" + r.getString("auth_record_id"));
                return b.out(r, ANY);
            }
            case "regions": {
                // one level of the region table; a district already bought out is marked ifBuy 1
                JSONArray a = new JSONArray();
                for (JSONObject r : b.coll("region"))
                    if (String.valueOf(p.get("code")).equals(r.getString("parent"))) {
                        JSONObject o = b.out(r, ANY);
                        o.put("ifBuy", bought(b, r.getString("code")) ? "1" : "0");
                        a.add(o);
                    }
                return a;
            }
            default:
                throw new Backend.Fail("unknown fn " + rt.coll);
        }
    }

    private static boolean bought(Backend b, String county) {
        for (JSONObject r : b.coll("subscriber"))
            if ("2".equals(r.getString("type")))
                for (Object c : r.getJSONArray("_codes")) if (county.equals(((JSONObject) c).getString("county_code"))) return true;
        return false;
    }

    /** A user as a member of a tree; the tree becomes the user's default when there is none. */
    private static void addMember(Backend b, JSONObject u, JSONObject t, String name, String sex, String img) {
        JSONObject m = new JSONObject(true);
        m.put("family_tree_id", t.getString("family_tree_id"));
        m.put("username", empty(name) ? u.getString("nickname") : name);
        m.put("sex", empty(sex) ? u.getString("sex") : sex);
        m.put("user_img", img == null ? "" : img);
        m.put("info_account_id", u.getString("sys_account_id"));
        m.put("createUserId", t.getString("sys_account_id"));
        m.put("livenow", "1");
        b.insert("familymember", m);
        if (empty(u.getString("family_tree_id"))) u.put("family_tree_id", t.getString("family_tree_id"));
    }
}
