// Stand-in for the app's backend: the operations routes.tsv names with "fn" (accounts, payments, tokens, sign-in, space).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import static stubserver.Backend.empty;
import static stubserver.Backend.money;

/**
 * Answers each backend operation that Backend routes here from Backend's collections instead of
 * external services. Verification codes are printed to standard output, WeChat login always fails,
 * WeChat orders stay unpaid, and upload, play and payment credentials are random hex rather than
 * signed.
 */
final class Handlers {
    private static final Backend.Route USER = new Backend.Route("get", "user", "");
    private static final Backend.Route ANY = new Backend.Route("get", "", "");

    private Handlers() {
    }

    static Object call(Backend b, Backend.Route rt, Map<String, String> p) {
        String act = rt.opt.get("act");
        switch (rt.coll) {
            case "verify": {
                String phone = p.get("phone");
                if (empty(phone)) throw new Backend.Fail("请输入手机号");
                // The code is only printed to standard output with the phone number; nothing in
                // this stub hands it to an SMS service.
                System.out.println("[stub SMS] to " + phone + ": 验证码 " + b.newCode(phone) + " (codeType " + p.get("codeType") + ")");
                b.message("验证码已发送");
                return null;
            }
            case "login": {
                String coll = rt.opt.getOrDefault("of", "user");
                JSONObject u = byPhone(b, coll, p.get("phone"));
                if ("2".equals(p.get("logoType"))) {
                    b.checkCode(p.get("phone"), p.get("code"));
                    if (u == null && "user".equals(coll)) u = newUser(b, p.get("phone"));
                }
                if (u == null) throw new Backend.Fail("账号不存在，请先注册");
                if (!"2".equals(p.get("logoType")) && (empty(p.get("password")) || !p.get("password").equals(u.getString("_pwd"))))
                    throw new Backend.Fail("账号或密码错误");
                b.message("登录成功");
                return b.out(u, "user".equals(coll) ? USER : ANY);
            }
            case "phoneLogin": {
                if (empty(p.get("phone"))) throw new Backend.Fail("缺少参数 phone");
                JSONObject u = byPhone(b, "user", p.get("phone"));
                b.message("登录成功");
                return b.out(u == null ? newUser(b, p.get("phone")) : u, USER);
            }
            case "wxLogin":
                // WeChat sign-in always fails here, whatever the request carries, so clients must
                // sign in by phone against this stub.
                throw new Backend.Fail("微信未授权，请使用手机号登录");
            case "setPassword": {
                b.checkCode(p.get("phone"), p.get("code"));
                if (empty(p.get("password"))) throw new Backend.Fail("密码不能为空");
                JSONObject u = byPhone(b, "user", p.get("phone"));
                if (u == null) u = newUser(b, p.get("phone"));
                u.put("_pwd", p.get("password"));
                u.put("hadPwd", "1");
                b.message("密码设置成功");
                return null;
            }
            case "changePassword": {
                JSONObject u = user(b, p.get("sys_account_id"));
                if (empty(p.get("newPassword1")) || !p.get("newPassword1").equals(p.get("newPassword2"))) throw new Backend.Fail("两次输入的密码不一致");
                u.put("_pwd", p.get("newPassword1"));
                u.put("hadPwd", "1");
                b.message("密码修改成功");
                return null;
            }
            case "activityRegister": {
                b.checkCode(p.get("phone"), p.get("code"));
                if (byPhone(b, "activityadmin", p.get("phone")) != null) throw new Backend.Fail("该手机号已注册");
                if (empty(p.get("password"))) throw new Backend.Fail("密码不能为空");
                JSONObject a = new JSONObject(true);
                for (String k : p.keySet()) if (!Backend.GLOBAL.contains(k) && !k.matches("code|password")) a.put(k, p.get(k));
                a.put("_pwd", p.get("password"));
                a.put("activity_account_status", "1");
                b.message("注册成功");
                return b.out(b.insert("activityadmin", a), ANY);
            }
            case "bindPhone": {
                // params numberOne/Two/Three (phone, user, code), or with act=named phone/sys_account_id/code
                boolean named = "named".equals(act);
                String phone = p.get(named ? "phone" : "numberOne");
                JSONObject u = user(b, p.get(named ? "sys_account_id" : "numberTwo"));
                b.checkCode(phone, p.get(named ? "code" : "numberThree"));
                JSONObject other = byPhone(b, "user", phone);
                if (other != null && other != u) throw new Backend.Fail("该手机号已被绑定");
                u.put("phone", phone);
                return b.out(u, USER);
            }
            case "completeUser": {
                // type 1: the phone was typed in and needs its SMS code
                if ("1".equals(p.get("type"))) b.checkCode(p.get("phone"), p.get("code"));
                JSONObject u = user(b, p.get("sys_account_id"));
                for (String k : p.keySet()) if (!Backend.GLOBAL.contains(k) && !k.matches("code|type")) u.put(k, p.get(k));
                u.put("updated_at", Backend.now());
                return b.out(u, USER);
            }
            case "register": {
                b.checkCode(p.get("phone"), p.get("code"));
                if (byPhone(b, "user", p.get("phone")) != null) throw new Backend.Fail("该手机号已注册");
                if (empty(p.get("password"))) throw new Backend.Fail("密码不能为空");
                JSONObject u = newUser(b, p.get("phone"));
                u.put("_pwd", p.get("password"));
                u.put("hadPwd", "1");
                b.message("注册成功");
                return b.out(u, USER);
            }
            case "payRecords": {
                // the user's WeChat orders and balance payments as PayRecordEntity: type by kind (adapter's codes 1-8, a video's ticket 8;
                // a balance payment's by its payType or prop; kinds it has no code for are left out), goodsName what it bought,
                // money the order's or its package's, flag 2 paid / 1 unpaid
                List<String> kinds = java.util.Arrays.asList("space", "tribute", "activity", "panels", "charge", "horder", "reward", "video");
                JSONArray a = new JSONArray();
                for (JSONObject o : b.select(new Backend.Route("list", "payorder", "by=sys_account_id"), p)) {
                    String kind = "charge".equals(o.getString("kind")) && "3".equals(o.getString("type")) ? "video" : o.getString("kind");
                    String pt = o.getString("payType");
                    if ("balance".equals(kind)) kind = o.containsKey("tribute_id") ? "tribute" : "1".equals(pt) ? "charge" : "2".equals(pt) ? "reward" : "3".equals(pt) ? "video" : "4".equals(pt) ? "space" : "vip";
                    if (!kinds.contains(kind)) continue;
                    JSONObject r = new JSONObject(true);
                    r.put("goodsName", goods(b, o, kind));
                    Object money = o.get(o.containsKey("money") ? "money" : "price");
                    for (String[] s : new String[][]{{"chargestd", "charge_id"}, {"panelstd", "buy_panels_id"}, {"horder", "orders_id"}}) {
                        JSONObject std = money == null ? b.find(s[0], s[1], o.getString(s[1])) : null;
                        if (std != null) money = std.get("money");
                    }
                    r.put("money", money);
                    r.put("number", o.getString("orderID"));
                    r.put("finsh_time", o.getString("updated_at"));
                    r.put("type", String.valueOf(kinds.indexOf(kind) + 1));
                    r.put("flag", "1".equals(o.getString("status")) ? "2" : "1");
                    a.add(r);
                }
                int start = Backend.num(p.get("limitStart"), 0), limit = Backend.num(p.get("limit"), Integer.MAX_VALUE);
                return new JSONArray(a.subList(Math.min(start, a.size()), Math.min(a.size(), start + Math.min(limit, a.size()))));
            }
            case "payPassword": {
                // data codes as the screens read them: set (One) 1 bad code, 2 unknown phone, 3 done, 4 not 6 digits;
                // edit (Two) 1 done, 2 not 6 digits, 3 bad code, 7 unknown phone
                boolean edit = "edit".equals(act);
                JSONObject u = byPhone(b, "user", p.get("numberOne"));
                if (!codeOk(b, p.get("numberOne"), p.get("numberThree"))) return edit ? "3" : "1";
                if (u == null) return edit ? "7" : "2";
                String pwd = p.get("numberTwo");
                if (pwd == null || !pwd.matches("\\d{6}")) return edit ? "2" : "4";
                u.put("_paypwd", pwd);
                u.put("isPaymentCode", "1");
                return edit ? "1" : "3";
            }
            case "withdraw": {
                // 1 bad code, 2 unknown phone, 3 wrong pay password, 4 one still pending, 5 balance too low, 6 amount not above 0,
                // 7 accepted (the code is spent then)
                JSONObject u = byPhone(b, "user", p.get("numberOne"));
                if (empty(p.get("numberThree")) || !p.get("numberThree").equals(b.code(p.get("numberOne")))) return "1";
                if (u == null) return "2";
                if (empty(p.get("numberTwo")) || !p.get("numberTwo").equals(u.getString("_paypwd"))) return "3";
                if (withdrawing(b, u.getString("sys_account_id"))) return "4";
                double m = money(p.get("money"));
                if (m <= 0) return "6";
                if (money(u.get("_balance")) < m) return "5";
                u.put("_balance", fmt(money(u.get("_balance")) - m));
                JSONObject w = new JSONObject(true);
                w.put("sys_account_id", u.getString("sys_account_id"));
                w.put("money", fmt(-m));
                w.put("event_type", "4"); // the record list's "提现申请中"
                w.put("event_title", p.get("withdraw_type") + " " + p.get("withdraw_number"));
                b.insert("transaction", w);
                b.checkCode(p.get("numberOne"), p.get("numberThree"));
                return "7";
            }
            case "balance": {
                JSONObject u = user(b, empty(p.get("sys_account_id")) ? p.get("numberOne") : p.get("sys_account_id"));
                JSONObject o = new JSONObject(true);
                o.put("balance_record_id", u.getString("sys_account_id"));
                o.put("sys_account_id", u.getString("sys_account_id"));
                o.put("available_balance", fmt(money(u.get("_balance"))));
                o.put("type", withdrawing(b, u.getString("sys_account_id")) ? "2" : "1"); // 2: a withdrawal in progress
                o.put("created_at", u.getString("created_at"));
                o.put("updated_at", u.getString("updated_at"));
                return o;
            }
            case "qiniuToken": {
                JSONObject policy = new JSONObject(true);
                policy.put("scope", "stub-bucket");
                policy.put("deadline", System.currentTimeMillis() / 1000 + 3600);
                // The middle part is random hex, whereas a Qiniu upload token carries the URL-safe
                // Base64 HMAC-SHA1 signature of the encoded policy made with the account's secret
                // key, so Qiniu would not accept this token for an upload.
                String token = "stubak:" + b.randomHex(10) + ":"
                        + Base64.getUrlEncoder().encodeToString(policy.toJSONString().getBytes(StandardCharsets.UTF_8));
                b.state("tokens").put(token, Backend.now());
                return token;
            }
            case "deleteFile": {
                String key = p.getOrDefault("fileName", "");
                if (key.contains("://")) key = key.substring(key.indexOf('/', key.indexOf("://") + 3) + 1);
                b.state("files").remove(key.startsWith("/") ? key.substring(1) : key);
                return null;
            }
            case "sts":
                return sts(b, p);
            case "chatUsers": {
                // both sides registered with the chat service under its user name (sjd + account id), with their nicknames
                for (String id : new String[]{p.get("sys_account_id_one"), p.get("sys_account_id_two")}) {
                    JSONObject u = b.find("user", "sys_account_id", id), r = new JSONObject(true);
                    b.coll("chatuser").remove(b.find("chatuser", "username", "sjd" + id));
                    r.put("username", "sjd" + id);
                    r.put("nickname", u == null ? "" : u.getString("nickname"));
                    b.insert("chatuser", r);
                }
                return null;
            }
            case "accountAttention": {
                // a user's card: follows, fans, and whether the viewer follows them
                JSONObject u = b.out(user(b, p.get("account_id")), USER);
                int follows = 0, fans = 0;
                boolean mine = false;
                for (JSONObject a : b.coll("attention")) {
                    if (p.get("account_id").equals(a.getString("follower_id"))) follows++;
                    if (p.get("account_id").equals(a.getString("followed_id"))) {
                        fans++;
                        mine |= !empty(p.get("sys_account_id")) && p.get("sys_account_id").equals(a.getString("follower_id"));
                    }
                }
                u.put("attention_number", String.valueOf(follows));
                u.put("bean_number", String.valueOf(fans));
                u.put("isAttention", mine ? "1" : "0");
                String viewer = p.get("sys_account_id");
                if (!empty(viewer) && !viewer.equals(p.get("account_id"))) {
                    // a visit: the viewer's latest on the owner's visitors list
                    Map<String, String> q = Backend.pairs("visited_id:" + p.get("account_id") + ",sys_account_id:" + viewer);
                    b.coll("visitor").removeAll(b.select(new Backend.Route("list", "visitor", "by=visited_id,sys_account_id"), q));
                    b.insert("visitor", new JSONObject(new java.util.LinkedHashMap<>(q)));
                }
                return u;
            }
            case "wxPay": {
                JSONObject pm = payOrder(b, p, rt.opt.getOrDefault("kind", "order"));
                if (rt.opt.containsKey("also")) {
                    // the shop order the buyer and seller list, waiting for payment
                    JSONObject o = new JSONObject(true);
                    for (String k : p.keySet()) if (!Backend.GLOBAL.contains(k)) o.put(k, p.get(k));
                    JSONObject product = b.find("product", "product_id", p.get("product_id"));
                    if (product != null)
                        for (String k : new String[]{"product_name", "product_cover_path", "current_price", "postage"}) o.put(k, product.get(k));
                    o.put("number", pm.getString("orderID"));
                    o.put("buyer_id", p.get("sys_account_id"));
                    o.put("seller_id", product == null ? "" : product.getString("sys_account_id"));
                    o.put("status", "0");
                    o.put("flag", "1");
                    o.put("createdAtTimes", String.valueOf(System.currentTimeMillis()));
                    JSONObject addr = b.find("address", "address_id", p.get("address_id"));
                    if (addr != null)
                        for (String k : new String[]{"user_name", "phone", "base_addr", "detail_addr"}) o.put(k, addr.get(k));
                    b.insert(rt.opt.get("also"), o);
                }
                if (!"result".equals(rt.opt.get("wrap"))) return pm;
                JSONObject o = new JSONObject(true);
                o.put("type", "2");
                o.put("result", pm);
                return o;
            }
            case "buyHistory": {
                JSONObject h = new JSONObject(true);
                for (String k : p.keySet()) if (!Backend.GLOBAL.contains(k)) h.put(k, p.get(k));
                h.put("charge_type", "0");
                h.put("shared_flg", "0"); // public, as the settings page reads a museum without one
                b.insert("pendinghistory", h);
                p.put("official_history_id", h.getString("official_history_id"));
                JSONObject o = new JSONObject(true);
                o.put("payMode", payOrder(b, p, "history"));
                o.put("official_history_id", h.getString("official_history_id"));
                return o;
            }
            case "paidOrder": {
                JSONObject order = b.find("payorder", "orderID", p.get(rt.opt.getOrDefault("id", "number")));
                if (order == null) throw new Backend.Fail("订单不存在");
                if (!"1".equals(order.getString("status"))) throw new Backend.Fail("订单未支付");
                if (act != null) {
                    // the record the order paid for: a history bought at creation leaves the pending list
                    JSONObject h = b.find("pending" + act, b.idOf(act), order.getString(b.idOf(act)));
                    if (h != null) {
                        b.coll("pending" + act).remove(h);
                        b.coll(act).add(h);
                    }
                    h = b.find(act, b.idOf(act), order.getString(b.idOf(act)));
                    if (h == null) throw new Backend.Fail("记录不存在");
                    return b.out(h, ANY);
                }
                JSONObject o = new JSONObject(true);
                o.put("type", order.getString("kind"));
                o.put("content", b.out(order, ANY));
                return o;
            }
            case "balancePay": {
                JSONObject u = user(b, p.get("sys_account_id"));
                double amount;
                JSONObject item = null, std = null;
                if ("prop".equals(act)) {
                    item = b.find("tribute", "tribute_id", p.get("tribute_id"));
                    if (item == null) throw new Backend.Fail("祭品不存在");
                    amount = money(item.get("price"));
                } else {
                    // the package's standard by payType: 4 space, 5 VIP, else a ticket's charge
                    amount = money(p.get("money"));
                    String c = "5".equals(p.get("payType")) ? "vipstd" : "4".equals(p.get("payType")) ? "spacestd" : "chargestd";
                    std = b.find(c, b.idOf(c), p.get("charge_id"));
                    if (amount <= 0 && std != null) amount = money(std.get("money"));
                    item = "5".equals(p.get("payType")) ? std : null;
                }
                if (amount <= 0) throw new Backend.Fail("金额有误");
                if (money(u.get("_balance")) < amount) throw new Backend.Fail("余额不足");
                u.put("_balance", fmt(money(u.get("_balance")) - amount));
                if ("4".equals(p.get("payType")) && std != null) u.put("_space", fmt(money(u.get("_space")) + money(std.get("space"))));
                if (item != null && !"prop".equals(act)) {
                    // a VIP package: the member's end date moves on by its days
                    u.put("isVIP", "1");
                    u.put("end_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(System.currentTimeMillis() + Backend.num(item.getString("use_time"), 0) * 86400000L)));
                }
                JSONObject order = new JSONObject(true);
                for (String k : p.keySet()) if (!Backend.GLOBAL.contains(k)) order.put(k, p.get(k));
                order.put("kind", "balance");
                order.put("status", "1");
                order.put("money", fmt(amount));
                b.insert("payorder", order);
                JSONObject t = new JSONObject(true);
                t.put("sys_account_id", u.getString("sys_account_id"));
                t.put("money", fmt(-amount));
                t.put("event_id", p.get("event_id"));
                t.put("event_type", "13"); // the record list's "用户支付花费"
                b.insert("transaction", t);
                JSONObject author = b.find("user", "sys_account_id", p.get("account_id"));
                if ("2".equals(p.get("payType")) && author != null) {
                    // a reward (tip): recorded on the work, the money goes to its author
                    JSONObject r = new JSONObject(true);
                    r.put("sys_account_id", u.getString("sys_account_id"));
                    r.put("to_account_id", author.getString("sys_account_id"));
                    r.put("event_id", p.get("event_id"));
                    r.put("type", p.get("reward_type"));
                    r.put("money", fmt(amount));
                    b.insert("reward", r);
                    author.put("_balance", fmt(money(author.get("_balance")) + amount));
                    JSONObject in = new JSONObject(true), work = work(b, p.get("event_id"));
                    in.put("sys_account_id", author.getString("sys_account_id"));
                    in.put("money", fmt(amount));
                    in.put("event_id", p.get("event_id"));
                    in.put("event_type", "7"); // the record list's "赞赏", from the tipper
                    in.put("nickname", u.getString("nickname"));
                    in.put("user_img", u.getString("user_img"));
                    title(in, "event_title", work);
                    b.insert("transaction", in);
                }
                b.message("支付成功");
                return item != null && "prop".equals(act) ? b.out(item, ANY) : order.getString("orderID");
            }
            case "integralPay": {
                JSONObject u = user(b, p.get("sys_account_id"));
                JSONObject std = b.find("integralstd", "integarlId", p.get("integarlId"));
                int cost = Backend.num(empty(p.get("integral")) && std != null ? std.getString("integarl") : p.get("integral"), 0);
                int have = Backend.num(u.getString("_integral"), 0);
                if (cost <= 0) throw new Backend.Fail("积分有误");
                if (have < cost) throw new Backend.Fail("积分不足");
                points(b, u, -cost, "积分兑换");
                if (std != null) u.put("_space", fmt(money(u.get("_space")) + money(std.get("space"))));
                JSONObject item = b.find("tribute", "tribute_id", p.get("tribute_id"));
                return item == null ? null : b.out(item, ANY);
            }
            case "panelContent": {
                // a work (event_type 1 story, 2 album, 3 video, up to 5, 4 audio) put into, swapped in or taken out of a panel
                JSONObject panel = b.find("panel", "panels_id", p.get("panels_id"));
                if (panel == null) throw new Backend.Fail("展板不存在");
                String type = p.get("event_type"), id = p.get("event_id");
                boolean out = "delete".equals(act);
                JSONArray videos = panel.getJSONArray("video") == null ? new JSONArray() : panel.getJSONArray("video");
                if ("3".equals(type)) {
                    String gone = out ? id : p.get("old_event_id");
                    videos.removeIf(v -> ((JSONObject) v).getString("video_id").equals(gone));
                    JSONObject v = b.find("video", "video_id", id);
                    if (!out && v != null) videos.add(b.out(v, ANY));
                    panel.put("video", videos);
                } else {
                    String[] f = "1".equals(type) ? new String[]{"story", "story", "timeline_event_id", "timeline_event_title", "upload_file_path"}
                            : "2".equals(type) ? new String[]{"galary", "galary", "galary_id", "galary_title", "upload_file_path"}
                            : new String[]{"audio", "video", "video_id", "video_desc", "video_cover_path"};
                    JSONObject w = out ? null : b.find(f[1], f[2], id);
                    if (!out && w == null) throw new Backend.Fail("作品不存在");
                    panel.put(f[0] + "_id", out ? "" : id);
                    panel.put(f[0] + "_title", out ? "" : w.getString(f[3]));
                    panel.put(f[0] + "_cover", out ? "" : w.getString(f[4]));
                }
                b.message(out ? "删除成功" : "添加成功");
                record(b, p.get("sys_account_id"), panel, out ? "3" : "1", String.valueOf(Math.min(Backend.num(type, 0) + 1, 5)));
                if (!"list".equals(rt.opt.get("ret"))) return b.out(panel, ANY);
                // the panels that hold the work
                JSONArray a = new JSONArray();
                for (JSONObject x : b.coll("panel"))
                    if (holds(x, type, id)) a.add(b.out(x, ANY));
                return a;
            }
            case "newPanel": {
                // a museum holds its free panels (20 unless its record says free_panels) and those its paid orders bought; "1" says it is full
                JSONObject h = b.find("history", "official_history_id", p.get("official_history_id"));
                int have = b.select(new Backend.Route("list", "panel", "by=official_history_id"), p).size(), may = h == null ? 0 : Backend.num(h.getString("free_panels"), 20);
                for (JSONObject o : b.coll("payorder"))
                    if ("panels".equals(o.getString("kind")) && "1".equals(o.getString("status")) && h != null && h.getString("official_history_id").equals(o.getString("official_history_id"))) {
                        JSONObject std = b.find("panelstd", "buy_panels_id", o.getString("buy_panels_id"));
                        may += std == null ? 0 : Backend.num(std.getString("number"), 0);
                    }
                if (h != null && have >= may) throw new Backend.Fail("当前可用展板数已达上限", "1");
                Object l = b.run(new Backend.Route("insert", "panel", "-panels_id ret=list:official_history_id asc=1"), p);
                List<JSONObject> mine = b.select(new Backend.Route("list", "panel", "by=official_history_id"), p);
                if (!mine.isEmpty()) record(b, p.get("sys_account_id"), mine.get(0), "1", "1");
                return l;
            }
            case "movePanel": {
                // moving down (empty panels_id_two) swaps the panel with the one below it in its museum
                if (empty(p.get("panels_id_two"))) {
                    List<JSONObject> l = b.select(new Backend.Route("list", "panel", "by=official_history_id asc=1"), p);
                    int i = l.indexOf(b.find("panel", "panels_id", p.get("panels_id_one")));
                    if (i >= 0 && i + 1 >= l.size()) throw new Backend.Fail("当前已经是最后一个展板了");
                    if (i >= 0) p.put("panels_id_two", l.get(i + 1).getString("panels_id"));
                }
                return b.run(new Backend.Route("swap", "panel", "swap=panels_id ret=list:official_history_id asc=1"), p);
            }
            case "members": {
                // a museum's builders: its creator first (isCreator 1, role 3), then those who joined; account_role_type is the viewer's role (act=auth: the viewer's row)
                JSONObject h = b.find("history", "official_history_id", p.get("official_history_id"));
                List<JSONObject> l = new java.util.ArrayList<>();
                if (h != null) {
                    JSONObject c = new JSONObject(true);
                    c.put("official_history_id", h.getString("official_history_id"));
                    c.put("sys_account_id", h.getString("sys_account_id"));
                    c.put("role_type", "3");
                    c.put("isCreator", "1");
                    l.add(c);
                }
                l.addAll(b.select(new Backend.Route("list", "member", "by=official_history_id asc=1"), p));
                String me = String.valueOf(p.get("sys_account_id")), mine = "0";
                JSONObject self = new JSONObject(true);
                for (JSONObject m : l) if (me.equals(m.getString("sys_account_id"))) self = b.out(m, ANY);
                if (self.containsKey("role_type")) mine = self.getString("role_type");
                if ("auth".equals(act)) {
                    // the viewer's own row (or none yet) with their role
                    if (!self.containsKey("isCreator")) self.put("isCreator", "0");
                    self.put("account_role_type", mine);
                    return self;
                }
                JSONArray a = new JSONArray();
                int start = Backend.num(p.get("limitStart"), 0);
                for (int i = Math.max(0, start); i < l.size() && a.size() < Backend.num(p.get("limit"), Integer.MAX_VALUE); i++) {
                    JSONObject o = b.out(l.get(i), ANY);
                    if (!o.containsKey("isCreator")) o.put("isCreator", "0");
                    o.put("account_role_type", mine);
                    a.add(o);
                }
                return a;
            }
            case "panelsSeen": {
                // a visitor who has not paid a charged museum gets its charged panels' ids sealed with the app's key
                JSONObject h = b.find("history", "official_history_id", p.get("official_history_id"));
                List<JSONObject> l = b.select(new Backend.Route("list", "panel", "by=official_history_id asc=1"), p);
                String viewer = String.valueOf(p.get("sys_account_id"));
                boolean locked = h != null && "2".equals(h.getString("charge_type")) && !viewer.equals(h.getString("sys_account_id"))
                        && !paid(b, viewer, h.getString("official_history_id"));
                int from = Backend.num(h == null ? null : h.getString("start_number"), 1) - 1;
                JSONArray a = new JSONArray();
                for (int i = Backend.num(p.get("limitStart"), 0); i < l.size() && a.size() < Backend.num(p.get("limit"), 1000); i++) {
                    JSONObject o = b.out(l.get(i), ANY);
                    if (locked && i >= from) o.put("panels_id", seal(b, o.getString("panels_id")));
                    a.add(o);
                }
                return a;
            }
            case "searchDomain": {
                // the user's domains; a searched name nobody holds comes back free to register (type 0)
                JSONArray a = new JSONArray();
                String name = p.get("domain_name");
                boolean taken = false;
                for (JSONObject d : b.coll("domain"))
                    if (empty(name) ? String.valueOf(p.get("sys_account_id")).equals(d.getString("sys_account_id")) : name.equals(d.getString("domain_name"))) {
                        taken = true;
                        a.add(b.out(d, ANY));
                    }
                if (!empty(name) && !taken) {
                    JSONObject o = new JSONObject(true);
                    o.put("domain_name", name);
                    o.put("type", "0");
                    a.add(o);
                }
                return a;
            }
            case "selectKey": {
                // number: a panel's id, a museum's, or the order that paid its ticket
                JSONObject panel = b.find("panel", "panels_id", p.get("number")), order = b.find("payorder", "orderID", p.get("number"));
                String history = panel != null ? panel.getString("official_history_id") : order != null ? order.getString("event_id") : p.get("number");
                return paid(b, p.get("sys_account_id"), history) ? b.privateKeyText() : "";
            }
            case "isPay": {
                JSONObject h = b.find("history", "official_history_id", p.get("official_history_id"));
                boolean own = h != null && !empty(p.get("sys_account_id")) && p.get("sys_account_id").equals(h.getString("sys_account_id"));
                return own || paid(b, p.get("sys_account_id"), p.get("official_history_id")) ? "1" : "0";
            }
            case "sign":
                return sign(b, act, p, user(b, p.get("sys_account_id")));
            case "invite":
                return invite(b, act, p);
            case "collects": {
                // the user's collected works, each with its title and cover (collect type 1 story, 2 album, 3 video, 4 audio, 5 museum);
                // followed topics (8), halls (6) and books (collected with type 1 but no story of that id) are not works
                String[][] w = {{"story", "timeline_event_title", "upload_file_path"}, {"galary", "galary_title", "upload_file_path"},
                        {"video", "video_title", "video_cover_path"}, {"video", "video_title", "video_cover_path"}, {"history", "official_history_name", "cover_photo"}};
                JSONArray a = new JSONArray();
                for (JSONObject c : b.select(new Backend.Route("list", "collect", "by=sys_account_id"), p)) {
                    JSONObject o = b.out(c, ANY);
                    int t = Backend.num(c.getString("type"), 0) - 1;
                    JSONObject work = t < 0 || t >= w.length ? null : b.find(w[t][0], b.idOf(w[t][0]), c.getString("event_id"));
                    if (work == null) continue;
                    o.put("title", work.get(w[t][1]));
                    o.put("upload_file_path", work.get(w[t][2]));
                    a.add(o);
                }
                int start = Backend.num(p.get("limitStart"), 0);
                return new JSONArray(a.subList(Math.min(start, a.size()), Math.min(a.size(), start + Backend.num(p.get("limit"), a.size()))));
            }
            case "coupon": {
                // the user's coupons: type 1 those still valid (end_time not past), 2 the expired ones
                JSONArray a = new JSONArray();
                String now = Backend.now();
                for (JSONObject c : b.select(new Backend.Route("list", "coupon", "by=sys_account_id"), p))
                    if ("2".equals(p.get("type")) == (String.valueOf(c.getString("end_time")).compareTo(now) < 0)) a.add(b.out(c, ANY));
                int start = Backend.num(p.get("limitStart"), 0);
                return new JSONArray(a.subList(Math.min(start, a.size()), Math.min(a.size(), start + Backend.num(p.get("limit"), a.size()))));
            }
            case "space":
                return space(b, act, user(b, p.get("sys_account_id")));
            case "galary":
                return galary(b, act, p);
            case "bookshelf": {
                // my books and the books I collected, as book records
                String id = p.getOrDefault("account_id", "");
                JSONArray mine = new JSONArray(), collected = new JSONArray();
                for (JSONObject e : b.coll("ebook")) if (id.equals(e.getString("account_id"))) mine.add(b.out(e, ANY));
                for (JSONObject c : b.coll("collect")) {
                    JSONObject e = id.equals(c.getString("sys_account_id")) ? b.find("ebook", "ebook_id", c.getString("event_id")) : null;
                    if (e != null) collected.add(b.out(e, ANY));
                }
                JSONObject o = new JSONObject(true);
                o.put("userCreateBook", mine);
                o.put("userCollectBook", collected);
                return o;
            }
            case "bookContent": {
                // a few chapters of the book on from (direction 2) or back from (1) the given one, which flag 1 includes
                List<JSONObject> l = new java.util.ArrayList<>();
                for (JSONObject c : b.coll("chapter")) if (String.valueOf(p.get("ebook_id")).equals(c.getString("ebook_id"))) l.add(c);
                l.sort(java.util.Comparator.comparingInt(c -> Backend.num(c.getString("ebook_item_id"), 0)));
                int at = Backend.num(p.get("ebook_item_id"), 0), from = 0, to = 0;
                boolean back = "1".equals(p.get("direction")), with = !"2".equals(p.get("flag"));
                for (int i = 0; i < l.size(); i++) {
                    int id = Backend.num(l.get(i).getString("ebook_item_id"), 0);
                    if (id < at || with == back && id == at) from = to = i + 1;
                }
                if (back) from = Math.max(0, to - 3);
                else to = Math.min(l.size(), from + 3);
                JSONArray a = new JSONArray();
                for (JSONObject c : l.subList(from, to)) a.add(b.out(c, ANY));
                return a;
            }
            case "onMine":
                return onMine(b, rt, p);
            case "eventWorks":
                return eventWorks(b, rt, p);
            case "eventProject": {
                // a saved event carries its project's type and name
                JSONObject e = b.find("events", "txsg_events_id", p.get("txsg_events_id"));
                JSONObject pr = b.find("eventproject", "events_project_id", e.getString("txsg_events_project"));
                if (pr != null) {
                    e.put("project_type", pr.getString("project_type"));
                    e.put("project_name", pr.getString("project_name"));
                }
                return b.out(e, ANY);
            }
            case "userEvents": {
                // events (txsg_event_type 0, the default) or topics (1) that the user created, or with type=1 joined
                String me = p.get("sys_account_id"), kind = empty(p.get("txsg_event_type")) ? "0" : p.get("txsg_event_type");
                JSONArray a = new JSONArray();
                int start = Backend.num(p.get("limitStart"), 0), limit = Backend.num(p.get("limit"), Integer.MAX_VALUE), n = 0;
                for (JSONObject e : b.select(new Backend.Route("list", "events", "by=-"), p)) {
                    Map<String, String> q = new java.util.HashMap<>();
                    q.put("sys_account_id", me);
                    q.put("txsg_events_id", e.getString("txsg_events_id"));
                    boolean mine = "1".equals(p.get("type")) ? !b.select(new Backend.Route("list", "eventuser", "by=sys_account_id,txsg_events_id"), q).isEmpty()
                            : me != null && me.equals(e.getString("sys_account_id"));
                    if (mine && kind.equals(empty(e.getString("txsg_event_type")) ? "0" : e.getString("txsg_event_type")) && n++ >= start && a.size() < limit) a.add(event(b, e));
                }
                return a;
            }
            case "fans":
                return fans(b, rt, p);
            case "homeAttention": {
                // the public stories of the users the viewer follows, newest first
                java.util.Set<String> followed = new java.util.HashSet<>();
                for (JSONObject a : b.coll("attention")) if (String.valueOf(p.get("sys_account_id")).equals(a.getString("follower_id"))) followed.add(a.getString("followed_id"));
                List<JSONObject> l = new java.util.ArrayList<>();
                for (JSONObject s : b.select(new Backend.Route("list", "story", "by=- where=shared_flg:1"), p)) if (followed.contains(s.getString("sys_account_id"))) l.add(s);
                return b.page(l, p, rt);
            }
            case "feed": {
                // a home feed of the of= collection's rows (pub= as for lists); its first page opens with the platform's banners (event_type 13, with the number of users)
                JSONArray a = new JSONArray();
                if (Backend.num(p.get("limitStart"), 0) == 0)
                    for (JSONObject x : b.coll("banner")) {
                        JSONObject o = b.out(x, ANY);
                        o.put("event_type", "13");
                        o.put("join_number", String.valueOf(b.coll("user").size()));
                        a.add(o);
                    }
                a.addAll(b.page(b.select(new Backend.Route("list", rt.opt.get("of"), "pub=" + rt.opt.get("pub")), p), p, rt));
                return a;
            }
            case "searchUsers": {
                // users whose nickname holds the title, as the search page's one users row: the first 5 and how many there are
                List<JSONObject> users = b.select(new Backend.Route("list", "user", "by=title>nickname"), p);
                JSONArray a = new JSONArray(), row = new JSONArray();
                for (JSONObject u : users.subList(0, Math.min(5, users.size()))) a.add(b.out(u, USER));
                JSONObject o = new JSONObject(true);
                o.put("event_type", "15");
                o.put("attentionNumber", String.valueOf(users.size()));
                o.put("userList", a);
                if (!users.isEmpty()) row.add(o);
                return row;
            }
            case "followsAuthor": {
                // whether the viewer follows the author of the work event_id
                JSONObject work = work(b, p.get("event_id"));
                if (work == null || empty(p.get("sys_account_id"))) return "0";
                return b.select(new Backend.Route("list", "attention", "by=followed_id,follower_id"),
                        Backend.pairs("followed_id:" + work.getString("sys_account_id") + ",follower_id:" + p.get("sys_account_id"))).isEmpty() ? "0" : "1";
            }
            case "messageCentre":
                return messageCentre(b, act, p);
            case "commentThread": {
                // a reply answers its comment, with the comment's replies; so does a reply's deletion (act=delete), a comment's answers the deleted row
                if ("delete".equals(act)) {
                    JSONObject gone = (JSONObject) b.run(new Backend.Route("delete", "comment", ""), p);
                    if (empty(gone.getString("parent_id"))) return gone;
                    p.put("comment_id", gone.getString("parent_id"));
                }
                return thread(b, Viewer.thread(b, p.get("comment_id")));
            }
            case "workSet":
                return workSet(b, act, p);
            case "plaza":
                return plaza(b, rt, p);
            case "eventDetail": {
                // an event or topic; each viewing counts one view
                JSONObject e = b.find("events", "txsg_events_id", p.get("txsg_events_id"));
                if (e == null) throw new Backend.Fail("记录不存在");
                e.put("skim_num", String.valueOf(Backend.num(e.getString("skim_num"), 0) + 1));
                return event(b, e);
            }
            case "horders": {
                // museum-build orders: type 2 those given to me as historiographer, else my own; status= the tab's statuses
                String me = String.valueOf(p.get("sys_account_id"));
                JSONObject h = b.find("historiographer", "sys_account_id", me);
                List<String> st = Backend.list(rt.opt.get("status"));
                List<JSONObject> all = b.coll("horder");
                JSONArray a = new JSONArray();
                int skip = Backend.num(p.get("limitStart"), 0), limit = Backend.num(p.get("limit"), Integer.MAX_VALUE);
                for (int i = all.size() - 1; i >= 0 && a.size() < limit; i--) {
                    JSONObject o = all.get(i);
                    boolean mine = "2".equals(p.get("type")) ? h != null && h.getString("construction_agent_id").equals(o.getString("construction_agent_id"))
                            : me.equals(o.getString("sys_account_id"));
                    if (mine && (st.isEmpty() || st.contains(o.getString("status"))) && skip-- <= 0) a.add(orderOut(b, o, p.get("type")));
                }
                return a;
            }
            case "horder": {
                // a build order: made for a historiographer it waits for them (status 1), else for the platform to assign one (2);
                // accepting makes its contract; the detail names the other party (type 2, the historiographer reading: the client)
                JSONObject order = b.find("horder", "orders_id", p.get("orders_id"));
                if (order == null) throw new Backend.Fail("订单不存在");
                if ("new".equals(act) && !empty(order.getString("construction_agent_id"))) order.put("status", "1");
                if ("accept".equals(act)) contractOf(b, order);
                return orderOut(b, order, p.get("type"));
            }
            case "contract": {
                // an accepted order's contract, user party 1, historiographer party 2; signed by both 3 (4 once the platform seals it)
                JSONObject order = b.find("horder", "orders_id", p.get("orders_id"));
                JSONObject c = order == null ? null : contractOf(b, order);
                if (c == null) throw new Backend.Fail("暂无合同");
                if ("sign".equals(act)) {
                    if (Backend.num(c.getString("contract_status"), 0) >= 3) throw new Backend.Fail("合同已签订");
                    String side = "1".equals(p.get("contract_status")) ? "first" : "2".equals(p.get("contract_status")) ? "second" : null;
                    if (side == null || empty(p.get(side + "_party_sign"))) throw new Backend.Fail("请先签字");
                    c.put(side + "_party_sign", p.get(side + "_party_sign"));
                    c.put(side + "_party_time", p.get(side + "_party_time"));
                    boolean one = !empty(c.getString("first_party_sign")), two = !empty(c.getString("second_party_sign"));
                    c.put("contract_status", one && two ? "3" : one ? "1" : "2");
                    c.put("updated_at", Backend.now());
                    b.message("保存成功");
                }
                order.put("contract_id", c.getString("contract_id"));
                order.put("contract_status", c.getString("contract_status"));
                return b.out(c, ANY);
            }
            case "shop":
            case "porders":
            case "familyTrees":
            case "createFamilyTree":
            case "joinFamilyTree":
            case "memberEdit":
            case "memberRelation":
            case "familyMembers":
            case "subscriber":
            case "regions":
            case "shopWorks":
            case "cancelPorder":
            case "subscribers":
                return FamilyShop.call(b, rt, p);
            case "music":
            case "labels":
            case "labelWorks":
                return MusicLabels.call(b, rt, p);
            case "halls":
                return Halls.call(b, rt, p);
            case "activities":
                return Activities.call(b, rt, p);
            case "comments":
            case "commentLike":
            case "publicBooks":
            case "people":
            case "follow":
            case "refuseOrder":
                return Viewer.call(b, rt, p);
            default:
                throw new Backend.Fail("unknown fn " + rt.coll);
        }
    }

    /** Records of collection of= on one work (event_id given), or on the caller's works or sent to the caller (to_account_id), newest first. */
    private static JSONArray onMine(Backend b, Backend.Route rt, Map<String, String> p) {
        String me = p.get("sys_account_id");
        List<JSONObject> all = b.coll(rt.opt.get("of"));
        JSONArray out = new JSONArray();
        int start = Backend.num(p.get("limitStart"), 0), limit = Backend.num(p.get("limit"), Integer.MAX_VALUE), n = 0;
        java.util.Set<String> threads = new java.util.HashSet<>();
        for (int i = all.size() - 1; i >= 0 && out.size() < limit; i--) {
            JSONObject r = all.get(i), work = work(b, r.getString("event_id"));
            String owner = work == null ? null : work.getString("sys_account_id");
            boolean keep = empty(p.get("event_id")) ? !empty(me) && (me.equals(owner) || me.equals(r.getString("to_account_id"))) : p.get("event_id").equals(r.getString("event_id"));
            if ("comment".equals(rt.opt.get("of")) && !empty(r.getString("parent_id"))) {
                // replies show in their comment's thread: on my works that comment is listed, else the thread of a reply to me, once
                r = b.find("comment", "comment_id", r.getString("parent_id"));
                keep = keep && r != null && !String.valueOf(me).equals(owner) && threads.add(r.getString("comment_id"));
            }
            if (!keep || n++ < start) continue;
            JSONObject o = "comment".equals(rt.opt.get("of")) ? thread(b, r) : b.out(r, rt);
            if (work != null) {
                title(o, "title_works", work);
                o.put("account_id", owner);
            }
            out.add(o);
        }
        return out;
    }

    static final String[] WORKS = {"story", "galary", "video", "history"};
    /** The title field of each of WORKS. */
    static final String[] TITLES = {"timeline_event_title", "galary_title", "video_desc", "official_history_name"};

    /** Puts the work's title (the first of TITLES it has) under key, where o has none yet. */
    static void title(JSONObject o, String key, JSONObject work) {
        if (work != null) for (String t : TITLES) if (!o.containsKey(key) && work.get(t) != null) o.put(key, work.get(t));
    }

    /** Work k of WORKS as the works lists show it, under its list row's key, event_id and event_type; an album with its cover and photo count. */
    static JSONObject workOut(Backend b, int k, JSONObject work, String key, String eventId, String type) {
        JSONObject o = b.out(work, ANY);
        o.put("primary_key", key);
        o.put("event_id", eventId);
        o.put("event_type", type);
        o.put("title", work.getString(TITLES[k]));
        if (k == 1) {
            o.put("cover_path", work.get("upload_file_path"));
            o.put("photo_number", work.get("count"));
        }
        return o;
    }

    /** A feed or search row (route option etype=) with the event_type its adapter reads: a story of type 1 is a talk (11), a product (16) comes with its store. */
    static void kind(Backend b, String type, JSONObject o) {
        o.put("event_type", "1".equals(type) && "1".equals(o.getString("type")) ? "11" : type);
        if ("16".equals(type)) FamilyShop.withStore(b, o);
    }

    /** A works list, or with one=1 its first work. */
    static Object works(Backend.Route rt, JSONArray a) {
        if (!rt.opt.containsKey("one")) return a;
        if (a.isEmpty()) throw new Backend.Fail("作品不存在");
        return a.get(0);
    }

    /** Works handed in to events and topics (eventjoin), each as the work itself with its event's name; one=1 answers the first. */
    private static Object eventWorks(Backend b, Backend.Route rt, Map<String, String> p) {
        String[] types = {"1", "2", "3", "5"};
        JSONArray a = new JSONArray();
        int start = Backend.num(p.get("limitStart"), 0), limit = Backend.num(p.get("limit"), Integer.MAX_VALUE);
        List<JSONObject> l = b.select(new Backend.Route("list", "eventjoin", "by=" + rt.opt.get("by")), p);
        for (int i = Math.max(0, start); i < l.size() && a.size() < limit; i++) {
            JSONObject j = l.get(i);
            int k = Math.min(Math.max(Backend.num(j.getString("project_type"), 1), 1), 4) - 1;
            JSONObject work = b.find(WORKS[k], b.idOf(WORKS[k]), j.getString("event_id"));
            JSONObject ev = b.find("events", "txsg_events_id", j.getString("txsg_events_id"));
            if (work == null || ev == null) continue;
            JSONObject o = workOut(b, k, work, j.getString("eventjoin_id"), j.getString("event_id"), k == 0 && "1".equals(work.getString("type")) ? "11" : types[k]);
            o.put("txsg_events_id", ev.getString("txsg_events_id"));
            o.put("txsg_events_name", ev.getString("txsg_events_name"));
            o.put("txsg_event_type", ev.getString("txsg_event_type"));
            a.add(o);
        }
        return works(rt, a);
    }

    /** The followers of account_id, each as the viewer's (sys_account_id) follow of that fan: followed_id is the fan, isAttention 1 if followed. */
    private static JSONArray fans(Backend b, Backend.Route rt, Map<String, String> p) {
        String who = p.get("account_id"), me = p.get("sys_account_id");
        if (who != null && who.equals(me)) b.markRead(me, "fans");
        JSONArray out = new JSONArray();
        for (JSONObject r : b.select(new Backend.Route("list", "attention", "by=followed_id"), java.util.Collections.singletonMap("followed_id", who))) {
            String fan = r.getString("follower_id");
            JSONObject back = empty(me) ? null : b.select(new Backend.Route("list", "attention", "by=followed_id,follower_id"), Backend.pairs("followed_id:" + fan + ",follower_id:" + me)).stream().findFirst().orElse(null);
            JSONObject o = new JSONObject(true);
            o.put("attention_id", r.getString("attention_id"));
            o.put("sys_account_id", fan);
            o.put("followed_id", fan);
            o.put("follower_id", back == null ? null : me);
            o.put("isAttention", back == null ? "0" : "1");
            o.put("created_at", r.getString("created_at"));
            out.add(b.out(o, rt));
        }
        int start = Math.min(out.size(), Backend.num(p.get("limitStart"), 0));
        return new JSONArray(out.subList(start, Math.min(out.size(), start + Backend.num(p.get("limit"), Integer.MAX_VALUE))));
    }

    /** The work (story, album, video or museum) with the id, or null. */
    static JSONObject work(Backend b, String id) {
        JSONObject work = null;
        for (String c : WORKS) if (work == null) work = b.find(c, b.idOf(c), id);
        return work;
    }

    /** A comment as the comment lists read it, its replies under reply (from reply_* to by_reply_*). */
    static JSONObject thread(Backend b, JSONObject c) {
        JSONObject o = Viewer.comment(b, c, null);
        JSONObject work = work(b, c.getString("event_id"));
        title(o, "title_works", work);
        return o;
    }

    /** Records of the collection made by others on the user's works or sent to the user (to_account_id). */
    private static List<JSONObject> onMyWorks(Backend b, String coll, String me) {
        List<JSONObject> l = new java.util.ArrayList<>();
        for (JSONObject r : b.coll(coll)) {
            if (me.equals(r.getString("sys_account_id"))) continue;
            JSONObject work = work(b, r.getString("event_id"));
            if (work != null && me.equals(work.getString("sys_account_id")) || me.equals(r.getString("to_account_id"))) l.add(r);
        }
        return l;
    }

    private static String unread(Backend b, String me, String kind, List<JSONObject> l, String idField) {
        int n = 0;
        for (JSONObject r : l) if (b.unread(me, kind, r, idField)) n++;
        return String.valueOf(n);
    }

    /**
     * The message centre: unread counts of others' comments, new fans and likes on the user's works since the user
     * last read each, and the notice types (rewards 4, thanks 5, else the operator's notices of that message_id) with
     * their unread counts and latest notice; act=total answers the sum.
     */
    private static Object messageCentre(Backend b, String act, Map<String, String> p) {
        String me = String.valueOf(p.get("sys_account_id"));
        List<JSONObject> fans = b.select(new Backend.Route("list", "attention", "by=followed_id"), java.util.Collections.singletonMap("followed_id", me));
        JSONObject n = new JSONObject(true);
        n.put("extend_id", me);
        n.put("comment_info_unread_number", unread(b, me, "comment", onMyWorks(b, "comment", me), "comment_id"));
        n.put("bean_info_unread_number", unread(b, me, "fans", fans, "attention_id"));
        n.put("like_info_unread_number", unread(b, me, "like", onMyWorks(b, "like", me), "like_id"));
        n.put("deathday_info_unread_number", "0");
        int total = 0;
        for (String k : new String[]{"comment_info_unread_number", "bean_info_unread_number", "like_info_unread_number"}) total += Backend.num(n.getString(k), 0);
        JSONArray types = new JSONArray();
        for (JSONObject m : b.select(new Backend.Route("list", "message", "by=- asc=1"), p)) {
            String id = m.getString("message_id"), type = m.getString("event_type"), kind, idField;
            List<JSONObject> l = new java.util.ArrayList<>();
            if ("4".equals(type)) {
                kind = "reward";
                idField = "give_id";
                l = onMyWorks(b, "reward", me);
            } else if ("5".equals(type)) {
                kind = "thank";
                idField = "thank_id";
                for (JSONObject t : b.coll("thank")) if (me.equals(t.getString("account_id"))) l.add(t);
            } else {
                kind = "msg" + id;
                idField = "meaasge_detail_id";
                for (JSONObject d : b.coll("msgdetail"))
                    if (id.equals(d.getString("message_id")) && (empty(d.getString("sys_account_id")) || me.equals(d.getString("sys_account_id")))) l.add(d);
            }
            JSONObject o = b.out(m, ANY);
            o.put("unread_message_number", unread(b, me, kind, l, idField));
            total += Backend.num(o.getString("unread_message_number"), 0);
            if (!l.isEmpty()) {
                JSONObject last = l.get(l.size() - 1);
                o.put("message_title", empty(last.getString("message_title")) ? last.getString("content") : last.getString("message_title"));
                o.put("message_created_at", last.getString("created_at"));
            }
            types.add(o);
        }
        if ("total".equals(act)) return String.valueOf(total);
        JSONObject o = new JSONObject(true);
        o.put("message", types);
        o.put("messageNumber", n);
        return o;
    }

    /** A work's settings (event_type 1 story, 2 album, 3 video, 4 audio): act=save applies them to the work and answers it. */
    private static Object workSet(Backend b, String act, Map<String, String> p) {
        String kind = "1".equals(p.get("event_type")) ? "story" : "2".equals(p.get("event_type")) ? "galary" : "video";
        JSONObject w = b.find(kind, b.idOf(kind), p.get("event_id"));
        if (w == null) throw new Backend.Fail("作品不存在");
        if ("save".equals(act)) {
            for (Map.Entry<String, String> e : p.entrySet())
                if (!Backend.GLOBAL.contains(e.getKey()) && !e.getKey().matches("sys_account_id|event_id|event_type|loadType"))
                    w.put("occurrence_time".equals(e.getKey()) ? "timeline_event_time" : e.getKey(), e.getValue());
            w.put("updated_at", Backend.now());
            b.message("保存成功");
            return b.out(w, ANY);
        }
        JSONObject o = b.out(w, ANY);
        List<JSONObject> custom = new java.util.ArrayList<>();
        for (JSONObject l : b.coll("label")) if (String.valueOf(p.get("sys_account_id")).equals(l.getString("sys_account_id"))) custom.add(l);
        o.put("sysLabelArr", labelArr(b, b.coll("syslabel"), w.getString("label")));
        o.put("customLabelArr", labelArr(b, custom, w.getString("custom_label")));
        if (empty(o.getString("upload_file_path"))) o.put("upload_file_path", w.getString("video_cover_path"));
        JSONObject m = b.find("music", "background_music_id", w.getString("background_music_id"));
        o.put("music_name", m == null ? "" : m.getString("musicName"));
        for (JSONObject j : b.coll("eventjoin")) {
            JSONObject ev = w.getString(b.idOf(kind)).equals(j.getString("event_id")) ? b.find("events", "txsg_events_id", j.getString("txsg_events_id")) : null;
            if (ev == null) continue;
            o.put("txsg_events_id", ev.getString("txsg_events_id"));
            o.put("txsg_events_name", ev.getString("txsg_events_name"));
            o.put("txsg_event_type", ev.getString("txsg_event_type"));
        }
        return o;
    }

    /** Labels as LabelEntity, those whose ids the comma-joined chosen holds selected. */
    private static JSONArray labelArr(Backend b, List<JSONObject> all, String chosen) {
        List<String> ids = Backend.list(chosen);
        JSONArray a = new JSONArray();
        for (JSONObject l : all) {
            JSONObject o = b.out(l, ANY);
            o.put("select", ids.contains(l.getString("label_id")));
            a.add(o);
        }
        return a;
    }

    /**
     * Topics (txsg_event_type 1) and events (0) others may see, 进行中 (3) or 已结束 (4); their owner sees them in any state.
     * The plaza's type: 1 those the viewer follows (collect type 8), 2 recommended (all), 4 events, else the topics of
     * topic_type_id; act=search: 0 events, 1 topics, 2 both.
     */
    private static JSONArray plaza(Backend b, Backend.Route rt, Map<String, String> p) {
        String me = p.get("sys_account_id"), type = String.valueOf(p.get("type"));
        List<JSONObject> l = new java.util.ArrayList<>();
        for (JSONObject e : b.select(new Backend.Route("list", "events", "by=txsg_events_name,topic_type_id"), p)) {
            boolean own = !empty(me) && me.equals(e.getString("sys_account_id"));
            if (!own && !"3".equals(e.getString("events_status")) && !"4".equals(e.getString("events_status"))) continue;
            String kind = "1".equals(e.getString("txsg_event_type")) ? "1" : "0";
            boolean keep;
            if ("search".equals(rt.opt.get("act"))) keep = "2".equals(type) || kind.equals(type);
            else if ("1".equals(type)) keep = !empty(me) && !b.select(new Backend.Route("list", "collect", "by=event_id,sys_account_id where=type:8"),
                    Backend.pairs("event_id:" + e.getString("txsg_events_id") + ",sys_account_id:" + me)).isEmpty();
            else keep = "2".equals(type) || ("4".equals(type) ? "0".equals(kind) : "1".equals(kind));
            if (keep) l.add(e);
        }
        JSONArray a = new JSONArray();
        int start = Backend.num(p.get("limitStart"), 0), limit = Backend.num(p.get("limit"), Integer.MAX_VALUE);
        for (int i = Math.max(0, start); i < l.size() && a.size() < limit; i++) a.add(event(b, l.get(i)));
        return a;
    }

    /** An event or topic with its counts: sign-ups, works handed in, views. */
    private static JSONObject event(Backend b, JSONObject e) {
        Map<String, String> q = java.util.Collections.singletonMap("txsg_events_id", e.getString("txsg_events_id"));
        JSONObject o = b.out(e, ANY);
        o.put("join_user_number", String.valueOf(b.select(new Backend.Route("list", "eventuser", "by=txsg_events_id"), q).size()));
        o.put("join_works_number", String.valueOf(b.select(new Backend.Route("list", "eventjoin", "by=txsg_events_id"), q).size()));
        if (empty(o.getString("skim_num"))) o.put("skim_num", "0");
        return o;
    }

    // ------------------------------------------------------------ accounts

    static JSONObject byPhone(Backend b, String coll, String phone) {
        if (empty(phone)) return null;
        for (JSONObject u : b.coll(coll))
            if (phone.equals(u.getString("phone")) || phone.equals(u.getString("sys_account_email")) || phone.equals(u.getString("activity_account_email")))
                return u;
        return null;
    }

    static JSONObject user(Backend b, String id) {
        JSONObject u = b.find("user", "sys_account_id", id);
        if (u == null) throw new Backend.Fail("用户不存在，请先登录");
        return u;
    }

    static JSONObject newUser(Backend b, String phone) {
        JSONObject u = new JSONObject(true);
        u.put("phone", phone);
        u.put("nickname", "用户" + (phone.length() > 4 ? phone.substring(phone.length() - 4) : phone));
        u.put("username", "");
        u.put("user_img", "");
        u.put("sex", "");
        u.put("hadPwd", "0");
        u.put("isPaymentCode", "2");
        u.put("isVIP", "0");
        u.put("user_type", "1");
        u.put("star", "0");
        u.put("_balance", "0.00");
        u.put("_integral", "0");
        b.insert("user", u);
        u.put("timeline_id", u.getString("sys_account_id"));
        points(b, u, 200, "注册奖励"); // the points rules: 200 points for registering
        return u;
    }

    /** Whether the user has a withdrawal the platform has not paid out yet (its transaction still event_type 4). */
    private static boolean withdrawing(Backend b, String user) {
        for (JSONObject t : b.coll("transaction")) if (user.equals(t.getString("sys_account_id")) && "4".equals(t.getString("event_type"))) return true;
        return false;
    }

    private static boolean codeOk(Backend b, String phone, String code) {
        try {
            b.checkCode(phone, code);
            return true;
        } catch (Backend.Fail f) {
            return false;
        }
    }

    // ------------------------------------------------------------ payments

    /** A WeChat-pay order as PayModel fields; it stays unpaid (status 0): no WeChat here to pay it. */
    private static JSONObject payOrder(Backend b, Map<String, String> p, String kind) {
        JSONObject o = new JSONObject(true);
        for (String k : p.keySet()) if (!Backend.GLOBAL.contains(k)) o.put(k, p.get(k));
        o.put("kind", kind);
        o.put("status", "0");
        b.insert("payorder", o);
        JSONObject pm = new JSONObject(true);
        pm.put("appid", "wxstubappid");
        pm.put("partnerid", "stubpartner");
        pm.put("prepayid", "wx" + b.randomHex(12));
        pm.put("noncestr", b.randomHex(8));
        pm.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        pm.put("packAge", "Sign=WXPay");
        // The sign is random hex, whereas WeChat Pay signs an app payment with a digest of the
        // sorted request fields and the merchant key, so the WeChat SDK's payment call could not
        // succeed with these fields.
        pm.put("sign", b.randomHex(16));
        pm.put("orderID", o.getString("orderID"));
        o.putAll(pm);
        return pm;
    }

    /** What a pay order bought, named from the records it names: the tribute, the space package, the activity, the museum's panels, the build order's museum, the work or museum paid for. */
    private static String goods(Backend b, JSONObject o, String kind) {
        JSONObject space = "space".equals(kind) ? b.find("spacestd", "id", o.getString(o.containsKey("sizeId") ? "sizeId" : "charge_id")) : null;
        JSONObject activity = b.find("activity", "activity_id", o.getString("activity_id")), order = b.find("horder", "orders_id", o.getString("orders_id"));
        JSONObject panels = b.find("panelstd", "buy_panels_id", o.getString("buy_panels_id")), work = work(b, o.getString(o.containsKey("event_id") ? "event_id" : "official_history_id"));
        String title = null;
        for (String f : new String[]{"timeline_event_title", "galary_title", "video_title", "video_desc", "official_history_name"})
            if (title == null && work != null) title = work.getString(f);
        if (!empty(o.getString("tribute_name"))) return o.getString("tribute_name");
        if (space != null) return space.getString("space") + "MB空间";
        if (activity != null) return activity.getString("activity_name");
        if (order != null) return order.getString("history_name");
        if (panels != null) return title + " " + panels.getString("number") + "块展板";
        return title == null ? kind : title;
    }

    /** The value encrypted with the public half of the stand-in's RSA key, as the app's RSAUtils reads it back. */
    private static String seal(Backend b, String v) {
        try {
            String text = b.privateKeyText().replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
            java.security.KeyFactory f = java.security.KeyFactory.getInstance("RSA");
            java.security.interfaces.RSAPrivateCrtKey k = (java.security.interfaces.RSAPrivateCrtKey) f.generatePrivate(
                    new java.security.spec.PKCS8EncodedKeySpec(Base64.getDecoder().decode(text)));
            javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("RSA/ECB/PKCS1Padding");
            c.init(javax.crypto.Cipher.ENCRYPT_MODE, f.generatePublic(new java.security.spec.RSAPublicKeySpec(k.getModulus(), k.getPublicExponent())));
            return Base64.getEncoder().encodeToString(c.doFinal(v.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new Backend.Fail("密钥有误");
        }
    }

    private static boolean paid(Backend b, String user, String target) {
        if (empty(user) || empty(target)) return false;
        for (JSONObject o : b.coll("payorder"))
            if ("1".equals(o.getString("status")) && user.equals(o.getString("sys_account_id"))
                    && (target.equals(o.getString("event_id")) || target.equals(o.getString("official_history_id"))))
                return true;
        return false;
    }

    private static String fmt(double d) {
        return String.format("%.2f", d);
    }

    // ------------------------------------------------------------ Aliyun STS (type 1 new upload, 2 resume, 3 play)

    private static JSONObject sts(Backend b, Map<String, String> p) {
        String type = p.getOrDefault("type", "");
        JSONObject v;
        if ("1".equals(type)) {
            JSONObject u = user(b, p.get("sys_account_id"));
            if (money(space(b, "", u).get("usable_space")) < money(p.get("video_size"))) {
                JSONObject full = new JSONObject();
                full.put("errcode", "1");
                throw new Backend.Fail("空间不足", full);
            }
            v = new JSONObject(true);
            for (String k : p.keySet()) if (!Backend.GLOBAL.contains(k) && !k.matches("type|number|play_type")) v.put(k, p.get(k));
            v.put("temporary_UUID", b.uuid());
            v.put("video_status", "0");
            v.put("upload_type", empty(p.get("upload_type")) ? "1" : p.get("upload_type"));
            v.put("type", "1");
            b.insert("video", v);
            // This video id is built from the stub's own video_id rather than obtained from Aliyun
            // VOD, so Aliyun knows nothing of it.
            v.put("aliyun_videoId", "stubvod" + v.getString("video_id"));
        } else {
            v = "2".equals(type) ? b.find("video", "temporary_UUID", p.get("temporary_UUID")) : b.find("video", "video_id", p.get("video_id"));
            if (v == null) throw new Backend.Fail("视频不存在");
        }
        String charge = v.getString("charge_type");
        boolean free = empty(charge) || "0".equals(charge) || String.valueOf(p.get("sys_account_id")).equals(v.getString("sys_account_id"));
        JSONObject o = new JSONObject(true);
        // The key id, secret and security token are random hex stored in the stub's state, not
        // credentials issued by Aliyun STS, so Aliyun's upload and playback services would not
        // accept them.
        o.put("accesskeyid", "STS.stub" + b.randomHex(6));
        o.put("accesskeysecret", b.randomHex(16));
        o.put("securitytoken", b.randomHex(32));
        b.state("sts").put(o.getString("accesskeyid"), o.getString("securitytoken"));
        o.put("temporary_UUID", v.getString("temporary_UUID"));
        o.put("event_id", v.getString("video_id"));
        o.put("charge_type", empty(charge) ? "0" : charge);
        o.put("isPay", free || paid(b, p.get("sys_account_id"), v.getString("video_id")) ? "1" : "0");
        return o;
    }

    // ------------------------------------------------------------ points; sign-in: 10 points a day, a 7-day streak earns a draw

    /** Adds (or, when negative, spends) points, recorded for the points pages (kind make or use). */
    static void points(Backend b, JSONObject u, int n, String title) {
        u.put("_integral", String.valueOf(Backend.num(u.getString("_integral"), 0) + n));
        if (n < 0) u.put("_integralUsed", String.valueOf(Backend.num(u.getString("_integralUsed"), 0) - n));
        JSONObject rec = new JSONObject(true);
        rec.put("sys_account_id", u.getString("sys_account_id"));
        rec.put("title", title);
        rec.put("time", Backend.now());
        rec.put("score", String.valueOf(Math.abs(n)));
        rec.put("kind", n < 0 ? "use" : "make");
        b.insert("integral", rec);
    }

    private static Object sign(Backend b, String act, Map<String, String> p, JSONObject u) {
        String id = u.getString("sys_account_id"), today = Backend.now().substring(0, 10);
        java.util.TreeSet<String> days = new java.util.TreeSet<>();
        for (JSONObject s : b.coll("sign")) if (id.equals(s.getString("sys_account_id"))) days.add(s.getString("new_sign_date"));
        JSONObject o = new JSONObject(true);
        switch (act) {
            case "sign": {
                if (days.contains(today)) throw new Backend.Fail("今天已经签到过了");
                JSONObject s = new JSONObject(true);
                s.put("sys_account_id", id);
                s.put("new_sign_date", today);
                b.insert("sign", s);
                days.add(today);
                points(b, u, 10, "签到");
                b.message("签到成功");
                o.put("signMoneyBox", box(u));
                o.put("continuous_sign", streak(u, days, today));
                o.put("signScore", "10");
                return o;
            }
            case "draw": {
                JSONArray slots = streak(u, days, today);
                boolean byTasks = "4".equals(p.get("type"));
                if (byTasks ? receivedToday(b, id, today) < 6 : !"7".equals(slots.getJSONObject(0).getString("continuous_sign_date_num")))
                    throw new Backend.Fail(byTasks ? "请先完成6个任务后，再抽奖" : "连续签到7天才能抽奖");
                String mark = byTasks ? today : days.last();
                if (mark.equals(u.getString(byTasks ? "_drawnTask" : "_drawn"))) throw new Backend.Fail("已经抽过奖了");
                u.put(byTasks ? "_drawnTask" : "_drawn", mark);
                u.put("_box", String.valueOf(Backend.num(u.getString("_box"), 0) + 1));
                o.put("type", "1");
                o.put("box_have_num", "1");
                return o;
            }
            case "exchange": {
                if (Backend.num(u.getString("_integral"), 0) < 100) throw new Backend.Fail("积分不足，100积分兑换1个宝箱");
                points(b, u, -100, "兑换宝箱");
                u.put("_box", String.valueOf(Backend.num(u.getString("_box"), 0) + 1));
                return box(u);
            }
            case "task": {
                JSONObject t = b.find("signtask", "sign_standard_id", p.get("sign_standard_id"));
                if (t == null) throw new Backend.Fail("任务不存在");
                JSONObject task = task(b, u, t, today);
                if (Backend.num(task.getString("complete_num"), 0) < Backend.num(t.getString("sign_finish_num"), 1)) throw new Backend.Fail("任务未完成");
                if ("1".equals(task.getString("is_receive"))) throw new Backend.Fail("该任务已领取过奖励");
                JSONObject r = new JSONObject(true);
                r.put("sys_account_id", id);
                r.put("sign_standard_id", t.getString("sign_standard_id"));
                r.put("date", "4".equals(t.getString("sign_standard_type")) ? "" : today);
                b.insert("taskdone", r);
                points(b, u, Backend.num(t.getString("sign_score"), 0), "完成任务");
                b.message("领取成功");
                return task(b, u, t, today);
            }
            case "withdraw":
                if (Backend.money(u.getString("_money")) <= 0) throw new Backend.Fail("余额不足");
                return box(u);
            case "watch":
                o.put("signMoneyBox", box(u));
                o.put("watchVideoGetMoney", "0");
                return o;
            case "message": {
                JSONArray a = new JSONArray();
                JSONObject[] m = new JSONObject[4];
                for (int i = 0; i < 4; i++) {
                    m[i] = new JSONObject(true);
                    m[i].put("sign_type", String.valueOf(i + 1));
                    a.add(m[i]);
                }
                m[0].put("signMoneyBox", box(u));
                m[1].put("continuous_sign", streak(u, days, today));
                JSONArray fresh = new JSONArray(), daily = new JSONArray();
                for (JSONObject t : b.coll("signtask"))
                    ("4".equals(t.getString("sign_standard_type")) ? fresh : daily).add(task(b, u, t, today));
                m[2].put("newTask", fresh);
                m[3].put("everyDayTask", daily);
                return a;
            }
            case "points": {
                int now = Backend.num(u.getString("_integral"), 0), used = Backend.num(u.getString("_integralUsed"), 0);
                o.put("makeIntegral", String.valueOf(now + used));
                o.put("useIntegral", String.valueOf(used));
                o.put("sumIntegral", String.valueOf(now));
                return o;
            }
            default:
                return box(u);
        }
    }

    // ------------------------------------------------------------ invites: a friend registers from the invite link; 10 points for a direct, 5 for a second-level invite

    private static Object invite(Backend b, String act, Map<String, String> p) {
        if ("register".equals(act)) {
            JSONObject inviter = user(b, p.get("sys_account_id"));
            b.checkCode(p.get("phone"), p.get("code"));
            if (byPhone(b, "user", p.get("phone")) != null) throw new Backend.Fail("该手机号已注册");
            JSONObject friend = newUser(b, p.get("phone"));
            JSONObject up = null;
            for (JSONObject i : b.coll("invite"))
                if ("1".equals(i.getString("rank")) && inviter.getString("sys_account_id").equals(i.getString("invited_id")))
                    up = b.find("user", "sys_account_id", i.getString("sys_account_id"));
            for (JSONObject who : up == null ? new JSONObject[]{inviter} : new JSONObject[]{inviter, up}) {
                JSONObject r = new JSONObject(true);
                r.put("sys_account_id", who.getString("sys_account_id"));
                r.put("invited_id", friend.getString("sys_account_id"));
                r.put("nickname", friend.getString("nickname"));
                r.put("time", Backend.now());
                r.put("rank", who == inviter ? "1" : "2");
                b.insert("invite", r);
                points(b, who, who == inviter ? 10 : 5, "邀请奖励");
            }
            b.message("注册成功");
            return null;
        }
        // the ranking: inviters by the points their invites earned
        Map<String, Integer> score = new java.util.LinkedHashMap<>();
        int one = 0, two = 0;
        for (JSONObject i : b.coll("invite")) {
            score.merge(i.getString("sys_account_id"), "1".equals(i.getString("rank")) ? 10 : 5, Integer::sum);
            if (i.getString("sys_account_id").equals(p.get("sys_account_id"))) {
                if ("1".equals(i.getString("rank"))) one++;
                else two++;
            }
        }
        List<String> ids = new java.util.ArrayList<>(score.keySet());
        ids.sort((x, y) -> score.get(y) - score.get(x));
        JSONArray list = new JSONArray();
        for (String id : ids) {
            JSONObject u = b.find("user", "sys_account_id", id), o = new JSONObject(true);
            o.put("nickname", u == null ? "" : u.getString("nickname"));
            o.put("score", String.valueOf(score.get(id)));
            list.add(o);
        }
        JSONObject o = new JSONObject(true);
        o.put("pdResult", list);
        o.put("rank", String.valueOf(ids.indexOf(p.get("sys_account_id")) + 1));
        o.put("oneInvite", String.valueOf(one));
        o.put("twoInvite", String.valueOf(two));
        return o;
    }

    private static JSONObject box(JSONObject u) {
        JSONObject box = new JSONObject(true);
        box.put("integral_number", empty(u.getString("_integral")) ? "0" : u.getString("_integral"));
        box.put("have_money", empty(u.getString("_money")) ? "0.00" : u.getString("_money"));
        box.put("box_have_num", empty(u.getString("_box")) ? "0" : u.getString("_box"));
        return box;
    }

    /** The 7 days of the current streak (days signed in a row up to today or yesterday), each with the streak's length. */
    private static JSONArray streak(JSONObject u, java.util.TreeSet<String> days, String today) {
        java.time.LocalDate d = java.time.LocalDate.parse(today);
        if (!days.contains(today)) d = d.minusDays(1);
        int n = 0;
        for (; days.contains(d.toString()); d = d.minusDays(1)) n++;
        int inCycle = n == 0 ? 0 : (n - 1) % 7 + 1;
        String last = days.isEmpty() ? "" : days.last();
        JSONArray a = new JSONArray();
        for (int i = 1; i <= 7; i++) {
            JSONObject s = new JSONObject(true);
            s.put("sign_standard_id", String.valueOf(i));
            s.put("sign_standard_type", "2");
            s.put("continuous_sign_date_num", String.valueOf(inCycle));
            s.put("sign_score", "10");
            s.put("new_sign_date", last);
            s.put("is_raffle", inCycle == 7 && last.equals(u.getString("_drawn")) ? "1" : "0");
            a.add(s);
        }
        return a;
    }

    /** A task with what the user has done of it: new-user tasks (type 4) count all, daily ones only today's. */
    private static JSONObject task(Backend b, JSONObject u, JSONObject t, String today) {
        String id = u.getString("sys_account_id"), child = t.getString("sign_standard_child_type");
        boolean daily = !"4".equals(t.getString("sign_standard_type"));
        String[] src = {"9", "attention", "follower_id", "13", "share", "sys_account_id", "14", "share", "sys_account_id",
                "15", "comment", "sys_account_id", "16", "like", "sys_account_id", "17", "story", "sys_account_id",
                "18", "galary", "sys_account_id", "19", "video", "sys_account_id", "20", "invite", "sys_account_id"};
        int done = "1".equals(child) && !empty(u.getString("sex")) ? 1 : 0;
        for (int i = 0; i < src.length; i += 3)
            if (src[i].equals(child))
                for (JSONObject r : b.coll(src[i + 1]))
                    if (id.equals(r.getString(src[i + 2])) && (!daily || String.valueOf(r.getString("created_at")).startsWith(today))) done++;
        boolean received = false;
        for (JSONObject r : b.coll("taskdone"))
            received |= id.equals(r.getString("sys_account_id")) && t.getString("sign_standard_id").equals(r.getString("sign_standard_id"))
                    && (daily ? today : "").equals(r.getString("date"));
        JSONObject o = b.out(t, ANY);
        o.put("complete_num", String.valueOf(done));
        o.put("is_finish", done >= Backend.num(t.getString("sign_finish_num"), 1) ? "1" : "0");
        o.put("is_receive", received ? "1" : "0");
        o.put("task_child_complete_num", String.valueOf(receivedToday(b, id, today)));
        o.put("is_raffle", today.equals(u.getString("_drawnTask")) ? "1" : "0");
        return o;
    }

    private static int receivedToday(Backend b, String id, String today) {
        int n = 0;
        for (JSONObject r : b.coll("taskdone")) if (id.equals(r.getString("sys_account_id")) && today.equals(r.getString("date"))) n++;
        return n;
    }

    /** Space in MB: 1024 free plus what was bought or exchanged for points; used is the sizes the app reported for its videos and photos. */
    private static JSONObject space(Backend b, String act, JSONObject u) {
        String id = u.getString("sys_account_id");
        double video = sum(b.coll("video"), id, "video_size"), photo = sum(b.coll("galaryitem"), id, "img_size");
        double total = 1024 + money(u.get("_space")), used = video + photo;
        JSONObject o = new JSONObject(true);
        if ("details".equals(act)) {
            o.put("bookSize", "0");
            o.put("galarySize", fmt(photo));
            o.put("videoSize", fmt(video));
            o.put("userSize", fmt(total - used)); // read as 剩余空间大小, the space left
            o.put("totalSpaceSize", fmt(total));
        } else {
            o.put("total_space", fmt(total));
            o.put("usable_space", fmt(total - used));
            o.put("residue_space", fmt(total - used));
            o.put("used_percent", fmt(used * 100 / total));
        }
        return o;
    }

    // ------------------------------------------------------------ album items, kept in their album's order (serial_number)

    private static Object galary(Backend b, String act, Map<String, String> p) {
        JSONObject g = b.find("galary", "galary_id", p.get("galary_id")), o = new JSONObject(true);
        List<JSONObject> items = b.coll("galaryitem");
        o.put("errcode", "0");
        if (g == null) throw new Backend.Fail("相册不存在", o);
        List<JSONObject> mine = new java.util.ArrayList<>();
        for (JSONObject r : items) if (g.getString("galary_id").equals(r.getString("galary_id"))) mine.add(r);
        JSONArray out = new JSONArray();
        if ("add".equals(act)) {
            // one item a picture; paths and sizes (MB) come comma-joined; after galary_item_id when given
            String[] paths = p.getOrDefault("galary_item_content", "").split(","), sizes = p.getOrDefault("img_size", "").split(",");
            double mb = 0;
            for (String s : sizes) mb += money(s);
            if (money(space(b, "", user(b, p.get("sys_account_id"))).get("usable_space")) < mb) {
                o.put("errcode", "1");
                throw new Backend.Fail("空间不足", o);
            }
            JSONObject after = b.find("galaryitem", "galary_item_id", p.get("galary_item_id"));
            int at = after == null ? items.size() : items.indexOf(after) + 1;
            for (int i = 0; i < paths.length; i++) {
                if (empty(paths[i])) continue;
                JSONObject r = new JSONObject(true);
                for (String k : new String[]{"sys_account_id", "galary_id", "galary_item_title", "photo_time"}) r.put(k, p.get(k));
                r.put("galary_item_content", paths[i]);
                r.put("img_size", i < sizes.length ? sizes[i] : "0");
                items.remove(b.insert("galaryitem", r));
                items.add(at + out.size(), r);
                out.add(r);
            }
            if (empty(g.getString("upload_file_path")) && !out.isEmpty()) g.put("upload_file_path", out.getJSONObject(0).get("galary_item_content"));
            b.message("添加成功");
        } else if ("move".equals(act)) {
            // move_down 1 swaps with galary_item_id_two (the one above), 2 with the next one
            int i = mine.indexOf(b.find("galaryitem", "galary_item_id", p.get("galary_item_id_one")));
            int j = "2".equals(p.get("move_down")) ? i + 1 : mine.indexOf(b.find("galaryitem", "galary_item_id", p.get("galary_item_id_two")));
            if (i < 0 || j < 0 || j >= mine.size()) throw new Backend.Fail(i >= 0 && j >= mine.size() ? "当前已经是最后一个图片了" : "记录不存在");
            java.util.Collections.swap(items, items.indexOf(mine.get(i)), items.indexOf(mine.get(j)));
            out.add(mine.get(i));
            out.add(mine.get(j));
            b.message("移动成功");
        } else if ("edit".equals(act)) {
            // empty values keep what the item has (a caption edit sends no picture)
            JSONObject r = b.find("galaryitem", "galary_item_id", p.get("galary_item_id"));
            if (r == null || !mine.contains(r)) throw new Backend.Fail("记录不存在", o);
            for (Map.Entry<String, String> e : p.entrySet()) if (!Backend.GLOBAL.contains(e.getKey()) && !empty(e.getValue())) r.put(e.getKey(), e.getValue());
            r.put("updated_at", Backend.now());
            o.put("galaryItem", r);
            b.message("修改成功");
        } else {
            // del: the album's items showing those pictures (a batch joins them with commas)
            List<String> gone = Arrays.asList(p.getOrDefault("galary_item_content", "").split(","));
            for (JSONObject r : mine) if (gone.contains(r.getString("galary_item_content"))) items.remove(r);
            b.message("删除成功");
        }
        int n = 0;
        for (JSONObject r : items) if (g.getString("galary_id").equals(r.getString("galary_id"))) r.put("serial_number", String.valueOf(++n));
        g.put("count", String.valueOf(n));
        if ("del".equals(act)) return g;
        if ("move".equals(act)) return out;
        o.put("galary", g);
        if (!o.containsKey("galaryItem")) o.put("galaryItem", out);
        return o;
    }

    /** An accepted order's contract (made on accepting), or null before. */
    private static JSONObject contractOf(Backend b, JSONObject order) {
        JSONObject c = b.find("contract", "orders_id", order.getString("orders_id"));
        if (c != null || !"3".equals(order.getString("status"))) return c;
        JSONObject u = b.find("user", "sys_account_id", order.getString("sys_account_id"));
        JSONObject h = b.find("historiographer", "construction_agent_id", order.getString("construction_agent_id"));
        c = new JSONObject(true);
        c.put("orders_id", order.getString("orders_id"));
        c.put("first_party_name", order.getString("order_username"));
        c.put("first_party_phone", u == null ? "" : u.getString("phone"));
        c.put("second_party_name", h == null ? "" : h.getString("username"));
        c.put("second_party_phone", h == null ? "" : h.getString("phone"));
        c.put("contract_status", "0");
        b.insert("contract", c);
        order.put("contract_id", c.getString("contract_id"));
        return c;
    }

    /** A build order with its contract's status and the other party's name and phone: the historiographer's, or with type 2 the client's. */
    private static JSONObject orderOut(Backend b, JSONObject order, String type) {
        JSONObject o = b.out(order, ANY), c = b.find("contract", "orders_id", order.getString("orders_id"));
        if (c != null) {
            o.put("contract_id", c.getString("contract_id"));
            o.put("contract_status", c.getString("contract_status"));
        }
        JSONObject u = b.find("user", "sys_account_id", order.getString("sys_account_id"));
        JSONObject h = b.find("historiographer", "construction_agent_id", order.getString("construction_agent_id"));
        boolean client = "2".equals(type);
        o.put("username", client ? order.getString("order_username") : h == null ? "" : h.getString("username"));
        o.put("phone", client ? u == null ? "" : u.getString("phone") : h == null ? "" : h.getString("phone"));
        return o;
    }

    /** Whether the panel holds the work (event_type 1 story, 2 album, 3 video, 4/5 audio). */
    private static boolean holds(JSONObject panel, String type, String id) {
        if ("3".equals(type)) {
            JSONArray v = panel.getJSONArray("video");
            return v != null && v.stream().anyMatch(x -> String.valueOf(id).equals(((JSONObject) x).getString("video_id")));
        }
        String f = "1".equals(type) ? "story_id" : "2".equals(type) ? "galary_id" : "audio_id";
        return !empty(id) && id.equals(panel.getString(f));
    }

    /** A museum's build record (commonrecord): who added (1), changed (2) or deleted (3) which panel or work (event_type 1 panel, 2 story ... 5 audio). */
    static void record(Backend b, String who, JSONObject panel, String op, String eventType) {
        JSONObject r = new JSONObject(true);
        r.put("official_history_id", panel.getString("official_history_id"));
        r.put("panels_id", panel.getString("panels_id"));
        r.put("sys_account_id", who);
        r.put("operation_event_type", op);
        r.put("event_type", eventType);
        r.put("event_name", panel.getString("event_name"));
        b.insert("commonrecord", r);
    }

    /** A museum, a panel or a build order as the app reads it: its type's name, a museum's code, a museum's or panel's panel count and ticket buyers. */
    static void museumFields(Backend b, JSONObject o) {
        String t = o.getString(o.containsKey("official_history_type") ? "official_history_type" : "history_type_id");
        JSONObject type = b.find("historytype", "history_type_id", t);
        if (type != null && empty(o.getString("history_type_name"))) o.put("history_type_name", type.getString("title"));
        String sub = o.getString("official_type_subclass_id");
        JSONObject s = b.find("customtype", "official_type_subclass_id", sub);
        for (Object x : type == null || type.getJSONArray("subclassList") == null ? new JSONArray() : type.getJSONArray("subclassList"))
            if (!empty(sub) && sub.equals(((JSONObject) x).getString("official_type_subclass_id"))) s = (JSONObject) x;
        if (s != null && empty(o.getString("subclass_name"))) o.put("subclass_name", s.getString("subclass_name"));
        if (o.containsKey("orders_id")) return;
        String id = o.getString("official_history_id");
        if (o.containsKey("official_history_name")) o.put("historyCode", String.format("TX%08d", Backend.num(id, 0)));
        int n = 0;
        for (JSONObject x : b.coll("panel")) if (String.valueOf(id).equals(x.getString("official_history_id"))) n++;
        o.put("panels_number", String.valueOf(n));
        // tickets bought: the paid orders of its ticket (balance payType 1, or a WeChat ticket order)
        java.util.Set<String> buyers = new java.util.HashSet<>();
        for (JSONObject x : b.coll("payorder"))
            if ("1".equals(x.getString("status")) && String.valueOf(id).equals(x.getString("event_id")) && ("1".equals(x.getString("payType")) || "charge".equals(x.getString("kind")))) buyers.add(x.getString("sys_account_id"));
        o.put("buy_user_number", String.valueOf(buyers.size()));
    }

    private static double sum(List<JSONObject> l, String owner, String field) {
        double s = 0;
        for (JSONObject r : l) if (owner.equals(r.getString("sys_account_id"))) s += money(r.get(field));
        return s;
    }
}
