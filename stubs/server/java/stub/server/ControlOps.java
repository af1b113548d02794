/*
 * Part of the stand-in for the app's back-end server (see StubServer): remote control of the cars.
 * The cars themselves are a plain stand-in: a command changes the car's reported state (Vehicles).
 */
package stub.server;

import android.os.SystemClock;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 1612: checks the remote-control safety code (as the app signs it) against the user's.
 * 1602: sends a command {cmd, prm} to one of the user's cars: an asleep car (status "2") answers
 * errorCode "0", an offline one (status "0") "2"; an online car takes it (errorCode "1" and the
 * command's serial number lsh), carries it out on its reported state, and records it.
 * 0209: the result of the command with that lsh: res "1" (final), result "1" with the state it
 * left, or "0" with the car's reason. 1601: wakes an asleep car. 0604: the car's status as state.
 * <p>
 * The commands (cmd / prm): 1 find car; 2 lock (1) or unlock (2), car_door.door_11 "1" locked;
 * 3 engine start (1, also extends the run time; the car must be locked) or stop (2: the car then
 * sleeps until woken); 4 A/C on (1)
 * or off (2), car_air.air_1; 5 temperature index prm (17 + prm degrees, half degrees on carType
 * "2"), air_4; 6 front and 7 rear demist on (1) or off (2), air_3 and air_2; 8 driver and
 * 9 passenger seat heating level 0-3, seatHeating_1/2; 10-13 front left, front right, rear left,
 * rear right window and 14 all four: close (10), ajar (8) or open (0), car_window.window_1-4 "0"
 * closed, "2" ajar, "1" open; 15 sunroof and 16 vent (carType "2" only): close (0), ajar (1),
 * half (2) or open (3), window_5/6 "0", "3", "2", "1". control.json seeds the cars' A/C support,
 * type and A/C state, and the engine's run time.
 */
public class ControlOps {
    private static final String[] SIDE_WINDOWS = {"window_1", "window_2", "window_3", "window_4"};

    public static void register(StubServer server) {
        JsonObject seed = server.data("control");
        int runSeconds = seed.get("engineRunSeconds").getAsInt();
        Vehicles vehicles = server.vehicles();
        synchronized (vehicles) {
            for (Map.Entry<String, JsonElement> car : seed.getAsJsonObject("cars").entrySet()) {
                for (Map.Entry<String, JsonElement> e : car.getValue().getAsJsonObject().entrySet()) {
                    vehicles.state(car.getKey()).add(e.getKey(), e.getValue().deepCopy());
                }
            }
        }
        Map<String, JsonObject> results = new HashMap<>();
        int[] serial = {0};
        server.register("1612", r -> {
            if (r.user().ctlPwd == null || !r.user().ctlPwd.equals(r.str("security_code"))) {
                throw new ServerError("安全码错误");
            }
            JsonObject result = new JsonObject();
            result.addProperty("result", "0");
            return result;
        });
        server.register("1602", r -> {
            Accounts.Car car = HomeOps.ownCar(r, r.str("tid"));
            JsonObject answer = new JsonObject();
            synchronized (r.server().vehicles()) {
                JsonObject state = r.server().vehicles().state(car.tid);
                String status = state.get("status").getAsString();
                if (!"1".equals(status)) {
                    answer.addProperty("errorCode", "2".equals(status) ? "0" : "2");
                    return answer;
                }
                String lsh = String.format(Locale.ROOT, "%s%06d", car.tid, ++serial[0]);
                String refusal = carryOut(state, r.str("cmd"), r.str("prm"), runSeconds);
                JsonObject command = new JsonObject();
                command.addProperty("lsh", lsh);
                command.addProperty("cmd", r.str("cmd"));
                command.addProperty("prm", r.str("prm"));
                command.addProperty("result", refusal == null ? "1" : "0");
                r.server().vehicles().record(car.tid, command);
                results.put(lsh, result(state, refusal));
                answer.addProperty("errorCode", "1");
                answer.addProperty("lsh", lsh);
            }
            return answer;
        });
        server.register("0209", r -> {
            Accounts.Car car = HomeOps.ownCar(r, r.str("tid"));
            JsonObject result = results.get(r.str("lsh"));
            if (result == null || !r.str("lsh").startsWith(car.tid)) {
                throw new ServerError("指令不存在");
            }
            return result;
        });
        server.register("1601", r -> {
            Accounts.Car car = HomeOps.ownCar(r, r.str("tid"));
            synchronized (r.server().vehicles()) {
                JsonObject state = r.server().vehicles().state(car.tid);
                if ("2".equals(state.get("status").getAsString())) {
                    state.addProperty("status", "1");
                }
            }
            return null;
        });
        server.register("0604", r -> {
            Accounts.Car car = HomeOps.ownCar(r, r.str("tid"));
            JsonObject answer = new JsonObject();
            synchronized (r.server().vehicles()) {
                answer.add("state", r.server().vehicles().state(car.tid).get("status"));
            }
            return answer;
        });
    }

    /** Carries the command out on the car's state; returns why the car refused, or null. */
    private static String carryOut(JsonObject state, String cmd, String prm, int runSeconds) throws ServerError {
        JsonObject air = state.getAsJsonObject("car_air");
        JsonObject windows = state.getAsJsonObject("car_window");
        boolean bigCar = "2".equals(state.get("carType").getAsString());
        String level = prm == null ? "" : prm;
        switch (cmd == null ? "" : cmd) {
            case "1":
                break;
            case "2":
                state.getAsJsonObject("car_door").addProperty("door_11", onOff(level, "1", "0"));
                break;
            case "3":
                if ("1".equals(level)) {
                    if (!"1".equals(state.getAsJsonObject("car_door").get("door_11").getAsString())) {
                        return "请先锁车再启动引擎";
                    }
                    state.addProperty("engine", "1");
                    state.addProperty("engineStopAt", SystemClock.elapsedRealtime() + runSeconds * 1000L);
                } else if ("2".equals(level)) {
                    state.addProperty("engine", "0");
                    state.remove("engineStopAt");
                    state.addProperty("runningRemainTime", "0");
                    air.addProperty("air_1", "0");
                    // With the ignition off the car's telematics unit goes to sleep.
                    state.addProperty("status", "2");
                } else {
                    throw new ServerError("未知的引擎指令：" + level);
                }
                break;
            case "4":
                air.addProperty("air_1", onOff(level, "1", "0"));
                break;
            case "5":
                double degrees = 17 + index(level, 30) * (bigCar ? 0.5 : 1);
                if (degrees < 18 || degrees > 32) {
                    return "温度只能设置在18到32度之间";
                }
                air.addProperty("air_4", String.format(Locale.ROOT, bigCar ? "%.1f" : "%.0f", degrees));
                break;
            case "6":
            case "7":
                air.addProperty("6".equals(cmd) ? "air_3" : "air_2", onOff(level, "1", "0"));
                break;
            case "8":
            case "9":
                state.addProperty("8".equals(cmd) ? "seatHeating_1" : "seatHeating_2", String.valueOf(index(level, 3)));
                break;
            case "10":
            case "11":
            case "12":
            case "13":
            case "14":
                String position = "10".equals(level) ? "0" : "8".equals(level) ? "2" : "0".equals(level) ? "1" : null;
                if (position == null) {
                    throw new ServerError("未知的车窗位置：" + level);
                }
                int which = Integer.parseInt(cmd) - 10;
                for (int i = 0; i < SIDE_WINDOWS.length; i++) {
                    if (which == 4 || i == which) {
                        windows.addProperty(SIDE_WINDOWS[i], position);
                    }
                }
                break;
            case "15":
            case "16":
                if (!bigCar) {
                    return "该车辆没有天窗";
                }
                windows.addProperty("15".equals(cmd) ? "window_5" : "window_6", new String[]{"0", "3", "2", "1"}[index(level, 3)]);
                break;
            default:
                throw new ServerError("未知指令：" + cmd);
        }
        state.addProperty("reportTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
        return null;
    }

    /** The result that 0209 reports: the state the command left, or the car's refusal. */
    private static JsonObject result(JsonObject state, String refusal) {
        JsonObject result = new JsonObject();
        result.addProperty("res", "1");
        result.add("status", state.get("status"));
        result.addProperty("result", refusal == null ? "1" : "0");
        if (refusal != null) {
            result.addProperty("errMsg", refusal);
        }
        for (String key : new String[]{"engine", "seatHeating_1", "seatHeating_2", "car_window", "car_door", "car_air", "reportTime"}) {
            result.add(key, state.get(key).deepCopy());
        }
        runTime(state);
        result.add("remoteBoot", state.get("runningRemainTime"));
        return result;
    }

    /**
     * Sets runningRemainTime to the seconds the started engine still runs, counted from its start
     * on the phone's clock, which the host's wait moves too (the car stand-in runs beside the app).
     */
    static void runTime(JsonObject state) {
        if (state.has("engineStopAt")) {
            long left = (state.get("engineStopAt").getAsLong() - SystemClock.elapsedRealtime() + 999) / 1000;
            state.addProperty("runningRemainTime", String.valueOf(Math.max(0, left)));
        }
    }

    private static String onOff(String prm, String on, String off) throws ServerError {
        if (!"1".equals(prm) && !"2".equals(prm)) {
            throw new ServerError("未知的开关值：" + prm);
        }
        return "1".equals(prm) ? on : off;
    }

    private static int index(String prm, int max) throws ServerError {
        try {
            int value = Integer.parseInt(prm);
            if (value >= 0 && value <= max) {
                return value;
            }
        } catch (NumberFormatException e) {
            // refused below
        }
        throw new ServerError("数值超出范围：" + prm);
    }
}
