/*
 * Part of the stand-in for the app's back-end server (see StubServer): start page, SMS codes,
 * login, register and logout, and the upload of ID photos and avatars.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The login family of operations, computed from the request and Accounts. Login by password on a
 * device that the account has not seen sends an SMS code to the account's phone and answers
 * errorCode "1" without a token: the app then sends that code to 0112, which records the device,
 * and logs in again.
 */
public class LoginOps {
    private static final Pattern PHONE = Pattern.compile("1\\d{10}");
    private static final Pattern PART_NAME = Pattern.compile("(?:^|[;\\s])name=\"([^\"]*)\"");
    private static final List<String> SIDES = Arrays.asList("positive", "opposite", "hand");
    private static final AtomicInteger uploads = new AtomicInteger();

    public static void register(StubServer server) {
        JsonObject seed = server.data("login");
        Set<String> uploaded = ConcurrentHashMap.newKeySet();
        server.register("0113", r -> splash(seed, r));
        server.register("0206", r -> sendSms(r));
        server.register("0101", r -> loginByAccount(r));
        server.register("0112", r -> updateDeviceId(r));
        server.register("0109", r -> loginByPhone(r));
        server.register("0105", r -> registerUser(r, uploaded));
        server.register("1204", r -> verifyAccount(r));
        server.register("1210", r -> verifyVinEngine(r));
        server.register("0114", r -> {
            r.server().accounts().logout(r.tid());
            return null;
        });
        server.route("/api/semi4-user-authen-service/userAuthen/uploadFile", ex -> upload(server, ex, uploaded));
    }

    /** SplashInfo: the start pictures of the enterprise code, as URLs relative to the root. */
    private static Object splash(JsonObject seed, Request r) {
        JsonArray urls = new JsonArray();
        JsonObject pictures = seed.getAsJsonObject("splash");
        String code = r.str("autoEnterpriseCode");
        if (pictures != null && code != null && pictures.has(code)) {
            for (JsonElement url : pictures.getAsJsonArray(code)) {
                JsonObject pic = new JsonObject();
                pic.add("url", url);
                urls.add(pic);
            }
        }
        JsonObject info = new JsonObject();
        info.addProperty("count", urls.size());
        info.add("urls", urls);
        return info;
    }

    /** SmsGain: a new code for the phone number. */
    private static Object sendSms(Request r) throws ServerError {
        JsonObject sms = new JsonObject();
        sms.addProperty("authCode", r.server().accounts().sendSms(phone(r.str("uim"))));
        return sms;
    }

    private static Object loginByAccount(Request r) throws ServerError {
        Accounts accounts = r.server().accounts();
        Accounts.User user = accounts.byAccount(r.str("account"));
        if (user == null) {
            throw new ServerError("账号不存在");
        }
        if (user.pwd == null || !user.pwd.equals(r.str("pwd"))) {
            throw new ServerError("密码错误");
        }
        if (!user.devices.contains(r.str("deviceId"))) {
            accounts.sendSms(user.tel);
            return userInfo(user, null, "1");
        }
        return userInfo(user, accounts.login(user), "0");
    }

    /** Records the device of a password login once the SMS code sent to the account's phone is right. */
    private static Object updateDeviceId(Request r) throws ServerError {
        Accounts.User user = r.server().accounts().byId(r.str("userId"));
        if (user == null) {
            throw new ServerError("用户不存在");
        }
        String device = r.str("deviceId");
        if (device == null || device.isEmpty()) {
            throw new ServerError("缺少设备ID");
        }
        r.server().accounts().useSms(user.tel, r.str("authCode"));
        if (!user.devices.contains(device)) {
            user.devices.add(device);
        }
        return null;
    }

    /** A phone number without an account gets a new phone user (userType "1", no car). */
    private static Object loginByPhone(Request r) throws ServerError {
        Accounts accounts = r.server().accounts();
        String tel = phone(r.str("binding_tel"));
        accounts.useSms(tel, r.str("authCode"));
        Accounts.User user = accounts.byTel(tel);
        if (user == null) {
            user = accounts.addUser(tel, "1");
        }
        String device = r.str("deviceId");
        if (device != null && !device.isEmpty() && !user.devices.contains(device)) {
            user.devices.add(device);
        }
        return userInfo(user, accounts.login(user), "0");
    }

    /**
     * Creates an owner's account with the car of the VIN and engine number, which must be unbound,
     * and the three ID photos, which must have been uploaded.
     */
    private static Object registerUser(Request r, Set<String> uploaded) throws ServerError {
        Accounts accounts = r.server().accounts();
        for (String key : new String[]{"account", "pwd", "binding_tel", "vin", "engineNum"}) {
            if (r.str(key) == null || r.str(key).isEmpty()) {
                throw new ServerError("缺少参数：" + key);
            }
        }
        if (accounts.byAccount(r.str("account")) != null) {
            throw new ServerError("账号已存在");
        }
        for (String key : new String[]{"idcar_pic_1", "idcar_pic_2", "idcar_pic_3"}) {
            if (!uploaded.contains(String.valueOf(r.str(key)))) {
                throw new ServerError("请上传三张身份证照片");
            }
        }
        String tel = phone(r.str("binding_tel"));
        Accounts.Car car = unbound(accounts, r.str("vin"), r.str("engineNum"));
        if (car == null) {
            throw new ServerError("没有与该车架号和发动机号匹配的可注册车辆");
        }
        Accounts.User user = accounts.byTel(tel);
        if (user != null && !"1".equals(user.userType)) {
            throw new ServerError("该手机号已注册");
        }
        if (user == null) {
            user = accounts.addUser(tel, "0");
        }
        user.userType = "0";
        user.account = r.str("account");
        user.pwd = r.str("pwd");
        user.ctlPwd = r.str("ctlPwd");
        user.userName = r.str("name");
        user.idcard = r.str("idno");
        if (r.str("dealerCode") != null) {
            car.dealerCode = r.str("dealerCode");
        }
        car.is_default = "1";
        accounts.unboundCars().remove(car);
        user.cars.add(car);
        return null;
    }

    /** VerifyAU: 1 when the account (checkType 1: the phone number) is taken, 0 when free. */
    private static Object verifyAccount(Request r) throws ServerError {
        Accounts accounts = r.server().accounts();
        boolean byTel = r.body().has("checkType") && r.body().get("checkType").getAsInt() == 1;
        String value = r.str(byTel ? "tel" : "account");
        if (value == null || value.isEmpty()) {
            throw new ServerError(byTel ? "请输入手机号" : "请输入账号");
        }
        return result((byTel ? accounts.byTel(value) : accounts.byAccount(value)) == null ? 0 : 1);
    }

    /**
     * VerifyAU for a VIN, an engine number or both: 1 when they belong to an unbound car (both: the
     * same one), 0 when the server does not know one, 2 when a car is bound already, 3 when both
     * are known but belong to different cars.
     */
    private static Object verifyVinEngine(Request r) throws ServerError {
        Accounts accounts = r.server().accounts();
        String vin = r.str("vin");
        String engine = r.str("engine");
        boolean hasVin = vin != null && !vin.isEmpty();
        boolean hasEngine = engine != null && !engine.isEmpty();
        if (!hasVin && !hasEngine) {
            throw new ServerError("请输入车架号或发动机号");
        }
        int vinState = hasVin ? state(accounts, vin, true) : 1;
        int engineState = hasEngine ? state(accounts, engine, false) : 1;
        if (vinState == 0 || engineState == 0) {
            return result(0);
        }
        if (vinState == 2 || engineState == 2) {
            return result(2);
        }
        return result(!hasVin || !hasEngine || unbound(accounts, vin, engine) != null ? 1 : 3);
    }

    /** 1 for a VIN (or engine number) of an unbound car, 2 of a bound car, 0 for an unknown one. */
    private static int state(Accounts accounts, String value, boolean isVin) {
        for (Accounts.Car car : accounts.unboundCars()) {
            if (value.equalsIgnoreCase(isVin ? car.vin : car.engineNum)) {
                return 1;
            }
        }
        for (Accounts.User user : accounts.users()) {
            for (Accounts.Car car : user.cars) {
                if (value.equalsIgnoreCase(isVin ? car.vin : car.engineNum)) {
                    return 2;
                }
            }
        }
        return 0;
    }

    private static Accounts.Car unbound(Accounts accounts, String vin, String engine) {
        for (Accounts.Car car : accounts.unboundCars()) {
            if (car.vin.equalsIgnoreCase(vin) && car.engineNum.equalsIgnoreCase(engine)) {
                return car;
            }
        }
        return null;
    }

    private static String phone(String tel) throws ServerError {
        if (tel == null || !PHONE.matcher(tel).matches()) {
            throw new ServerError("手机号格式不正确");
        }
        return tel;
    }

    private static JsonObject result(int result) {
        JsonObject verify = new JsonObject();
        verify.addProperty("result", result);
        return verify;
    }

    /** UserInfo, with the default car first in vehicleList. */
    private static JsonObject userInfo(Accounts.User user, String token, String errorCode) {
        JsonObject info = new JsonObject();
        info.addProperty("account", user.account);
        info.addProperty("userId", user.userId);
        info.addProperty("token", token);
        info.addProperty("avatarPic", user.avatarPic);
        info.addProperty("remote_pwd_type", user.remotePwdType);
        info.addProperty("errorCode", errorCode);
        info.addProperty("userType", user.userType);
        List<Accounts.Car> cars = new ArrayList<>(user.cars);
        cars.sort((a, b) -> Boolean.compare(!"1".equals(a.is_default), !"1".equals(b.is_default)));
        JsonArray list = new JsonArray();
        for (Accounts.Car car : cars) {
            JsonObject tid = new JsonObject();
            tid.addProperty("tid", car.tid);
            list.add(tid);
        }
        info.add("vehicleList", list);
        return info;
    }

    /**
     * IdNumberUrl for a multipart upload whose part names are a side and a type, e.g.
     * "positive_image/png": each picture is served from then on at the URL that the answer gives.
     */
    private static void upload(StubServer server, HttpExchange exchange, Set<String> uploaded) throws IOException {
        JsonObject answer = new JsonObject();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = StubServer.read(exchange.getRequestBody());
        int at = type == null ? -1 : type.indexOf("boundary=");
        Map<String, byte[]> parts = at < 0 ? new LinkedHashMap<>() : multipart(body, type.substring(at + 9));
        for (Map.Entry<String, byte[]> part : parts.entrySet()) {
            String name = part.getKey();
            int cut = name.indexOf('_');
            String side = cut < 0 ? name : name.substring(0, cut);
            if (!SIDES.contains(side) || part.getValue().length == 0) {
                continue;
            }
            String ext = name.contains("/") ? name.substring(name.lastIndexOf('/') + 1) : "jpg";
            String path = "img/upload/" + uploads.incrementAndGet() + "-" + side + "." + ("jpeg".equals(ext) ? "jpg" : ext);
            answer.addProperty(side + "_image", server.publish(path, part.getValue()));
            uploaded.add(path);
        }
        boolean received = answer.size() > 0;
        answer.addProperty("status", received ? "0" : "1");
        answer.addProperty("result", received ? "" : "未收到图片");
        StubServer.reply(exchange, 200, "application/json;charset=UTF-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The parts of a multipart/form-data body by their field names. */
    private static Map<String, byte[]> multipart(byte[] body, String boundary) {
        Map<String, byte[]> parts = new LinkedHashMap<>();
        boundary = boundary.split(";")[0].replace("\"", "").trim();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            int headersEnd = indexOf(body, blank, start);
            int next = headersEnd < 0 ? -1 : indexOf(body, delimiter, headersEnd + blank.length);
            if (next < 0) {
                break;
            }
            Matcher name = PART_NAME.matcher(new String(body, start, headersEnd - start, StandardCharsets.UTF_8));
            if (name.find()) {
                parts.put(name.group(1), Arrays.copyOfRange(body, headersEnd + blank.length, Math.max(next - 2, headersEnd + blank.length)));
            }
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
