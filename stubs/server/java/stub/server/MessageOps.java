/*
 * Part of the stand-in for the app's back-end server (see StubServer): the message centre, the
 * news and the activities, seeded from message.json.
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 1701: one page of a car's messages of one kind (msg_type "1" car, "2" spending, "3" service,
 * "4" offers), newest first. 1702: deletes the messages with the ids "a,b,c", all of them the
 * user's or none. 1703: one message, which is then read. Each message goes out as the app's
 * MessageDetail, its text as the msg_content JSON (title, content, push_time, type, extend_type,
 * extend_data as a JSON string; a relative extend_data url is made absolute).
 * 1705 / 1706: one page of the news / the activities (page from 1, page_size). 1707: the address
 * of an item's page, consult/&lt;id&gt;.html, which this server serves itself.
 */
public class MessageOps {
    private static final Gson GSON = new Gson();
    private static final Set<String> TYPES = new LinkedHashSet<>(Arrays.asList("1", "2", "3", "4"));

    private final StubServer server;
    private final List<JsonObject> messages = new ArrayList<>();
    private final JsonArray news;
    private final JsonArray activities;

    private MessageOps(StubServer server) {
        this.server = server;
        JsonObject seed = server.data("message");
        for (JsonElement m : seed.getAsJsonArray("messages")) {
            messages.add(m.getAsJsonObject());
        }
        news = seed.getAsJsonArray("news");
        activities = seed.getAsJsonArray("activities");
    }

    public static void register(StubServer server) {
        MessageOps ops = new MessageOps(server);
        server.register("1701", ops::list);
        server.register("1702", ops::delete);
        server.register("1703", ops::detail);
        server.register("1705", r -> page(ops.news, r));
        server.register("1706", r -> page(ops.activities, r));
        server.register("1707", ops::consultDetail);
        server.route("/consult/", ex -> {
            String name = ex.getRequestURI().getPath().substring("/consult/".length());
            JsonObject item = name.endsWith(".html") ? ops.item(name.substring(0, name.length() - 5)) : null;
            if (item == null) {
                StubServer.reply(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String title = item.get("title").getAsString();
            String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                    + "</h1><p>" + item.get("publish").getAsString() + " " + item.get("creat_time").getAsString()
                    + "</p><p>" + item.get("text").getAsString() + "</p></body></html>";
            StubServer.reply(ex, 200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
        });
    }

    private Object list(Request r) throws ServerError {
        String tid = r.str("tid");
        HomeOps.ownCar(r, tid);
        String type = r.str("msg_type");
        if (!TYPES.contains(type)) {
            throw new ServerError("未知的消息类型：" + type);
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject m : messages) {
            if (m.get("tid").getAsString().equals(tid) && m.get("msg_type").getAsString().equals(type)) {
                found.add(m);
            }
        }
        found.sort(Comparator.comparing((JsonObject m) -> m.get("push_time").getAsString()).reversed());
        JsonArray out = new JsonArray();
        for (JsonObject m : r.page(found, "pageIndex", "pageSize")) {
            out.add(wire(m));
        }
        return out;
    }

    private Object delete(Request r) throws ServerError {
        String ids = r.str("ids");
        if (ids == null || ids.trim().isEmpty()) {
            throw new ServerError("请选择消息");
        }
        List<JsonObject> gone = new ArrayList<>();
        for (String id : ids.split(",")) {
            gone.add(own(r, id.trim()));
        }
        messages.removeAll(gone);
        return null;
    }

    private Object detail(Request r) throws ServerError {
        JsonObject m = own(r, r.str("id"));
        m.addProperty("is_read", "1");
        return wire(m);
    }

    private Object consultDetail(Request r) throws ServerError {
        String id = r.str("id");
        if (item(id) == null) {
            throw new ServerError("新闻或活动" + id + "不存在");
        }
        JsonObject detail = new JsonObject();
        detail.addProperty("url", server.url("consult/" + id + ".html"));
        return detail;
    }

    /** The message with this id on one of the user's cars; refused otherwise. */
    private JsonObject own(Request r, String id) throws ServerError {
        for (JsonObject m : messages) {
            if (m.get("id").getAsString().equals(id)) {
                for (Accounts.Car car : r.user().cars) {
                    if (car.tid.equals(m.get("tid").getAsString())) {
                        return m;
                    }
                }
            }
        }
        throw new ServerError("消息" + id + "不存在");
    }

    /** The news item or activity with this id, or null. */
    private JsonObject item(String id) {
        for (JsonArray items : Arrays.asList(news, activities)) {
            for (JsonElement e : items) {
                if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** A message as the app's MessageDetail, its text in msg_content. */
    private JsonObject wire(JsonObject m) {
        JsonObject content = new JsonObject();
        content.addProperty("id", m.get("id").getAsString());
        content.addProperty("message_type", m.get("msg_type").getAsString());
        for (String key : new String[]{"title", "content", "push_time", "type", "extend_type"}) {
            content.add(key, m.get(key));
        }
        if (m.has("extend_data")) {
            JsonObject extend = m.getAsJsonObject("extend_data").deepCopy();
            if (extend.has("url") && !extend.get("url").getAsString().startsWith("http")) {
                extend.addProperty("url", server.url(extend.get("url").getAsString()));
            }
            content.addProperty("extend_data", GSON.toJson(extend));
        } else {
            content.addProperty("extend_type", "0");
        }
        JsonObject out = new JsonObject();
        for (String key : new String[]{"id", "tid", "is_read"}) {
            out.add(key, m.get(key));
        }
        out.add("type", m.get("msg_type"));
        out.add("insert_date", m.get("push_time"));
        out.add("send_date", m.get("push_time"));
        out.addProperty("msg_content", GSON.toJson(content));
        return out;
    }

    private static Object page(JsonArray items, Request r) throws ServerError {
        List<JsonElement> all = new ArrayList<>();
        items.forEach(all::add);
        return r.page(all, "page", "page_size");
    }
}
