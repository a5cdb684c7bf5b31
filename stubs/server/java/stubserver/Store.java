/*
 * Stand-in servers (test classpath only): the record store and the route engine shared by the
 * stand-in for the school back-end (Backend) and the stand-in chat server (Chat).
 *
 * stubs/server/data.json holds the records, one array per collection; stubs/server/routes.json
 * says, for each path or chat command, which collection and operation answers it and which request
 * parameters choose the records. Nothing here knows the app's classes.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings({"unchecked", "rawtypes"})
final class Store {

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    /** What an operation answers: the envelope is added by the server that asked. */
    static final class Result {
        boolean ok = true;
        String msg = "";
        Object data;
        int pageCount = -1;
        Map<String, Object> top = new LinkedHashMap<String, Object>();
        List<Map<String, Object>> touched = new ArrayList<Map<String, Object>>();
        /** The route as run, after its switch case. */
        Map<String, Object> route;
    }

    final File dir;
    final Map<String, List<Map<String, Object>>> colls = new LinkedHashMap<String, List<Map<String, Object>>>();
    final Map<String, byte[]> uploads = new ConcurrentHashMap<String, byte[]>();
    Map<String, List<Map<String, Object>>> routes;
    String backendUrl = "";
    private long seq;

    Store(File dir) {
        this.dir = dir;
        load();
    }

    /** Reads (or reads again) the records and the route table; forgets uploads. */
    synchronized void load() {
        colls.clear();
        uploads.clear();
        seq = 10000;
        Map<String, Object> data = (Map<String, Object>) read("data.json");
        for (Map.Entry<String, Object> e : data.entrySet()) {
            colls.put(e.getKey(), (List<Map<String, Object>>) dates(e.getValue()));
        }
        routes = (Map<String, List<Map<String, Object>>>) read("routes.json");
    }

    private Object read(String name) {
        try (Reader r = new InputStreamReader(Files.newInputStream(new File(dir, name).toPath()), StandardCharsets.UTF_8)) {
            return GSON.fromJson(r, new TypeToken<Map<String, Object>>() { }.getType());
        } catch (Exception e) {
            throw new IllegalStateException("stand-in data " + name + ": " + e, e);
        }
    }

    synchronized List<Map<String, Object>> coll(String name) {
        List<Map<String, Object>> c = colls.get(name);
        if (c == null) {
            c = new ArrayList<Map<String, Object>>();
            colls.put(name, c);
        }
        return c;
    }

    /** The route of a path (http sections) or of a chat command (section "chat"). */
    synchronized Map<String, Object> route(String section, String key, String field) {
        List<Map<String, Object>> list = routes.get(section);
        if (list != null && key != null) {
            for (Map<String, Object> r : list) {
                String k = (String) r.get(field);
                if (key.equals(k) || (k != null && k.endsWith("*") && key.startsWith(k.substring(0, k.length() - 1)))) {
                    return r;
                }
            }
        }
        return null;
    }

    // ---- dates: "$day+N HH:mm" (epoch ms), "$date+N" (yyyy-MM-dd), "$time+N HH:mm" (yyyy-MM-dd HH:mm:ss),
    // "$week+N" (the weekday of that date, 周一 ... 周日)

    private static final Pattern DATE = Pattern.compile("\\$(day|date|time|week)([+-]\\d+)?(?: (\\d\\d?):(\\d\\d))?");

    private static Object dates(Object v) {
        if (v instanceof String) {
            Matcher m = DATE.matcher((String) v);
            if (!m.matches()) {
                return v;
            }
            Calendar c = Calendar.getInstance();
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            if (m.group(2) != null) {
                c.add(Calendar.DATE, Integer.parseInt(m.group(2)));
            }
            if (m.group(3) != null) {
                c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(m.group(3)));
                c.set(Calendar.MINUTE, Integer.parseInt(m.group(4)));
            }
            if ("day".equals(m.group(1))) {
                return c.getTimeInMillis();
            }
            if ("week".equals(m.group(1))) {
                return "周" + "日一二三四五六".charAt(c.get(Calendar.DAY_OF_WEEK) - 1);
            }
            return new SimpleDateFormat("date".equals(m.group(1)) ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm:ss", Locale.US).format(c.getTime());
        }
        if (v instanceof Map) {
            Map<String, Object> m = (Map<String, Object>) v;
            for (Map.Entry<String, Object> e : m.entrySet()) {
                e.setValue(dates(e.getValue()));
            }
        } else if (v instanceof List) {
            List<Object> l = (List<Object>) v;
            for (int i = 0; i < l.size(); i++) {
                l.set(i, dates(l.get(i)));
            }
        }
        return v;
    }

    // ---- parameters and fields

    /** A request parameter by name: top level, a dotted path, or the first nested map holding it. */
    static Object param(Map<String, Object> p, String name) {
        return param(p, name, false);
    }

    /** As above; "" or null counts as not sent, unless empty is set and no alternative has a value (assign stores ""). */
    static Object param(Map<String, Object> p, String name, boolean empty) {
        if (p == null || name == null) {
            return null;
        }
        Object blank = null;
        for (String n : name.split("\\|")) {
            Object v = p.containsKey(n) ? p.get(n) : n.contains(".") ? path(p, n) : deep(p, n);
            if (v != null && !"".equals(v)) {
                return v;
            }
            blank = empty && (v != null || p.containsKey(n)) ? "" : blank;
        }
        return blank;
    }

    private static Object deep(Map<String, Object> p, String name) {
        for (Object v : p.values()) {
            if (v instanceof Map) {
                Map<String, Object> m = (Map<String, Object>) v;
                Object r = m.containsKey(name) ? m.get(name) : deep(m, name);
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    static Object path(Map<String, Object> m, String dotted) {
        Object v = m;
        for (String k : dotted.split("\\.")) {
            if (v instanceof List && k.matches("\\d+")) {
                List<?> l = (List<?>) v;
                v = Integer.parseInt(k) < l.size() ? l.get(Integer.parseInt(k)) : null;
            } else if (v instanceof List) {
                // a field of each element: the list of their values
                List<Object> vs = new ArrayList<Object>();
                for (Object e : (List<?>) v) {
                    vs.add(e instanceof Map ? ((Map) e).get(k) : null);
                }
                v = vs;
            } else if (v instanceof Map) {
                v = ((Map) v).get(k);
            } else {
                return null;
            }
        }
        return v;
    }

    static void putPath(Map<String, Object> m, String dotted, Object value) {
        String[] ks = dotted.split("\\.");
        for (int i = 0; i < ks.length - 1; i++) {
            Object n = m.get(ks[i]);
            if (!(n instanceof Map)) {
                n = new LinkedHashMap<String, Object>();
                m.put(ks[i], n);
            }
            m = (Map<String, Object>) n;
        }
        m.put(ks[ks.length - 1], value);
    }

    static String str(Object o) {
        if (o == null) {
            return null;
        }
        if (o instanceof Double && ((Double) o) == Math.rint((Double) o)) {
            return String.valueOf(((Double) o).longValue());
        }
        return o instanceof String ? (String) o : o instanceof Map || o instanceof List ? GSON.toJson(o) : String.valueOf(o);
    }

    private static boolean same(Object recordValue, String wanted) {
        if (recordValue instanceof Collection) {
            for (Object o : (Collection) recordValue) {
                if (wanted.equals(str(o))) {
                    return true;
                }
            }
            return false;
        }
        return wanted.equals(str(recordValue));
    }

    private static Object field(Map<String, Object> r, String f) {
        return r.containsKey(f) ? r.get(f) : path(r, f);
    }

    // ---- the engine

    /**
     * Runs one route against the records. me is the signed-in chat user (null over HTTP).
     * Route keys (see stubs/server/README.md): op, coll, lookup, where, is, like, range, newer, not,
     * sort, page, group, embed, split, pick, list, reply, wrap, after, with, top, set, values, calc,
     * min, id, fill, unique, replace, need, exists, absent, check, also, switch, each, all, msg,
     * fail, else.
     */
    synchronized Result run(Map<String, Object> route, Map<String, Object> params, String me) {
        if (me != null) {
            params.put("$me", me);
        }
        List<String> each = (List<String>) route.get("each");
        if (each != null) {
            Map<String, Object> r = new LinkedHashMap<String, Object>(route);
            r.remove("each");
            List<Map<String, Object>> runs = new ArrayList<Map<String, Object>>();
            for (String e : each) {
                Object v = param(params, e);
                List<?> parts = v instanceof List ? (List<?>) v : v == null ? new ArrayList<Object>() : java.util.Arrays.asList(str(v).split(","));
                for (int i = 0; i < parts.size(); i++) {
                    if (runs.size() <= i) {
                        runs.add(new LinkedHashMap<String, Object>(params));
                    }
                    Object part = parts.get(i);
                    if (part instanceof Map) {
                        runs.get(i).putAll((Map<String, Object>) part);
                    } else {
                        runs.get(i).put(e, str(part).trim());
                    }
                }
            }
            if (runs.isEmpty()) {
                runs.add(params);
            }
            Result last = null;
            for (Map<String, Object> p : runs) {
                last = run(r, p, null);
                if (!last.ok) {
                    return last;
                }
            }
            return last;
        }
        // the switch comes after each, so that a case can follow each element's own parameter
        Map<String, Object> sw = (Map<String, Object>) route.get("switch");
        if (sw != null) {
            Map<String, Object> cases = (Map<String, Object>) sw.get("cases");
            Object c = cases.get(str(param(params, (String) sw.get("param"))));
            Map<String, Object> r = new LinkedHashMap<String, Object>(route);
            r.remove("switch");
            r.putAll((Map<String, Object>) (c != null ? c : cases.get("*")));
            return run(r, params, null);
        }
        Result res = runOne(route, params);
        // else: the route run instead when this one is refused
        Map<String, Object> orElse = (Map<String, Object>) route.get("else");
        return res.ok || orElse == null ? res : run(orElse, params, null);
    }

    private Result runOne(Map<String, Object> route, Map<String, Object> params) {
        Result res = new Result();
        res.route = route;
        String op = String.valueOf(route.get("op"));
        String coll = (String) route.get("coll");
        res.msg = route.containsKey("msg") ? String.valueOf(route.get("msg")) : "";
        boolean strict = !("list".equals(op) || "count".equals(op));
        // lookup: embeds on the parameters before records are chosen (their fields become parameters)
        embed(params, (List<Map<String, Object>>) route.get("lookup"), params);
        List<Map<String, Object>> checks = (List<Map<String, Object>>) route.get("check");
        if (checks != null) {
            for (Map<String, Object> c : checks) {
                if (select((String) c.get("coll"), c, params, true).isEmpty()) {
                    return fail(res, c, "校验失败");
                }
            }
        }
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        List<Map<String, Object>> found = coll == null ? new ArrayList<Map<String, Object>>() : select(coll, route, params, strict);
        if (Boolean.TRUE.equals(route.get("absent")) && !found.isEmpty()) {
            return fail(res, route, "已存在");
        }
        if ("add".equals(op)) {
            Map<String, Object> rec = new LinkedHashMap<String, Object>();
            Map<String, Object> set = (Map<String, Object>) route.get("set");
            if (set == null) {
                for (Map.Entry<String, Object> e : params.entrySet()) {
                    if (!e.getKey().startsWith("$")) {
                        rec.put(e.getKey(), e.getValue());
                    }
                }
            }
            assign(rec, set, (Map<String, Object>) route.get("values"), params);
            Object ids = route.get("id");
            for (Object o : ids instanceof List ? (List<?>) ids : ids == null ? new ArrayList<Object>() : java.util.Collections.singletonList(ids)) {
                Map<String, Object> id = (Map<String, Object>) o;
                if (rec.get(id.get("field")) == null || "".equals(rec.get(id.get("field")))) {
                    rec.put((String) id.get("field"), str(id.get("prefix")) + (++seq));
                    if (id.get("copy") != null) {
                        for (Object f : (List<?>) id.get("copy")) {
                            rec.put((String) f, rec.get(id.get("field")));
                        }
                    }
                }
            }
            embed(rec, (List<Map<String, Object>>) route.get("fill"), params);
            if (!calc(rec, route, params)) {
                return fail(res, route, "数量不足");
            }
            List<String> unique = (List<String>) route.get("unique");
            if (unique != null) {
                for (Map<String, Object> r : new ArrayList<Map<String, Object>>(coll(coll))) {
                    boolean all = true;
                    for (String u : unique) {
                        all &= rec.get(u) != null && str(rec.get(u)).equals(str(r.get(u)));
                    }
                    if (all && Boolean.TRUE.equals(route.get("replace"))) {
                        coll(coll).remove(r);
                    } else if (all) {
                        return fail(res, route, "已存在");
                    }
                }
            }
            coll(coll).add(rec);
            res.touched.add(rec);
            out.add(rec);
        } else if ("update".equals(op) || "remove".equals(op) || "toggle".equals(op)) {
            if (found.isEmpty() && "toggle".equals(op)) {
                Map<String, Object> rec = new LinkedHashMap<String, Object>();
                assign(rec, (Map<String, Object>) route.get("where"), null, params);
                assign(rec, (Map<String, Object>) route.get("set"), (Map<String, Object>) route.get("values"), params);
                coll(coll).add(rec);
                res.touched.add(rec);
                out.add(rec);
            } else if (found.isEmpty()) {
                return fail(res, route, "没有找到记录");
            } else if ("update".equals(op)) {
                for (Map<String, Object> r : found) {
                    if (route.get("calc") != null) {
                        Map<String, Object> worked = copy(r);
                        if (!calc(worked, route, params)) {
                            return fail(res, route, "数量不足");
                        }
                        r.putAll(worked);
                    }
                    assign(r, (Map<String, Object>) route.get("set"), (Map<String, Object>) route.get("values"), params);
                }
                res.touched.addAll(found);
                out.add(found.get(0));
            } else {
                coll(coll).removeAll(found);
                res.touched.addAll(found);
                res.data = found.size();
            }
        } else if ("get".equals(op) || "login".equals(op) || "html".equals(op)) {
            if (found.isEmpty()) {
                return fail(res, route, "login".equals(op) ? "用户名或密码错误" : "没有找到记录");
            }
            res.touched.add(found.get(0));
            out.add(found.get(0));
        } else if ("count".equals(op)) {
            res.data = found.size();
            if (route.get("exists") != null) {
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put((String) route.get("exists"), !found.isEmpty());
                res.data = m;
            }
        } else if ("list".equals(op)) {
            out = found;
        }
        if (out.isEmpty() && Boolean.TRUE.equals(route.get("need"))) {
            fail(res, route, "没有找到记录");
            // a list's refusal still carries its (empty) answer
            if ("list".equals(op)) {
                res.data = shape(out, route, params, res);
                finish(res, route, params);
            }
            return res;
        }
        List<Map<String, Object>> also = (List<Map<String, Object>>) route.get("also");
        if (also != null) {
            Map<String, Object> p = new LinkedHashMap<String, Object>(params);
            p.put("$rec", res.touched.isEmpty() ? null : res.touched.get(0));
            for (Map<String, Object> a : also) {
                run(a, p, null);
            }
        }
        if ("list".equals(op)) {
            res.data = shape(out, route, params, res);
        } else if (!out.isEmpty()) {
            Object one = embed(copy(out.get(0)), (List<Map<String, Object>>) route.get("embed"), params);
            if (route.get("pick") != null) {
                one = field((Map<String, Object>) one, (String) route.get("pick"));
            }
            res.data = one;
        }
        finish(res, route, params);
        return res;
    }

    private Result fail(Result res, Map<String, Object> route, String msg) {
        res.ok = false;
        res.msg = route.containsKey("fail") ? String.valueOf(route.get("fail")) : msg;
        res.data = null;
        return res;
    }

    private List<Map<String, Object>> select(String coll, Map<String, Object> route, Map<String, Object> params, boolean strict) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> r : coll(coll)) {
            if (matches(r, route, params, strict)) {
                out.add(r);
            }
        }
        final String sort = (String) route.get("sort");
        if (sort != null) {
            final boolean desc = sort.startsWith("-");
            final String f = desc ? sort.substring(1) : sort;
            Collections.sort(out, (a, b) -> {
                int c = compare(field(a, f), field(b, f));
                return desc ? -c : c;
            });
        }
        return out;
    }

    private static int compare(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        String va = str(a);
        String vb = str(b);
        if (va != null && vb != null && (va + "." + vb).matches("\\d+(\\.\\d+)+") && (va + vb).contains(".")) {
            // versions (1.0, 0.8, 1.10): number by number
            String[] pa = va.split("\\.");
            String[] pb = vb.split("\\.");
            for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
                int c = Long.compare(i < pa.length ? Long.parseLong(pa[i]) : 0, i < pb.length ? Long.parseLong(pb[i]) : 0);
                if (c != 0) {
                    return c;
                }
            }
            return 0;
        }
        return String.valueOf(str(a)).compareTo(String.valueOf(str(b)));
    }

    private boolean matches(Map<String, Object> r, Map<String, Object> route, Map<String, Object> params, boolean strict) {
        Map<String, Object> where = (Map<String, Object>) route.get("where");
        if (where != null) {
            // fields of one list parameter (list.a, list.b) must match on one element: its matches so far
            Map<String, boolean[]> pairs = new LinkedHashMap<String, boolean[]>();
            for (Map.Entry<String, Object> w : where.entrySet()) {
                Object wv = param(params, (String) w.getValue());
                if (wv == null || (route.get("all") != null && Arrays.asList(str(route.get("all")).split("\\|")).contains(str(wv)))) {
                    // no value, or a value the app sends for "all" (route key all, alternatives a|b): no filter
                    if (strict && wv == null) {
                        return false;
                    }
                    continue;
                }
                String name = (String) w.getValue();
                String list = name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : null;
                list = param(params, list) instanceof List ? list : null;
                List<?> ones = wv instanceof List ? (List<?>) wv : java.util.Collections.singletonList(wv);
                boolean[] hit = new boolean[ones.size()];
                boolean any = false;
                for (int i = 0; i < ones.size(); i++) {
                    for (String f : w.getKey().split("\\|")) {
                        hit[i] |= (pairs.get(list) == null || pairs.get(list)[i]) && same(field(r, f), str(ones.get(i)));
                    }
                    any |= hit[i];
                }
                if (!any) {
                    return false;
                }
                if (list != null) {
                    pairs.put(list, hit);
                }
            }
        }
        Map<String, Object> is = (Map<String, Object>) route.get("is");
        if (is != null) {
            for (Map.Entry<String, Object> w : is.entrySet()) {
                if (!same(field(r, w.getKey()), str(w.getValue()))) {
                    return false;
                }
            }
        }
        List<Map<String, Object>> not = (List<Map<String, Object>>) route.get("not");
        if (not != null) {
            // embed specs with exists: a record that has such a match is left out
            Map<String, Object> probe = embed(new LinkedHashMap<String, Object>(r), not, params);
            for (Map<String, Object> n : not) {
                if (Boolean.TRUE.equals(probe.get(n.get("at")))) {
                    return false;
                }
            }
        }
        Map<String, Object> newer = (Map<String, Object>) route.get("newer");
        if (newer != null) {
            // {field: parameter}: records whose field is a later version than the parameter
            for (Map.Entry<String, Object> w : newer.entrySet()) {
                Object than = param(params, (String) w.getValue());
                if (than != null && compare(field(r, w.getKey()), than) <= 0) {
                    return false;
                }
            }
        }
        Map<String, Object> like = (Map<String, Object>) route.get("like");
        if (like != null) {
            for (Map.Entry<String, Object> w : like.entrySet()) {
                String want = str(param(params, (String) w.getValue()));
                if (want == null) {
                    continue;
                }
                boolean any = false;
                for (String f : w.getKey().split("\\|")) {
                    Object v = field(r, f);
                    any |= v != null && str(v).toLowerCase(Locale.ROOT).contains(want.toLowerCase(Locale.ROOT));
                }
                if (!any) {
                    return false;
                }
            }
        }
        Map<String, Object> range = (Map<String, Object>) route.get("range");
        if (range != null) {
            for (Map.Entry<String, Object> w : range.entrySet()) {
                List<String> ps = (List<String>) w.getValue();
                long v = millis(field(r, w.getKey()), false);
                long from = millis(param(params, ps.get(0)), false);
                long to = millis(param(params, ps.get(1)), true);
                if ((from != Long.MIN_VALUE && v < from) || (to != Long.MIN_VALUE && v > to)) {
                    return false;
                }
            }
        }
        return true;
    }

    /** A date as epoch ms: a number, or yyyy-M-d [HH:mm[:ss]]; endOfDay for a bare date upper bound. */
    private static long millis(Object o, boolean endOfDay) {
        if (o instanceof Number) {
            return ((Number) o).longValue();
        }
        String s = str(o);
        if (s == null || s.isEmpty()) {
            return Long.MIN_VALUE;
        }
        if (s.matches("\\d{9,}")) {
            return Long.parseLong(s);
        }
        for (String f : new String[] {"yyyy-M-d HH:mm:ss", "yyyy-M-d HH:mm", "yyyy-M-d"}) {
            try {
                long t = new SimpleDateFormat(f, Locale.US).parse(s).getTime();
                return endOfDay && f.length() == 8 ? t + 86399999L : t;
            } catch (ParseException e) {
                // next form
            }
        }
        return Long.MIN_VALUE;
    }

    /**
     * Route key calc {field: expression}, worked out in order into rec: a sum or difference of
     * products whose factors are numbers, fields of rec, parameters, or a=b (1 when they match, else
     * 0). Then min {field: number}: false when a field of rec falls below it.
     */
    private boolean calc(Map<String, Object> rec, Map<String, Object> route, Map<String, Object> params) {
        Map<String, Object> calc = (Map<String, Object>) route.get("calc");
        for (Map.Entry<String, Object> e : calc == null ? new LinkedHashMap<String, Object>().entrySet() : calc.entrySet()) {
            double sum = 0;
            for (String term : str(e.getValue()).replace(" ", "").split("(?=[+-])")) {
                double product = term.startsWith("-") ? -1 : 1;
                for (String f : term.replaceFirst("^[+-]", "").split("\\*")) {
                    String[] eq = f.split("=");
                    product *= eq.length == 2 ? (same(value(eq[0], rec, params), str(value(eq[1], rec, params))) ? 1 : 0)
                            : toDouble(value(f, rec, params));
                }
                sum += product;
            }
            rec.put(e.getKey(), sum == Math.rint(sum) ? String.valueOf((long) sum) : String.valueOf(sum));
        }
        Map<String, Object> min = (Map<String, Object>) route.get("min");
        for (Map.Entry<String, Object> e : min == null ? new LinkedHashMap<String, Object>().entrySet() : min.entrySet()) {
            if (toDouble(rec.get(e.getKey())) < toDouble(e.getValue())) {
                return false;
            }
        }
        return true;
    }

    private static Object value(String name, Map<String, Object> rec, Map<String, Object> params) {
        if (name.matches("\\d+(\\.\\d+)?")) {
            return name;
        }
        Object v = field(rec, name);
        return v != null ? v : param(params, name);
    }

    private static double toDouble(Object o) {
        try {
            return o == null ? 0 : Double.parseDouble(str(o));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void assign(Map<String, Object> rec, Map<String, Object> set, Map<String, Object> values, Map<String, Object> params) {
        if (set != null) {
            for (Map.Entry<String, Object> e : set.entrySet()) {
                Object v = param(params, (String) e.getValue(), true);
                if (v != null) {
                    putPath(rec, e.getKey(), v);
                }
            }
        }
        if (values != null) {
            for (Map.Entry<String, Object> e : values.entrySet()) {
                Object v = macro(e.getValue(), params, null);
                if (v != null) {
                    putPath(rec, e.getKey(), v);
                }
            }
        }
    }

    /**
     * $now, $today, $time, $uuid, $seq, $backend, $p:name (a parameter), $pageNo, $pageSize,
     * $totalPage, $total, $any, $sum:field (of the listed records, or $sum:param.field of a list
     * parameter), $urls:param and $imgs:param (uploaded files as "a,b" URLs or [{imgUrl}]), $md5:param.
     */
    Object macro(Object v, Map<String, Object> params, Map<String, Object> page) {
        if (!(v instanceof String) || !((String) v).startsWith("$")) {
            return v;
        }
        String s = (String) v;
        if (s.startsWith("$p:")) {
            return param(params, s.substring(3));
        }
        if (page != null && page.containsKey(s.substring(1))) {
            return page.get(s.substring(1));
        }
        if (s.startsWith("$urls:") || s.startsWith("$imgs:")) {
            Object files = param(params, s.substring(6));
            List<Object> imgs = new ArrayList<Object>();
            StringBuilder urls = new StringBuilder();
            for (Object f : files instanceof List ? (List<?>) files : new ArrayList<Object>()) {
                String url = "$backend/file/" + str(f);
                urls.append(urls.length() == 0 ? "" : ",").append(url);
                Map<String, Object> img = new LinkedHashMap<String, Object>();
                img.put("imgUrl", url);
                imgs.add(img);
            }
            return s.startsWith("$urls:") ? urls.toString() : imgs;
        }
        if (s.startsWith("$md5:")) {
            // the hex MD5 of a parameter (the chat keeps passwords so); nothing when it was not sent
            Object plain = param(params, s.substring(5));
            if (plain == null) {
                return null;
            }
            try {
                byte[] d = java.security.MessageDigest.getInstance("MD5").digest(String.valueOf(plain).getBytes(StandardCharsets.UTF_8));
                return String.format("%032x", new java.math.BigInteger(1, d));
            } catch (java.security.NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
        if (s.startsWith("$sum:")) {
            String f = s.substring(5);
            Object list = page != null && !f.contains(".") ? page.get("$list") : param(params, f.substring(0, Math.max(0, f.indexOf('.'))));
            double sum = 0;
            if (list instanceof List) {
                for (Object o : (List<?>) list) {
                    Object x = o instanceof Map ? field((Map<String, Object>) o, f.substring(f.indexOf('.') + 1)) : null;
                    sum += x == null ? 0 : Double.parseDouble(str(x));
                }
            }
            return sum == Math.rint(sum) ? String.valueOf((long) sum) : String.valueOf(sum);
        }
        switch (s) {
            case "$now":
                return new java.util.Date().getTime();
            case "$today":
                return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new java.util.Date());
            case "$time":
                return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new java.util.Date());
            case "$uuid":
                return UUID.randomUUID().toString();
            case "$seq":
                return String.valueOf(++seq);
            case "$backend":
                return backendUrl;
            default:
                return dates(s);
        }
    }

    private Object shape(List<Map<String, Object>> found, Map<String, Object> route, Map<String, Object> params, Result res) {
        List<Map<String, Object>> list = found;
        Map<String, Object> pageInfo = new LinkedHashMap<String, Object>();
        Map<String, Object> page = (Map<String, Object>) route.get("page");
        if (page != null) {
            int size = toInt(param(params, (String) page.get("size")), page.containsKey("default") ? toInt(page.get("default"), 10) : 10);
            int no = Math.max(1, toInt(param(params, (String) page.get("no")), 1));
            int pages = Math.max(1, (list.size() + size - 1) / Math.max(1, size));
            int from = Math.min(list.size(), (no - 1) * size);
            list = list.subList(from, Math.min(list.size(), from + size));
            res.pageCount = pages;
            pageInfo.put("pageNo", no);
            pageInfo.put("pageSize", size);
            pageInfo.put("totalPage", pages);
        }
        pageInfo.put("total", found.size());
        pageInfo.put("any", !found.isEmpty());
        List<Map<String, Object>> copies = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> r : list) {
            // an embed from "$earlier" reads the answer's records before this one
            params.put("$earlier", new ArrayList<Map<String, Object>>(copies));
            Map<String, Object> c = embed(copy(r), (List<Map<String, Object>>) route.get("embed"), params);
            calc(c, route, params);
            copies.add(c);
        }
        params.remove("$earlier");
        pageInfo.put("$list", copies);
        Object data = group(copies, (Map<String, Object>) route.get("group"));
        Map<String, Object> split = (Map<String, Object>) route.get("split");
        if (split != null) {
            Map<String, Object> parts = new LinkedHashMap<String, Object>();
            Map<String, Object> into = (Map<String, Object>) split.get("into");
            for (Object name : into.values()) {
                parts.put((String) name, new ArrayList<Object>());
            }
            for (Map<String, Object> r : copies) {
                Object name = into.get(str(field(r, (String) split.get("field"))));
                ((List<Object>) parts.get(name != null ? name : into.get("*"))).add(r);
            }
            data = parts;
        }
        res.top.put("$page", pageInfo);
        return data;
    }

    private static int toInt(Object o, int dflt) {
        try {
            return o == null ? dflt : (int) Double.parseDouble(str(o));
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private static Object group(List<Map<String, Object>> list, Map<String, Object> spec) {
        if (spec == null) {
            return list;
        }
        List<String> by = (List<String>) spec.get("by");
        Map<String, Map<String, Object>> groups = new LinkedHashMap<String, Map<String, Object>>();
        for (Map<String, Object> r : list) {
            StringBuilder key = new StringBuilder();
            for (String b : by) {
                key.append(str(r.get(b))).append('\u0001');
            }
            Map<String, Object> g = groups.get(key.toString());
            if (g == null) {
                g = new LinkedHashMap<String, Object>();
                for (String b : by) {
                    g.put(b, r.get(b));
                }
                g.put((String) spec.get("into"), new ArrayList<Object>());
                groups.put(key.toString(), g);
            }
            ((List<Object>) g.get(spec.get("into"))).add(r);
        }
        return new ArrayList<Object>(groups.values());
    }

    /**
     * Each spec: coll, on {embeddedField: outerField or $p:param, a list value matching any
     * element}, is, sort; then at (dotted) for the list, or with one/count/sum/exists/flag a single
     * record, a count, the sum of a field, a boolean or "1"/"0" (flag
     * [yes, no]: the first value when a record matches, else the second); fields
     * {outField: embeddedField} copies fields of the first match into rec instead, merge all its
     * fields that rec lacks; embed nests; group {by, into} groups the list as a route's group does.
     */
    private Map<String, Object> embed(Map<String, Object> rec, List<Map<String, Object>> specs, Map<String, Object> params) {
        if (specs == null) {
            return rec;
        }
        for (Map<String, Object> s : specs) {
            Map<String, Object> on = (Map<String, Object>) s.get("on");
            List<Map<String, Object>> sub = new ArrayList<Map<String, Object>>();
            String from = (String) s.get("coll");
            for (Map<String, Object> r : from.startsWith("$") ? (List<Map<String, Object>>) params.get(from) : coll(from)) {
                boolean all = true;
                for (Map.Entry<String, Object> e : on.entrySet()) {
                    String o = (String) e.getValue();
                    Object outer = o.startsWith("$p:") ? param(params, o.substring(3)) : field(rec, o);
                    boolean any = false;
                    for (Object one : outer instanceof List ? (List<?>) outer : java.util.Collections.singletonList(outer)) {
                        any |= one != null && same(field(r, e.getKey()), str(one));
                    }
                    all &= any;
                }
                Map<String, Object> is = (Map<String, Object>) s.get("is");
                if (is != null) {
                    for (Map.Entry<String, Object> e : is.entrySet()) {
                        all &= same(field(r, e.getKey()), str(e.getValue()));
                    }
                }
                if (all) {
                    sub.add(r);
                }
            }
            if (s.get("sort") != null) {
                final String f = ((String) s.get("sort")).replace("-", "");
                final boolean desc = ((String) s.get("sort")).startsWith("-");
                Collections.sort(sub, (a, b) -> desc ? -compare(field(a, f), field(b, f)) : compare(field(a, f), field(b, f)));
            }
            List<Map<String, Object>> copies = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> r : sub) {
                copies.add(embed(copy(r), (List<Map<String, Object>>) s.get("embed"), params));
            }
            String at = (String) s.get("at");
            Map<String, Object> fields = (Map<String, Object>) s.get("fields");
            if (fields != null) {
                for (Map.Entry<String, Object> e : fields.entrySet()) {
                    if (!copies.isEmpty() && field(copies.get(0), (String) e.getValue()) != null) {
                        putPath(rec, e.getKey(), field(copies.get(0), (String) e.getValue()));
                    }
                }
            } else if (Boolean.TRUE.equals(s.get("merge"))) {
                if (!copies.isEmpty()) {
                    for (Map.Entry<String, Object> e : copies.get(0).entrySet()) {
                        if (!rec.containsKey(e.getKey())) {
                            rec.put(e.getKey(), e.getValue());
                        }
                    }
                }
            } else if (Boolean.TRUE.equals(s.get("count"))) {
                putPath(rec, at, copies.size());
            } else if (s.get("sum") != null) {
                Map<String, Object> page = new LinkedHashMap<String, Object>();
                page.put("$list", copies);
                putPath(rec, at, macro("$sum:" + s.get("sum"), params, page));
            } else if (Boolean.TRUE.equals(s.get("exists"))) {
                putPath(rec, at, !copies.isEmpty());
            } else if (s.get("flag") instanceof List) {
                putPath(rec, at, ((List<?>) s.get("flag")).get(copies.isEmpty() ? 1 : 0));
            } else if ("int".equals(s.get("flag"))) {
                putPath(rec, at, copies.isEmpty() ? 0 : 1);
            } else if (Boolean.TRUE.equals(s.get("flag"))) {
                putPath(rec, at, copies.isEmpty() ? "0" : "1");
            } else if (Boolean.TRUE.equals(s.get("one"))) {
                putPath(rec, at, copies.isEmpty() ? null : copies.get(0));
            } else {
                putPath(rec, at, group(copies, (Map<String, Object>) s.get("group")));
            }
        }
        return rec;
    }

    private void finish(Result res, Map<String, Object> route, Map<String, Object> params) {
        Map<String, Object> page = (Map<String, Object>) res.top.remove("$page");
        if (route.containsKey("reply")) {
            res.data = route.get("reply");
        }
        if (Boolean.TRUE.equals(route.get("list")) && !(res.data instanceof List)) {
            List<Object> l = new ArrayList<Object>();
            if (res.data != null) {
                l.add(res.data);
            }
            res.data = l;
        }
        String wrap = (String) route.get("wrap");
        if (wrap != null) {
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            putPath(m, wrap, res.data);
            res.data = m;
        }
        if (route.get("after") != null && !(res.data instanceof Map)) {
            res.data = new LinkedHashMap<String, Object>();
        }
        if (route.get("after") != null) {
            embed((Map<String, Object>) res.data, (List<Map<String, Object>>) route.get("after"), params);
        }
        Map<String, Object> with = (Map<String, Object>) route.get("with");
        if (with != null) {
            if (!(res.data instanceof Map)) {
                res.data = new LinkedHashMap<String, Object>();
            }
            for (Map.Entry<String, Object> e : with.entrySet()) {
                putPath((Map<String, Object>) res.data, e.getKey(), macro(e.getValue(), params, page));
            }
        }
        Map<String, Object> top = (Map<String, Object>) route.get("top");
        if (top != null) {
            for (Map.Entry<String, Object> e : top.entrySet()) {
                res.top.put(e.getKey(), macro(e.getValue(), params, page));
            }
        }
    }

    static Map<String, Object> copy(Map<String, Object> m) {
        return (Map<String, Object>) GSON.fromJson(GSON.toJson(m), new TypeToken<Map<String, Object>>() { }.getType());
    }

    // ---- files: uploads kept in memory under up/N.ext, small files from the "files" collection

    synchronized String storeFile(String name, byte[] bytes) {
        String ext = name != null && name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.')) : "";
        String path = "up/" + (++seq) + ext;
        uploads.put(path, bytes);
        Map<String, Object> rec = new LinkedHashMap<String, Object>();
        rec.put("path", path);
        rec.put("name", name);
        rec.put("size", bytes.length);
        coll("uploads").add(rec);
        return path;
    }

    /** A file by its path, with or without the leading "/" and "file/" (AppConfig.FILE_SERVER_URL). */
    synchronized byte[] file(String path) {
        String p = path.replaceFirst("^/", "").replaceFirst("^file/", "");
        byte[] b = uploads.get(p);
        if (b != null) {
            return b;
        }
        for (Map<String, Object> r : coll("files")) {
            if (p.equals(r.get("path"))) {
                Object text = r.get("text");
                return text != null ? str(text).getBytes(StandardCharsets.UTF_8) : Base64.getDecoder().decode(str(r.get("base64")));
            }
        }
        return null;
    }
}
