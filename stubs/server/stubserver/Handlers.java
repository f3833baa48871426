// Stand-in for the app's backend: the operations routes.tsv names with "fn" (accounts, payments, tokens, sign-in, space).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import static stubserver.Backend.empty;
import static stubserver.Backend.money;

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
                JSONObject u = user(b, p.get("numberTwo"));
                b.checkCode(p.get("numberOne"), p.get("numberThree"));
                JSONObject other = byPhone(b, "user", p.get("numberOne"));
                if (other != null && other != u) throw new Backend.Fail("该手机号已被绑定");
                u.put("phone", p.get("numberOne"));
                return b.out(u, USER);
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
                // 1 bad code, 2 unknown phone, 3 wrong pay password, 5 balance too low, 6 amount not above 0, 7 accepted
                JSONObject u = byPhone(b, "user", p.get("numberOne"));
                if (!codeOk(b, p.get("numberOne"), p.get("numberThree"))) return "1";
                if (u == null) return "2";
                if (empty(p.get("numberTwo")) || !p.get("numberTwo").equals(u.getString("_paypwd"))) return "3";
                double m = money(p.get("money"));
                if (m <= 0) return "6";
                if (money(u.get("_balance")) < m) return "5";
                u.put("_balance", fmt(money(u.get("_balance")) - m));
                JSONObject w = new JSONObject(true);
                w.put("sys_account_id", u.getString("sys_account_id"));
                w.put("money", fmt(-m));
                w.put("event_type", "withdraw");
                w.put("event_title", p.get("withdraw_type") + " " + p.get("withdraw_number"));
                b.insert("transaction", w);
                return "7";
            }
            case "balance": {
                JSONObject u = user(b, empty(p.get("sys_account_id")) ? p.get("numberOne") : p.get("sys_account_id"));
                JSONObject o = new JSONObject(true);
                o.put("balance_record_id", u.getString("sys_account_id"));
                o.put("sys_account_id", u.getString("sys_account_id"));
                o.put("available_balance", fmt(money(u.get("_balance"))));
                o.put("type", "1");
                o.put("created_at", u.getString("created_at"));
                o.put("updated_at", u.getString("updated_at"));
                return o;
            }
            case "qiniuToken": {
                JSONObject policy = new JSONObject(true);
                policy.put("scope", "stub-bucket");
                policy.put("deadline", System.currentTimeMillis() / 1000 + 3600);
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
                JSONObject item = null;
                if ("prop".equals(act)) {
                    item = b.find("tribute", "tribute_id", p.get("tribute_id"));
                    if (item == null) throw new Backend.Fail("祭品不存在");
                    amount = money(item.get("price"));
                } else {
                    amount = money(p.get("money"));
                    JSONObject std = b.find("chargestd", "charge_id", p.get("charge_id"));
                    if (amount <= 0 && std != null) amount = money(std.get("money"));
                }
                if (amount <= 0) throw new Backend.Fail("金额有误");
                if (money(u.get("_balance")) < amount) throw new Backend.Fail("余额不足");
                u.put("_balance", fmt(money(u.get("_balance")) - amount));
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
                t.put("event_type", p.get("payType"));
                b.insert("transaction", t);
                b.message("支付成功");
                return item != null ? b.out(item, ANY) : order.getString("orderID");
            }
            case "integralPay": {
                JSONObject u = user(b, p.get("sys_account_id"));
                JSONObject std = b.find("integralstd", "integarlId", p.get("integarlId"));
                int cost = Backend.num(empty(p.get("integral")) && std != null ? std.getString("integarl") : p.get("integral"), 0);
                int have = Backend.num(u.getString("_integral"), 0);
                if (cost <= 0) throw new Backend.Fail("积分有误");
                if (have < cost) throw new Backend.Fail("积分不足");
                u.put("_integral", String.valueOf(have - cost));
                u.put("_integralUsed", String.valueOf(Backend.num(u.getString("_integralUsed"), 0) + cost));
                JSONObject item = b.find("tribute", "tribute_id", p.get("tribute_id"));
                return item == null ? null : b.out(item, ANY);
            }
            case "selectKey": {
                JSONObject panel = b.find("panel", "panels_id", p.get("number"));
                String history = panel == null ? p.get("number") : panel.getString("official_history_id");
                return paid(b, p.get("sys_account_id"), history) ? b.privateKeyText() : "";
            }
            case "isPay": {
                JSONObject h = b.find("history", "official_history_id", p.get("official_history_id"));
                boolean own = h != null && !empty(p.get("sys_account_id")) && p.get("sys_account_id").equals(h.getString("sys_account_id"));
                return own || paid(b, p.get("sys_account_id"), p.get("official_history_id")) ? "1" : "0";
            }
            case "sign":
                return sign(b, act, user(b, p.get("sys_account_id")));
            case "space":
                return space(b, act, user(b, p.get("sys_account_id")));
            default:
                throw new Backend.Fail("unknown fn " + rt.coll);
        }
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
        u.put("isPaymentCode", "0");
        u.put("isVIP", "0");
        u.put("user_type", "1");
        u.put("star", "0");
        u.put("_balance", "0.00");
        u.put("_integral", "0");
        b.insert("user", u);
        u.put("timeline_id", u.getString("sys_account_id"));
        return u;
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
        pm.put("sign", b.randomHex(16));
        pm.put("orderID", o.getString("orderID"));
        o.putAll(pm);
        return pm;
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
            user(b, p.get("sys_account_id"));
            v = new JSONObject(true);
            for (String k : p.keySet()) if (!Backend.GLOBAL.contains(k) && !k.matches("type|number|play_type")) v.put(k, p.get(k));
            v.put("temporary_UUID", b.uuid());
            v.put("video_status", "0");
            v.put("type", empty(p.get("upload_type")) ? "1" : p.get("upload_type"));
            b.insert("video", v);
            v.put("aliyun_videoId", "stubvod" + v.getString("video_id"));
        } else {
            v = "2".equals(type) ? b.find("video", "temporary_UUID", p.get("temporary_UUID")) : b.find("video", "video_id", p.get("video_id"));
            if (v == null) throw new Backend.Fail("视频不存在");
        }
        String charge = v.getString("charge_type");
        boolean free = empty(charge) || "0".equals(charge) || String.valueOf(p.get("sys_account_id")).equals(v.getString("sys_account_id"));
        JSONObject o = new JSONObject(true);
        o.put("accesskeyid", "STS.stub" + b.randomHex(6));
        o.put("accesskeysecret", b.randomHex(16));
        o.put("securitytoken", b.randomHex(32));
        o.put("temporary_UUID", v.getString("temporary_UUID"));
        o.put("event_id", v.getString("video_id"));
        o.put("charge_type", empty(charge) ? "0" : charge);
        o.put("isPay", free || paid(b, p.get("sys_account_id"), v.getString("video_id")) ? "1" : "0");
        return o;
    }

    // ------------------------------------------------------------ sign-in (10 points a day) and space

    private static Object sign(Backend b, String act, JSONObject u) {
        String id = u.getString("sys_account_id"), today = Backend.now().substring(0, 10);
        JSONArray signs = new JSONArray();
        boolean signedToday = false;
        for (JSONObject s : b.coll("sign"))
            if (id.equals(s.getString("sys_account_id"))) {
                signs.add(s);
                signedToday |= today.equals(s.getString("new_sign_date"));
            }
        JSONObject box = new JSONObject(true);
        box.put("integral_number", u.getString("_integral") == null ? "0" : u.getString("_integral"));
        box.put("have_money", "0.00");
        box.put("box_have_num", "0");
        JSONObject o = new JSONObject(true);
        switch (act) {
            case "sign": {
                if (signedToday) throw new Backend.Fail("今天已经签到过了");
                JSONObject s = new JSONObject(true);
                s.put("sys_account_id", id);
                s.put("new_sign_date", today);
                s.put("sign_score", "10");
                s.put("continuous_sign_date_num", String.valueOf(signs.size() + 1));
                b.insert("sign", s);
                signs.add(s);
                int total = Backend.num(u.getString("_integral"), 0) + 10;
                u.put("_integral", String.valueOf(total));
                box.put("integral_number", String.valueOf(total));
                JSONObject rec = new JSONObject(true);
                rec.put("sys_account_id", id);
                rec.put("integral", "10");
                rec.put("type", "sign");
                b.insert("integral", rec);
                b.message("签到成功");
                o.put("signMoneyBox", box);
                o.put("continuous_sign", signs);
                o.put("signScore", "10");
                return o;
            }
            case "draw":
                throw new Backend.Fail("暂无宝箱可开启");
            case "task":
                throw new Backend.Fail("任务未完成");
            case "withdraw":
                throw new Backend.Fail("余额不足");
            case "watch":
                o.put("signMoneyBox", box);
                o.put("watchVideoGetMoney", "0");
                return o;
            case "message": {
                o.put("sign_type", signedToday ? "1" : "0");
                o.put("signMoneyBox", box);
                o.put("continuous_sign", signs);
                o.put("everyDayTask", new JSONArray());
                o.put("newTask", new JSONArray());
                JSONArray a = new JSONArray();
                a.add(o);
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
                return box;
        }
    }

    /** Space in MB: 1024 free; used is the sizes the app reported for its videos and photos. */
    private static JSONObject space(Backend b, String act, JSONObject u) {
        String id = u.getString("sys_account_id");
        double video = sum(b.coll("video"), id, "video_size"), photo = sum(b.coll("galaryitem"), id, "img_size");
        double total = 1024, used = (video + photo) / 1048576.0;
        JSONObject o = new JSONObject(true);
        if ("details".equals(act)) {
            o.put("bookSize", "0");
            o.put("galarySize", fmt(photo / 1048576.0));
            o.put("videoSize", fmt(video / 1048576.0));
            o.put("userSize", fmt(used));
            o.put("totalSpaceSize", fmt(total));
        } else {
            o.put("total_space", fmt(total));
            o.put("usable_space", fmt(total - used));
            o.put("residue_space", fmt(total - used));
            o.put("used_percent", fmt(used * 100 / total));
        }
        return o;
    }

    private static double sum(List<JSONObject> l, String owner, String field) {
        double s = 0;
        for (JSONObject r : l) if (owner.equals(r.getString("sys_account_id"))) s += money(r.get(field));
        return s;
    }
}
