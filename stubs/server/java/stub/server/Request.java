/*
 * Part of the stand-in for the app's back-end server (see StubServer).
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * One envelope request: {"head":{source,tid,app,reqTime,token,eventID,cmdType,version},"body":...}.
 * The head's tid is the user id.
 */
public class Request {
    private static final Gson GSON = new Gson();

    private final StubServer server;
    private final JsonObject head;
    private final JsonElement body;
    private String message;

    Request(StubServer server, JsonObject head, JsonElement body) {
        this.server = server;
        this.head = head;
        this.body = body;
    }

    public String cmdType() {
        return headValue("cmdType");
    }

    /** The user id. */
    public String tid() {
        return headValue("tid");
    }

    public String token() {
        return headValue("token");
    }

    public String eventID() {
        return headValue("eventID");
    }

    public JsonObject head() {
        return head;
    }

    /** The body as sent: an object, an array, a string, or null when there is none. */
    public JsonElement bodyElement() {
        return body;
    }

    /** The body as an object; an empty one when the body is something else. */
    public JsonObject body() {
        return body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
    }

    public <T> T body(Class<T> type) {
        return GSON.fromJson(body, type);
    }

    /** A member of the body object as text, or null when it is missing or null. */
    public String str(String key) {
        JsonElement e = body().get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /**
     * Page indexKey (from 1) of sizeKey rows of the list, both numbers read from the body; an empty
     * list past the end.
     */
    public <T> List<T> page(List<T> rows, String indexKey, String sizeKey) throws ServerError {
        int index = number(indexKey);
        int size = number(sizeKey);
        if (index < 1 || size < 1) {
            throw new ServerError("第" + index + "页（每页" + size + "条）不存在");
        }
        int from = Math.min(rows.size(), (index - 1) * size);
        return rows.subList(from, Math.min(rows.size(), from + size));
    }

    private int number(String key) throws ServerError {
        try {
            return Integer.parseInt(str(key));
        } catch (NumberFormatException e) {
            throw new ServerError(key + "不是数字");
        }
    }

    /** The account of the head's user id, or null when the server has none. */
    public Accounts.User user() {
        return server.accounts().byId(tid());
    }

    public StubServer server() {
        return server;
    }

    /** Sets the reply's resDesc, in place of the default "成功", for an operation that answers with words of its own. */
    public void message(String text) {
        message = text;
    }

    /** The reply's resDesc that the operation set, or null. */
    public String message() {
        return message;
    }

    private String headValue(String key) {
        JsonElement e = head.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
