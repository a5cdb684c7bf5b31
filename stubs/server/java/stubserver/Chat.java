/*
 * Stand-in for the chat server (com.do1.minaim): a TCP server on 127.0.0.1 speaking the client's
 * protocol, one JSON object per text line. A request is {cmd, cmdId, broadcastName, data}; a reply
 * is {cmdId, cmdType, code, desc, broadcastName, data}; a push has no cmdId: {cmdType, data}.
 *
 * REG answers useSsl/useCompression false so the link stays plain lines. The login commands check
 * the account in the records (collection imUsers) and bind the connection to the user; SEND_MSG
 * relays a TEXTMSG push to the target user or to the group's members, and keeps it (collection
 * chatOffline) for those who are away until they log in; it refuses (code 5) a one-to-one message
 * to a user who has put the sender on their blacklist. Every other command is answered by its
 * route in routes.json (section "chat") from the records, like the back-end's paths.
 */
package stubserver;

import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@SuppressWarnings("unchecked")
final class Chat {

    private final Store store;
    private final ServerSocket server;
    private final Map<String, Link> online = new ConcurrentHashMap<String, Link>();

    Chat(Store store) throws IOException {
        this.store = store;
        server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(this::accept, "stand-in chat server");
        t.setDaemon(true);
        t.start();
    }

    int port() {
        return server.getLocalPort();
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                final Link link = new Link(server.accept());
                Thread t = new Thread(link::read, "stand-in chat link");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** One client connection; user is set by a successful login. */
    private final class Link {
        final Socket socket;
        final OutputStream out;
        volatile String user;

        Link(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        void read() {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null;) {
                    if (!line.trim().isEmpty()) {
                        handle(this, line);
                    }
                }
            } catch (IOException | RuntimeException e) {
                // link closed
            } finally {
                if (user != null) {
                    online.remove(user, this);
                }
            }
        }

        synchronized void send(Map<String, Object> msg) {
            try {
                out.write((Store.GSON.toJson(msg).replace("$backend", store.backendUrl) + "\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
            } catch (IOException e) {
                // the next read ends the link
            }
        }
    }

    private void handle(Link link, String line) {
        Map<String, Object> req = Store.GSON.fromJson(line, new TypeToken<Map<String, Object>>() { }.getType());
        String cmd = Store.str(req.get("cmd"));
        Map<String, Object> data = req.get("data") instanceof Map ? (Map<String, Object>) req.get("data") : new LinkedHashMap<String, Object>();
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("cmdId", req.get("cmdId"));
        reply.put("cmdType", cmd);
        reply.put("code", 0);
        reply.put("desc", "");
        reply.put("broadcastName", req.get("broadcastName"));
        boolean loggedIn = false;
        if ("REG".equals(cmd)) {
            reply.put("useSsl", false);
            reply.put("useCompression", false);
        } else if ("SEND_MSG".equals(cmd) && blackedBy(Store.str(data.get("target")), link.user, data)) {
            reply.put("code", 5);
            reply.put("desc", "对方已将你加入黑名单，消息未发出");
        } else if ("SEND_MSG".equals(cmd)) {
            reply.put("data", relay(link.user, data));
        } else if (!"PING".equals(cmd)) {
            Map<String, Object> route = store.route("chat", cmd, "cmd");
            if (route == null) {
                System.err.println("stand-in chat server: no route for " + cmd);
                reply.put("code", 1);
                reply.put("desc", "不支持的命令 " + cmd);
            } else {
                Store.Result res = store.run(route, data, link.user);
                reply.put("code", res.ok ? 0 : 1);
                reply.put("desc", res.msg);
                reply.put("data", res.data);
                if (res.ok && "login".equals(route.get("op"))) {
                    login(link, Store.str(res.touched.get(0).get("userId")));
                    loggedIn = true;
                } else if ("LOGIN_OUT".equals(cmd) && link.user != null) {
                    online.remove(link.user, link);
                    link.user = null;
                }
                if (res.ok && res.route.get("push") != null) {
                    push(res.route, data, res, link.user);
                }
            }
        }
        link.send(reply);
        if (loggedIn) {
            deliver(link);
        }
    }

    private void login(Link link, String userId) {
        if (link.user != null) {
            online.remove(link.user, link);
        }
        link.user = userId;
        Link old = online.put(userId, link);
        if (old != null && old != link) {
            Map<String, Object> kick = new LinkedHashMap<String, Object>();
            kick.put("cmdType", "KICKOUT");
            kick.put("data", new LinkedHashMap<String, Object>());
            old.send(kick);
            old.user = null;
        }
    }

    /** Sends the pushes kept for this user while away, oldest first. */
    private void deliver(Link link) {
        List<Map<String, Object>> due = new ArrayList<Map<String, Object>>();
        synchronized (store) {
            for (Iterator<Map<String, Object>> it = store.coll("chatOffline").iterator(); it.hasNext();) {
                Map<String, Object> r = it.next();
                if (link.user.equals(Store.str(r.get("userId")))) {
                    due.add(r);
                    it.remove();
                }
            }
        }
        for (Map<String, Object> r : due) {
            link.send((Map<String, Object>) r.get("push"));
        }
    }

    /** Stores the message, pushes TEXTMSG to each recipient (or keeps it for later) and answers msgId, sendTime. */
    private Map<String, Object> relay(String from, Map<String, Object> d) {
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        List<String> to = new ArrayList<String>();
        Map<String, Object> msg;
        synchronized (store) {
            String target = Store.str(d.get("target"));
            boolean group = "1".equals(Store.str(d.get("targetType")));
            Map<String, Object> sender = find("imUsers", "userId", from);
            Map<String, Object> g = group ? find("imGroups", "groupId", target) : null;
            if (group) {
                for (Map<String, Object> m : store.coll("imGroupMembers")) {
                    if (target.equals(Store.str(m.get("groupId"))) && !Store.str(m.get("userId")).equals(from)) {
                        to.add(Store.str(m.get("userId")));
                    }
                }
            } else if (target != null) {
                to.add(target);
            }
            msg = new LinkedHashMap<String, Object>();
            msg.put("msgId", "M" + store.macro("$seq", d, null));
            msg.put("chatId", d.get("chatId"));
            msg.put("sendTime", store.macro("$time", d, null));
            msg.put("msgType", d.get("msgType"));
            msg.put("needReceipt", d.containsKey("needReceipt") ? d.get("needReceipt") : "0");
            msg.put("msgContent", d.get("msgContent"));
            msg.put("fromGroup", group ? "1" : "0");
            msg.put("senderId", from);
            msg.put("senderPersonName", sender == null ? "" : sender.get("personName"));
            msg.put("targetId", group ? target : from);
            msg.put("targetName", group ? (g == null ? d.get("targetName") : g.get("groupName")) : msg.get("senderPersonName"));
            msg.put("toUserIds", to);
            store.coll("chatMessages").add(msg);
        }
        Map<String, Object> senderMap = new LinkedHashMap<String, Object>();
        senderMap.put("userId", from);
        senderMap.put("personName", msg.get("senderPersonName"));
        senderMap.put("fromGroup", msg.get("fromGroup"));
        senderMap.put("groupId", "1".equals(msg.get("fromGroup")) ? msg.get("targetId") : "");
        senderMap.put("groupName", "1".equals(msg.get("fromGroup")) ? msg.get("targetName") : "");
        Map<String, Object> summary = new LinkedHashMap<String, Object>();
        summary.put("content", msg.get("msgContent"));
        summary.put("complete", true);
        Map<String, Object> pd = new LinkedHashMap<String, Object>();
        for (String k : new String[] {"msgId", "chatId", "sendTime", "msgType", "needReceipt"}) {
            pd.put(k, msg.get(k));
        }
        pd.put("sender", senderMap);
        pd.put("msgSummary", summary);
        for (String u : to) {
            pushTo(u, "TEXTMSG", pd);
        }
        answer.put("msgId", msg.get("msgId"));
        answer.put("sendTime", msg.get("sendTime"));
        return answer;
    }

    /** A one-to-one message to a user who has put the sender on their blacklist (PULL_ROSTER_BLACK). */
    private boolean blackedBy(String target, String from, Map<String, Object> d) {
        synchronized (store) {
            for (Map<String, Object> r : store.coll("rosters")) {
                if (!"1".equals(Store.str(d.get("targetType"))) && target != null && target.equals(Store.str(r.get("ownerId")))
                        && Store.str(r.get("userId")).equals(from) && "1".equals(Store.str(r.get("black")))) {
                    return true;
                }
            }
        }
        return false;
    }

    private Map<String, Object> find(String coll, String field, String value) {
        for (Map<String, Object> r : store.coll(coll)) {
            if (value != null && value.equals(Store.str(r.get(field)))) {
                return r;
            }
        }
        return null;
    }

    /**
     * Route key push: {to: parameter (or @field of the record), cmdType, data: fixed fields, fields:
     * {pushField: recordField}, content}; the record goes as notifyData, with the signed-in user as
     * senderId/senderName, the time and the content text.
     */
    private void push(Map<String, Object> route, Map<String, Object> params, Store.Result res, String me) {
        Map<String, Object> spec = (Map<String, Object>) route.get("push");
        Map<String, Object> rec = res.touched.isEmpty() ? new LinkedHashMap<String, Object>() : res.touched.get(0);
        String to = (String) spec.get("to");
        String user = Store.str(to.startsWith("@") ? rec.get(to.substring(1)) : Store.param(params, to));
        if (user == null) {
            return;
        }
        Map<String, Object> d = new LinkedHashMap<String, Object>();
        if (spec.get("data") != null) {
            d.putAll((Map<String, Object>) spec.get("data"));
        }
        if (spec.get("fields") != null) {
            for (Map.Entry<String, Object> e : ((Map<String, Object>) spec.get("fields")).entrySet()) {
                d.put(e.getKey(), rec.get(e.getValue()));
            }
        }
        d.put("notifyId", "N" + store.macro("$seq", params, null));
        Map<String, Object> notify = new LinkedHashMap<String, Object>(rec);
        Map<String, Object> sender = find("imUsers", "userId", me);
        notify.put("senderId", me);
        notify.put("senderName", sender == null ? "" : sender.get("personName"));
        notify.put("sendTime", store.macro("$time", params, null));
        if (spec.get("content") != null) {
            notify.put("content", spec.get("content"));
        }
        d.put("notifyData", Store.GSON.toJson(notify));
        pushTo(user, Store.str(spec.get("cmdType")), d);
    }

    private void pushTo(String user, String cmdType, Map<String, Object> data) {
        Map<String, Object> push = new LinkedHashMap<String, Object>();
        push.put("cmdType", cmdType);
        push.put("data", data);
        Link link = online.get(user);
        if (link != null) {
            link.send(push);
        } else {
            Map<String, Object> keep = new LinkedHashMap<String, Object>();
            keep.put("userId", user);
            keep.put("push", push);
            synchronized (store) {
                store.coll("chatOffline").add(keep);
            }
        }
    }
}
