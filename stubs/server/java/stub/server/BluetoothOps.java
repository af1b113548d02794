/*
 * Part of the stand-in for the app's back-end server (see StubServer): the Bluetooth keys of the
 * cars, the keys that owners grant to other users, and the log of what each key did.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A car with a Bluetooth key module (bluetooth.json's modules: its MAC address, AES key and
 * booking id, which the car's module stand-in reads too) has a key for its owner (accredit id 0)
 * and for each user the owner granted it to.
 * <p>
 * 1605: the user's cars with a module (account_type 0) and the cars granted to the user that are
 * still valid (account_type 1, with the grant's accredit_id). 1614: the key of an own car. 1609:
 * the key of a granted car, for the authorization code sent to the user (signed as the app signs
 * it, kind 3). 1606: the owner grants the car's key to the user with that mobile number until the
 * last day indate (yyyy-MM-dd); the code goes to that phone by SMS. 1607: the car's grants,
 * newest first, paged, status 1 in use, 2 taken back, 3 expired, 5 granted and not used yet.
 * 1610: the owner takes a grant back, or its user hands the car back. 1608: a grant's log,
 * newest first, paged. 1611: logs a lock (operation_type "1") or unlock ("0") and its result.
 */
public class BluetoothOps {
    private static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
    private static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);

    /** A key that the owner of car tid granted to user userId. */
    static class Grant {
        String accreditId;
        String tid;
        String userId;
        String given;
        String indate;
        String code;
        boolean used;
        boolean revoked;
    }

    private static List<JsonObject> operations = new ArrayList<>();

    /** The keys' logs (1611 and the seed), oldest first. */
    public static synchronized List<JsonObject> logs() {
        return new ArrayList<>(operations);
    }

    public static void register(StubServer server) {
        JsonObject seed = server.data("bluetooth");
        JsonObject modules = seed.getAsJsonObject("modules");
        List<Grant> grants = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("grants")) {
            JsonObject g = e.getAsJsonObject();
            Grant grant = new Grant();
            grant.accreditId = g.get("accredit_id").getAsString();
            grant.tid = g.get("tid").getAsString();
            grant.userId = g.get("user_id").getAsString();
            grant.given = TIME.format(daysFromNow(g.get("given_days").getAsInt()));
            grant.indate = DAY.format(daysFromNow(g.get("valid_days").getAsInt()));
            grant.code = g.get("accredit_code").getAsString();
            grant.used = g.get("used").getAsBoolean();
            grants.add(grant);
        }
        List<JsonObject> logs = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("logs")) {
            JsonObject l = e.getAsJsonObject();
            logs.add(log(logs.size() + 1, l.get("accredit_id").getAsString(), TIME.format(daysFromNow(l.get("days").getAsInt())),
                    l.get("operation_type").getAsString(), l.get("operation_result").getAsString()));
        }
        operations = logs;
        server.register("1605", r -> {
            JsonArray cars = new JsonArray();
            for (Accounts.Car car : r.user().cars) {
                if (modules.has(car.tid)) {
                    cars.add(listed(cars.size() + 1, car, 0, "0", r.user().userId));
                }
            }
            for (Grant g : grants) {
                if (g.userId.equals(r.user().userId) && status(g) != 2 && status(g) != 3) {
                    cars.add(listed(cars.size() + 1, car(r.server(), g.tid), 1, g.accreditId, g.userId));
                }
            }
            return cars;
        });
        server.register("1614", r -> key(modules, HomeOps.ownCar(r, r.str("tid")), "0"));
        server.register("1609", r -> {
            Grant grant = null;
            for (Grant g : grants) {
                // A valid grant wins over an expired one of the same car.
                if (g.tid.equals(r.str("tid")) && g.userId.equals(r.user().userId) && status(g) != 2
                        && (grant == null || status(grant) == 3)) {
                    grant = g;
                }
            }
            if (grant == null) {
                throw new ServerError("您没有该车辆的钥匙授权");
            }
            if (status(grant) == 3) {
                throw new ServerError("钥匙已过期");
            }
            if (!grant.code.equals(r.str("accredit_code"))) {
                throw new ServerError("授权码错误");
            }
            grant.used = true;
            return key(modules, car(r.server(), grant.tid), grant.accreditId);
        });
        server.register("1606", r -> {
            Accounts.Car car = HomeOps.ownCar(r, r.str("tid"));
            if (!modules.has(car.tid)) {
                throw new ServerError("该车辆没有蓝牙钥匙");
            }
            Accounts.User user = r.server().accounts().byTel(r.str("phone"));
            if (user == null) {
                throw new ServerError("该手机号未注册");
            }
            if (user == r.user()) {
                throw new ServerError("您已拥有该钥匙");
            }
            String indate = r.str("indate") == null ? "" : r.str("indate");
            try {
                if (!DAY.format(DAY.parse(indate)).equals(indate)) {
                    throw new ParseException(indate, 0);
                }
            } catch (ParseException e) {
                throw new ServerError("日期格式错误：" + indate);
            }
            if (indate.compareTo(DAY.format(new Date())) < 0) {
                throw new ServerError("有效期已过");
            }
            Grant grant = new Grant();
            grant.accreditId = String.valueOf(101 + grants.size());
            grant.tid = car.tid;
            grant.userId = user.userId;
            grant.given = TIME.format(new Date());
            grant.indate = indate;
            grant.code = sign(r.server().accounts().sendSms(user.tel));
            grants.add(grant);
            JsonObject answer = new JsonObject();
            answer.addProperty("errorCode", "0");
            answer.addProperty("lsh", grant.accreditId);
            return answer;
        });
        server.register("1607", r -> {
            Accounts.Car car = HomeOps.ownCar(r, r.str("tid"));
            List<JsonObject> rows = new ArrayList<>();
            for (int i = grants.size() - 1; i >= 0; i--) {
                Grant g = grants.get(i);
                if (g.tid.equals(car.tid)) {
                    JsonObject row = new JsonObject();
                    row.addProperty("accredit_datetime", g.given);
                    row.addProperty("accredit_id", g.accreditId);
                    row.addProperty("indate", g.indate);
                    row.addProperty("status", status(g));
                    row.addProperty("user_account", account(r.server().accounts().byId(g.userId)));
                    row.addProperty("user_id", g.userId);
                    rows.add(row);
                }
            }
            rows.sort((a, b) -> b.get("accredit_datetime").getAsString().compareTo(a.get("accredit_datetime").getAsString()));
            return r.page(rows, "page_index", "page_size");
        });
        server.register("1610", r -> {
            Grant grant = grant(grants, r.str("accredit_id"));
            if (grant == null || !grant.tid.equals(r.str("tid"))) {
                throw new ServerError("钥匙不存在");
            }
            if (!grant.userId.equals(r.user().userId)) {
                HomeOps.ownCar(r, grant.tid);
            }
            if (grant.revoked) {
                throw new ServerError("该钥匙已被收回");
            }
            grant.revoked = true;
            JsonObject answer = new JsonObject();
            answer.addProperty("errorCode", "0");
            answer.addProperty("lsh", "R" + grant.accreditId);
            return answer;
        });
        server.register("1608", r -> {
            Grant grant = grant(grants, r.str("accredit_id"));
            if (grant == null) {
                throw new ServerError("钥匙不存在");
            }
            if (!grant.userId.equals(r.user().userId)) {
                HomeOps.ownCar(r, grant.tid);
            }
            List<JsonObject> rows = new ArrayList<>();
            for (int i = logs.size() - 1; i >= 0; i--) {
                if (logs.get(i).get("accredit_id").getAsString().equals(grant.accreditId)) {
                    rows.add(logs.get(i));
                }
            }
            return r.page(rows, "page_index", "page_size");
        });
        server.register("1611", r -> {
            String accreditId = r.str("accredit_id");
            Grant grant = grant(grants, accreditId);
            if (grant == null || !grant.userId.equals(r.user().userId) || !grant.tid.equals(r.str("tid"))) {
                HomeOps.ownCar(r, r.str("tid"));
            }
            String type = r.str("operation_type");
            String result = r.str("operation_result");
            if (!("0".equals(type) || "1".equals(type)) || !("0".equals(result) || "1".equals(result))) {
                throw new ServerError("未知操作：" + type + "/" + result);
            }
            logs.add(log(logs.size() + 1, accreditId, TIME.format(new Date()), type, result));
            return null;
        });
    }

    /** 1 in use, 2 taken back, 3 expired (after its last valid day), 5 granted and not used yet. */
    private static int status(Grant g) {
        if (g.revoked) {
            return 2;
        }
        if (g.indate.compareTo(DAY.format(new Date())) < 0) {
            return 3;
        }
        return g.used ? 1 : 5;
    }

    private static JsonObject listed(int id, Accounts.Car car, int type, String accreditId, String userId) {
        JsonObject row = new JsonObject();
        row.addProperty("id", id);
        row.addProperty("tid", car.tid);
        row.addProperty("account_type", type);
        row.addProperty("accredit_id", accreditId);
        row.addProperty("plate_num", car.plateNum);
        row.addProperty("user_id", userId);
        return row;
    }

    /** The key of the car as a one-entry array: the module's address, AES key and booking id. */
    private static JsonArray key(JsonObject modules, Accounts.Car car, String accreditId) throws ServerError {
        if (!modules.has(car.tid)) {
            throw new ServerError("该车辆没有蓝牙钥匙");
        }
        JsonObject key = modules.getAsJsonObject(car.tid).deepCopy();
        key.addProperty("tid", car.tid);
        key.addProperty("accredit_id", Integer.parseInt(accreditId));
        key.addProperty("plate_num", car.plateNum);
        key.addProperty("vin", car.vin);
        JsonArray keys = new JsonArray();
        keys.add(key);
        return keys;
    }

    private static JsonObject log(int id, String accreditId, String time, String type, String result) {
        JsonObject log = new JsonObject();
        log.addProperty("accredit_id", Integer.parseInt(accreditId));
        // The app cuts the last two characters: the time is given with its tenths of a second.
        log.addProperty("operation_datetime", time + ".0");
        log.addProperty("operation_id", id);
        log.addProperty("operation_log", "1".equals(type) ? "锁车" : "解锁");
        log.addProperty("operation_result", Integer.parseInt(result));
        return log;
    }

    private static Grant grant(List<Grant> grants, String accreditId) {
        for (Grant g : grants) {
            if (g.accreditId.equals(accreditId)) {
                return g;
            }
        }
        return null;
    }

    private static Accounts.Car car(StubServer server, String tid) {
        for (Accounts.User u : server.accounts().users()) {
            for (Accounts.Car car : u.cars) {
                if (car.tid.equals(tid)) {
                    return car;
                }
            }
        }
        throw new IllegalStateException("No car " + tid);
    }

    private static String account(Accounts.User user) {
        return user == null ? "" : user.account != null ? user.account : user.tel;
    }

    private static Date daysFromNow(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTime();
    }

    /** The code as the app sends it: SHA-256 of "3:code", lower-case hex. */
    private static String sign(String code) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(("3:" + code).getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
