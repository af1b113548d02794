/*
 * Part of the stand-in for the app's back-end server (see StubServer): maintenance bookings at
 * 4S shops.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * Seeded from maintain.json: 0514 the enterprise's 4S shops in a city, 0605 a new booking, 0606 a
 * car's bookings (newest first), 0608 one booking, 0607 the rating of a booking whose car is in
 * the shop. A booking's state is the text that the app shows and compares (states in the seed).
 */
public class MaintainOps {
    private static final String[] LIST_KEYS = {"reserve_id", "reserve_business_id", "reserve_status", "reserve_date"};
    private static final String[] DETAIL_KEYS = {"reserve_business_id", "reserve_status", "reserve_date", "user_name",
            "tel", "mileage", "is_evaluation", "evaluation_level", "evaluation_detail", "cost"};

    public static void register(StubServer server) {
        JsonObject seed = server.data("maintain");
        server.register("0514", r -> shops(seed, r));
        server.register("0605", r -> book(seed, r));
        server.register("0606", r -> bookings(seed, r));
        server.register("0608", r -> copy(seed, booking(seed, r), DETAIL_KEYS));
        server.register("0607", r -> rate(seed, r));
    }

    /** List of FoursInfo: the enterprise's shops in the city. */
    private static Object shops(JsonObject seed, Request r) throws ServerError {
        if (r.str("cityCode") == null || r.str("cityCode").isEmpty()) {
            throw new ServerError("请选择城市");
        }
        JsonArray all = seed.getAsJsonObject("shops").getAsJsonArray(r.str("autoEnterpriseCode"));
        if (all == null) {
            throw new ServerError("未知的企业代码");
        }
        JsonArray found = new JsonArray();
        for (JsonElement e : all) {
            if (e.getAsJsonObject().get("cityCode").getAsString().equals(r.str("cityCode"))) {
                JsonObject shop = e.getAsJsonObject().deepCopy();
                shop.remove("cityCode");
                found.add(shop);
            }
        }
        return found;
    }

    private static Object book(JsonObject seed, Request r) throws ServerError {
        String tid = HomeOps.ownCar(r, r.str("tid")).tid;
        JsonObject shop = shop(seed, r.str("reserve_business_id"));
        String name = r.str("user_name");
        if (name == null || name.trim().isEmpty()) {
            throw new ServerError("请填写驾驶人姓名");
        }
        if (r.str("tel") == null || !r.str("tel").matches("1\\d{10}")) {
            throw new ServerError("请填写11位手机号");
        }
        if (r.str("mileage") == null || !r.str("mileage").matches("\\d+(\\.\\d+)?")) {
            throw new ServerError("请填写行驶里程（公里）");
        }
        if (!"1".equals(r.str("reserve_type"))) {
            throw new ServerError("仅支持预约保养");
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
        format.setLenient(false);
        try {
            if (r.str("reserve_date") == null || !format.parse(r.str("reserve_date")).after(new Date())) {
                throw new ServerError("请选择当前时间之后的到店时间");
            }
        } catch (ParseException e) {
            throw new ServerError("请选择当前时间之后的到店时间");
        }
        JsonArray bookings = seed.getAsJsonArray("bookings");
        JsonObject booking = new JsonObject();
        booking.addProperty("reserve_id", String.format(Locale.ROOT, "R%04d", bookings.size() + 1));
        booking.addProperty("tid", tid);
        booking.add("reserve_business_id", shop.get("id"));
        booking.add("reserve_status", seed.getAsJsonObject("states").get("booked"));
        booking.addProperty("reserve_date", r.str("reserve_date"));
        booking.addProperty("user_name", name.trim());
        booking.addProperty("tel", r.str("tel"));
        booking.addProperty("mileage", r.str("mileage"));
        booking.addProperty("is_evaluation", "0");
        booking.addProperty("evaluation_level", "");
        booking.addProperty("evaluation_detail", "");
        booking.addProperty("cost", "");
        JsonArray newestFirst = new JsonArray();
        newestFirst.add(booking);
        newestFirst.addAll(bookings);
        seed.add("bookings", newestFirst);
        JsonObject answer = new JsonObject();
        answer.add("reserve_id", booking.get("reserve_id"));
        return answer;
    }

    /** List of FoursReserveInfo: the car's bookings, newest first. */
    private static Object bookings(JsonObject seed, Request r) throws ServerError {
        String tid = HomeOps.ownCar(r, r.str("tid")).tid;
        JsonArray list = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("bookings")) {
            if (e.getAsJsonObject().get("tid").getAsString().equals(tid)) {
                list.add(copy(seed, e.getAsJsonObject(), LIST_KEYS));
            }
        }
        return list;
    }

    private static Object rate(JsonObject seed, Request r) throws ServerError {
        JsonObject booking = booking(seed, r);
        if (!booking.get("reserve_status").equals(seed.getAsJsonObject("states").get("inShop"))) {
            throw new ServerError("车辆到店后才能评价");
        }
        if ("1".equals(booking.get("is_evaluation").getAsString())) {
            throw new ServerError("该预约已评价");
        }
        String stars = r.str("judge_result");
        if (stars == null || !stars.matches("[1-5]")) {
            throw new ServerError("请评1到5星");
        }
        booking.addProperty("is_evaluation", "1");
        booking.addProperty("evaluation_level", stars);
        booking.addProperty("evaluation_detail", r.str("judge_memo") == null ? "" : r.str("judge_memo"));
        return null;
    }

    /** The booking of the user's car that the request names by reserve_id and reserve_business_id. */
    private static JsonObject booking(JsonObject seed, Request r) throws ServerError {
        String tid = HomeOps.ownCar(r, r.str("tid")).tid;
        for (JsonElement e : seed.getAsJsonArray("bookings")) {
            JsonObject booking = e.getAsJsonObject();
            if (booking.get("tid").getAsString().equals(tid) && booking.get("reserve_id").getAsString().equals(r.str("reserve_id"))
                    && booking.get("reserve_business_id").getAsString().equals(r.str("reserve_business_id"))) {
                return booking;
            }
        }
        throw new ServerError("预约不存在");
    }

    private static JsonObject shop(JsonObject seed, String id) throws ServerError {
        for (Map.Entry<String, JsonElement> enterprise : seed.getAsJsonObject("shops").entrySet()) {
            for (JsonElement e : enterprise.getValue().getAsJsonArray()) {
                if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                    return e.getAsJsonObject();
                }
            }
        }
        throw new ServerError("4S店不存在");
    }

    /** The keys of a booking, with the name of its shop. */
    private static JsonObject copy(JsonObject seed, JsonObject booking, String[] keys) throws ServerError {
        JsonObject row = new JsonObject();
        for (String key : keys) {
            row.add(key, booking.get(key));
        }
        row.add("reserve_business_name", shop(seed, booking.get("reserve_business_id").getAsString()).get("name"));
        return row;
    }
}
