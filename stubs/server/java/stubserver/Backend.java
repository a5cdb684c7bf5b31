/*
 * Stand-in for the school back-end (Config.APP_HOST, APP_HOST_2, APP_HOST_ZXJY), the community
 * API (AppConfig) and the file server: a plain HTTP server on 127.0.0.1 that answers each path from
 * the records of Store, as routes.json says. Reads the parameters from the query, a form body, a
 * JSON body or a multipart body; stores uploaded files and serves them back under files/ (a Range
 * request gets the bytes it asks for).
 *
 * Replies: section "fmc" {success, msg, data}; section "do1" {code, desc, data, page_count};
 * section "raw" the data itself; op "file" the bytes; op "html" a small page of a record. The text
 * "$backend" in records becomes this server's base URL in replies.
 */
package stubserver;

import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

@SuppressWarnings("unchecked")
final class Backend {

    private static final String[] SECTIONS = {"fmc", "do1", "raw"};

    private final Store store;
    private final HttpServer server;

    Backend(Store store) throws IOException {
        this.store = store;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "stand-in back-end");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        store.backendUrl = "http://127.0.0.1:" + port();
    }

    int port() {
        return server.getAddress().getPort();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath().replaceAll("/{2,}", "/");
            if (path.length() > 1 && path.endsWith("/")) {
                path = path.substring(0, path.length() - 1);
            }
            Map<String, Object> params = new LinkedHashMap<String, Object>();
            form(ex.getRequestURI().getRawQuery(), params);
            body(ex, params);
            String section = null;
            Map<String, Object> route = null;
            for (String s : SECTIONS) {
                route = store.route(s, path, "path");
                if (route != null) {
                    section = s;
                    break;
                }
            }
            if (route == null) {
                System.err.println("stand-in back-end: no route for " + path + " " + params.keySet());
                send(ex, 404, "text/plain", ("no route " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            String op = (String) route.get("op");
            if ("file".equals(op)) {
                byte[] b = store.file(path);
                String range = ex.getRequestHeaders().getFirst("Range");
                if (b != null && range != null && range.matches("bytes=\\d+-\\d*")) {
                    // a resumed download: the bytes from the given offset (to the given end)
                    String[] fromTo = range.substring(6).split("-", -1);
                    int from = Integer.parseInt(fromTo[0]);
                    int to = fromTo[1].isEmpty() ? b.length - 1 : Math.min(Integer.parseInt(fromTo[1]), b.length - 1);
                    if (from <= to) {
                        ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + b.length);
                        send(ex, 206, type(path), java.util.Arrays.copyOfRange(b, from, to + 1));
                        return;
                    }
                }
                send(ex, b == null ? 404 : 200, type(path), b == null ? new byte[0] : b);
                return;
            }
            if (route.containsKey("upload")) {
                upload(route, params);
            }
            Store.Result res = store.run(route, params, null);
            if ("html".equals(op)) {
                send(ex, 200, "text/html;charset=UTF-8", html(route, res, params).replace("$backend", store.backendUrl).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, Object> reply = new LinkedHashMap<String, Object>();
            if ("fmc".equals(section)) {
                reply.put("success", res.ok);
                reply.put("msg", res.msg);
                reply.put("data", res.data);
            } else if ("do1".equals(section)) {
                reply.put("code", res.ok ? "0" : "1");
                reply.put("desc", res.msg);
                reply.put("data", res.data);
                if (res.pageCount >= 0) {
                    reply.put("page_count", String.valueOf(res.pageCount));
                }
            }
            reply.putAll(res.top);
            Object out = "raw".equals(section) ? res.data : reply;
            String json = Store.GSON.toJson(out).replace("$backend", store.backendUrl);
            send(ex, 200, "application/json;charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Multipart files, or a base64 parameter (route key "from"), become files/up/N.ext; route key "upload" names the parameter given the path. */
    private void upload(Map<String, Object> route, Map<String, Object> params) {
        String as = (String) route.get("upload");
        Object b64 = route.get("from") == null ? null : Store.param(params, (String) route.get("from"));
        if (b64 != null) {
            String s = Store.str(b64);
            params.put(as, store.storeFile("image.jpg", Base64.getDecoder().decode(s.substring(s.indexOf(',') + 1).trim())));
        }
        Object files = params.get("$files");
        if (files instanceof List && !((List<?>) files).isEmpty()) {
            params.put(as, ((List<?>) files).get(0));
        }
    }

    /** Route keys title and body name a field of the record, a parameter as $p:name, or (without coll) a text. */
    private static String html(Map<String, Object> route, Store.Result res, Map<String, Object> params) {
        Map<String, Object> rec = res.data instanceof Map ? (Map<String, Object>) res.data : new LinkedHashMap<String, Object>();
        boolean fixed = route.get("coll") == null;
        String title = text(route.get("title"), rec, params, fixed);
        String body = text(route.get("body"), rec, params, fixed);
        return "<html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h3>" + esc(title)
                + "</h3><div>" + (body == null ? esc(res.msg) : body) + "</div></body></html>";
    }

    private static String text(Object key, Map<String, Object> rec, Map<String, Object> params, boolean fixed) {
        String k = String.valueOf(key);
        return Store.str(k.startsWith("$p:") ? Store.param(params, k.substring(3)) : fixed ? k : rec.get(k));
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private void body(HttpExchange ex, Map<String, Object> params) throws IOException {
        byte[] b = readAll(ex.getRequestBody());
        if (b.length == 0) {
            return;
        }
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase(Locale.ROOT);
        String text = new String(b, StandardCharsets.UTF_8).trim();
        if (type.startsWith("multipart/")) {
            multipart(b, ex.getRequestHeaders().getFirst("Content-Type"), params);
        } else if (text.startsWith("{")) {
            Map<String, Object> json = Store.GSON.fromJson(text, new TypeToken<Map<String, Object>>() { }.getType());
            params.putAll(json);
        } else {
            form(text, params);
        }
    }

    private static void form(String s, Map<String, Object> params) throws UnsupportedEncodingException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8");
            if (!k.isEmpty()) {
                params.put(k, json(i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8")));
            }
        }
    }

    /** A form value that holds a JSON object or a list of objects (e.g. cartItemDTOList) is read as such. */
    private static Object json(String v) {
        String t = v.trim();
        if (t.startsWith("{\"") || t.startsWith("[{")) {
            try {
                return Store.GSON.fromJson(t, Object.class);
            } catch (RuntimeException e) {
                return v;
            }
        }
        return v;
    }

    /** Text parts become parameters; file parts are stored and their paths listed in "$files". */
    private void multipart(byte[] b, String contentType, Map<String, Object> params) {
        String boundary = contentType.replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1");
        String all = new String(b, StandardCharsets.ISO_8859_1);
        String[] parts = all.split("--" + java.util.regex.Pattern.quote(boundary));
        List<Object> files = new java.util.ArrayList<Object>();
        for (String part : parts) {
            int sep = part.indexOf("\r\n\r\n");
            if (sep < 0) {
                continue;
            }
            String head = part.substring(0, sep);
            String content = part.substring(sep + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            String name = attr(head, "name");
            String filename = attr(head, "filename");
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (filename != null) {
                String path = store.storeFile(filename, bytes);
                files.add(path);
                if (name != null) {
                    params.put(name, path);
                }
            } else if (name != null) {
                params.put(name, json(new String(bytes, StandardCharsets.UTF_8)));
            }
        }
        params.put("$files", files);
    }

    private static String attr(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?i)[;\\s:]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? new String(m.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8) : null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0;) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static String type(String path) {
        String p = path.toLowerCase(Locale.ROOT);
        if (p.endsWith(".png")) {
            return "image/png";
        } else if (p.endsWith(".jpg") || p.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (p.endsWith(".mp3")) {
            return "audio/mpeg";
        } else if (p.endsWith(".mp4")) {
            return "video/mp4";
        } else if (p.endsWith(".html")) {
            return "text/html;charset=UTF-8";
        } else if (p.endsWith(".lrc") || p.endsWith(".txt")) {
            return "text/plain;charset=UTF-8";
        }
        return "application/octet-stream";
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
