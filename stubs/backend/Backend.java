// Stand-in for the app's own server (the heheyu API at MyIP.API_IP, `service=Class.Method` over form POST): a small working
// replacement on loopback, written from the app's callers; state kept in memory, seeded from /backend/data.json.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class Backend {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final int PAGE = 10;
    private static final String LISTS = ",GuangGao.GetPic,Index.Column,Index.Recommend,Index.RoomList,Index.Collect,"
            + "Classify.HouseFloorList,Classify.SousuoList,Classify.SearchList,Classify.PaymentList,Record.YuyueList,Record.OrderList,"
            + "Record.HistoryList,Record.CouponList,Record.RecordListNew,Record.RechargeList,Record.WithdrawList,Article.MessageList,"
            + "HouseService.MyList,Config.GetGuard,Config.CityList,User.UserBank,";
    private static final byte[] PNG = png();
    private static final Random RND = new Random();
    private static HttpServer server;
    private static String base, api;
    private static M cfg, env;
    private static Map<String, String> q;
    private static List<M> rooms, floors, users, favs, hist, yuyues, orders, coupons, records, msgs, services, banks, recharges;
    private static Map<String, String> codes;
    private static Map<String, byte[]> images;
    private static int seq;

    static class M extends LinkedHashMap<String, Object> {
        M p(String k, Object v) {
            put(k, v);
            return this;
        }

        String s(String k) {
            Object v = get(k);
            return v == null ? "" : v.toString();
        }

        double d(String k) {
            return num(s(k));
        }

        M m(String k) {
            return (M) get(k);
        }

        @SuppressWarnings("unchecked")
        <T> List<T> l(String k) {
            Object v = get(k);
            return v instanceof List ? (List<T>) v : new ArrayList<T>();
        }
    }

    static class Fail extends RuntimeException {
        final String code;

        Fail(String code, String msg) {
            super(msg, null, false, false);
            this.code = code;
        }
    }

    // ---- server
    public static synchronized String start() {
        if (server == null) {
            open(0, true);
        }
        return api;
    }

    public static void main(String[] args) {
        open(args.length > 0 ? Integer.parseInt(args[0]) : 8686, false);
        System.out.println(api);
    }

    private static synchronized void open(int port, boolean daemon) {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        api = base + "/api";
        reset();
        server.createContext("/", Backend::handle);
        server.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        }));
        Thread t = new Thread(server::start);
        t.setDaemon(daemon);
        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public static synchronized void reset() {
        try (Reader r = new InputStreamReader(Backend.class.getResourceAsStream("/backend/data.json"), StandardCharsets.UTF_8)) {
            cfg = (M) conv(new JsonParser().parse(r));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        rooms = cfg.l("rooms");
        floors = cfg.l("floors");
        users = new ArrayList<>();
        favs = new ArrayList<>();
        hist = new ArrayList<>();
        yuyues = new ArrayList<>();
        orders = new ArrayList<>();
        coupons = new ArrayList<>();
        records = new ArrayList<>();
        msgs = new ArrayList<>();
        services = new ArrayList<>();
        banks = new ArrayList<>();
        recharges = new ArrayList<>();
        codes = new HashMap<>();
        images = new HashMap<>();
        seq = 1000;
    }

    private static Object conv(JsonElement e) {
        if (e.isJsonObject()) {
            M m = new M();
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) {
                m.put(x.getKey(), conv(x.getValue()));
            }
            return m;
        }
        if (e.isJsonArray()) {
            List<Object> l = new ArrayList<>();
            for (JsonElement x : e.getAsJsonArray()) {
                l.add(conv(x));
            }
            return l;
        }
        return e.isJsonNull() ? "" : e.getAsString();
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            Map<String, String> in = new HashMap<>();
            form(ex.getRequestURI().getRawQuery(), in);
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            for (int n; (n = ex.getRequestBody().read(b)) > 0; ) {
                body.write(b, 0, n);
            }
            form(new String(body.toByteArray(), StandardCharsets.UTF_8), in);
            String path = ex.getRequestURI().getPath(), type = "application/json; charset=utf-8";
            byte[] out;
            if (path.startsWith("/img/")) {
                synchronized (Backend.class) {
                    out = images.getOrDefault(path.substring(5).replaceAll("\\.png$", ""), PNG);
                }
                type = "image/png";
            } else if (path.equals("/alipay/notify")) {
                out = notify(in).getBytes(StandardCharsets.UTF_8);
                type = "text/plain; charset=utf-8";
            } else if (path.endsWith("/api")) {
                out = GSON.toJson(call(in)).getBytes(StandardCharsets.UTF_8);
            } else {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
        } finally {
            ex.close();
        }
    }

    private static void form(String s, Map<String, String> to) throws IOException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8");
            if (!k.isEmpty()) {
                to.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        }
    }

    private static synchronized M call(Map<String, String> in) {
        q = in;
        String svc = p("service");
        env = new M().p("msgcode", "0").p("msg", "");
        try {
            if (!svc.equals("GuangGao.GuidePage") && !(cfg.s("app_nonce").equals(p("app_nonce"))
                    && md5(p("app_nonce") + p("app_timestamp") + cfg.s("app_token")).equals(p("app_signature")))) {
                throw new Fail("1", "签名错误");
            }
            env.put("data", serve(svc));
        } catch (Fail f) {
            env.p("msgcode", f.code).p("msg", f.getMessage()).p("data", blank(svc));
        } catch (RuntimeException e) {
            e.printStackTrace();
            env.p("msgcode", "1").p("msg", "服务器错误").p("data", blank(svc));
        }
        return env;
    }

    private static Object blank(String svc) {
        if (LISTS.contains("," + svc + ",")) {
            return new ArrayList<>();
        }
        return svc.equals("Index.RoomInfo") ? roomInfo(new M(), "") : new M();
    }

    // ---- services
    private static Object serve(String svc) {
        M u, r, o, y, c;
        List<M> l = new ArrayList<>();
        switch (svc) {
            case "User.Register": {
                String tel = p("mobile");
                if (!tel.matches("1\\d{10}")) {
                    throw new Fail("1", "手机号格式错误");
                }
                code(tel);
                pwd(p("password"));
                if (find(users, "user_tel", tel) != null) {
                    throw new Fail("2", "该手机号已经被注册");
                }
                u = new M().p("id", id()).p("user_tel", tel).p("password", p("password")).p("pay_pass", "")
                        .p("user_nickname", p("nickname").isEmpty() ? "用户" + tel.substring(7) : p("nickname"))
                        .p("user_logo", p("pic").isEmpty() ? img("avatar") : p("pic")).p("user_sex", "").p("user_birthday", "")
                        .p("user_job", "").p("user_degree", "").p("user_status", "1").p("id_name", "").p("id_number", "")
                        .p("id_status", "3").p("balance", "0.00").p("is_sign", "2").p("key", p("key")).p("r_type", p("r_type"));
                users.add(u);
                codes.remove(tel);
                message(u.s("id"), cfg.m("welcome").s("title"), cfg.m("welcome").s("content"));
                env.put("info", userView(u));
                return say("注册成功", userView(u));
            }
            case "User.Login":
                u = find(users, "user_tel", p("user_tel"));
                if (u == null) {
                    throw new Fail("1", "该手机号尚未注册");
                }
                if (!u.s("password").equals(p("password"))) {
                    throw new Fail("1", "密码错误");
                }
                env.put("info", userView(u));
                return say("登录成功", userView(u));
            case "User.GetUserInfo":
                return userView(user(p("u_id")));
            case "User.UserEdit": {
                u = user(p("u_id"));
                boolean any = false;
                if (q.containsKey("id_name") && "1".equals(u.s("id_status"))) {
                    throw new Fail("1", "您已实名认证,不能修改姓名");
                }
                for (String k : "id_name,user_nickname,user_birthday,user_job,user_degree,user_sex".split(",")) {
                    if (q.containsKey(k)) {
                        u.put(k, p(k));
                        any = true;
                    }
                }
                if (q.containsKey("user_logo")) {
                    u.put("user_logo", upload(p("user_logo")));
                    any = true;
                }
                if (!any) {
                    throw new Fail("1", "没有要修改的内容");
                }
                return say("修改成功", new M().p("data", new M().p("user_logo", u.s("user_logo"))));
            }
            case "User.UserProve":
                u = user(p("u_id"));
                if ("1".equals(u.s("id_status"))) {
                    throw new Fail("1", "您已通过实名认证");
                }
                need("id_name", "id_number", "id_font", "id_back", "id_hand");
                u.p("id_name", p("id_name")).p("id_number", p("id_number")).p("id_font", upload(p("id_font")))
                        .p("id_back", upload(p("id_back"))).p("id_hand", upload(p("id_hand"))).p("id_status", "2");
                return say("提交成功,请等待审核", new M().p("id_status", "2"));
            case "User.ForgetPassword":
                u = find(users, "user_tel", p("user_tel"));
                // only a first pay password, set from the logged-in app, comes without the SMS code
                if (q.containsKey("rand_code") || !"2".equals(p("type")) || u == null || !u.s("pay_pass").isEmpty()) {
                    code(p("user_tel"));
                }
                if (u == null) {
                    throw new Fail("1", "该手机号尚未注册");
                }
                pwd(p("password"));
                u.put(passKey(p("type")), p("password"));
                codes.remove(u.s("user_tel"));
                return say("设置成功", new M());
            case "User.EditPassword": {
                u = user(p("uid"));
                String k = passKey(p("edit_type"));
                if (u.s(k).isEmpty() || !u.s(k).equals(p("old"))) {
                    throw new Fail("1", "原密码错误");
                }
                pwd(p("new"));
                u.put(k, p("new"));
                return say("修改成功", new M());
            }
            case "User.LookAdd":
                u = user(p("uid"));
                r = room(p("room_id"));
                need("user_name", "yuyue_date", "live_time");
                if (!"1".equals(r.s("rent_status"))) {
                    throw new Fail("1", "该房源已出租");
                }
                y = new M().p("id", id()).p("uid", u.s("id")).p("room_id", r.s("id")).p("user_name", p("user_name"))
                        .p("user_sex", p("user_sex")).p("yuyue_date", p("yuyue_date")).p("yuyue_time", p("yuyue_time"))
                        .p("live_time", p("live_time")).p("content", p("content")).p("status", "1").p("reason", "")
                        .p("reason_time", "").p("sign_time", "").p("create_time", now());
                yuyues.add(0, y);
                return say("预约成功,管家会尽快与您联系", new M().p("id", y.s("id")));
            case "User.UserBank":
                for (M b : mine(banks, user(p("uid")))) {
                    l.add(pick(b, "bank_name,cart_number,user_name"));
                }
                return l;
            case "User.AddBank": {
                u = user(p("uid"));
                String card = p("cart_number").isEmpty() ? p("card_number") : p("cart_number");
                need("bank_name", "user_name");
                if (card.isEmpty()) {
                    throw new Fail("1", "请输入银行卡号");
                }
                M b = new M().p("id", id()).p("uid", u.s("id")).p("bank_name", p("bank_name")).p("cart_number", card)
                        .p("user_name", p("user_name"));
                banks.add(0, b);
                return say("添加成功", pick(b, "bank_name,cart_number,user_name"));
            }
            case "Classify.SMScode": {
                String tel = p("mobile");
                if (!tel.matches("1\\d{10}")) {
                    throw new Fail("1", "手机号格式错误");
                }
                String code = String.format("%06d", RND.nextInt(1000000));
                codes.put(tel, code);
                return say("发送成功", new M());
            }
            case "Classify.CheckVersion":
                return pick(cfg.m("version"), "version_number,file_size,content").p("version_url", abs(cfg.m("version").s("version_url")));
            case "Classify.GetCoupon":
                u = user(p("uid"));
                for (M t : cfg.<M>l("coupons")) {
                    if (find(mine(coupons, u), "coupon_name", t.s("coupon_name")) == null) {
                        c = new M().p("id", id()).p("uid", u.s("id")).p("coupon_name", t.s("coupon_name"))
                                .p("coupon_amount", t.s("coupon_amount")).p("create_time", today())
                                .p("overdue_time", LocalDate.now().plusDays(toInt(t.s("days"))).toString()).p("status", "1");
                        coupons.add(0, c);
                        return say("领取成功", couponView(c));
                    }
                }
                throw new Fail("1", "您已领取过优惠券");
            case "Classify.PaymentList":
                for (M m : cfg.<M>l("payments")) {
                    l.add(pick(m, "id,payment_name,is_default"));
                }
                return l;
            case "Classify.HouseFloorList":
                for (M f : floors) {
                    if (inCity(f)) {
                        int n = 0;
                        for (M x : rooms) {
                            n += x.s("house_floor_id").equals(f.s("id")) && "1".equals(x.s("rent_status")) ? 1 : 0;
                        }
                        l.add(pick(f, "id,floor_name").p("total_num", "" + n).p("lat", f.s("lat")).p("lng", f.s("lng")));
                    }
                }
                return l;
            case "Classify.SousuoList":
                return cfg.l("labels");
            case "Classify.SearchList": {
                List<M> near = new ArrayList<>(), areas = new ArrayList<>(), st = new ArrayList<>();
                for (M n : cfg.<M>l("nearby")) {
                    near.add(pick(n, "id,name"));
                }
                for (M a : cfg.<M>l("areas")) {
                    if (inCity(a)) {
                        areas.add(pick(a, "id,name"));
                    }
                }
                for (M line : cfg.<M>l("metro")) {
                    if (inCity(line)) {
                        for (M s : line.<M>l("stations")) {
                            st.add(new M().p("id", s.s("id")).p("name", line.s("line") + " " + s.s("name")));
                        }
                    }
                }
                return Arrays.asList(new M().p("name", "附近").p("type", "1").p("list", near),
                        new M().p("name", "区域").p("type", "2").p("list", areas), new M().p("name", "地铁").p("type", "3").p("list", st));
            }
            case "Index.Column":
                for (M m : cfg.<M>l("columns")) {
                    l.add(new M().p("type", m.s("type")).p("logo", img("column" + m.s("type"))).p("name", m.s("name")));
                }
                return l;
            case "Index.Recommend": {
                for (M x : rooms) {
                    if ("1".equals(x.s("rent_status")) && "2".equals(x.s("discount_type")) && inCity(floor(x))) {
                        l.add(x);
                    }
                }
                l.sort(Comparator.comparingDouble(x -> dist(x) == null ? 0 : dist(x)));
                List<M> out = new ArrayList<>();
                for (M x : page(l, p("page"))) {
                    out.add(roomView(x, "id,room_logo_small,rent_price,room_title,room_facing,room_area,room_floor_num,distance,room_label"));
                }
                return out;
            }
            case "Index.RoomList":
                return roomList();
            case "Index.RoomInfo":
                r = room(p("id"));
                if (!p("uid").isEmpty() && find(users, "id", p("uid")) != null) {
                    hist.remove(entryFor(hist, p("uid"), r.s("id")));
                    hist.add(0, new M().p("uid", p("uid")).p("room_id", r.s("id")).p("time", now()));
                }
                return roomInfo(r, p("uid"));
            case "Index.CollectRoom": {
                u = user(p("uid"));
                r = room(p("id"));
                M f = entryFor(favs, u.s("id"), r.s("id"));
                if (f != null) {
                    favs.remove(f);
                    return say("已取消收藏", new M().p("is_collect", "0"));
                }
                favs.add(0, new M().p("uid", u.s("id")).p("room_id", r.s("id")));
                return say("收藏成功", new M().p("is_collect", "1"));
            }
            case "Index.Collect":
                for (M f : page(mine(favs, user(p("uid"))), p("page"))) {
                    r = find(rooms, "id", f.s("room_id"));
                    M v = roomView(r, "id,discount_type,room_logo_small,rent_price,floor_name,room_title,room_facing,room_area,distance,room_label");
                    l.add(v.p("room_title", r.s("room_title")).p("distance", v.s("distance").isEmpty() ? "" : v.s("distance") + "km"));
                }
                return l;
            case "Index.CollectDelete":
                drop(favs, user(p("uid")), "room_id");
                return say("收藏记录已全部清除", new M());
            case "Record.CheckUser":
                return pick(user(p("uid")), "id_status,is_sign");
            case "Record.HouseManager":
                return pick(manager(room(p("id"))), "user_nicename,mobile,avatar");
            case "Record.YuyueList":
                for (M x : page(mine(yuyues, user(p("uid"))), p("page"))) {
                    r = find(rooms, "id", x.s("room_id"));
                    boolean signed = "5".equals(x.s("status")) || "6".equals(x.s("status"));
                    l.add(roomView(r, "room_id,room_title,house_address,rent_price,room_facing,room_area,room_logo").p("id", x.s("id"))
                            .p("status", x.s("status")).p("manager_tel", manager(r).s("mobile"))
                            .p("create_time", signed ? x.s("sign_time") : (x.s("yuyue_date") + " " + x.s("yuyue_time")).trim()));
                }
                return l;
            case "Record.YuyueNoSign":
                y = mineOne(yuyues, "id", p("id"));
                if (!"1".equals(y.s("status")) && !"3".equals(y.s("status"))) {
                    throw new Fail("1", "当前状态不能取消");
                }
                y.p("status", "4").p("nosign_content", p("content"));
                return say("操作成功", new M());
            case "Record.YuyueDelete":
                y = mineOne(yuyues, "id", p("id"));
                if ("5".equals(y.s("status")) || "6".equals(y.s("status"))) {
                    throw new Fail("1", "已签约的预约不能删除");
                }
                yuyues.remove(y);
                return say("删除成功", new M());
            case "Record.YuyueReason":
                y = find(yuyues, "id", p("id"));
                if (y == null || !p("uid").isEmpty() && !p("uid").equals(y.s("uid"))) {
                    throw new Fail("1", "预约不存在");
                }
                return pick(y, "id,status,reason,reason_time").p("room_title", title(find(rooms, "id", y.s("room_id"))));
            case "Record.OrderList":
                for (M x : page(unpaid(user(p("uid"))), p("page"))) {
                    l.add(roomView(find(rooms, "id", x.s("room_id")), "room_title,house_address,room_facing,room_area,room_logo")
                            .p("id", x.s("id")).p("orderid", x.s("orderid")).p("room_id", x.s("room_id")).p("rent_price", x.s("rent_price"))
                            .p("rent_month", x.s("month_num")).p("service_amount", x.s("service_price")).p("order_amount", x.s("total_price"))
                            .p("coupon_id", x.s("coupon_id")).p("coupon_amount", x.s("coupon_amount")).p("create_time", x.s("create_time")));
                }
                return l;
            case "Record.OrderDelete":
                o = mineOne(orders, "id", p("id"));
                if (!"1".equals(o.s("status"))) {
                    throw new Fail("1", "已支付的订单不能删除");
                }
                orders.remove(o);
                return say("删除成功", new M());
            case "Record.HistoryList":
                for (M h : page(mine(hist, user(p("uid"))), p("page"))) {
                    l.add(roomView(find(rooms, "id", h.s("room_id")), "id,room_logo,rent_price,room_title,house_address")
                            .p("last_visited_time", h.s("time")));
                }
                return l;
            case "Record.HistoryDelete":
                drop(hist, user(p("uid")), "room_id");
                return say("浏览记录已全部清除", new M());
            case "Record.CouponList":
                for (M x : page(mine(coupons, user(p("uid"))), p("page"))) {
                    l.add(couponView(x));
                }
                return l;
            case "Record.MyContract":
                u = user(p("uid"));
                o = contract(u);
                return new M().p("orderid", o.s("orderid")).p("end_date", o.s("end_time")).p("rent_price", o.s("rent_price"))
                        .p("rent_month", o.s("month_num")).p("deposit", o.s("rent_deposit")).p("service_amount", o.s("service_price"))
                        .p("payment_name", o.s("payment_name")).p("room_address", o.s("room_address")).p("id_name", u.s("id_name"));
            case "Record.MyManager":
                return pick(manager(find(rooms, "id", contract(user(p("uid"))).s("room_id"))),
                        "avatar,mobile,user_nicename,manager_watchword,manager_duty");
            case "Record.RecordListNew": {
                List<M> all = mine(records, user(p("uid")));
                M g = null;
                for (M x : all.subList(Math.min(Math.max(toInt(p("start_num")), 0), all.size()), all.size())) {
                    long t = Long.parseLong(x.s("t"));
                    if (g == null || !g.s("month_time").equals(fmt("yyyy年MM月", t))) {
                        g = new M().p("month_time", fmt("yyyy年MM月", t)).p("list", new ArrayList<M>());
                        l.add(g);
                    }
                    Calendar cal = Calendar.getInstance();
                    cal.setTimeInMillis(t);
                    g.<M>l("list").add(pick(x, "id,type,amount").p("week_time", "周" + "日一二三四五六".charAt(cal.get(Calendar.DAY_OF_WEEK) - 1))
                            .p("hour_time", fmt("HH:mm", t)).p("logo", x.s("logo")));
                }
                return l;
            }
            case "Record.RecordInfo":
                o = recordView(mineOne(records, "id", p("id")));
                o.remove("id");
                return o;
            case "Record.RechargeList":
            case "Record.WithdrawList":
                for (M x : mine(records, user(p("uid")))) {
                    if (x.s("type").equals(svc.equals("Record.RechargeList") ? "1" : "4")) {
                        l.add(recordView(x));
                    }
                }
                return l;
            case "Order.GetOrder":
                u = user(p("uid"));
                r = room(p("room_id"));
                canSign(u, r);
                return quote(r, payment(p("payment_id")), bestCoupon(u, p("coupon_id")), p("yuyue_id").isEmpty() ? "0" : p("yuyue_id"), null, u);
            case "Order.RenewOrder":
                o = find(orders, "orderid", p("orderid"));
                if (o == null || !"2".equals(o.s("status"))) {
                    throw new Fail("1", "原订单不存在");
                }
                u = find(users, "id", o.s("uid"));
                return quote(room(o.s("room_id")), payment(p("payment_id")), bestCoupon(u, p("coupon_id")), o.s("yuyue_id"), o, u);
            case "Order.InsertOrder":
                return insertOrder();
            case "Order.PayOrder":
                u = user(p("uid"));
                o = payable(p("orderid"), u);
                if (u.s("pay_pass").isEmpty()) {
                    throw new Fail("1", "请先设置支付密码");
                }
                if (!u.s("pay_pass").equals(p("pay_pass"))) {
                    throw new Fail("3", "支付密码错误");
                }
                if (u.d("balance") < o.d("total_price")) {
                    throw new Fail("1", "余额不足");
                }
                settle(o, false);
                return say("支付成功", new M());
            case "Order.SigOrder":
                u = user(p("uid"));
                o = payable(p("orderid"), u);
                if ("4".equals(p("pay_way"))) {
                    if (u.d("balance") < o.d("total_price")) {
                        throw new Fail("1", "余额不足");
                    }
                    return new M().p("data", o.s("orderid"));
                }
                return new M().p("data", alipay(o.s("orderid"), o.s("total_price"), "房租"));
            case "Order.VerifyOrder":
                payable(p("orderid"), null);
                return new M();
            case "Order.Recharge": {
                u = user(p("uid"));
                double a = num(p("amount"));
                if (a <= 0) {
                    throw new Fail("1", "请输入正确的充值金额");
                }
                M rc = new M().p("orderid", no("R")).p("uid", u.s("id")).p("amount", money(a))
                        .p("pay_way", "2".equals(p("pay_way")) ? "2" : "1").p("status", "1");
                recharges.add(rc);
                return new M().p("sig", alipay(rc.s("orderid"), rc.s("amount"), "余额充值"));
            }
            case "Order.GetConfig":
                return cfg.m("withdraw");
            case "Order.Withdraw": {
                u = user(p("uid"));
                double a = num(p("amount"));
                if (a <= 0) {
                    throw new Fail("1", "请输入正确的提现金额");
                }
                need("user_name", "card_number", "bank_name");
                if (u.s("pay_pass").isEmpty()) {
                    throw new Fail("1", "请先设置支付密码");
                }
                if (!u.s("pay_pass").equals(p("pay_pass"))) {
                    throw new Fail("3", "支付密码错误");
                }
                M w = cfg.m("withdraw");
                if (a < w.d("lowestPrice") || a > w.d("highestPrice")) {
                    throw new Fail("1", "单次提现金额须在" + w.s("lowestPrice") + "~" + w.s("highestPrice") + "元之间");
                }
                if (u.d("balance") < a) {
                    throw new Fail("1", "余额不足");
                }
                u.put("balance", money(u.d("balance") - a));
                M rec = record(u.s("id"), "4", money(a), p("bank_name"), "处理中", no("W"));
                rec.p("bank_name", p("bank_name")).p("card_number", p("card_number")).p("user_name", p("user_name"));
                return say("提现申请成功", new M().p("orderid", rec.s("orderid")));
            }
            case "Article.MessageList":
                for (M x : page(mine(msgs, user(p("uid"))), p("page"))) {
                    l.add(pick(x, "id,title,content,create_time"));
                }
                return l;
            case "Article.MessageDelete": {
                String uid = user(p("uid")).s("id");
                List<String> ids = ids(p("id"));
                if (!msgs.removeIf(x -> x.s("uid").equals(uid) && ids.contains(x.s("id")))) {
                    throw new Fail("1", "消息不存在");
                }
                return say("删除成功", new M());
            }
            case "Article.MessageInfo":
                o = find(msgs, "id", p("id"));
                if (o == null || !p("uid").isEmpty() && !p("uid").equals(o.s("uid"))) {
                    throw new Fail("1", "消息不存在");
                }
                return pick(o, "id,title,content,create_time");
            case "Article.ContractTerms":
                return cfg.m("contract_terms");
            case "GuangGao.GetPic":
                for (M a : cfg.<M>l("ads")) {
                    if (a.s("type").equals(p("type"))) {
                        l.add(new M().p("logo", img(a.s("logo"))).p("redirect_type", a.s("redirect_type")).p("redirect", abs(a.s("redirect"))));
                    }
                }
                return l;
            case "GuangGao.GuidePage":
                for (Object n : cfg.m("guide").l("list")) {
                    l.add(new M().p("logo", img(n.toString())));
                }
                return new M().p("list_flag", cfg.m("guide").s("list_flag")).p("list", l);
            case "HouseService.MyList":
                for (M x : mine(services, user(p("uid")))) {
                    if (p("type").isEmpty() || p("type").equals(x.s("type"))) {
                        l.add(pick(x, "id,title,content,create_time,status"));
                    }
                }
                return page(l, p("page"));
            case "HouseService.MyInfo":
                return pick(service(), "orderid,title,room_address,id_name,user_tel,content,status,list");
            case "HouseService.Apply": {
                u = user(p("uid"));
                need("type", "content");
                M t = find(cfg.l("service_types"), "id", p("type"));
                o = null;
                for (M x : orders) {
                    o = o == null && x.s("uid").equals(u.s("id")) && "2".equals(x.s("status")) ? x : o;
                }
                M s = new M().p("id", id()).p("orderid", no("S")).p("uid", u.s("id")).p("type", p("type"))
                        .p("title", !p("title").isEmpty() ? p("title") : t == null ? "寓服务" : t.s("name"))
                        .p("content", p("content")).p("room_address", o == null ? "" : o.s("room_address"))
                        .p("id_name", u.s("id_name").isEmpty() ? u.s("user_nickname") : u.s("id_name")).p("user_tel", u.s("user_tel"))
                        .p("status", "1").p("create_time", now()).p("list", new ArrayList<M>());
                step(s, "1", "您的申请已提交,等待管家处理");
                services.add(0, s);
                return say("申请成功", pick(s, "id,orderid"));
            }
            case "HouseService.Comment": {
                M s = service();
                if (!"4".equals(s.s("status"))) {
                    throw new Fail("1", "当前状态不能评价");
                }
                need("content");
                s.put("comment", p("content"));
                step(s, "5", p("content"));
                return say("评价成功", new M());
            }
            case "Config.GetGuard":
                return cfg.l("guard");
            case "Config.CityList":
                return cfg.l("cities");
            case "":
                throw new Fail("1", "缺少service参数");
            default:
                throw new Fail("1", "未知的服务: " + svc);
        }
    }

    private static List<M> roomList() {
        String kw = p("keyword"), metro = p("metro_id"), area = p("area_id"), hf = p("house_floor_id");
        double lo = num(p("low_price")), hi = num(p("high_price"));
        List<String> styles = ids(p("room_style")), tese = ids(p("room_tese"));
        List<M> l = new ArrayList<>(), out = new ArrayList<>();
        for (M r : rooms) {
            M f = floor(r), n = find(cfg.l("nearby"), "id", metro);
            Double d = dist(r);
            double price = r.d("rent_price");
            if (!"1".equals(r.s("rent_status")) || !inCity(f) || !hf.isEmpty() && !hf.equals(f.s("id"))
                    || !kw.isEmpty() && !(title(r) + addr(r)).contains(kw) || !area.isEmpty() && !area.equals(f.s("area_id"))
                    || !metro.isEmpty() && (n != null ? d == null || d > n.d("km") : !metro.equals(f.s("area_id")) && !f.l("metro").contains(metro))
                    || price < lo || hi > 0 && price > hi || !styles.isEmpty() && !styles.contains(r.s("style"))
                    || !p("rent_type").isEmpty() && !p("rent_type").equals(r.s("rent"))
                    || !p("room_num").isEmpty() && !p("room_num").equals(r.s("num")) || !r.l("tese").containsAll(tese)) {
                continue;
            }
            l.add(r);
        }
        if ("2".equals(p("order_way"))) {
            l.sort(Comparator.comparingDouble((M r) -> r.d("rent_price")).reversed());
        } else if ("3".equals(p("order_way"))) {
            l.sort(Comparator.comparingDouble((M r) -> r.d("rent_price")));
        } else {
            l.sort(Comparator.comparing((M r) -> !"2".equals(r.s("discount_type"))).thenComparingDouble(r -> dist(r) == null ? 0 : dist(r)));
        }
        for (M r : page(l, p("page"))) {
            M v = roomView(r, "id,room_title,distance,rent_price,room_facing,room_area,room_floor_num,room_logo,room_label");
            out.add(v.p("distance", v.s("distance").isEmpty() ? "" : v.s("distance") + "km"));
        }
        return out;
    }

    private static M roomInfo(M r, String uid) {
        M f = floor(r);
        List<M> smeta = new ArrayList<>(), dev = new ArrayList<>(), hdev = new ArrayList<>(), mates = new ArrayList<>(), near = new ArrayList<>();
        for (int i = 1; i <= toInt(r.s("photos")); i++) {
            smeta.add(new M().p("url", img("room" + r.s("id") + "_" + i)));
        }
        for (Object id : r.l("device")) {
            dev.add(new M().p("label_logo", img("device" + id)).p("label_name", find(cfg.l("devices"), "id", id.toString()).s("name")));
        }
        for (Object id : f.l("house_device")) {
            hdev.add(new M().p("label_logo", img("device" + id)).p("label_name", find(cfg.l("devices"), "id", id.toString()).s("name")));
        }
        for (M x : rooms) {
            if (x.s("house").equals(r.s("house")) && x.s("house_floor_id").equals(r.s("house_floor_id"))) {
                mates.add(new M().p("id", x.s("id")).p("room_logo", logo(x)).p("room_name", x.s("room_name")).p("rent_price", x.s("rent_price"))
                        .p("rent_status", x == r ? "3" : "1".equals(x.s("rent_status")) ? "1" : "2").p("room_area", x.s("room_area"))
                        .p("room_facing", x.s("room_facing")).p("label", x.s("mate")));
            } else if ("1".equals(x.s("rent_status")) && floor(x).s("city_id").equals(f.s("city_id"))) {
                near.add(x);
            }
        }
        near.sort(Comparator.comparingDouble(x -> km(f.d("lat"), f.d("lng"), floor(x).d("lat"), floor(x).d("lng"))));
        List<M> nearby = new ArrayList<>();
        for (M x : near.subList(0, Math.min(4, near.size()))) {
            nearby.add(new M().p("id", x.s("id")).p("room_logo", logo(x)).p("room_title", title(x))
                    .p("distance", fmtKm(km(f.d("lat"), f.d("lng"), floor(x).d("lat"), floor(x).d("lng")))).p("rent_price", x.s("rent_price")));
        }
        return new M().p("id", r.s("id")).p("room_title", title(r)).p("rent_price", r.s("rent_price")).p("room_facing", r.s("room_facing"))
                .p("room_area", r.s("room_area")).p("room_floor_num", r.s("room_floor_num")).p("room_style", label(r.s("style")))
                .p("live_num", label(r.s("num")).replaceAll("\\D", "")).p("room_type_name", r.s("room_type_name"))
                .p("floor_name", f.s("floor_name")).p("house_floor_id", f.s("id")).p("room_number", r.s("room_number"))
                .p("address", addr(r)).p("lat", f.s("lat")).p("lng", f.s("lng")).p("can_live_time", r.s("can_live_time"))
                .p("rent_status", r.s("rent_status")).p("is_collect", entryFor(favs, uid, r.s("id")) == null ? "0" : "1").p("smeta", smeta)
                .p("room_label", labels(r)).p("room_device", dev).p("house_device", hdev).p("roommate", mates.size() > 1 ? mates : new ArrayList<M>())
                .p("nearby_room", nearby);
    }

    private static M insertOrder() {
        M u = user(p("uid")), pay = payment(p("payment_id")), prev = null, r, y = null;
        boolean renew = "2".equals(p("rerent"));
        if (renew) {
            prev = find(orders, "orderid", p("pre_orderid"));
            if (prev == null || !"2".equals(prev.s("status")) || !prev.s("uid").equals(u.s("id"))) {
                throw new Fail("1", "原订单不存在");
            }
            r = room(prev.s("room_id"));
        } else {
            r = room(p("room_id"));
            canSign(u, r);
        }
        if (!"1".equals(p("pay_way")) && !"4".equals(p("pay_way"))) {
            throw new Fail("1", "请选择支付方式");
        }
        for (M x : yuyues) {
            boolean open = "1,3,4".contains(x.s("status"));
            if (x.s("uid").equals(u.s("id")) && x.s("room_id").equals(r.s("id")) && (x.s("id").equals(p("yuyue_id")) || y == null && open)) {
                y = x;
            }
        }
        M c = bestCoupon(u, p("coupon_id"));
        M o = new M().p("id", id()).p("orderid", no("H")).p("uid", u.s("id")).p("payment_id", pay.s("id"))
                .p("coupon_id", c == null ? "0" : c.s("id")).p("pay_way", p("pay_way")).p("rerent", renew ? "2" : "1")
                .p("pre_orderid", renew ? prev.s("orderid") : "").p("status", "1").p("create_time", now());
        o.putAll(quote(r, pay, c, renew ? prev.s("yuyue_id") : y == null ? "0" : y.s("id"), prev, u));
        orders.add(0, o);
        return new M().p("data", "4".equals(p("pay_way")) ? o.s("orderid") : alipay(o.s("orderid"), o.s("total_price"), "房租"));
    }

    private static M quote(M r, M pay, M c, String yuyueId, M prev, M u) {
        int months = toInt(pay.s("months"));
        double rent = r.d("rent_price"), deposit = prev == null ? rent : 0, fee = r.d("service_price"), sum = rent * months + deposit + fee;
        double off = c == null ? 0 : Math.min(c.d("coupon_amount"), sum);
        LocalDate start = prev == null ? LocalDate.now() : LocalDate.parse(prev.s("end_time")).plusDays(1);
        int usable = 0;
        for (M x : mine(coupons, u)) {
            usable += "1".equals(couponView(x).s("status")) ? 1 : 0;
        }
        return new M().p("room_id", r.s("id")).p("yuyue_id", yuyueId).p("start_time", start.toString()).p("satart_time", start.toString())
                .p("end_time", start.plusMonths(months).minusDays(1).toString()).p("rent_price", r.s("rent_price"))
                .p("month_num", "" + months).p("rent_deposit", money(deposit)).p("service_price", money(fee))
                .p("payment_name", pay.s("payment_name")).p("room_address", addr(r)).p("coupon_amount", money(off))
                .p("total_price", money(sum - off)).p("spare", money(off)).p("coupon_num", "" + usable);
    }

    private static void canSign(M u, M r) {
        if (!"1".equals(u.s("id_status"))) {
            throw new Fail("1", "签约需实名认证");
        }
        if (!"2".equals(u.s("is_sign"))) {
            throw new Fail("1", "对不起！您已签约过,暂不能签约。");
        }
        if (!"1".equals(r.s("rent_status"))) {
            throw new Fail("1", "该房源已出租");
        }
    }

    private static M payable(String orderid, M u) {
        M o = find(orders, "orderid", orderid);
        if (o == null || u != null && !o.s("uid").equals(u.s("id"))) {
            throw new Fail("1", "订单不存在");
        }
        if (!"1".equals(o.s("status"))) {
            throw new Fail("1", "该订单已支付");
        }
        if ("1".equals(o.s("rerent")) && !"1".equals(room(o.s("room_id")).s("rent_status"))) {
            throw new Fail("1", "该房源已出租,订单已失效");
        }
        return o;
    }

    private static void settle(M o, boolean alipay) {
        M u = find(users, "id", o.s("uid")), r = find(rooms, "id", o.s("room_id")), c = find(coupons, "id", o.s("coupon_id"));
        M y = find(yuyues, "id", o.s("yuyue_id"));
        if (!alipay) {
            u.put("balance", money(u.d("balance") - o.d("total_price")));
        }
        o.p("status", "2").p("pay_way", alipay ? "1" : "4").p("pay_time", now());
        record(u.s("id"), "3", o.s("total_price"), alipay ? "支付宝" : "余额支付", "支付成功", o.s("orderid"));
        if (c != null) {
            c.put("status", "2");
        }
        if (r != null) {
            r.put("rent_status", "2");
        }
        if (y != null) {
            y.p("status", "5").p("sign_time", now());
        }
        u.put("is_sign", "1");
    }

    private static synchronized String notify(Map<String, String> in) {
        String no = in.getOrDefault("out_trade_no", "");
        M o = find(orders, "orderid", no), rc = find(recharges, "orderid", no);
        if (!"TRADE_SUCCESS".equals(in.get("trade_status")) || o == null && rc == null) {
            return "fail";
        }
        if (o != null && "1".equals(o.s("status"))) {
            settle(o, true);
        } else if (rc != null && "1".equals(rc.s("status"))) {
            M u = find(users, "id", rc.s("uid"));
            rc.put("status", "2");
            u.put("balance", money(u.d("balance") + rc.d("amount")));
            record(u.s("id"), "1", rc.s("amount"), "2".equals(rc.s("pay_way")) ? "微信" : "支付宝", "充值成功", no);
        }
        return "success";
    }

    // ---- staff actions (not reachable over HTTP)
    /** The last SMS code sent to this phone: what the user reads on the phone. */
    public static synchronized String smsCode(String tel) {
        return codes.get(tel);
    }

    public static synchronized boolean approveVerification(String uid) {
        return setField(users, uid, "id_status", "1");
    }

    public static synchronized boolean refuseVerification(String uid) {
        return setField(users, uid, "id_status", "4");
    }

    public static synchronized boolean refuseViewing(String yuyueId, String reason) {
        return setField(yuyues, yuyueId, "status", "2") && setField(yuyues, yuyueId, "reason", reason)
                && setField(yuyues, yuyueId, "reason_time", now());
    }

    public static synchronized boolean finishViewing(String yuyueId) {
        return setField(yuyues, yuyueId, "status", "4");
    }

    public static synchronized boolean moveService(String id, String status, String content) {
        M s = find(services, "id", id);
        if (s == null) {
            return false;
        }
        step(s, status, content);
        return true;
    }

    public static synchronized String sendMessage(String uid, String title, String content) {
        return find(users, "id", uid) == null ? null : message(uid, title, content).s("id");
    }

    // ---- helpers
    private static boolean setField(List<M> l, String id, String k, String v) {
        M m = find(l, "id", id);
        if (m != null) {
            m.put(k, v);
        }
        return m != null;
    }

    private static M message(String uid, String title, String content) {
        M m = new M().p("id", id()).p("uid", uid).p("title", title).p("content", content).p("create_time", now());
        msgs.add(0, m);
        return m;
    }

    private static void step(M s, String status, String content) {
        s.put("status", status);
        // the timeline always holds the steps the detail screen shows: 申请中 (1), then 进行中 (3), then the end (2/4/5)
        int need = "1".equals(status) ? 1 : "3".equals(status) ? 2 : 3;
        while (s.<M>l("list").size() + 1 < need) {
            String skipped = s.<M>l("list").isEmpty() ? "1" : "3";
            s.<M>l("list").add(0, new M().p("status_name", cfg.m("service_status").s(skipped)).p("status_content", "").p("status_time", now()));
        }
        s.<M>l("list").add(0, new M().p("status_name", cfg.m("service_status").s(status)).p("status_content", content).p("status_time", now()));
    }

    private static M service() {
        M u = user(p("uid"));
        for (M s : services) {
            if (s.s("uid").equals(u.s("id")) && (s.s("id").equals(p("id")) || s.s("orderid").equals(p("id")))) {
                return s;
            }
        }
        throw new Fail("1", "服务记录不存在");
    }

    private static M record(String uid, String type, String amount, String way, String status, String orderid) {
        M r = new M().p("id", id()).p("uid", uid).p("type", type).p("amount", amount).p("pay_way_name", way).p("status_name", status)
                .p("orderid", orderid).p("t", "" + System.currentTimeMillis()).p("logo", img("record" + type));
        records.add(0, r);
        return r;
    }

    private static M recordView(M r) {
        M v = pick(r, "id,amount,type,logo,pay_way_name,status_name,orderid").p("create_time", fmt("yyyy-MM-dd HH:mm", Long.parseLong(r.s("t"))));
        if ("4".equals(r.s("type"))) {
            v.putAll(pick(r, "bank_name,card_number,user_name"));
        }
        return v;
    }

    private static M couponView(M c) {
        M v = pick(c, "id,status,coupon_amount,coupon_name,create_time,overdue_time");
        return "1".equals(c.s("status")) && c.s("overdue_time").compareTo(today()) < 0 ? v.p("status", "3") : v;
    }

    private static M bestCoupon(M u, String id) {
        M best = null;
        for (M c : mine(coupons, u)) {
            if ("1".equals(couponView(c).s("status"))) {
                if (c.s("id").equals(id)) {
                    return c;
                }
                best = best == null || c.d("coupon_amount") > best.d("coupon_amount") ? c : best;
            }
        }
        return best;
    }

    private static M contract(M u) {
        for (M o : orders) {
            if (o.s("uid").equals(u.s("id")) && "2".equals(o.s("status"))) {
                return o;
            }
        }
        throw new Fail("1", "您还没有签约的房源");
    }

    private static List<M> unpaid(M u) {
        List<M> l = new ArrayList<>();
        for (M o : mine(orders, u)) {
            if ("1".equals(o.s("status"))) {
                l.add(o);
            }
        }
        return l;
    }

    private static M payment(String id) {
        // no period chosen (the orders tab and the renewal pass none): the default one
        M m = id.isEmpty() ? find(cfg.l("payments"), "is_default", "1") : find(cfg.l("payments"), "id", id);
        if (m == null) {
            throw new Fail("1", "请选择起租周期");
        }
        return m;
    }

    private static M userView(M u) {
        return pick(u, "id,user_nickname,user_logo,user_tel,id_name,id_number,id_status,balance,user_birthday,user_job,user_degree,user_sex,user_status")
                .p("user_pay_status", u.s("pay_pass").isEmpty() ? "2" : "1");
    }

    private static M user(String id) {
        if (id.isEmpty()) {
            throw new Fail("1", "请先登录");
        }
        M u = find(users, "id", id);
        if (u == null) {
            throw new Fail("1", "用户不存在");
        }
        return u;
    }

    private static M room(String id) {
        M r = find(rooms, "id", id);
        if (r == null) {
            throw new Fail("1", "房源不存在");
        }
        return r;
    }

    private static M floor(M r) {
        M f = find(floors, "id", r.s("house_floor_id"));
        return f == null ? new M() : f;
    }

    private static M manager(M r) {
        M m = find(cfg.l("managers"), "id", r.s("manager"));
        return m == null ? new M() : m.p("avatar", img("manager" + m.s("id")));
    }

    private static M roomView(M r, String keys) {
        Double d = dist(r);
        M all = new M().p("id", r.s("id")).p("room_id", r.s("id")).p("room_title", title(r)).p("distance", d == null ? "" : fmtKm(d))
                .p("rent_price", r.s("rent_price")).p("room_facing", r.s("room_facing")).p("room_area", r.s("room_area"))
                .p("room_floor_num", r.s("room_floor_num")).p("room_logo", logo(r)).p("room_logo_small", logo(r)).p("room_label", labels(r))
                .p("discount_type", r.s("discount_type")).p("floor_name", floor(r).s("floor_name")).p("house_address", addr(r));
        return pick(all, keys);
    }

    private static String title(M r) {
        return (floor(r).s("floor_name") + " " + r.s("room_title")).trim();
    }

    private static String addr(M r) {
        return (floor(r).s("address") + " " + floor(r).s("floor_name") + r.s("room_title")).trim();
    }

    private static String logo(M r) {
        return img("room" + r.s("id") + "_1");
    }

    private static List<M> labels(M r) {
        List<M> l = new ArrayList<>();
        for (Object id : r.l("tese")) {
            l.add(new M().p("label_name", label(id.toString())));
        }
        return l;
    }

    private static String label(String id) {
        for (M t : cfg.<M>l("labels")) {
            M x = find(t.l("list"), "id", id);
            if (x != null) {
                return x.s("label_name");
            }
        }
        return "";
    }

    private static Double dist(M r) {
        try {
            return km(Double.parseDouble(p("lat")), Double.parseDouble(p("lng")), floor(r).d("lat"), floor(r).d("lng"));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static double km(double la1, double lo1, double la2, double lo2) {
        double k = Math.PI / 180, a = Math.pow(Math.sin((la2 - la1) * k / 2), 2)
                + Math.cos(la1 * k) * Math.cos(la2 * k) * Math.pow(Math.sin((lo2 - lo1) * k / 2), 2);
        return 12742 * Math.asin(Math.sqrt(a));
    }

    private static String fmtKm(double d) {
        return String.format(Locale.US, "%.1f", d);
    }

    private static boolean inCity(M m) {
        return p("city_id").isEmpty() || p("city_id").equals(m.s("city_id"));
    }

    private static M entryFor(List<M> l, String uid, String roomId) {
        for (M f : l) {
            if (f.s("uid").equals(uid) && f.s("room_id").equals(roomId)) {
                return f;
            }
        }
        return null;
    }

    private static void drop(List<M> l, M u, String k) {
        l.removeIf(x -> x.s("uid").equals(u.s("id")) && (!"2".equals(p("type")) || x.s(k).equals(p("id"))));
    }

    private static List<M> mine(List<M> l, M u) {
        List<M> out = new ArrayList<>();
        for (M m : l) {
            if (u != null && m.s("uid").equals(u.s("id"))) {
                out.add(m);
            }
        }
        return out;
    }

    private static M mineOne(List<M> l, String k, String v) {
        M m = find(mine(l, user(p("uid"))), k, v);
        if (m == null) {
            throw new Fail("1", "记录不存在");
        }
        return m;
    }

    private static M find(List<M> l, String k, String v) {
        for (M m : l) {
            if (!v.isEmpty() && m.s(k).equals(v)) {
                return m;
            }
        }
        return null;
    }

    private static M pick(M m, String keys) {
        M v = new M();
        for (String k : keys.split(",")) {
            Object x = m.get(k);
            v.put(k, x == null ? "" : x);
        }
        return v;
    }

    private static <T> List<T> page(List<T> l, String page) {
        if (page.isEmpty()) {
            return l;
        }
        int from = (Math.max(1, toInt(page)) - 1) * PAGE;
        return from >= l.size() ? new ArrayList<T>() : new ArrayList<>(l.subList(from, Math.min(l.size(), from + PAGE)));
    }

    private static List<String> ids(String s) {
        List<String> l = new ArrayList<>();
        for (String x : s.split(",")) {
            if (!x.trim().isEmpty()) {
                l.add(x.trim());
            }
        }
        return l;
    }

    private static void need(String... keys) {
        for (String k : keys) {
            if (p(k).trim().isEmpty()) {
                throw new Fail("1", "请填写完整信息");
            }
        }
    }

    /** The SMS code sent to this phone must come back with the request. */
    private static void code(String tel) {
        if (!p("rand_code").equals(codes.get(tel))) {
            throw new Fail("1", "验证码错误!");
        }
    }

    private static void pwd(String s) {
        if (s.length() < 6 || s.length() > 20) {
            throw new Fail("1", "密码长度6~20");
        }
    }

    private static String passKey(String type) {
        if (!"1".equals(type) && !"2".equals(type)) {
            throw new Fail("1", "参数错误");
        }
        return "1".equals(type) ? "password" : "pay_pass";
    }

    private static String upload(String data) {
        byte[] b;
        try {
            int i = data.indexOf("base64,");
            b = Base64.getMimeDecoder().decode(data.substring(i < 0 ? 0 : i + 7));
        } catch (IllegalArgumentException e) {
            b = new byte[0];
        }
        if (b.length == 0) {
            throw new Fail("1", "图片格式错误");
        }
        String name = "upload" + id();
        images.put(name, b);
        return img(name);
    }

    private static String alipay(String no, String amount, String subject) {
        return "out_trade_no=" + no + "&total_amount=" + amount + "&subject=" + subject + "&notify_url=" + base + "/alipay/notify";
    }

    private static Object say(String msg, Object data) {
        env.put("msg", msg);
        return data;
    }

    private static String p(String k) {
        String v = q.get(k);
        return v == null ? "" : v;
    }

    private static String img(String name) {
        return base + "/img/" + name + ".png";
    }

    private static String abs(String s) {
        return s.startsWith("/") ? base + s : s;
    }

    private static String id() {
        return "" + ++seq;
    }

    private static String no(String prefix) {
        return prefix + fmt("yyyyMMdd", System.currentTimeMillis()) + id();
    }

    private static String now() {
        return fmt("yyyy-MM-dd HH:mm", System.currentTimeMillis());
    }

    private static String today() {
        return LocalDate.now().toString();
    }

    private static String fmt(String pattern, long t) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(t));
    }

    private static String money(double d) {
        return String.format(Locale.US, "%.2f", d);
    }

    private static double num(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static int toInt(String s) {
        return (int) num(s);
    }

    private static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                b.append(String.format("%02x", x));
            }
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] png() {
        try {
            ByteArrayOutputStream b = new ByteArrayOutputStream(), z = new ByteArrayOutputStream();
            DataOutputStream o = new DataOutputStream(b);
            o.write(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10});
            chunk(o, "IHDR", ByteBuffer.allocate(13).putInt(1).putInt(1).put(new byte[]{8, 2, 0, 0, 0}).array());
            try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
                d.write(new byte[]{0, (byte) 0xdd, (byte) 0xdd, (byte) 0xdd});
            }
            chunk(o, "IDAT", z.toByteArray());
            chunk(o, "IEND", new byte[0]);
            return b.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void chunk(DataOutputStream o, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        o.writeInt(data.length);
        o.writeBytes(type);
        o.write(data);
        o.writeInt((int) crc.getValue());
    }
}
