/*
 * Part of the stand-in for the app's back-end server (see StubServer): the car check, the check
 * history and the driving score.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 0602: checks each system of the car (check.json's systems, in the page's order) against the
 * trouble codes in the car's reported state (member "troubleCodes", seeded from check.json): "1"
 * for a system with a code, else "0"; only an online car (status "1") can be checked. Each check
 * is kept for 0603, which answers the car's checks, newest first, each as its time and its faulty
 * systems. 1510: the car's driving data of the date asked: the five sub-scores, their mean, the
 * share of the national sample that scored lower and the advice for the weakest sub-score.
 */
public class CheckOps {
    private static final String[] SUB_SCORES = {"sraspd", "srec", "srvp", "srhd", "srospd"};

    public static void register(StubServer server) {
        JsonObject seed = server.data("check");
        Map<String, List<JsonArray>> checks = new HashMap<>();
        Vehicles vehicles = server.vehicles();
        synchronized (vehicles) {
            for (Map.Entry<String, JsonElement> car : seed.getAsJsonObject("troubleCodes").entrySet()) {
                vehicles.state(car.getKey()).add("troubleCodes", car.getValue().deepCopy());
            }
        }
        for (Map.Entry<String, JsonElement> car : seed.getAsJsonObject("history").entrySet()) {
            List<JsonArray> list = new ArrayList<>();
            for (JsonElement check : car.getValue().getAsJsonArray()) {
                JsonObject c = check.getAsJsonObject();
                list.add(check(c.get("time").getAsString(), seed, c.getAsJsonArray("faults")));
            }
            checks.put(car.getKey(), list);
        }
        Map<String, JsonObject> driving = new HashMap<>();
        for (Map.Entry<String, JsonElement> car : seed.getAsJsonObject("driving").entrySet()) {
            for (JsonElement day : car.getValue().getAsJsonArray()) {
                Calendar date = Calendar.getInstance();
                date.add(Calendar.DAY_OF_MONTH, day.getAsJsonObject().get("day").getAsInt());
                String key = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(date.getTime());
                driving.put(car.getKey() + "/" + key, day.getAsJsonObject());
            }
        }
        server.register("0602", r -> runCheck(r, seed, checks));
        server.register("0603", r -> {
            JsonArray all = new JsonArray();
            for (JsonArray check : checks.getOrDefault(HomeOps.ownCar(r, r.str("tid")).tid, new ArrayList<>())) {
                all.add(check);
            }
            return all;
        });
        server.register("1510", r -> driveData(r, seed, driving));
    }

    /** The systems' states, each {name, value}; the check is added to the car's history. */
    private static Object runCheck(Request r, JsonObject seed, Map<String, List<JsonArray>> checks) throws ServerError {
        Accounts.Car car = HomeOps.ownCar(r, r.str("tid"));
        JsonArray codes;
        synchronized (r.server().vehicles()) {
            JsonObject state = r.server().vehicles().state(car.tid);
            JsonElement status = state == null ? null : state.get("status");
            if (status == null || !"1".equals(status.getAsString())) {
                throw new ServerError("车辆不在线，请唤醒后再检测");
            }
            codes = state.has("troubleCodes") ? state.getAsJsonArray("troubleCodes").deepCopy() : new JsonArray();
        }
        JsonArray systems = new JsonArray();
        for (JsonElement system : seed.getAsJsonArray("systems")) {
            JsonObject s = system.getAsJsonObject();
            systems.add(entry(s.get("name").getAsString(), codes.contains(s.get("key")) ? "1" : "0"));
        }
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
        checks.computeIfAbsent(car.tid, t -> new ArrayList<>()).add(0, check(now, seed, codes));
        return systems;
    }

    /** One check as the history holds it: the entry "time", then one entry per faulty system. */
    private static JsonArray check(String time, JsonObject seed, JsonArray faults) {
        JsonArray check = new JsonArray();
        check.add(entry("time", time));
        for (JsonElement system : seed.getAsJsonArray("systems")) {
            if (faults.contains(system.getAsJsonObject().get("key"))) {
                check.add(entry(system.getAsJsonObject().get("name").getAsString(), "1"));
            }
        }
        return check;
    }

    private static JsonObject entry(String name, String value) {
        JsonObject entry = new JsonObject();
        entry.addProperty("name", name);
        entry.addProperty("value", value);
        return entry;
    }

    /** DriveDataCount of the car on countDate (yyyy-MM-dd). */
    private static Object driveData(Request r, JsonObject seed, Map<String, JsonObject> driving) throws ServerError {
        Accounts.Car car = HomeOps.ownCar(r, r.str("tid"));
        String date = r.str("countDate");
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
            format.setLenient(false);
            if (date == null || !date.equals(format.format(format.parse(date)))) {
                throw new ParseException(date, 0);
            }
        } catch (ParseException e) {
            throw new ServerError("日期格式应为yyyy-MM-dd");
        }
        JsonObject day = driving.get(car.tid + "/" + date);
        if (day == null) {
            throw new ServerError("暂无" + date + "的驾驶数据");
        }
        JsonObject count = new JsonObject();
        double sum = 0;
        String weakest = SUB_SCORES[0];
        for (String key : SUB_SCORES) {
            double value = day.get(key).getAsDouble();
            count.addProperty(key, value);
            sum += value;
            weakest = value < day.get(weakest).getAsDouble() ? key : weakest;
        }
        double score = Math.round(sum / SUB_SCORES.length * 10) / 10.0;
        JsonArray national = seed.getAsJsonArray("nationalScores");
        int lower = 0;
        for (JsonElement s : national) {
            lower += s.getAsDouble() < score ? 1 : 0;
        }
        String advice = day.get(weakest).getAsDouble() >= 90 ? "good" : weakest;
        count.addProperty("score", score);
        count.addProperty("beat_ratio", lower * 100 / national.size());
        count.addProperty("drive_advise", seed.getAsJsonObject("advice").get(advice).getAsString());
        count.addProperty("plate_num", car.plateNum);
        count.addProperty("count_date", date);
        count.addProperty("tid", car.tid);
        return count;
    }
}
