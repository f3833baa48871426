// Stand-in for the app's backend: answers that depend on who asks (sys_account_id or the order's side): comments with
// their replies and likes, public books with the viewer's collect, people with the viewer's follow, order refusals.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.Backend.empty;

final class Viewer {
    private static final Backend.Route COMMENTS = new Backend.Route("list", "comment", "-sys_account_id as=create_at:created_at");
    private static final Backend.Route LIKES = new Backend.Route("list", "commentlike", "by=comment_event_id,commentType,sys_account_id");
    private static final Backend.Route ANY = new Backend.Route("get", "", "");

    private Viewer() {
    }

    static Object call(Backend b, Backend.Route rt, Map<String, String> p) {
        String me = p.get("sys_account_id");
        switch (rt.coll) {
            case "comments": {
                // top-level comments (no parent_id) matching the params (named by the route's param>field), each with its replies in `reply`
                rt.map.forEach((k, f) -> { if (p.containsKey(k)) p.put(f, p.remove(k)); });
                List<JSONObject> top = new ArrayList<>();
                for (JSONObject c : b.select(COMMENTS, p)) if (empty(c.getString("parent_id"))) top.add(c);
                JSONArray a = new JSONArray();
                for (JSONObject c : page(top, p)) a.add(comment(b, c, me));
                return a;
            }
            case "commentLike": {
                // likes (likeOrCancel 1) or unlikes (2) a comment (commentType 1) or reply (2); answers the comment with its replies
                List<JSONObject> l = b.select(LIKES, p);
                String flag = p.get("likeOrCancel");
                boolean add = flag == null ? l.isEmpty() : "1".equals(flag);
                if (add && l.isEmpty()) {
                    JSONObject r = new JSONObject(true);
                    for (String k : LIKES.by) r.put(k, p.get(k));
                    b.insert("commentlike", r);
                } else if (!add) b.coll("commentlike").removeAll(l);
                JSONObject c = thread(b, p.get("comment_event_id"));
                b.message(add ? "操作成功" : "已取消");
                return comment(b, c, me);
            }
            case "publicBooks": {
                // books with the viewer's collect (status 1), how often collected (collectNum) and commented (num)
                JSONArray a = new JSONArray();
                for (JSONObject e : page(b.select(new Backend.Route("list", "ebook", "-sys_account_id"), p), p)) {
                    JSONObject o = b.out(e, ANY);
                    String id = e.getString("ebook_id");
                    o.put("status", !empty(me) && collects(b, id, me) > 0 ? "1" : "0");
                    o.put("collectNum", String.valueOf(collects(b, id, null)));
                    int n = 0;
                    for (JSONObject c : b.coll("comment")) if (id.equals(c.getString("event_id")) && empty(c.getString("parent_id"))) n++;
                    o.put("num", String.valueOf(n));
                    a.add(o);
                }
                return a;
            }
            case "people": {
                // historiographers whose name holds the title, each with the viewer's follow
                JSONArray a = new JSONArray();
                for (JSONObject h : page(b.select(new Backend.Route("list", "historiographer", "-sys_account_id title>username"), p), p))
                    a.add(person(b, h, "historiographer", me));
                return a;
            }
            case "follow": {
                // follower_id follows followed_id; answers the followed person's row as the people list shows it
                List<JSONObject> same = b.select(new Backend.Route("list", "attention", "by=followed_id,follower_id"), p);
                if (same.isEmpty()) {
                    JSONObject r = new JSONObject(true);
                    r.put("followed_id", p.get("followed_id"));
                    r.put("follower_id", p.get("follower_id"));
                    r.put("isAttention", "1");
                    b.insert("attention", r);
                }
                String who = p.get("followed_id");
                JSONObject h = b.find("historiographer", "sys_account_id", who);
                JSONObject u = h != null ? h : b.find("user", "sys_account_id", who);
                if (u == null) throw new Backend.Fail("用户不存在");
                return person(b, u, h != null ? "historiographer" : "user", p.get("follower_id"));
            }
            case "refuseOrder": {
                // a historiographer refuses an order only while it waits to be accepted (status 1 or 2)
                JSONObject order = b.find("horder", "orders_id", p.get("orders_id"));
                if (order == null) throw new Backend.Fail("记录不存在");
                if (!"1".equals(order.getString("status")) && !"2".equals(order.getString("status"))) throw new Backend.Fail("订单状态已改变，无法拒绝");
                order.put("status", "10");
                order.put("updated_at", Backend.now());
                return b.out(order, ANY);
            }
            default:
                throw new Backend.Fail("unknown fn " + rt.coll);
        }
    }

    /** The comment with the id, or for a reply the comment it answers. */
    static JSONObject thread(Backend b, String id) {
        JSONObject c = b.find("comment", "comment_id", id);
        if (c != null && !empty(c.getString("parent_id"))) c = b.find("comment", "comment_id", c.getString("parent_id"));
        if (c == null) throw new Backend.Fail("评论不存在");
        return c;
    }

    /** A comment as the app reads it: the viewer's like, its likes, and its replies oldest first (CommentsReply). */
    static JSONObject comment(Backend b, JSONObject c, String viewer) {
        String me = viewer == null ? "" : viewer;
        JSONObject o = b.out(c, COMMENTS);
        String id = c.getString("comment_id");
        o.put("isLike", likes(b, id, "1", me) > 0 ? "1" : "0");
        o.put("support_num", String.valueOf(likes(b, id, "1", null)));
        JSONArray reply = new JSONArray();
        for (JSONObject r : b.coll("comment")) {
            if (!id.equals(r.getString("parent_id"))) continue;
            JSONObject x = new JSONObject(true);
            JSONObject from = b.find("user", "sys_account_id", r.getString("sys_account_id")), to = b.find("user", "sys_account_id", r.getString("to_account_id"));
            x.put("reply_id", r.getString("comment_id"));
            x.put("comment_id", id);
            x.put("reply_content", r.getString("content"));
            x.put("reply_account_id", r.getString("sys_account_id"));
            x.put("reply_nickname", from == null ? "" : from.getString("nickname"));
            x.put("reply_img", from == null ? "" : from.getString("user_img"));
            x.put("by_reply_account_id", r.getString("to_account_id"));
            x.put("by_reply_nickname", to == null ? "" : to.getString("nickname"));
            x.put("by_reply_img", to == null ? "" : to.getString("user_img"));
            x.put("reply_created_at", r.getString("created_at"));
            x.put("event_id", r.getString("event_id"));
            x.put("type", r.getString("type"));
            x.put("isLike_reply", likes(b, r.getString("comment_id"), "2", me) > 0 ? "1" : "0");
            x.put("support_num_reply", String.valueOf(likes(b, r.getString("comment_id"), "2", null)));
            reply.add(x);
        }
        o.put("reply", reply);
        return o;
    }

    /** Likes of a comment or reply, or (me given) the viewer's. */
    private static int likes(Backend b, String id, String kind, String me) {
        if (me != null && empty(me)) return 0;
        int n = 0;
        for (JSONObject l : b.coll("commentlike"))
            if (id.equals(l.getString("comment_event_id")) && kind.equals(l.getString("commentType")) && (me == null || me.equals(l.getString("sys_account_id")))) n++;
        return n;
    }

    /** Collects of a work, or (me given) the viewer's. */
    private static int collects(Backend b, String id, String me) {
        int n = 0;
        for (JSONObject c : b.coll("collect")) if (id.equals(c.getString("event_id")) && (me == null || me.equals(c.getString("sys_account_id")))) n++;
        return n;
    }

    /** A person's row (AttentionEntity): followed_id the person, follower_id and isAttention 1 when the viewer follows them. */
    private static JSONObject person(Backend b, JSONObject r, String coll, String me) {
        JSONObject o = b.out(r, new Backend.Route("get", coll, ""));
        String who = r.getString("sys_account_id");
        JSONObject a = null;
        for (JSONObject x : b.coll("attention")) if (who != null && who.equals(x.getString("followed_id")) && !empty(me) && me.equals(x.getString("follower_id"))) a = x;
        o.put("followed_id", who);
        o.put("follower_id", a == null ? "" : me);
        o.put("attention_id", a == null ? "" : a.getString("attention_id"));
        o.put("isAttention", a == null ? "0" : "1");
        return o;
    }

    private static List<JSONObject> page(List<JSONObject> l, Map<String, String> p) {
        int start = Math.max(0, Backend.num(p.get("limitStart"), 0)), limit = Backend.num(p.get("limit"), Integer.MAX_VALUE);
        return l.subList(Math.min(start, l.size()), (int) Math.min(l.size(), (long) start + limit));
    }
}
