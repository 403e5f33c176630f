/*
 * Stand-in for the store's server and the cloud, which can't be had here: one small HTTP program
 * on 127.0.0.1 that answers the app's calls from state held in memory, seeded from
 * stubs/standin-data.json. The cloud (appapi/getip.php, jv2apkupdate/index.php) listens on
 * "cloudport"; the store server (User/, Order/, Ordertake/, Find/, Sets/, Server/) listens on
 * "storeport" (the direct mode) and on each store's "tunnelport" (the tunnel mode), the same data
 * behind both. Every answer is a JSON object with "code" 1 on success, or a refusal code and "msg".
 *
 * Run: mvn -q test-compile exec:java -Dexec.mainClass=standin.StandinServer -Dexec.classpathScope=test
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StandinServer {
    /** The check fields of Order/Savecheck, stored on the item under the same names. */
    static final String[] CHECK_FIELDS = {"check_name", "check_name2", "check_subname", "product_refract",
            "product_expand", "metal_nam", "product_color", "light_property", "light", "more_color", "hardness",
            "purple_line", "density", "absorb_light", "diamond_shape", "diamond_cutlevel", "diamond_format",
            "rate_diamond_level", "diamond_light", "diamond_symmetry", "diamond_color_level", "diamond_florescence",
            "memo1", "memo2", "clarity", "jewel_shape", "size_weight", "size", "product_refract_d",
            "infrared_spectrum", "ultraviolet_visibleSpectrum", "fluorescence_observation", "report_type"};

    public static class Data {
        public String versionName;
        int cloudport, storeport;
        List<Store> stores;
    }

    static class Store {
        int storeid, tunnelport, picmaxw, jpgquality;
        String serverip;
        List<User> users;
        List<String> weight_units, report_types;
        String[] ck11, ck12, ck13;
        List<String[]> ck2;
        List<Order> orders = new ArrayList<>();
    }

    static class User {
        String username, password, fun;
        int uid, admin;
    }

    static class Order {
        int uid, year, orderid, isfast;
        String custome, custometel, ufun, memos, adddate;
        boolean saved;
        List<Sample> samples = new ArrayList<>();
        /** One per code once the order is saved, in code order; the data file gives overrides by code_id. */
        List<JsonObject> items = new ArrayList<>();
    }

    /** Named as the app's orderlist reads it. */
    static class Sample {
        int lid, counts, start_code;
        float weight;
        String uname, weight_unit, report_type;
    }

    public final Data data;
    final Gson gson = new Gson();
    int lastUid, lastLid, lastRid, lastImgid;
    HttpServer cloud;
    final List<HttpServer> storeServers = new ArrayList<>();

    StandinServer(Data data) {
        this.data = data;
        for (Store store : data.stores) {
            for (Order order : store.orders) {
                lastUid = Math.max(lastUid, order.uid);
                for (Sample sample : order.samples) lastLid = Math.max(lastLid, sample.lid);
            }
            for (Order order : store.orders) {
                List<JsonObject> overrides = order.items;
                order.items = new ArrayList<>();
                if (order.saved) makeItems(order);
                for (JsonObject override : overrides) {
                    JsonObject item = item(order, override.get("code_id").getAsInt());
                    for (Map.Entry<String, JsonElement> e : override.entrySet()) item.add(e.getKey(), e.getValue());
                    lastImgid = Math.max(lastImgid, item.get("imgid").getAsInt());
                }
            }
        }
    }

    public static StandinServer start(Path dataFile) throws IOException {
        Data data = new Gson().fromJson(Files.readString(dataFile), Data.class);
        StandinServer server = new StandinServer(data);
        server.cloud = HttpServer.create(new InetSocketAddress("127.0.0.1", data.cloudport), 0);
        server.cloud.createContext("/", server::handleCloud);
        server.cloud.start();
        server.startStore();
        return server;
    }

    public static void main(String[] args) throws IOException {
        StandinServer server = start(Path.of(args.length > 0 ? args[0] : "stubs/standin-data.json"));
        System.out.println("cloud http://127.0.0.1:" + server.data.cloudport + "/, store server on port "
                + server.data.storeport + " and the stores' tunnel ports");
    }

    void startStore() throws IOException {
        List<Integer> ports = new ArrayList<>();
        ports.add(data.storeport);
        for (Store store : data.stores) ports.add(store.tunnelport);
        synchronized (storeServers) {
            for (int port : ports) {
                HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
                http.createContext("/", this::handleStore);
                http.start();
                storeServers.add(http);
            }
        }
    }

    // Stops outside the server's own lock: stop() waits for a request in flight, which may wait for that lock.
    public void stopStore() {
        List<HttpServer> running;
        synchronized (storeServers) {
            running = new ArrayList<>(storeServers);
            storeServers.clear();
        }
        for (HttpServer http : running) http.stop(0);
    }

    public void stop() {
        stopStore();
        cloud.stop(0);
    }

    // ---------------------------------------------------------------- HTTP

    static Map<String, String> form(String encoded) {
        Map<String, String> map = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) return map;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    void reply(HttpExchange exchange, JsonObject answer) throws IOException {
        byte[] body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    void handleCloud(HttpExchange exchange) throws IOException {
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        String path = exchange.getRequestURI().getPath();
        JsonObject answer;
        if (path.equals("/jv2apkupdate/index.php")) {
            answer = new JsonObject();
            answer.addProperty("versionName", data.versionName);
        } else if (path.equals("/appapi/getip.php")) {
            Store store = store(query.get("storeid"));
            if (store == null) {
                answer = fail(0, "店铺不存在");
            } else {
                answer = ok();
                answer.addProperty("serverip", store.serverip);
                answer.addProperty("tunnelport", store.tunnelport);
                answer.addProperty("serverport", data.storeport);
            }
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        reply(exchange, answer);
    }

    void handleStore(HttpExchange exchange) throws IOException {
        Map<String, String> f = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String path = exchange.getRequestURI().getPath().substring(1);
        JsonObject answer;
        synchronized (this) {
            Store store = store(f.get("storeid"));
            if (store == null) {
                answer = fail(0, "店铺不存在");
            } else {
                try {
                    answer = answer(store, path, f);
                } catch (NumberFormatException e) {
                    answer = fail(0, "参数错误:" + e.getMessage());
                }
            }
        }
        if (answer == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        reply(exchange, answer);
        if (path.equals("Server/Close") && answer.get("code").getAsInt() == 1) {
            boolean restart = f.get("comm").equals("zsx02");
            new Thread(() -> {
                stopStore();
                try {
                    if (restart) startStore();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }).start();
        }
    }

    // ---------------------------------------------------------------- store server

    JsonObject answer(Store store, String path, Map<String, String> f) {
        switch (path) {
            case "User/Login": return login(store, f);
            case "User/Passwd": return passwd(store, f);
            case "Ordertake/New": return newOrder(store, f);
            case "Ordertake/Codenummax": return codenummax(store);
            case "Ordertake/Addorderls": return addSample(store, f);
            case "Ordertake/Orderlist": return sampleList(store, f);
            case "Ordertake/Delorderls": return deleteSample(store, f);
            case "Ordertake/Ordersave": return saveOrder(store, f);
            case "Order/List": return orderItems(store, f);
            case "Order/Info": return itemInfo(store, f);
            case "Order/Nextcode": return neighbour(store, f, 1);
            case "Order/Beforecode": return neighbour(store, f, -1);
            case "Order/Saveimgbase64": return saveImage(store, f);
            case "Order/Saveweight": return saveWeight(store, f);
            case "Order/Savecheck": return saveCheck(store, f);
            case "Order/Saverecheck": return saveRecheck(store, f);
            case "Order/Saveimgn": return copyToNext(store, f, "imgid", "imagebase64");
            case "Order/Saveweightn": return copyToNext(store, f, "finish_wt", "weight", "weight_unit", "weight_pre");
            case "Order/Savecheckn": return copyToNext(store, f, "finish_ck", CHECK_FIELDS);
            case "Find/Orderlist": return findOrders(store, f);
            case "Find/Orderreportlist": return findItems(store, f);
            case "Find/Ordernum": return findReport(store, f);
            case "Sets/Ckinfo": return checkSettings(store);
            case "Server/Close": return f.get("comm").equals("zsx01") || f.get("comm").equals("zsx02") ? ok() : fail(0, "未知命令");
            default: return null;
        }
    }

    JsonObject login(Store store, Map<String, String> f) {
        User user = user(store, f.get("username"));
        if (user == null || !user.password.equals(f.get("password"))) return fail(0, "用户名或密码错误");
        JsonObject answer = ok();
        answer.addProperty("uid", user.uid);
        answer.addProperty("admin", user.admin);
        answer.addProperty("fun", user.fun);
        answer.addProperty("picmaxw", store.picmaxw);
        answer.addProperty("jpgquality", store.jpgquality);
        answer.add("weight_unitlist", wrapEach(store.weight_units, "weight_unit"));
        answer.add("report_typelist", wrapEach(store.report_types, "report_type"));
        return answer;
    }

    JsonObject passwd(Store store, Map<String, String> f) {
        int userid = Integer.parseInt(f.get("userid"));
        for (User user : store.users) {
            if (user.uid == userid && user.password.equals(f.get("oldpassword"))) {
                user.password = f.get("newpassword");
                return ok();
            }
        }
        return fail(0, "旧密码错误");
    }

    JsonObject newOrder(Store store, Map<String, String> f) {
        String custome = f.get("custome");
        if (custome == null || custome.trim().isEmpty()) return fail(0, "客户名为空");
        Order order = new Order();
        order.uid = ++lastUid;
        order.year = Calendar.getInstance().get(Calendar.YEAR);
        for (Order o : store.orders) if (o.year == order.year) order.orderid = Math.max(order.orderid, o.orderid);
        order.orderid++;
        order.custome = custome;
        order.custometel = f.get("custometel");
        order.isfast = Integer.parseInt(f.get("isfast"));
        order.ufun = f.get("ufun");
        order.memos = f.get("memos");
        order.adddate = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        store.orders.add(order);
        JsonObject answer = ok();
        answer.addProperty("uid", order.uid);
        answer.addProperty("orderid", order.orderid);
        return answer;
    }

    /** The highest code that the samples of the store's orders in that year use, 0 when none. */
    static int highestCode(Store store, int year) {
        int highest = 0;
        for (Order o : store.orders)
            if (o.year == year) for (Sample s : o.samples) highest = Math.max(highest, s.start_code + s.counts - 1);
        return highest;
    }

    JsonObject codenummax(Store store) {
        JsonObject answer = ok();
        answer.addProperty("code_id", highestCode(store, Calendar.getInstance().get(Calendar.YEAR)) + 1);
        return answer;
    }

    JsonObject addSample(Store store, Map<String, String> f) {
        Order order = order(store, f.get("uid"));
        if (order == null || order.saved) return fail(0, "单号不存在或已保存");
        Sample sample = new Sample();
        sample.uname = f.get("uname");
        sample.counts = Integer.parseInt(f.get("count"));
        sample.weight = Float.parseFloat(f.get("weight"));
        sample.weight_unit = f.get("weightunit");
        sample.report_type = f.get("reporttype");
        sample.start_code = Integer.parseInt(f.get("order_start"));
        int end = sample.start_code + sample.counts - 1;
        for (Order o : store.orders) {
            if (o.year != order.year) continue;
            for (Sample s : o.samples) {
                if (sample.start_code <= s.start_code + s.counts - 1 && s.start_code <= end) {
                    return fail(0, "编号" + s.start_code + "-" + (s.start_code + s.counts - 1) + "已被使用");
                }
            }
        }
        sample.lid = ++lastLid;
        order.samples.add(sample);
        return ok();
    }

    JsonObject sampleList(Store store, Map<String, String> f) {
        Order order = order(store, f.get("uid"));
        if (order == null || order.samples.isEmpty()) return fail(2, "没有样本");
        JsonObject answer = ok();
        answer.add("oldatals", gson.toJsonTree(order.samples));
        return answer;
    }

    JsonObject deleteSample(Store store, Map<String, String> f) {
        int lid = Integer.parseInt(f.get("lid"));
        for (Order o : store.orders) {
            for (Sample s : o.samples) {
                if (s.lid == lid && !o.saved) {
                    o.samples.remove(s);
                    return ok();
                }
            }
        }
        return fail(0, "样本不存在或已保存");
    }

    JsonObject saveOrder(Store store, Map<String, String> f) {
        Order order = order(store, f.get("uid"));
        if (order == null || order.saved || order.samples.isEmpty()) return fail(0, "没有样本或已保存");
        order.saved = true;
        makeItems(order);
        JsonObject answer = ok();
        answer.addProperty("year_id", order.year - 2000);
        answer.addProperty("custom_name", order.custome);
        answer.addProperty("custom_tel", order.custometel);
        answer.addProperty("isfast", order.isfast);
        answer.addProperty("ufun", order.ufun);
        answer.addProperty("memos", order.memos);
        answer.addProperty("adddate", order.adddate);
        answer.addProperty("startcode", order.items.get(0).get("code_id").getAsInt());
        answer.addProperty("counts", order.items.size());
        return answer;
    }

    /** Items of a saved order: one per code, not weighed (weight -10), nothing checked. */
    void makeItems(Order order) {
        for (Sample s : order.samples) {
            for (int code = s.start_code; code < s.start_code + s.counts; code++) {
                JsonObject item = new JsonObject();
                item.addProperty("rid", ++lastRid);
                item.addProperty("uid", order.uid);
                item.addProperty("code_id", code);
                for (String name : CHECK_FIELDS) item.addProperty(name, "");
                item.addProperty("report_type", s.report_type);
                item.addProperty("weight", -10);
                item.addProperty("weight_unit", s.weight_unit);
                for (String name : new String[]{"weight_pre", "imgid", "finish_ck", "finish_wt", "finish", "finish_pr", "finish_up"})
                    item.addProperty(name, 0);
                order.items.add(item);
            }
        }
        order.items.sort((a, b) -> a.get("code_id").getAsInt() - b.get("code_id").getAsInt());
    }

    JsonObject orderItems(Store store, Map<String, String> f) {
        int year = Integer.parseInt(f.get("year"));
        int orderid = Integer.parseInt(f.get("orderid"));
        for (Order o : store.orders) {
            if (o.year == year && o.orderid == orderid && o.saved) {
                JsonObject answer = ok();
                answer.addProperty("uid", o.uid);
                JsonArray dt = new JsonArray();
                for (JsonObject item : o.items) dt.add(withoutImage(item));
                answer.add("dt", dt);
                return answer;
            }
        }
        return fail(0, "单号" + orderid + "不存在或未保存");
    }

    JsonObject itemInfo(Store store, Map<String, String> f) {
        JsonObject item = item(store, f);
        if (item == null) return fail(0, "编号不存在");
        JsonObject answer = item.deepCopy();
        answer.addProperty("code", item.has("imagebase64") ? 1 : 2);
        return answer;
    }

    JsonObject neighbour(Store store, Map<String, String> f, int step) {
        Order order = order(store, f.get("uid"));
        JsonObject item = item(store, f);
        if (item == null) return fail(0, "编号不存在");
        int i = order.items.indexOf(item) + step;
        if (i < 0 || i >= order.items.size()) return fail(2, "");
        JsonObject answer = ok();
        answer.addProperty("code_id", order.items.get(i).get("code_id").getAsInt());
        return answer;
    }

    /** The refusal of a change to the item: 0 unknown, 100 already rechecked; null when it may change. */
    static JsonObject refusal(JsonObject item) {
        if (item == null) return fail(0, "编号不存在");
        if (item.get("finish").getAsInt() != 0) return fail(100, "该编号已复检");
        return null;
    }

    JsonObject saveImage(Store store, Map<String, String> f) {
        JsonObject item = item(store, f);
        JsonObject refused = refusal(item);
        if (refused != null) return refused;
        String image = f.get("imgbase64");
        if (image == null || image.length() != Integer.parseInt(f.get("imgbase64len"))) return fail(0, "图片长度不符");
        item.addProperty("imagebase64", image);
        item.addProperty("imgid", ++lastImgid);
        return ok();
    }

    JsonObject saveWeight(Store store, Map<String, String> f) {
        JsonObject item = item(store, f);
        JsonObject refused = refusal(item);
        if (refused != null) return refused;
        String weight = f.get("weight").trim();
        item.addProperty("weight", Float.parseFloat(weight));
        item.addProperty("weight_unit", f.get("weightunit"));
        item.addProperty("weight_pre", weight.contains(".") ? weight.length() - weight.indexOf('.') - 1 : 0);
        item.addProperty("finish_wt", 1);
        return ok();
    }

    JsonObject saveCheck(Store store, Map<String, String> f) {
        JsonObject item = item(store, f);
        JsonObject refused = refusal(item);
        if (refused != null) return refused;
        for (String name : CHECK_FIELDS) item.addProperty(name, f.getOrDefault(name, ""));
        item.addProperty("finish_ck", 1);
        return ok();
    }

    JsonObject saveRecheck(Store store, Map<String, String> f) {
        JsonObject item = item(store, f);
        if (item == null) return fail(0, "编号不存在");
        if (item.get("finish").getAsInt() != 0) return fail(43, "该编号已复检");
        item.addProperty("finish", 1);
        return ok();
    }

    /**
     * Copies the current item's fields and its flag (which says it has them) to the next count-1
     * items of the order; refusals: 2 count below 2, 0 unknown item, 11 the current item has none,
     * 13 fewer items left than count, 14 a rechecked item among them.
     */
    JsonObject copyToNext(Store store, Map<String, String> f, String flag, String... fields) {
        int count = Integer.parseInt(f.get("count"));
        if (count < 2) return fail(2, "数量过少");
        JsonObject item = item(store, f);
        if (item == null) return fail(0, "编号不存在");
        if (item.get(flag).getAsInt() <= 0) return fail(11, "");
        List<JsonObject> items = order(store, f.get("uid")).items;
        int i = items.indexOf(item);
        if (i + count > items.size()) return fail(13, "");
        List<JsonObject> targets = items.subList(i + 1, i + count);
        for (JsonObject target : targets) if (target.get("finish").getAsInt() != 0) return fail(14, "");
        for (JsonObject target : targets) {
            for (String name : fields) if (item.has(name)) target.add(name, item.get(name));
            target.add(flag, item.get(flag));
        }
        JsonObject answer = ok();
        answer.addProperty("code_id", targets.get(targets.size() - 1).get("code_id").getAsInt());
        return answer;
    }

    /** The saved orders of the store in the year whose order numbers lie in orders..ordere. */
    static List<Order> savedInRange(Store store, Map<String, String> f) {
        int year = Integer.parseInt(f.get("year"));
        int from = Integer.parseInt(f.get("orders"));
        int to = Integer.parseInt(f.get("ordere"));
        List<Order> found = new ArrayList<>();
        for (Order o : store.orders) if (o.saved && o.year == year && o.orderid >= from && o.orderid <= to) found.add(o);
        return found;
    }

    static int countFlag(Order order, String flag) {
        int n = 0;
        for (JsonObject item : order.items) if (item.get(flag).getAsInt() != 0) n++;
        return n;
    }

    JsonObject findOrders(Store store, Map<String, String> f) {
        JsonArray rows = new JsonArray();
        for (Order o : savedInRange(store, f)) {
            JsonObject row = new JsonObject();
            int counts = 0;
            List<String> samples = new ArrayList<>();
            for (Sample s : o.samples) {
                counts += s.counts;
                samples.add(s.uname + "x" + s.counts);
            }
            row.addProperty("uid", o.uid);
            row.addProperty("counts", counts);
            row.addProperty("orderlist", String.join(" ", samples));
            row.addProperty("custome", o.custome);
            row.addProperty("custometel", o.custometel);
            row.addProperty("year", o.year);
            row.addProperty("orderid", o.orderid);
            row.addProperty("printcount", countFlag(o, "finish_pr"));
            row.addProperty("upcount", countFlag(o, "finish_up"));
            row.addProperty("takedate", o.adddate);
            rows.add(row);
        }
        if (rows.size() == 0) return fail(6, "查询结果为空");
        JsonObject answer = ok();
        answer.add("dtstatisticsorder", rows);
        return answer;
    }

    /** storeid (2) + year-2000 (2) + orderid (5) + code_id (5) */
    static String reportNumber(Store store, Order order, JsonObject item) {
        return String.format("%02d%02d%05d%05d", store.storeid, order.year - 2000, order.orderid, item.get("code_id").getAsInt());
    }

    JsonObject findItems(Store store, Map<String, String> f) {
        JsonArray rows = new JsonArray();
        for (Order o : savedInRange(store, f)) {
            for (JsonObject item : o.items) {
                List<String> names = new ArrayList<>();
                for (String name : new String[]{"check_name", "check_name2", "check_subname"})
                    if (!item.get(name).getAsString().isEmpty()) names.add(item.get(name).getAsString());
                float weight = item.get("weight").getAsFloat();
                JsonObject row = new JsonObject();
                row.addProperty("custome", o.custome);
                row.addProperty("orderid", o.orderid);
                row.addProperty("codeid", item.get("code_id").getAsInt());
                row.addProperty("rid", item.get("rid").getAsInt());
                row.addProperty("finishpr", item.get("finish_pr").getAsInt());
                row.addProperty("finishup", item.get("finish_up").getAsInt());
                row.addProperty("takedate", o.adddate);
                row.addProperty("reportnum", reportNumber(store, o, item));
                row.addProperty("jielun", String.join(" ", names));
                row.addProperty("weight", weight > -5 ? String.format("%." + item.get("weight_pre").getAsInt() + "f", weight)
                        + item.get("weight_unit").getAsString() : "");
                row.addProperty("reporttype", item.get("report_type").getAsString());
                row.addProperty("memo", item.get("memo1").getAsString());
                rows.add(row);
            }
        }
        if (rows.size() == 0) return fail(6, "查询结果为空");
        JsonObject answer = ok();
        answer.add("dtstatisticsorderreport", rows);
        return answer;
    }

    JsonObject findReport(Store store, Map<String, String> f) {
        for (Order o : store.orders) {
            for (JsonObject item : o.items) {
                if (reportNumber(store, o, item).equals(f.get("ordernum"))) {
                    JsonObject answer = item.deepCopy();
                    answer.addProperty("code", 1);
                    if (!answer.has("imagebase64")) answer.addProperty("imagebase64", "");
                    return answer;
                }
            }
        }
        return fail(0, "证书编号不存在");
    }

    JsonObject checkSettings(Store store) {
        JsonObject answer = ok();
        answer.add("ck11", gson.toJsonTree(store.ck11));
        answer.add("ck12", gson.toJsonTree(store.ck12));
        answer.add("ck13", gson.toJsonTree(store.ck13));
        answer.add("ck2", gson.toJsonTree(store.ck2));
        return answer;
    }

    // ---------------------------------------------------------------- lookups and answers

    Store store(String storeid) {
        for (Store store : data.stores) if (String.valueOf(store.storeid).equals(storeid)) return store;
        return null;
    }

    static User user(Store store, String username) {
        for (User user : store.users) if (user.username.equals(username)) return user;
        return null;
    }

    static Order order(Store store, String uid) {
        for (Order order : store.orders) if (String.valueOf(order.uid).equals(uid)) return order;
        return null;
    }

    static JsonObject item(Order order, int codeId) {
        for (JsonObject item : order.items) if (item.get("code_id").getAsInt() == codeId) return item;
        return null;
    }

    /** Items are found by order uid and code_id; rid is never the key. */
    static JsonObject item(Store store, Map<String, String> f) {
        Order order = order(store, f.get("uid"));
        return order == null ? null : item(order, Integer.parseInt(f.get("code_id")));
    }

    static JsonObject withoutImage(JsonObject item) {
        JsonObject copy = item.deepCopy();
        copy.remove("imagebase64");
        return copy;
    }

    static JsonArray wrapEach(List<String> values, String name) {
        JsonArray array = new JsonArray();
        for (String value : values) {
            JsonObject o = new JsonObject();
            o.addProperty(name, value);
            array.add(o);
        }
        return array;
    }

    static JsonObject ok() {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 1);
        return answer;
    }

    static JsonObject fail(int code, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        return answer;
    }
}
