// Stand-in for the vehicle-tracking web service the app com.ant.ss.p3 talks to (accounts, live
// vehicle summary, history and reports, drivers, documents, support, outlets, device purchase,
// payment status, dealer enquiry).
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
 * JDK HTTP server + org.json.
 *
 *   GET  /ws/<X>?data=<url-encoded JSON>   dispatched on <X> (each config.X constant), reply one JSON object
 *   POST /enquiry                          any JSON object body with a mobile, stored
 *
 * Store: loaded at each start from the file named by system property p3.data (default
 * stubs/server/data.json, relative to the working directory; falls back to the class-path resource
 * server/data.json) and changed only by the save requests. Nothing is written back to disk.
 *
 * Position times are relative to the load time ("now"): each vehicle's "plan" (park / idle / drive /
 * off steps, in minutes, a fix every fix_min minutes) is the END of a day and is placed so that it ends
 * exactly at now for today and at now - 24 h for yesterday ("days": 2); the rest of each 24 h is
 * parked. So the last 4 h hold trips, stops, idling and over-speed fixes, and the last 24 h hold one
 * whole day. Every report is computed from these stored fixes. A drive step moves in a straight line
 * to its target; the reported speed is the speed that distance takes, times a small wobble.
 *
 * Semantics used by the computations: the interval between two fixes (at most 15 min apart) takes the
 * state of the later fix; running = speed > 0; idle = ignition on and speed 0; stop = speed 0;
 * engine time = ignition on. Status: "running", "idle" (ignition on, stopped), "idle - ign"
 * (ignition off), "offline" (last fix older than 60 min), "no Gps" (no fix at all).
 * Addresses are "<place>" or "<d> km from <place>" using the nearest entry of "places".
 * A window holds the fixes with from <= time <= to (dates parsed by digit groups; missing or bad dates
 * mean the last 24 h); "today" (dailyrt/dailyit, dis, idlet) is local midnight to now. route_sum's
 * rinterval is a speed threshold (moving = faster than it, default 0). Daily grid values: engine hours,
 * km, idle hours (two decimals), over-speed fix count. A vehicle without fixes has latlon "0.0#0.0".
 * OTPs are random, logged to stderr and readable with otpFor(mobile). Orders stay PENDING: nothing
 * here records a payment.
 */
public class TrackServer {
    static final long MIN = 60000L, DAY = 1440 * MIN, GAP = 15 * MIN, OFFLINE = 60 * MIN;
    static final double[] WOBBLE = {0.9, 1.1, 1.2, 1.0, 0.85, 1.15, 0.95, 1.05};
    static final String[] VTYPES = {"Asset", "Bike", "Car", "Truck", "Bus"};

    static class Fix {
        long t;
        double lat, lon, speed, cog, km;
        boolean ign;
    }

    /** A request the store cannot serve; becomes {"action":"neterr","msg":...}. */
    static class Bad extends RuntimeException {
        private static final long serialVersionUID = 1L;
        Bad(String m) { super(m); }
    }

    private HttpServer http;
    private ExecutorService pool;
    final long loaded;   // load time: the stored fixes end here
    final JSONObject seed;
    JSONArray users, vehicles, drivers, docTypes, docs, cats, faq, tickets, outlets, items, stock, brands, models, coupons,
            places, orders = new JSONArray(), enquiries = new JSONArray();
    final Map<String, List<Fix>> fixes = new HashMap<>();
    final Map<String, String[]> otps = new HashMap<>();   // mobile -> {otp, expiry millis}
    final SecureRandom rnd = new SecureRandom();

    // ------------------------------------------------------------------ life cycle

    public static TrackServer start(int port) throws Exception {
        TrackServer s = new TrackServer(readData());
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.http.createContext("/ws/", s::serveWs);
        s.http.createContext("/enquiry", s::serveEnquiry);
        s.pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "track-server");
            t.setDaemon(true);
            return t;
        });
        s.http.setExecutor(s.pool);
        s.http.start();
        return s;
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        TrackServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.err.println("TrackServer on http://127.0.0.1:" + s.port() + "/ws/");
        Thread.currentThread().join();
    }

    /** The OTP currently stored for a mobile number (null if none), e.g. for a test that reads it. */
    public synchronized String otpFor(String mobile) {
        String[] o = otps.get(mobile);
        return o == null ? null : o[0];
    }

    /** The order placed last (null if none), e.g. for a test that reads what it holds. */
    public synchronized JSONObject lastOrder() {
        return orders.optJSONObject(orders.length() - 1);
    }

    static JSONObject readData() throws Exception {
        File f = new File(System.getProperty("p3.data", "stubs/server/data.json"));
        InputStream in = f.isFile() ? new FileInputStream(f) : TrackServer.class.getResourceAsStream("data.json");
        if (in == null) throw new IllegalStateException("data file not found: " + f.getAbsolutePath());
        try {
            return new JSONObject(new String(readAll(in), "UTF-8"));
        } finally {
            in.close();
        }
    }

    static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return b.toByteArray();
    }

    TrackServer(JSONObject d) throws Exception {
        loaded = System.currentTimeMillis() / MIN * MIN;
        seed = d;
        users = rows(d, "users");
        vehicles = rows(d, "vehicles");
        drivers = rows(d, "drivers");
        docTypes = rows(d, "doc_types");
        docs = rows(d, "docs");
        cats = rows(d, "support_categories");
        faq = rows(d, "faq");
        tickets = rows(d, "tickets");
        outlets = rows(d, "outlets");
        items = rows(d, "items");
        stock = rows(d, "stock");
        brands = rows(d, "brands");
        models = rows(d, "models");
        coupons = rows(d, "coupons");
        places = d.getJSONArray("places");
        for (int i = 0; i < vehicles.length(); i++) generate(vehicles.getJSONObject(i), d.optInt("days", 2), d.optInt("fix_min", 5));
    }

    /** A table of the data file, with "@day+N" strings turned into dates. */
    JSONArray rows(JSONObject d, String key) throws Exception {
        JSONArray a = d.optJSONArray(key);
        if (a == null) return new JSONArray();
        for (int i = 0; i < a.length(); i++) {
            JSONObject r = a.getJSONObject(i);
            for (Iterator<String> it = r.keys(); it.hasNext(); ) {
                String k = it.next();
                Object v = r.get(k);
                if (v instanceof String && ((String) v).startsWith("@day"))
                    r.put(k, fmt(loaded + Integer.parseInt(((String) v).substring(4).replace("+", "")) * DAY).substring(0, 10));
            }
        }
        return a;
    }

    /** Builds the stored fixes of one vehicle from its day plan (see the comment at the top). */
    void generate(JSONObject v, int days, int fixMin) throws Exception {
        JSONArray plan = v.getJSONArray("plan");
        long step = fixMin * MIN;
        int total = 0;
        for (int i = 0; i < plan.length(); i++) total += plan.getJSONArray(i).getInt(1);
        if (total > 1440 || total % fixMin != 0) throw new IllegalStateException("bad plan of vehicle " + v.get("id"));
        List<Fix> out = new ArrayList<>();
        JSONArray st = v.getJSONArray("start");
        Fix cur = new Fix();
        cur.t = loaded - days * DAY;
        cur.lat = st.getDouble(0);
        cur.lon = st.getDouble(1);
        out.add(cur);
        int k = 0;
        for (int d = days - 1; d >= 0; d--) {
            long dayEnd = loaded - d * DAY;
            while (cur.t + step <= dayEnd - total * MIN) cur = add(out, cur, step, cur.lat, cur.lon, 0, false);
            for (int i = 0; i < plan.length(); i++) {
                JSONArray s = plan.getJSONArray(i);
                String kind = s.getString(0);
                int n = s.getInt(1) / fixMin;
                if (kind.equals("off")) {   // silent: an unstored copy moves the clock past the gap
                    Fix f = new Fix();
                    f.t = cur.t + n * step; f.lat = cur.lat; f.lon = cur.lon; f.cog = cur.cog; f.km = cur.km;
                    cur = f;
                } else if (kind.equals("drive")) {
                    double lat0 = cur.lat, lon0 = cur.lon, lat1 = s.getDouble(2), lon1 = s.getDouble(3);
                    double avg = km(lat0, lon0, lat1, lon1) / (s.getInt(1) / 60.0);
                    for (int j = 1; j <= n; j++)
                        cur = add(out, cur, step, lat0 + (lat1 - lat0) * j / n, lon0 + (lon1 - lon0) * j / n, avg * WOBBLE[k++ % WOBBLE.length], true);
                } else {
                    for (int j = 1; j <= n; j++) cur = add(out, cur, step, cur.lat, cur.lon, 0, kind.equals("idle"));
                }
            }
        }
        fixes.put(v.getString("id"), out);
        v.remove("plan");
        v.remove("start");
    }

    static Fix add(List<Fix> out, Fix prev, long step, double lat, double lon, double speed, boolean ign) {
        Fix f = new Fix();
        f.t = prev.t + step;
        f.lat = lat;
        f.lon = lon;
        f.speed = speed;
        f.ign = ign;
        f.cog = speed > 0 ? bearing(prev.lat, prev.lon, lat, lon) : prev.cog;
        f.km = prev.km + km(prev.lat, prev.lon, lat, lon);
        out.add(f);
        return f;
    }

    // ------------------------------------------------------------------ HTTP

    void serveWs(HttpExchange ex) {
        JSONObject rep;
        try {
            String name = ex.getRequestURI().getPath().substring("/ws/".length());
            String data = null;
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null)
                for (String p : raw.split("&"))
                    if (p.startsWith("data=")) data = URLDecoder.decode(p.substring(5), "UTF-8");
            if (data == null) throw new Bad("Missing data parameter");
            JSONObject q;
            try {
                q = new JSONObject(data);
            } catch (Exception e) {
                throw new Bad("Bad request data: not a JSON object");
            }
            synchronized (this) {
                rep = dispatch(name, q);
            }
        } catch (Bad e) {
            rep = err(e.getMessage());
        } catch (Exception e) {
            rep = err("Server error: " + e);
        }
        send(ex, 200, rep.toString());
    }

    void serveEnquiry(HttpExchange ex) {
        try {
            if (!"POST".equalsIgnoreCase(ex.getRequestMethod())) {
                send(ex, 405, "{\"success\":false,\"message\":\"POST only\"}");
                return;
            }
            JSONObject body = new JSONObject(new String(readAll(ex.getRequestBody()), "UTF-8"));
            if (body.optString("mobile").trim().isEmpty()) {
                send(ex, 200, "{\"success\":false,\"message\":\"Enter your mobile number\"}");
                return;
            }
            int id;
            synchronized (this) {
                id = enquiries.length() + 1;
                enquiries.put(new JSONObject().put("id", id).put("at", fmt(System.currentTimeMillis())).put("body", body));
            }
            String m = "Enquiry " + id + " received, a dealer will contact you";
            send(ex, 200, new JSONObject().put("success", true).put("message", m).put("responseSatus", true)
                    .put("responseMessage", m).put("data", new JSONArray()).toString());
        } catch (Exception e) {
            send(ex, 400, "{\"success\":false,\"message\":\"Bad enquiry: body must be a JSON object\"}");
        }
    }

    static void send(HttpExchange ex, int code, String body) {
        try {
            byte[] b = body.getBytes("UTF-8");
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(code, b.length);
            OutputStream o = ex.getResponseBody();
            o.write(b);
            o.close();
        } catch (Exception ignored) {
            ex.close();
        }
    }

    JSONObject dispatch(String name, JSONObject q) throws Exception {
        JSONObject r = route(name, q);
        if (r == null) throw new Bad("Unknown endpoint " + name);
        return r;
    }

    /** The reply of endpoint name, or null when there is no such endpoint. */
    JSONObject route(String name, JSONObject q) throws Exception {
        switch (name) {
            case "Login": return login(q);
            case "check_company": return rep("check_company", "msg", q.optString("cname").trim().isEmpty() ? "Enter the company name"
                    : findBy(users, "cname", q.optString("cname").trim(), true) == null ? "Available" : "Company exists");
            case "check_user": return checkUser(q);
            case "signup": return signup(q);
            case "sum_ac": return sumAc(q);
            case "vsum_ac": return rep("vsum_ac", "sumr", new JSONArray().put(sumRow(vehicle(q.optString("vfk")))));
            case "v_sum": return vSum(q);
            case "config_data": return configData(q);
            case "v_spinner": return vSpinner(q);
            case "v_ruh_his": return history(q);
            case "route_play": return routePlay(q);
            case "rpt_route_sum": return routeSum(q);
            case "overspeed": return overspeed(q);
            case "R_Eng_hrs": return engineHours(q);
            case "report": return report(q);
            case "v_driver": return driverList(q);
            case "driver_data": return driverSave(q);
            case "v_doc": return docList(q);
            case "doc_data": return docSave(q);
            case "device_ac": return deviceAdd(q);
            case "faq": return rep("faq", "msg", "success", "faq_list", copy(faq));
            case "support_category": return rep("v_cat", "category", copy(cats));
            case "support_faq": return rep("v_ques", "qus_list", filter(faq, "category_fk", q.optString("catfk")));
            case "support_tick": return ticketAdd(q);
            case "support_ticket": return ticketList(q);
            case "v_outlets": return outletList(q);
            case "imei_check_av": return imeiCheck(q);
            case "lst_brand": return rep("lst_brand", "brandlst", copy(brands));
            case "lst_model": return modelList(q);
            case "getotp": return otpMake(q);
            case "getotpcheck": return otpCheck(q);
            case "discount": return coupon(q);
            case "fn_order": return order(q);
            case "paytm_post_data_con": return payStatus(q);
            default: return null;
        }
    }

    // ------------------------------------------------------------------ accounts

    JSONObject login(JSONObject q) throws Exception {
        JSONObject u = findBy(users, "uname", q.optString("uname").trim(), false);
        if (u == null) return rep("Login", "msg", "Unknown user name", "rval", "-1");
        if (!u.optString("pwd").equals(q.optString("pwd"))) return rep("Login", "msg", "Wrong password", "rval", "-1");
        return rep("Login", "msg", "Welcome " + u.optString("fname"), "rval", u.optString("id"));
    }

    JSONObject checkUser(JSONObject q) throws Exception {
        String un = q.optString("uname").trim();
        if (!un.matches("\\d{10}")) return rep("check_user", "msg", "User name must be a 10 digit mobile number");
        return rep("check_user", "msg", findBy(users, "uname", un, false) == null ? "Username is Available" : "Username already exists");
    }

    JSONObject signup(JSONObject q) throws Exception {
        String un = q.optString("uname").trim(), cn = q.optString("cname").trim();
        String why = !un.matches("\\d{10}") ? "User name must be a 10 digit mobile number"
                : q.optString("pwd").isEmpty() ? "Enter a password"
                : cn.isEmpty() ? "Enter the company name"
                : findBy(users, "uname", un, false) != null ? "Username already exists"
                : findBy(users, "cname", cn, true) != null ? "Company exists" : null;
        if (why != null) return rep("signup", "msg", why, "rval", "-1");
        String id = nextId(users, "id");
        users.put(new JSONObject().put("id", id).put("uname", un).put("pwd", q.optString("pwd")).put("cname", cn)
                .put("fname", q.optString("fname").trim()).put("mobile", q.optString("mobile", un).trim())
                .put("email", q.optString("email").trim()).put("disfk", q.optString("disfk")));
        return rep("signup", "msg", "Registered, you can sign in now", "rval", id);
    }

    // ------------------------------------------------------------------ live summary

    JSONObject sumAc(JSONObject q) throws Exception {
        JSONArray a = new JSONArray();
        for (JSONObject v : vehiclesOf(user(q))) a.put(sumRow(v));
        return rep("sum_ac", "msg", "success", "sumr", a);
    }

    /** One "sumr" row (the 30 keys the app reads): one vehicle with its last fix and today's running / idle time. */
    JSONObject sumRow(JSONObject v) {
        String id = v.optString("id");
        Fix f = last(id);
        Stats today = stats(window(id, midnight(now()), now()), lim(v));
        JSONObject dr = findBy(drivers, "vehicle_fk", id, false);
        return rep(null, "vehicle_fk", id, "v_no", v.optString("v_no"), "v_name", v.optString("name"), "group_name", v.optString("group_name"),
                "vstat", "1", "imei", v.optString("imei"), "user_fk", v.optString("user_fk"), "driver", dr == null ? "" : dr.optString("driver_name"),
                "nupm", "", "temprature", "N/A", "installed_dt", v.optString("installed_dt"), "s_fk", "0", "summ_pk_id", id,
                "vehiclestatus", status(f), "last_received", f == null ? "" : fmt(f.t),
                "latlon", f == null ? "0.0#0.0" : d(f.lat, 6) + "#" + d(f.lon, 6), "speed", f == null ? 0 : Math.round(f.speed),
                "odometer", odo(v, f), "ignition", f != null && f.ign ? "ON" : "OFF", "main_bat_vol", v.optString("bat", "0"),
                "fuel", v.optString("fuel", "N/A"), "door", v.optString("door", "N/A"), "acstatus", v.optString("ac", "N/A"),
                "dname", v.optString("dname"), "vehicle_type", v.optString("vehicle_type", "2"), "cog", d(f == null ? 0 : f.cog, 1),
                "addr", f == null ? "No position yet" : addr(f.lat, f.lon),
                "dailyrt", 360 * (today.runMs / MIN), "dailyit", 360 * (today.idleMs / MIN), "locked", v.optString("locked", "0"));
    }

    JSONObject vSum(JSONObject q) throws Exception {
        JSONArray a = new JSONArray();
        for (JSONObject v : vehiclesOf(user(q))) {
            String id = v.optString("id");
            Fix f = last(id);
            List<Fix> fs = fixes.get(id);
            long since = f == null ? now() : f.t;   // start of the current state
            for (int i = fs == null ? -1 : fs.size() - 2; i >= 0 && state(fs.get(i)) == state(f) && f.t - fs.get(i).t <= DAY; i--)
                since = fs.get(i).t;
            Stats today = stats(window(id, midnight(now()), now()), lim(v));
            a.put(rep(null, "vsumm_pk_id", id, "vehicle_fk", id, "dt", f == null ? "" : fmt(f.t), "gps_fix", f == null ? "0" : "1",
                    "lat", f == null ? "0.0" : d(f.lat, 6), "lon", f == null ? "0.0" : d(f.lon, 6), "speed", f == null ? 0 : Math.round(f.speed),
                    "b_vol", v.optString("bat", "0"), "odo", odo(v, f), "ign", f != null && f.ign ? "1" : "0", "ac", v.optString("ac", "N/A"),
                    "s_fk", "0", "dur", f == null ? 0 : (f.t - since) / MIN, "v_stat", status(f), "name", v.optString("name"),
                    "imei", v.optString("imei"), "user_fk", v.optString("user_fk"), "addr", f == null ? "No position yet" : addr(f.lat, f.lon),
                    "utime", fmt(now()), "idle", v.optString("idle"), "idlet", today.idleMs / MIN, "speedlim", v.optString("speedlim"),
                    "cog", d(f == null ? 0 : f.cog, 1), "is_bty", "0", "rssi", "N/A", "battery", v.optString("bat", "0"),
                    "dis", d(today.km, 2), "totdis", odo(v, f), "motion", f != null && f.speed > 0 ? "1" : "0"));
        }
        return rep("v_sum", "msg", "success", "v_sum_list", a);
    }

    JSONObject configData(JSONObject q) throws Exception {
        JSONObject v = findBy(vehicles, "id", q.optString("vfk").trim(), false);
        if (v == null) return rep("config_data", "msg", "No vehicle selected");
        List<String> done = new ArrayList<>();
        Double odo = num(q.optString("odo")), sp = num(q.optString("speed")), idle = num(q.optString("idle"));
        if (odo != null) {
            Fix f = last(v.optString("id"));
            v.put("odo", d(odo - (f == null ? 0 : f.km), 3));
            done.add("odometer " + Math.round(odo));
        }
        if (sp != null) { v.put("speedlim", String.valueOf(Math.round(sp))); done.add("speed limit " + Math.round(sp)); }
        if (idle != null) { v.put("idle", String.valueOf(Math.round(idle))); done.add("idle time " + Math.round(idle)); }
        return rep("config_data", "msg", done.isEmpty() ? "Nothing to save" : "Saved " + join(done));
    }

    JSONObject vSpinner(JSONObject q) throws Exception {
        JSONArray a = new JSONArray();
        for (JSONObject v : vehiclesOf(user(q))) a.put(rep(null, "id", v.optString("id"), "value", v.optString("name")));
        return rep("v_spin", "v_spin", a);
    }

    // ------------------------------------------------------------------ history and reports

    JSONObject history(JSONObject q) throws Exception {
        JSONObject v = vehicle(q.optString("vfk"));
        List<Fix> fs = window(v.optString("id"), time(q.optString("frm"), now() - DAY), time(q.optString("to"), now()));
        JSONArray pts = new JSONArray(), p = new JSONArray();
        for (Fix f : fs) pts.put(rep(null, "lat", d(f.lat, 6), "lon", d(f.lon, 6), "speed", Math.round(f.speed)));
        if (!fs.isEmpty()) {
            Stats s = stats(fs, lim(v));
            Fix a = fs.get(0), b = fs.get(fs.size() - 1);
            p.put(rep(null, "slat", d(a.lat, 6), "slon", d(a.lon, 6), "sloc", addr(a.lat, a.lon), "elat", d(b.lat, 6), "elon", d(b.lon, 6),
                    "eloc", addr(b.lat, b.lon), "km", d(s.km, 2) + " KM", "os_cnt", s.osCnt, "os_km", d(s.osKm, 2) + " KM", "stops", s.stops,
                    "stop_time", dur(s.stopMs), "engine_time", dur(s.engMs), "engine_idle", dur(s.idleMs), "lat", d(b.lat, 6), "lon", d(b.lon, 6)));
        }
        return rep("v_ruh_his", "v_latlon", pts, "v_latlon_p", p);
    }

    JSONObject routePlay(JSONObject q) throws Exception {
        JSONObject v = vehicle(q.optString("vfk"));
        List<Fix> fs = window(v.optString("id"), time(q.optString("dfrom"), now() - DAY), time(q.optString("dto"), now()));
        JSONArray pts = new JSONArray();
        long base = fixes.get(v.optString("id")) == null ? 0 : fixes.get(v.optString("id")).get(0).t;
        for (Fix f : fs)
            pts.put(rep(null, "spk_id", v.optString("id") + "-" + (f.t - base) / MIN, "lat", d(f.lat, 6), "lon", d(f.lon, 6),
                    "speed", Math.round(f.speed), "stat", f.speed > 0 ? "Running" : f.ign ? "Idle" : "Stopped"));
        return rep("v_ruh_his_n", "sumlst", pts, "rwlst", totals(fs, lim(v)));
    }

    /** The one-row totals array of route_play / route_sum ([] when the window has no fix). */
    JSONArray totals(List<Fix> fs, double lim) {
        JSONArray a = new JSONArray();
        if (fs.isEmpty()) return a;
        Stats s = stats(fs, lim);
        Fix x = fs.get(0), y = fs.get(fs.size() - 1);
        return a.put(rep(null, "saddr", addr(x.lat, x.lon), "eaddr", addr(y.lat, y.lon), "runtime", s.runMs / MIN,
                "idletime", s.idleMs / MIN, "tvldis", d(s.km, 2)));
    }

    JSONObject routeSum(JSONObject q) throws Exception {
        JSONObject v = vehicle(q.optString("vfk"));
        List<Fix> fs = window(v.optString("id"), time(q.optString("dfrom"), now() - DAY), time(q.optString("dto"), now()));
        Double thr = num(q.optString("rinterval"));          // moving = speed above this (default 0)
        final double th = thr == null ? 0 : thr;
        JSONArray rows = new JSONArray();
        int n = 0;
        for (int[] sg : segments(fs, f -> f.speed > th)) {
            List<Fix> part = fs.subList(sg[0], sg[1] + 1);
            Stats s = stats(part, lim(v));
            Fix a = part.get(0), b = part.get(part.size() - 1);
            boolean run = sg[2] == 1;
            rows.put(rep(null, "pkid", ++n, "vname", v.optString("name") + (run ? " - trip " + d(s.km, 2) + " km" : " - stop"),
                    "stime", fmt(a.t), "saddr", addr(a.lat, a.lon), "etime", fmt(b.t), "eaddr", addr(b.lat, b.lon),
                    "timeinmin", (b.t - a.t) / MIN, "ignition", run ? "On" : s.engMs > 0 ? "On " + dur(s.engMs) : "Off",
                    "idl", s.idleMs > 0 ? dur(s.idleMs) : "", "ac", v.optString("ac", "N/A")));
        }
        return rep("route_sum", "rwlst", totals(fs, lim(v)), "sumlst", rows);
    }

    JSONObject overspeed(JSONObject q) throws Exception {
        long from = time(q.optString("dfrom"), now() - DAY), to = time(q.optString("dto"), now());
        Double thr = num(q.optString("rinterval"));
        JSONArray a = new JSONArray();
        int n = 0;
        for (JSONObject v : pick(q))
            for (Fix f : window(v.optString("id"), from, to))
                if (f.speed > (thr == null ? lim(v) : thr))
                    a.put(rep(null, "no", ++n, "vehicle_name", v.optString("name"), "position_time", fmt(f.t), "speed", Math.round(f.speed),
                            "addr", addr(f.lat, f.lon), "latitude", d(f.lat, 6), "longitude", d(f.lon, 6)));
        return rep("overspeed", "vchlst1", a);
    }

    JSONObject engineHours(JSONObject q) throws Exception {
        boolean ind = "ind".equalsIgnoreCase(q.optString("so"));
        long from = time(q.optString("stdt"), now() - DAY), to = time(q.optString("endt"), now());
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject v : ind ? Collections.singletonList(vehicle(q.optString("vfk"))) : vehiclesOf(user(q))) {
            List<Fix> fs = window(v.optString("id"), from, to);
            for (int[] sg : segments(fs, f -> f.ign)) {
                if (sg[2] != 1) continue;
                Fix a = fs.get(sg[0]), b = fs.get(sg[1]);
                rows.add(rep(null, "vfk", v.optString("id"), "stdt", fmt(a.t), "endt", fmt(b.t), "s_adr", addr(a.lat, a.lon),
                        "e_adr", addr(b.lat, b.lon), "odo", d(b.km - a.km, 2), "dist", hm(b.t - a.t), "vname", v.optString("name")));
            }
        }
        Collections.sort(rows, (x, y) -> x.optString("stdt").compareTo(y.optString("stdt")));
        return rep("r_engine_hrs", "msg", "success", "v_engine_hours", new JSONArray(rows));
    }

    JSONObject report(JSONObject q) throws Exception {
        String t = q.optString("type", q.optString("action").replace("report", "")).trim();
        if (!t.matches("[1-4]")) throw new Bad("Unknown report type " + t);
        long from = time(q.optString("stdt"), now() - DAY), to = time(q.optString("endt"), now());
        if (to < from) throw new Bad("End date is before start date");
        List<JSONObject> vs = "ind".equalsIgnoreCase(q.optString("so")) ? Collections.singletonList(vehicle(q.optString("vfk"))) : vehiclesOf(user(q));
        JSONArray a = new JSONArray();
        int n = 0;
        for (long day = midnight(from); day <= to && n < 100000; day = midnight(day + DAY + 2 * 3600000L)) {
            long next = midnight(day + DAY + 2 * 3600000L);   // DST-safe next midnight
            for (JSONObject v : vs) {
                Stats s = stats(window(v.optString("id"), Math.max(day, from), Math.min(next - 1, to)), lim(v));
                String val = t.equals("1") ? d(s.engMs / 3600000.0, 2) : t.equals("2") ? d(s.km, 2)
                        : t.equals("3") ? d(s.idleMs / 3600000.0, 2) : String.valueOf(s.osCnt);
                a.put(rep(null, "idr_daily", ++n, "vehicle_fk", v.optString("id"), "type", t, "dt", fmt(day).substring(0, 10), "val", val,
                        "name", v.optString("name"), "user_fk", v.optString("user_fk")));
            }
        }
        return rep("report" + t, "v_report", a);
    }

    // ------------------------------------------------------------------ drivers and documents

    JSONObject driverList(JSONObject q) throws Exception {
        JSONObject u = user(q);
        JSONArray a = new JSONArray();
        for (int i = 0; i < drivers.length(); i++) {
            JSONObject r = drivers.optJSONObject(i);
            if (!r.optString("user_fk").equals(u.optString("id"))) continue;
            JSONObject v = findBy(vehicles, "id", r.optString("vehicle_fk"), false);
            a.put(copy(r).put("name" , v == null ? "" : v.optString("name")));
        }
        return rep("v_driver", "msg", "success", "v_driver_list", a);
    }

    JSONObject driverSave(JSONObject q) throws Exception {
        JSONObject u = user(q);
        String pk = q.optString("pk", "0").trim(), act = q.optString("act");
        JSONObject v = findBy(vehicles, "id", q.optString("vfk").trim(), false);
        if (v == null || !v.optString("user_fk").equals(u.optString("id"))) return rep("v_driver", "msg", "Select one of your vehicles", "rval", "-1");
        if (q.optString("name").trim().isEmpty()) return rep("v_driver", "msg", "Enter the driver name", "rval", "-1");
        JSONObject r;
        if (act.equalsIgnoreCase("insert") || (act.isEmpty() && (pk.isEmpty() || pk.equals("0")))) {
            r = new JSONObject().put("driver_pk_id", nextId(drivers, "driver_pk_id")).put("user_fk", u.optString("id")).put("status", "1");
            drivers.put(r);
        } else {
            r = findBy(drivers, "driver_pk_id", pk, false);
            if (r == null || !r.optString("user_fk").equals(u.optString("id"))) return rep("v_driver", "msg", "No such driver", "rval", "-1");
        }
        r.put("driver_name", q.optString("name").trim()).put("phone1", q.optString("ph1").trim()).put("phone2", q.optString("ph2").trim())
                .put("phone3", q.optString("ph3").trim()).put("address", q.optString("add").trim()).put("dlno", q.optString("dln").trim())
                .put("dlexp", q.optString("dlexp").trim()).put("vehicle_fk", v.optString("id")).put("lud", fmt(now()));
        return rep("v_driver", "msg", (pk.equals("0") || pk.isEmpty() ? "Driver added" : "Driver updated"), "rval", r.optString("driver_pk_id"));
    }

    JSONObject docList(JSONObject q) throws Exception {
        JSONObject u = user(q);
        List<JSONObject> l = new ArrayList<>();
        for (int i = 0; i < docs.length(); i++) {
            JSONObject r = docs.optJSONObject(i);
            if (!r.optString("user_fk").equals(u.optString("id"))) continue;
            JSONObject v = findBy(vehicles, "id", r.optString("vehicle_fk"), false), t = findBy(docTypes, "id", r.optString("doc_fk"), false);
            l.add(copy(r).put("doctype", t == null ? "" : t.optString("value")).put("name", v == null ? "" : v.optString("name")));
        }
        Collections.sort(l, (x, y) -> Long.compare(time(x.optString("due"), Long.MAX_VALUE), time(y.optString("due"), Long.MAX_VALUE)));
        return rep("v_doc", "msg", "success", "v_document_list", new JSONArray(l), "v_document_type", copy(docTypes));
    }

    JSONObject docSave(JSONObject q) throws Exception {
        JSONObject u = user(q);
        String pk = q.optString("pk", "0").trim(), act = q.optString("act");
        JSONObject v = findBy(vehicles, "id", q.optString("v_fk").trim(), false);
        if (v == null || !v.optString("user_fk").equals(u.optString("id"))) return rep("v_doc", "msg", "Select one of your vehicles");
        if (findBy(docTypes, "id", q.optString("docfk").trim(), false) == null) return rep("v_doc", "msg", "Select the document type");
        if (time(q.optString("duedt"), -1) < 0) return rep("v_doc", "msg", "Enter the due date");
        JSONObject r;
        if (act.equalsIgnoreCase("insert") || (act.isEmpty() && (pk.isEmpty() || pk.equals("0")))) {
            r = new JSONObject().put("vdoc_pk_id", nextId(docs, "vdoc_pk_id")).put("user_fk", u.optString("id"));
            docs.put(r);
        } else {
            r = findBy(docs, "vdoc_pk_id", pk, false);
            if (r == null || !r.optString("user_fk").equals(u.optString("id"))) return rep("v_doc", "msg", "No such document");
        }
        r.put("doc_fk", q.optString("docfk").trim()).put("due", q.optString("duedt").trim()).put("notify", q.optString("notifybef").trim())
                .put("intervalmon", q.optString("interval_mon").trim()).put("issuer", q.optString("issuedby").trim())
                .put("amount", q.optString("amt").trim()).put("note", q.optString("notes").trim()).put("vehicle_fk", v.optString("id"))
                .put("lud", fmt(now()));
        return rep("v_doc", "msg", (pk.equals("0") || pk.isEmpty() ? "Document added" : "Document updated") + " (" + r.optString("vdoc_pk_id") + ")");
    }

    JSONObject deviceAdd(JSONObject q) throws Exception {
        JSONObject u = user(q);
        String imei = q.optString("imei").trim(), mob = q.optString("mobile").trim(), name = q.optString("vname").trim();
        String why = !imei.matches("\\d{15}") ? "Enter the 15 digit IMEI" : mob.isEmpty() ? "Enter the SIM number"
                : name.isEmpty() ? "Enter the vehicle name" : findBy(vehicles, "imei", imei, false) != null ? "IMEI already registered" : null;
        if (why != null) return rep("device_ac", "msg", why, "rval", "-1");
        JSONObject st = findBy(stock, "imei", imei, false), it = st == null ? null : findBy(items, "item_pk", st.optString("item_fk"), false);
        String id = nextId(vehicles, "id");
        vehicles.put(new JSONObject().put("id", id).put("user_fk", u.optString("id")).put("name", name).put("v_no", mob).put("imei", imei)
                .put("dname", it == null ? "GT06" : it.optString("item_name")).put("vehicle_type", "2").put("group_name", "")
                .put("speedlim", "60").put("idle", "10").put("odo", "0").put("locked", "0").put("installed_dt", fmt(now()).substring(0, 10))
                .put("plan_fk", q.optString("planfk", "268")).put("fuel", "N/A").put("door", "N/A").put("ac", "N/A").put("bat", "0"));
        return rep("device_ac", "msg", "Vehicle " + name + " added", "rval", id);
    }

    // ------------------------------------------------------------------ support

    JSONObject ticketAdd(JSONObject q) throws Exception {
        JSONObject u = user(q), c = findBy(cats, "catergory_pk", q.optString("category_fk").trim(), false);
        if (c == null) throw new Bad("Select the support type");
        if (c.optString("category").equalsIgnoreCase("others") && q.optString("msg").trim().isEmpty()) throw new Bad("Enter the Value.");
        String pk = nextId(tickets, "supportticket_pk");
        JSONArray ans = q.optJSONArray("qus_ans");
        tickets.put(new JSONObject().put("supportticket_pk", pk).put("ticket_id", "TKT-" + pk).put("cdt", fmt(now()))
                .put("category_fk", c.optString("catergory_pk")).put("user_fk", u.optString("id")).put("subj", q.optString("subj"))
                .put("msg", q.optString("msg").trim()).put("ass_user_fk", "0").put("suname", "").put("support_stat", "Open")
                .put("vehicle_fk", q.optString("vfk").trim()).put("answers", ans == null ? new JSONArray() : ans));
        return rep("v_sub", "msg", "Ticket TKT-" + pk + " created");
    }

    JSONObject ticketList(JSONObject q) throws Exception {
        JSONObject u = user(q);
        JSONArray a = new JSONArray();
        for (int i = tickets.length() - 1; i >= 0; i--) {
            JSONObject t = tickets.optJSONObject(i);
            if (!t.optString("user_fk").equals(u.optString("id"))) continue;
            JSONObject c = findBy(cats, "catergory_pk", t.optString("category_fk"), false), v = findBy(vehicles, "id", t.optString("vehicle_fk"), false);
            Double vt = v == null ? null : num(v.optString("vehicle_type"));
            JSONObject plans = seed.optJSONObject("plans");
            a.put(rep(null, "supportticket_pk", t.optString("supportticket_pk"), "ticket_id", t.optString("ticket_id"), "cdt", t.optString("cdt"),
                    "category_fk", t.optString("category_fk"), "category", c == null ? "" : c.optString("category"), "user_fk", t.optString("user_fk"),
                    "subj", t.optString("subj"), "ass_user_fk", t.optString("ass_user_fk"), "suname", t.optString("suname"),
                    "support_stat", t.optString("support_stat"), "vehicle_fk", t.optString("vehicle_fk"), "v_name", v == null ? "" : v.optString("name"),
                    "imei", v == null ? "" : v.optString("imei"), "plan_name", v == null || plans == null ? "" : plans.optString(v.optString("plan_fk")),
                    "device_type", vt != null && vt >= 0 && vt < VTYPES.length ? VTYPES[vt.intValue()] : "", "dname", v == null ? "" : v.optString("dname")));
        }
        return rep("v_sup", "support_ticket", a);
    }

    // ------------------------------------------------------------------ outlets, purchase, payment

    JSONObject outletList(JSONObject q) throws Exception {
        String type = q.optString("type").trim();
        Double lat = num(q.optString("lat")), lon = num(q.optString("lon"));
        List<JSONObject> l = new ArrayList<>();
        for (int i = 0; i < outlets.length(); i++) {
            JSONObject o = outlets.optJSONObject(i);
            if (!o.optString("stat").equals("1") || (!type.isEmpty() && !("," + o.optString("handlings") + ",").contains("," + type + ","))) continue;
            JSONObject r = copy(o);
            if (lat != null && lon != null) r.put("dist", d(km(lat, lon, Double.parseDouble(o.optString("lat")), Double.parseDouble(o.optString("lon"))), 2));
            l.add(r);
        }
        if (lat != null && lon != null)
            Collections.sort(l, (x, y) -> Double.compare(Double.parseDouble(x.optString("dist")), Double.parseDouble(y.optString("dist"))));
        String what = type.isEmpty() ? "tracker" : type + " tracker";
        String dis = l.isEmpty() ? "No outlet sells " + what + "s yet. " + seed.optString("contact")
                : l.size() + (l.size() > 1 ? " outlets sell " : " outlet sells ") + what + "s"
                + (l.get(0).has("dist") ? ", nearest " + l.get(0).optString("oname") + " at " + l.get(0).optString("dist") + " km" : "");
        return rep("v_outlets", "dis_v", dis, "outlet_lst", new JSONArray(l));
    }

    JSONObject imeiCheck(JSONObject q) throws Exception {
        JSONArray a = new JSONArray();
        for (int i = 0; i < stock.length(); i++) {
            JSONObject s = stock.optJSONObject(i);
            if (!s.optString("imei").equals(q.optString("imei").trim()) || !s.optString("outlet_fk").equals(q.optString("outlet_fk").trim())
                    || s.optString("status").equals("2")) continue;
            JSONObject it = findBy(items, "item_pk", s.optString("item_fk"), false);
            if (it == null) continue;
            a.put(rep(null, "pk_id", s.optString("pk_id"), "imei", s.optString("imei"), "outlet_fk", s.optString("outlet_fk"),
                    "item_fk", s.optString("item_fk"),
                    "status", s.optString("status"), "imp_dt", s.optString("imp_dt"), "lud", s.optString("lud"), "item_name", it.optString("item_name"),
                    "rate", it.optString("rate"), "itemhandling_fk", it.optString("itemhandling_fk"), "handlings", it.optString("handlings"),
                    "plan_fk", it.optString("plan_fk")));
        }
        return rep("imei_check_av", "imeil", a);
    }

    JSONObject modelList(JSONObject q) throws Exception {
        String item = q.optString("item").trim();
        JSONObject b = findBy(brands, "brand_pk", q.optString("model_fk").trim(), false);
        JSONArray a = new JSONArray();
        for (int i = 0; b != null && i < models.length(); i++) {
            JSONObject m = models.optJSONObject(i), it = findBy(items, "item_pk", m.optString("ditem_fk"), false);
            if (!m.optString("brand_fk").equals(b.optString("brand_pk"))
                    || (!item.isEmpty() && (it == null || !it.optString("item_name").equalsIgnoreCase(item)))) continue;
            a.put(copy(m).put("brand", b.optString("brand")).put("item", it == null ? "" : it.optString("item_name")));
        }
        return rep("lst_model", "lst_model", a);
    }

    JSONObject otpMake(JSONObject q) throws Exception {
        String m = q.optString("mobile_no").trim();
        if (!m.matches("\\d{10}")) throw new Bad("Enter a 10 digit mobile number");
        String otp = String.format("%04d", rnd.nextInt(10000));
        otps.put(m, new String[]{otp, String.valueOf(System.currentTimeMillis() + 10 * MIN)});
        System.err.println("[TrackServer] OTP for " + m + ": " + otp);
        return rep("getotp", "msg", "OTP sent to " + m.substring(0, 2) + "******" + m.substring(8));
    }

    JSONObject otpCheck(JSONObject q) throws Exception {
        String m = q.optString("mobile_no").trim();
        String[] o = otps.get(m);
        if (o == null || Long.parseLong(o[1]) < System.currentTimeMillis() || !o[0].equals(q.optString("otp").trim())) throw new Bad("Invalid OTP");
        otps.remove(m);
        return rep("gtpc", "msg", "Mobile number verified");
    }

    JSONObject coupon(JSONObject q) throws Exception {
        JSONArray a = new JSONArray();
        JSONObject c = findBy(coupons, "coupen_code", q.optString("coupen").trim(), true);
        String today = fmt(now()).substring(0, 10);
        if (c != null && c.optString("stat").equals("1") && time(c.optString("vfrom"), Long.MAX_VALUE) <= time(today, 0)
                && time(c.optString("vto"), 0) >= time(today, 0)) {
            Set<String> used = new HashSet<>();   // devices ordered with it (a re-order of the same IMEI counts once)
            for (int i = 0; i < orders.length(); i++) {
                JSONObject o = orders.optJSONObject(i);
                if (o.optString("coupen_fk").equals(c.optString("discoupen_pk")) && !o.optString("ptype_fk").equals("3")) used.add(o.optString("imei"));
            }
            Double qty = num(c.optString("qty"));
            long left = (qty == null ? 0 : Math.round(qty)) - used.size();
            if (left > 0) {
                JSONObject o = findBy(outlets, "outlet_pk_id", c.optString("outlet_fk"), false), it = findBy(items, "item_pk", c.optString("item_fk"), false);
                a.put(copy(c).put("qty", String.valueOf(left)).put("oname", o == null ? "" : o.optString("oname"))
                        .put("item_name", it == null ? "" : it.optString("item_name")));
            }
        }
        return rep("check_coupen", "discountl", a);
    }

    JSONObject order(JSONObject q) throws Exception {
        JSONArray od = q.optJSONArray("orderdet"), oi = q.optJSONArray("orderitemdet");
        if (od == null || od.length() == 0 || oi == null || oi.length() == 0) throw new Bad("Order details missing");
        JSONObject h = od.getJSONObject(0), it = oi.getJSONObject(0);
        String outlet = q.optString("outlet_fk", h.optString("outlet_fk")).trim(), imei = q.optString("imei", it.optString("id")).trim();
        if (findBy(outlets, "outlet_pk_id", outlet, false) == null) throw new Bad("Unknown outlet");
        JSONObject s = null;
        for (int i = 0; i < stock.length(); i++) {
            JSONObject r = stock.optJSONObject(i);
            if (r.optString("imei").equals(imei) && r.optString("outlet_fk").equals(outlet)) s = r;
        }
        if (s == null || s.optString("status").equals("2")) throw new Bad("IMEI not available at this outlet");
        String cf = h.optString("coupen_fk", "0").trim();
        if (!cf.isEmpty() && !cf.equals("0") && findBy(coupons, "discoupen_pk", cf, false) == null) throw new Bad("Unknown coupon");
        if (num(h.optString("finval")) == null) throw new Bad("Order amount missing");
        String id = "ORD" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()) + String.format("%03d", orders.length() + 1);
        String cust = h.optString("pmob").trim().isEmpty() ? "CUST" + outlet : h.optString("pmob").trim();
        String amt = h.optString("finval").trim();
        orders.put(new JSONObject().put("ORDER_ID", id).put("det", h).put("items", oi).put("imei", imei).put("outlet_fk", outlet)
                .put("coupen_fk", cf).put("ptype_fk", h.optString("ptype_fk")).put("TXN_AMOUNT", amt).put("CUST_ID", cust)
                .put("at", fmt(System.currentTimeMillis())).put("STATUS", "PENDING").put("TXNID", "")
                .put("RESPMSG", "Payment not received for this order"));
        s.put("status", "1").put("order_id", id).put("lud", fmt(now()));
        byte[] hash = MessageDigest.getInstance("SHA-256").digest((id + "|" + amt + "|" + cust).getBytes("UTF-8"));
        StringBuilder hex = new StringBuilder();
        for (byte b : hash) hex.append(String.format("%02x", b));
        String pt = h.optString("ptype_fk");
        return rep("fn_order", "msg", "Order " + id + " placed" + (pt.equals("2") ? ", pay at the outlet" : pt.equals("1") ? ", awaiting online payment" : ""),
                "ORDER_ID", id, "CHECKSUMHASH", hex.toString(), "TXN_AMOUNT", amt, "CUST_ID", cust);
    }

    JSONObject payStatus(JSONObject q) throws Exception {
        JSONObject o = findBy(orders, "ORDER_ID", q.optString("ORDER_ID").trim(), false);
        if (o == null) throw new Bad("Unknown order " + q.optString("ORDER_ID"));
        return rep("paytm_post_data_con", "msg", "Order " + o.optString("ORDER_ID") + ": " + o.optString("STATUS"), "TXNID", o.optString("TXNID"),
                "RESPMSG", o.optString("RESPMSG"), "TXNAMOUNT", o.optString("TXN_AMOUNT"), "STATUS", o.optString("STATUS"));
    }

    // ------------------------------------------------------------------ computations over fixes

    static class Stats {
        double km, osKm;
        int osCnt, stops;
        long runMs, idleMs, stopMs, engMs;
    }

    interface Pred { boolean test(Fix f); }

    /** Totals over the fixes of one window (each interval takes the state of its later fix). */
    static Stats stats(List<Fix> fs, double lim) {
        Stats s = new Stats();
        boolean inStop = false;
        for (int i = 0; i < fs.size(); i++) {
            Fix f = fs.get(i);
            if (f.speed > lim) s.osCnt++;
            if (i == 0) continue;
            Fix p = fs.get(i - 1);
            long dt = f.t - p.t;
            if (dt > GAP) { inStop = false; continue; }
            double k = f.km - p.km;
            s.km += k;
            if (f.speed > lim) s.osKm += k;
            if (f.speed > 0) { s.runMs += dt; inStop = false; }
            else {
                s.stopMs += dt;
                if (f.ign) s.idleMs += dt;
                if (!inStop) s.stops++;
                inStop = true;
            }
            if (f.ign) s.engMs += dt;
        }
        return s;
    }

    /** Maximal runs of intervals with the same value of p (of the later fix): {first index, last index, 1|0}. */
    static List<int[]> segments(List<Fix> fs, Pred p) {
        List<int[]> out = new ArrayList<>();
        int[] cur = null;
        for (int i = 1; i < fs.size(); i++) {
            if (fs.get(i).t - fs.get(i - 1).t > GAP) { cur = null; continue; }
            int v = p.test(fs.get(i)) ? 1 : 0;
            if (cur != null && cur[2] == v) cur[1] = i;
            else out.add(cur = new int[]{i - 1, i, v});
        }
        return out;
    }

    List<Fix> window(String vid, long from, long to) {
        List<Fix> out = new ArrayList<>();
        List<Fix> fs = fixes.get(vid);
        if (fs != null) for (Fix f : fs) if (f.t >= from && f.t <= to) out.add(f);
        return out;
    }

    Fix last(String vid) {
        List<Fix> fs = fixes.get(vid);
        if (fs == null) return null;
        for (int i = fs.size() - 1; i >= 0; i--) if (fs.get(i).t <= now()) return fs.get(i);
        return null;
    }

    static int state(Fix f) { return f == null ? -1 : f.speed > 0 ? 2 : f.ign ? 1 : 0; }

    String status(Fix f) {
        if (f == null) return "no Gps";
        if (now() - f.t > OFFLINE) return "offline";
        return f.speed > 0 ? "running" : f.ign ? "idle" : "idle - ign";
    }

    static String odo(JSONObject v, Fix f) {
        Double base = num(v.optString("odo"));
        return String.valueOf(Math.round((base == null ? 0 : base) + (f == null ? 0 : f.km)));
    }

    static double lim(JSONObject v) {
        Double l = num(v.optString("speedlim"));
        return l == null ? 60 : l;
    }

    String addr(double lat, double lon) {
        String best = "";
        double bd = Double.MAX_VALUE;
        for (int i = 0; i < places.length(); i++) {
            JSONArray p = places.optJSONArray(i);
            double k = km(lat, lon, p.optDouble(1), p.optDouble(2));
            if (k < bd) { bd = k; best = p.optString(0); }
        }
        return bd < 0.3 ? best : d(bd, 1) + " km from " + best;
    }

    static double km(double la1, double lo1, double la2, double lo2) {
        double p1 = Math.toRadians(la1), p2 = Math.toRadians(la2), dp = p2 - p1, dl = Math.toRadians(lo2 - lo1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * 6371.0088 * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    static double bearing(double la1, double lo1, double la2, double lo2) {
        double p1 = Math.toRadians(la1), p2 = Math.toRadians(la2), dl = Math.toRadians(lo2 - lo1);
        double b = Math.toDegrees(Math.atan2(Math.sin(dl) * Math.cos(p2), Math.cos(p1) * Math.sin(p2) - Math.sin(p1) * Math.cos(p2) * Math.cos(dl)));
        return (b + 360) % 360;
    }

    // ------------------------------------------------------------------ store helpers

    long now() { return System.currentTimeMillis(); }

    JSONObject user(JSONObject q) {
        for (String k : new String[]{"ufk", "admin_fk", "user_fk"}) {
            String id = q.optString(k).trim();
            if (id.isEmpty()) continue;
            JSONObject u = findBy(users, "id", id, false);
            if (u == null) throw new Bad("Unknown user " + id);
            return u;
        }
        throw new Bad("Not signed in");
    }

    JSONObject vehicle(String id) {
        JSONObject v = findBy(vehicles, "id", id.trim(), false);
        if (v == null) throw new Bad("Unknown vehicle " + id);
        return v;
    }

    /** The vehicle named by vfk if given, else all vehicles of the user. */
    List<JSONObject> pick(JSONObject q) {
        return q.optString("vfk").trim().isEmpty() ? vehiclesOf(user(q)) : Collections.singletonList(vehicle(q.optString("vfk")));
    }

    List<JSONObject> vehiclesOf(JSONObject u) {
        List<JSONObject> l = new ArrayList<>();
        for (int i = 0; i < vehicles.length(); i++)
            if (vehicles.optJSONObject(i).optString("user_fk").equals(u.optString("id"))) l.add(vehicles.optJSONObject(i));
        return l;
    }

    static JSONObject findBy(JSONArray a, String key, String val, boolean ignoreCase) {
        for (int i = 0; i < a.length(); i++) {
            JSONObject r = a.optJSONObject(i);
            if (r != null && (ignoreCase ? r.optString(key).equalsIgnoreCase(val) : r.optString(key).equals(val))) return r;
        }
        return null;
    }

    static JSONArray filter(JSONArray a, String key, String val) {
        JSONArray out = new JSONArray();
        for (int i = 0; i < a.length(); i++) if (a.optJSONObject(i).optString(key).equals(val.trim())) out.put(copy(a.optJSONObject(i)));
        return out;
    }

    static String nextId(JSONArray a, String key) {
        long m = 0;
        for (int i = 0; i < a.length(); i++) {
            Double v = num(a.optJSONObject(i).optString(key));
            if (v != null) m = Math.max(m, Math.round(v));
        }
        return String.valueOf(m + 1);
    }

    static JSONObject copy(JSONObject o) {
        try {
            return new JSONObject(o.toString());
        } catch (Exception e) {
            throw new Bad("copy");
        }
    }

    static JSONArray copy(JSONArray a) {
        JSONArray out = new JSONArray();
        for (int i = 0; i < a.length(); i++) out.put(copy(a.optJSONObject(i)));
        return out;
    }

    /** A reply (action null = a plain row): scalars become strings, arrays and objects stay. */
    static JSONObject rep(String action, Object... kv) {
        try {
            JSONObject o = new JSONObject();
            if (action != null) o.put("action", action);
            for (int i = 0; i < kv.length; i += 2) {
                Object v = kv[i + 1];
                o.put((String) kv[i], v instanceof JSONArray || v instanceof JSONObject ? v
                        : v instanceof Double ? d((Double) v, 2) : String.valueOf(v));
            }
            return o;
        } catch (Exception e) {
            throw new Bad("reply");
        }
    }

    static JSONObject err(String msg) { return rep("neterr", "msg", msg); }

    /** The leading number of a text ("60 Kmph" -> 60), or null. */
    static Double num(String s) {
        Matcher m = Pattern.compile("^\\s*(-?\\d+(\\.\\d+)?)").matcher(s == null ? "" : s);
        return m.find() ? Double.valueOf(m.group(1)) : null;
    }

    /** Parses a date by its digit groups Y M D [h m [s]]; def when it has fewer than 3 groups. */
    static long time(String s, long def) {
        Matcher m = Pattern.compile("\\d+").matcher(s == null ? "" : s);
        int[] g = new int[6];
        int n = 0;
        while (n < 6 && m.find()) g[n++] = Integer.parseInt(m.group());
        if (n < 3 || g[0] < 1900 || g[1] < 1 || g[1] > 12 || g[2] < 1 || g[2] > 31) return def;
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(g[0], g[1] - 1, g[2], g[3], g[4], g[5]);
        return c.getTimeInMillis();
    }

    static long midnight(long t) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(t);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    static String fmt(long t) { return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US).format(new Date(t)); }

    static String d(double v, int places) { return String.format(Locale.US, "%." + places + "f", v); }

    /** Display duration, e.g. "2h 05m" or "35m". */
    static String dur(long ms) {
        long m = ms / MIN;
        return m >= 60 ? (m / 60) + "h " + String.format("%02d", m % 60) + "m" : m + "m";
    }

    /** Engine-hours text, e.g. "1h20min". */
    static String hm(long ms) {
        long m = ms / MIN;
        return (m / 60) + "h" + (m % 60) + "min";
    }

    static String join(List<String> l) {
        StringBuilder b = new StringBuilder();
        for (String s : l) b.append(b.length() == 0 ? "" : ", ").append(s);
        return b.toString();
    }
}
