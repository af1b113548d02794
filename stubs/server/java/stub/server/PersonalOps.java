/*
 * Part of the stand-in for the app's back-end server (see StubServer): the profile, passwords,
 * mobile number, safety code, cars, push switch, help pages and online messages.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * The personal part's operations, computed from the request and Accounts. Passwords and safety
 * codes arrive signed by the app and are compared as they are kept. The help pages of
 * personal.json are published at their paths, and 1220 answers their full addresses, because the
 * app hands them to a web view and to the share platforms as they are.
 */
public class PersonalOps {
    private static final Pattern PHONE = Pattern.compile("1\\d{10}");

    public static void register(StubServer server) {
        JsonObject seed = server.data("personal");
        for (Map.Entry<String, JsonElement> page : seed.getAsJsonObject("pages").entrySet()) {
            server.publish(page.getKey(), page.getValue().getAsString().getBytes(StandardCharsets.UTF_8));
        }
        JsonObject messages = seed.getAsJsonObject("messages");
        server.register("1209", PersonalOps::changePassword);
        server.register("0111", r -> {
            JsonObject exists = new JsonObject();
            exists.addProperty("status", r.server().accounts().byTel(r.str("binding_tel")) == null ? "0" : "1");
            return exists;
        });
        server.register("0110", PersonalOps::resetPassword);
        server.register("1215", PersonalOps::changeAccount);
        server.register("1217", r -> {
            r.user().avatarPic = required(r, "imageUrl");
            return null;
        });
        server.register("1218", PersonalOps::changeMobile);
        server.register("1225", r -> {
            String type = r.str("remote_pwd_type");
            boolean valid = "0".equals(type) || "1".equals(type);
            if (valid) {
                r.user().remotePwdType = type;
            }
            return result(valid ? "0" : "1");
        });
        server.register("1211", PersonalOps::changeSafetyCode);
        server.register("1212", PersonalOps::resetSafetyCode);
        server.register("1213", PersonalOps::addCar);
        server.register("1214", r -> {
            HomeOps.ownCar(r, r.str("tid")).plateNum = required(r, "carNumber");
            return null;
        });
        server.register("1216", r -> {
            Accounts.Car chosen = HomeOps.ownCar(r, r.str("confirmTid"));
            for (Accounts.Car car : r.user().cars) {
                car.is_default = car == chosen ? "1" : "0";
            }
            return null;
        });
        server.register("1219", PersonalOps::unbindCar);
        server.register("1220", r -> urls(seed.getAsJsonObject("urls"), r));
        server.register("1221", r -> {
            JsonElement status = r.body().get("status");
            String value = status == null || status.isJsonNull() ? "" : status.getAsString();
            boolean valid = "0".equals(value) || "1".equals(value);
            if (valid) {
                r.user().pushStatus = value;
            }
            return result(valid ? "0" : "1");
        });
        server.register("1222", r -> {
            JsonArray list = messages.getAsJsonArray(HomeOps.ownCar(r, r.str("tid")).tid);
            return list != null ? list : new JsonArray();
        });
    }

    private static Object changePassword(Request r) throws ServerError {
        Accounts.User user = r.user();
        if (user.pwd == null || !user.pwd.equals(r.str("oldPWD"))) {
            throw new ServerError("原密码错误");
        }
        user.pwd = required(r, "newPWD");
        return null;
    }

    /** Forgotten login password: the SMS code sent to the account's phone sets a new one. */
    private static Object resetPassword(Request r) throws ServerError {
        Accounts accounts = r.server().accounts();
        String tel = r.str("binding_tel");
        Accounts.User user = accounts.byTel(tel);
        if (user == null) {
            throw new ServerError("该手机号未注册");
        }
        String pwd = required(r, "newPwd");
        accounts.useSms(tel, r.str("authCode"));
        user.pwd = pwd;
        return null;
    }

    private static Object changeAccount(Request r) throws ServerError {
        String account = required(r, "user_account").trim();
        Accounts.User owner = r.server().accounts().byAccount(account);
        if (owner != null && owner != r.user()) {
            throw new ServerError("该用户名已被使用");
        }
        r.user().account = account;
        return result("0");
    }

    /** Both numbers prove themselves with the SMS code each was sent. */
    private static Object changeMobile(Request r) throws ServerError {
        Accounts accounts = r.server().accounts();
        Accounts.User user = r.user();
        String newTel = r.str("newTel");
        if (!user.tel.equals(r.str("oldTel"))) {
            throw new ServerError("原手机号与账号不符");
        }
        if (newTel == null || !PHONE.matcher(newTel).matches()) {
            throw new ServerError("手机号格式不正确");
        }
        if (accounts.byTel(newTel) != null) {
            throw new ServerError("该手机号已注册");
        }
        accounts.useSms(user.tel, r.str("oldCode"));
        accounts.useSms(newTel, r.str("newCode"));
        user.tel = newTel;
        return null;
    }

    private static Object changeSafetyCode(Request r) throws ServerError {
        Accounts.User user = r.user();
        if (!user.tel.equals(r.str("binding_tel"))) {
            throw new ServerError("手机号与账号不符");
        }
        if (!user.ctlPwd.equals(r.str("oldPwd"))) {
            throw new ServerError("安全码错误");
        }
        String code = required(r, "newPwd");
        r.server().accounts().useSms(user.tel, r.str("authCode"));
        user.ctlPwd = code;
        return null;
    }

    /** Forgotten safety code: the SMS code and the ID card number set a new one. */
    private static Object resetSafetyCode(Request r) throws ServerError {
        Accounts.User user = r.user();
        if (!user.tel.equals(r.str("binding_tel"))) {
            throw new ServerError("手机号与账号不符");
        }
        if (user.idcard == null || !user.idcard.equalsIgnoreCase(r.str("id_card"))) {
            throw new ServerError("身份证号与账号不符");
        }
        String code = required(r, "newPwd");
        r.server().accounts().useSms(user.tel, r.str("authCode"));
        user.ctlPwd = code;
        return null;
    }

    /** Binds the unbound car of the VIN and engine number; the user's first car is the default. */
    private static Object addCar(Request r) throws ServerError {
        Accounts accounts = r.server().accounts();
        String vin = required(r, "vin");
        String engine = required(r, "engineNum");
        for (Accounts.User user : accounts.users()) {
            for (Accounts.Car car : user.cars) {
                if (car.vin.equalsIgnoreCase(vin)) {
                    throw new ServerError("该车辆已被绑定");
                }
            }
        }
        for (Accounts.Car car : accounts.unboundCars()) {
            if (car.vin.equalsIgnoreCase(vin) && car.engineNum.equalsIgnoreCase(engine)) {
                Accounts.User user = r.user();
                car.is_default = user.cars.isEmpty() ? "1" : "0";
                accounts.unboundCars().remove(car);
                user.cars.add(car);
                user.userType = "0";
                return null;
            }
        }
        throw new ServerError("没有与该车架号和发动机号匹配的可添加车辆");
    }

    /** The car goes back to the unbound ones; when it was the default, the next car is. */
    private static Object unbindCar(Request r) throws ServerError {
        Accounts.User user = r.user();
        Accounts.Car car = HomeOps.ownCar(r, r.str("tid"));
        user.cars.remove(car);
        if ("1".equals(car.is_default) && !user.cars.isEmpty()) {
            user.cars.get(0).is_default = "1";
        }
        car.is_default = null;
        car.plateNum = null;
        r.server().accounts().unboundCars().add(car);
        return null;
    }

    /** WebUrl list of a type: "1" the four help pages, "2" leaving a message about a car, "3" the app's share page. */
    private static Object urls(JsonObject urls, Request r) throws ServerError {
        String type = r.str("type");
        if (type == null || !urls.has(type)) {
            throw new ServerError("未知的页面类型");
        }
        String query = "";
        if ("2".equals(type)) {
            query = "?tid=" + HomeOps.ownCar(r, r.str("tid")).tid;
        }
        JsonArray list = new JsonArray();
        for (JsonElement path : urls.getAsJsonArray(type)) {
            JsonObject url = new JsonObject();
            url.addProperty("url", r.server().url(path.getAsString()) + query);
            url.addProperty("type", type);
            list.add(url);
        }
        return list;
    }

    private static String required(Request r, String key) throws ServerError {
        String value = r.str(key);
        if (value == null || value.trim().isEmpty()) {
            throw new ServerError("缺少参数：" + key);
        }
        return value;
    }

    private static JsonObject result(String result) {
        JsonObject answer = new JsonObject();
        answer.addProperty("result", result);
        return answer;
    }
}
