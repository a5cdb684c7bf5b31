/*
 * Stand-in servers for runs and tests (test classpath only): the stand-in for the school back-end
 * and community API (Backend, HTTP) and the stand-in chat server (Chat, text lines over TCP), both
 * on free ports of 127.0.0.1, answering from the records of stubs/server/data.json as
 * stubs/server/routes.json says. The app's own code is pointed at backendUrl(), chatHost() and
 * chatPort() by the start command and the tests; nothing here uses the app's fixed addresses.
 */
package stubserver;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class StandIns {

    private static StandIns running;

    private final Store store;
    private final Backend backend;
    private final Chat chat;

    private StandIns(File dir) throws IOException {
        store = new Store(dir);
        backend = new Backend(store);
        chat = new Chat(store);
    }

    /** Starts both servers once per class loader, with the records loaded; later calls return the same. */
    public static synchronized StandIns start() {
        if (running == null) {
            try {
                running = new StandIns(dataDir());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return running;
    }

    /** stubs/server, found from the working directory upwards (or the system property stubserver.dir). */
    private static File dataDir() {
        String set = System.getProperty("stubserver.dir");
        if (set != null) {
            return new File(set);
        }
        for (File d = new File(System.getProperty("user.dir")).getAbsoluteFile(); d != null; d = d.getParentFile()) {
            File f = new File(d, "stubs/server");
            if (new File(f, "data.json").isFile()) {
                return f;
            }
        }
        throw new IllegalStateException("stubs/server/data.json not found from " + System.getProperty("user.dir"));
    }

    /** The base URL that serves every back-end host, e.g. http://127.0.0.1:PORT (no trailing slash). */
    public String backendUrl() {
        return store.backendUrl;
    }

    public String chatHost() {
        return "127.0.0.1";
    }

    public int chatPort() {
        return chat.port();
    }

    /** A copy of what a collection holds now (the records, and what the app stored). */
    public List<Map<String, Object>> records(String collection) {
        synchronized (store) {
            List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> r : store.coll(collection)) {
                out.add(Store.copy(r));
            }
            return out;
        }
    }

    /** Sets field to value in the records of a collection whose key field is keyValue (a test's own change). */
    public void set(String collection, String key, Object keyValue, String field, Object value) {
        synchronized (store) {
            for (Map<String, Object> r : store.coll(collection)) {
                if (keyValue.equals(r.get(key))) {
                    r.put(field, value);
                }
            }
        }
    }

    /** Bytes of an uploaded or data file by its path (e.g. files/up/1001.jpg), or null. */
    public byte[] file(String path) {
        return store.file(path);
    }

    /** Loads the records again, dropping what the app stored and any chat messages kept for later. */
    public void reset() {
        store.load();
    }

    public static void main(String[] args) throws InterruptedException {
        StandIns s = start();
        System.out.println("back-end (Config.APP_HOST, APP_HOST_2, APP_HOST_ZXJY, AppConfig hosts): " + s.backendUrl());
        System.out.println("chat server: " + s.chatHost() + ":" + s.chatPort());
        Thread.currentThread().join();
    }
}
