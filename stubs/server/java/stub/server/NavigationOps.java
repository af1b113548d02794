/*
 * Part of the stand-in for the app's back-end server (see StubServer): the navigation part's
 * operations, seeded from navigation.json, and the speech and text recognition services that the
 * navigation pages post to (in place of the outside host they name).
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import javax.imageio.ImageIO;

/**
 * The user's places (0508 add, 0509 remove, 0510 list): favourites (poiType "0"), home ("1") and
 * company ("2"). The cars' electronic fences (0503 list, 0504 set, 0516 switch; enable_state "0"
 * is on, "1" off; a car has one fence of each type, wherever it is). Places sent to a car (0512,
 * recorded for the car in Vehicles). A car's position as it last reported it (0515). The 4S shops
 * (0514) are the maintenance part's (MaintainOps).
 * <p>
 * Speech recognition (POST fcgi-bin/aai/aai_asr) answers the words it keeps for the recording it
 * receives (the same bytes); text recognition (POST fcgi-bin/ocr/ocr_bcocr) answers the fields it
 * keeps for the picture it receives, told apart by its colours, so that a picture re-encoded by
 * the phone is still known. Both check the request's signature with the key of its app_id. The
 * system property sem.ai.url, where the app sends them, is set to this server.
 */
public class NavigationOps {
    /** The most favourites (poiType "0") a user may keep. */
    private static final int MAX_FAVOURITES = 20;
    /** Largest fence radius in metres. */
    private static final double MAX_RADIUS = 100000;
    /** How far (0-255 per colour, per part of the picture) a received picture may be from a kept one. */
    private static final int PICTURE_TOLERANCE = 24;
    private static final int GRID = 4;
    private static final Gson GSON = new Gson();

    /** One place of a user, under the wire names of the app's UserPoi (and the AMap id it came with). */
    public static class Place {
        public int id;
        public String mapId;
        public String poiName;
        public String poiType;
        public String longitude;
        public String latitude;
        public String cityName;
        public String areaName;
    }

    /** One fence of a car, under the wire names of the app's ElecFences. */
    public static class Fence {
        public int id;
        public String fenceName;
        public String fenceType;
        public String enable_state;
        public String lat;
        public String lon;
        public float radius;
        public String mapLevel;
        public String cityCode;
        public String ownerCode;
        public String startTime;
        public String endTime;
    }

    private static Map<String, List<Place>> places;
    private static Map<String, List<Fence>> fences;
    private static Map<String, String> appKeys;
    private static Map<String, String> speech;
    private static List<int[]> pictures;
    private static List<JsonArray> pictureFields;
    private static int nextId;

    public static void register(StubServer server) {
        load(server.data("navigation"));
        System.setProperty("sem.ai.url", server.url(""));
        server.register("0503", NavigationOps::fetchFences);
        server.register("0504", NavigationOps::addFence);
        server.register("0516", NavigationOps::switchFence);
        server.register("0508", NavigationOps::addPlace);
        server.register("0509", NavigationOps::removePlace);
        server.register("0510", NavigationOps::fetchPlaces);
        server.register("0512", NavigationOps::sendToCar);
        server.register("0515", NavigationOps::carLocation);
        server.route("/fcgi-bin/aai/aai_asr", NavigationOps::recognizeSpeech);
        server.route("/fcgi-bin/ocr/ocr_bcocr", NavigationOps::recognizeText);
    }

    private static synchronized void load(JsonObject seed) {
        places = GSON.fromJson(seed.get("places"), new TypeToken<Map<String, List<Place>>>() {}.getType());
        fences = GSON.fromJson(seed.get("fences"), new TypeToken<Map<String, List<Fence>>>() {}.getType());
        appKeys = GSON.fromJson(seed.get("aiApps"), new TypeToken<Map<String, String>>() {}.getType());
        places = places != null ? places : new HashMap<>();
        fences = fences != null ? fences : new HashMap<>();
        appKeys = appKeys != null ? appKeys : new HashMap<>();
        nextId = 1000;
        speech = new HashMap<>();
        for (JsonElement e : seed.has("speech") ? seed.getAsJsonArray("speech") : new JsonArray()) {
            JsonObject said = e.getAsJsonObject();
            speech.put(sha(resource(said.get("audio").getAsString())), said.get("text").getAsString());
        }
        pictures = new ArrayList<>();
        pictureFields = new ArrayList<>();
        for (JsonElement e : seed.has("ocr") ? seed.getAsJsonArray("ocr") : new JsonArray()) {
            JsonObject card = e.getAsJsonObject();
            pictures.add(colours(resource(card.get("picture").getAsString())));
            pictureFields.add(card.getAsJsonArray("items"));
        }
    }

    /** The user's places as the server keeps them (a copy), for a look from a test. */
    public static synchronized List<Place> places(String userId) {
        return new ArrayList<>(places.getOrDefault(userId, new ArrayList<>()));
    }

    /** The car's fences as the server keeps them (a copy), for a look from a test. */
    public static synchronized List<Fence> fences(String tid) {
        return new ArrayList<>(fences.getOrDefault(tid, new ArrayList<>()));
    }

    // ---- places

    private static synchronized Object addPlace(Request r) throws ServerError {
        String type = r.str("poiType");
        if (!"0".equals(type) && !"1".equals(type) && !"2".equals(type)) {
            throw new ServerError("未知的地点类型：" + type);
        }
        String name = r.str("poiName");
        if (name == null || name.trim().isEmpty()) {
            throw new ServerError("地点没有名称");
        }
        double[] point = point(r.str("latitude"), r.str("longitude"));
        List<Place> list = places.computeIfAbsent(r.user().userId, k -> new ArrayList<>());
        JsonObject answer = new JsonObject();
        if ("0".equals(type)) {
            int count = 0;
            for (Place p : list) {
                if ("0".equals(p.poiType)) {
                    count++;
                    if (p.mapId != null && p.mapId.equals(r.str("mapId")) || p.poiName.equals(name)
                            && p.latitude.equals(r.str("latitude")) && p.longitude.equals(r.str("longitude"))) {
                        r.message("该地点已收藏");
                        answer.addProperty("id", String.valueOf(p.id));
                        answer.addProperty("result", "1");
                        return answer;
                    }
                }
            }
            if (count >= MAX_FAVOURITES) {
                r.message("最多只能收藏" + MAX_FAVOURITES + "个地点");
                answer.addProperty("result", "2");
                return answer;
            }
            r.message("收藏成功");
        } else {
            list.removeIf(p -> type.equals(p.poiType));
            r.message("1".equals(type) ? "家庭地址设置成功" : "公司地址设置成功");
        }
        Place place = new Place();
        place.id = ++nextId;
        place.mapId = r.str("mapId");
        place.poiName = name.trim();
        place.poiType = type;
        place.latitude = String.valueOf(point[0]);
        place.longitude = String.valueOf(point[1]);
        place.cityName = r.str("cityName");
        place.areaName = r.str("areaName");
        list.add(place);
        answer.addProperty("id", String.valueOf(place.id));
        answer.addProperty("result", "0");
        return answer;
    }

    /** mapId names the place by the AMap id it was added with, or by the server's own id. */
    private static synchronized Object removePlace(Request r) throws ServerError {
        String mapId = r.str("mapId");
        String type = r.str("poiType");
        if (mapId == null || mapId.isEmpty()) {
            throw new ServerError("未指定地点");
        }
        List<Place> list = places.getOrDefault(r.user().userId, new ArrayList<>());
        for (Place p : list) {
            if ((type == null || type.equals(p.poiType)) && (mapId.equals(p.mapId) || mapId.equals(String.valueOf(p.id)))) {
                list.remove(p);
                r.message("已取消收藏");
                return null;
            }
        }
        throw new ServerError("该地点未收藏");
    }

    private static synchronized Object fetchPlaces(Request r) throws ServerError {
        String type = r.str("poiType");
        String name = r.str("poiName");
        List<Place> found = new ArrayList<>();
        for (Place p : places.getOrDefault(r.user().userId, new ArrayList<>())) {
            if ((type == null || type.equals(p.poiType)) && (name == null || p.poiName.contains(name))) {
                found.add(p);
            }
        }
        JsonArray out = new JsonArray();
        for (Place p : r.page(found, "pageIndex", "pageSize")) {
            JsonObject row = GSON.toJsonTree(p).getAsJsonObject();
            row.remove("mapId");
            out.add(row);
        }
        return out;
    }

    // ---- the car

    private static Object sendToCar(Request r) throws ServerError {
        Accounts.Car car = HomeOps.ownCar(r, r.str("tid"));
        double[] point = point(r.str("rowLat"), r.str("rowLon"));
        JsonArray via = new JsonArray();
        String viaText = r.str("viaLonLat");
        if (viaText != null && !viaText.isEmpty()) {
            for (String pair : viaText.split(";")) {
                String[] lonLat = pair.split(",");
                if (lonLat.length != 2) {
                    throw new ServerError("途经点格式应为\"经度,纬度\"：" + pair);
                }
                double[] p = point(lonLat[1], lonLat[0]);
                JsonArray wayPoint = new JsonArray();
                wayPoint.add(p[0]);
                wayPoint.add(p[1]);
                via.add(wayPoint);
            }
        }
        JsonObject command = new JsonObject();
        command.addProperty("cmdType", "0512");
        command.addProperty("poiName", r.str("poiName") == null ? "" : r.str("poiName"));
        command.addProperty("lat", point[0]);
        command.addProperty("lon", point[1]);
        command.addProperty("lonlatType", r.str("lonlatType"));
        command.add("via", via);
        r.server().vehicles().record(car.tid, command);
        r.message("目的地已发送至" + car.plateNum);
        return null;
    }

    /** The car's position as it last reported it; lonlatType "2" (GPS) is the kind the cars report. */
    private static Object carLocation(Request r) throws ServerError {
        Accounts.Car car = HomeOps.ownCar(r, r.str("tid"));
        if (!"2".equals(r.str("lonlatType"))) {
            throw new ServerError("未知的坐标类型：" + r.str("lonlatType"));
        }
        Vehicles vehicles = r.server().vehicles();
        synchronized (vehicles) {
            JsonObject state = vehicles.state(car.tid);
            if (state == null || !state.has("lat") || !state.has("lon")) {
                throw new ServerError("车辆尚未上报位置");
            }
            JsonObject location = new JsonObject();
            location.add("latitude", state.get("lat"));
            location.add("longitude", state.get("lon"));
            location.add("address", state.get("address"));
            return location;
        }
    }

    // ---- fences

    private static synchronized Object fetchFences(Request r) throws ServerError {
        Accounts.Car car = HomeOps.ownCar(r, r.str("tid"));
        String type = r.str("fenceType");
        JsonArray out = new JsonArray();
        for (Fence f : fences.getOrDefault(car.tid, new ArrayList<>())) {
            if (type == null || type.equals(f.fenceType)) {
                out.add(GSON.toJsonTree(f));
            }
        }
        return out;
    }

    /** Sets the car's fence of that type; a fence that replaces another keeps its switch. */
    private static synchronized Object addFence(Request r) throws ServerError {
        Accounts.Car car = HomeOps.ownCar(r, r.str("tid"));
        double[] centre = point(r.str("lat"), r.str("lon"));
        double radius;
        try {
            radius = Double.parseDouble(r.str("radius"));
        } catch (NumberFormatException | NullPointerException e) {
            throw new ServerError("请设置围栏半径");
        }
        if (!(radius > 0) || radius > MAX_RADIUS) {
            throw new ServerError("围栏半径须大于0且不超过" + (int) MAX_RADIUS / 1000 + "公里");
        }
        String type = r.str("fenceType") == null ? "1" : r.str("fenceType");
        List<Fence> list = fences.computeIfAbsent(car.tid, k -> new ArrayList<>());
        Fence fence = new Fence();
        fence.enable_state = "0";
        for (Fence old : new ArrayList<>(list)) {
            if (type.equals(old.fenceType)) {
                fence.enable_state = old.enable_state;
                list.remove(old);
            }
        }
        fence.id = ++nextId;
        fence.fenceType = type;
        fence.fenceName = r.str("fenceName") != null ? r.str("fenceName") : car.plateNum;
        fence.lat = String.valueOf(centre[0]);
        fence.lon = String.valueOf(centre[1]);
        fence.radius = (float) radius;
        fence.mapLevel = r.str("mapLevel");
        fence.cityCode = r.str("cityCode");
        fence.ownerCode = r.str("ownerCode");
        fence.startTime = r.str("startTime");
        fence.endTime = r.str("endTime");
        list.add(fence);
        JsonObject answer = new JsonObject();
        answer.addProperty("id", String.valueOf(fence.id));
        r.message("围栏已保存");
        return answer;
    }

    private static synchronized Object switchFence(Request r) throws ServerError {
        Accounts.Car car = HomeOps.ownCar(r, r.str("tid"));
        String state = r.str("enable_state");
        if (!"0".equals(state) && !"1".equals(state)) {
            throw new ServerError("围栏只能开启（0）或关闭（1）");
        }
        List<Fence> list = fences.getOrDefault(car.tid, new ArrayList<>());
        if (list.isEmpty()) {
            throw new ServerError("该车辆没有围栏");
        }
        for (Fence f : list) {
            f.enable_state = state;
        }
        r.message("0".equals(state) ? "围栏已开启" : "围栏已关闭");
        return null;
    }

    // ---- speech and text recognition

    private static void recognizeSpeech(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(exchange);
        JsonObject answer = new JsonObject();
        String refusal = refusal(form, "speech");
        if (refusal != null) {
            answer.addProperty("code", "16388");
            answer.addProperty("msg", refusal);
        } else {
            String text;
            synchronized (NavigationOps.class) {
                text = speech.get(sha(Base64.getDecoder().decode(form.get("speech"))));
            }
            JsonObject result = new JsonObject();
            result.addProperty("text", text == null ? "" : text);
            answer.addProperty("code", "0");
            answer.add("result", result);
        }
        StubServer.reply(exchange, 200, "application/json;charset=UTF-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static void recognizeText(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(exchange);
        JsonObject answer = new JsonObject();
        String refusal = refusal(form, "image");
        if (refusal != null) {
            answer.addProperty("code", "16388");
            answer.addProperty("msg", refusal);
        } else {
            int[] seen = colours(Base64.getDecoder().decode(form.get("image")));
            JsonArray items = new JsonArray();
            synchronized (NavigationOps.class) {
                for (int i = 0; seen != null && i < pictures.size(); i++) {
                    if (alike(seen, pictures.get(i))) {
                        items = pictureFields.get(i);
                        break;
                    }
                }
            }
            JsonObject data = new JsonObject();
            data.add("items", items);
            answer.addProperty("code", "0");
            answer.add("data", data);
        }
        StubServer.reply(exchange, 200, "application/json;charset=UTF-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Why the recognition request is refused (no app, a wrong signature, no content), or null.
     * The signature is the upper-case MD5 of the other fields sorted by name, URL-encoded and
     * joined as a query, with "&amp;app_key=" and the app's key at the end.
     */
    private static synchronized String refusal(Map<String, String> form, String content) {
        String key = appKeys.get(form.get("app_id"));
        if (key == null) {
            return "Unknown app_id";
        }
        StringBuilder signed = new StringBuilder();
        for (Map.Entry<String, String> field : new TreeMap<>(form).entrySet()) {
            if (!field.getKey().equals("sign")) {
                signed.append(signed.length() == 0 ? "" : "&").append(field.getKey()).append('=').append(encode(field.getValue()));
            }
        }
        signed.append("&app_key=").append(key);
        if (!md5(signed.toString()).equalsIgnoreCase(form.get("sign"))) {
            return "Wrong sign";
        }
        String value = form.get(content);
        if (value == null || value.isEmpty()) {
            return "No " + content + " was sent";
        }
        try {
            Base64.getDecoder().decode(value);
        } catch (IllegalArgumentException e) {
            return "The " + content + " is not Base64";
        }
        return null;
    }

    /** The fields of a URL-encoded form body (a multipart body is not expected). */
    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(StubServer.read(exchange.getRequestBody()), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    /** A picture's average colours in a 4 x 4 grid (r, g, b per part), or null when it is no picture. */
    private static int[] colours(byte[] picture) {
        BufferedImage image;
        try {
            image = picture == null ? null : ImageIO.read(new ByteArrayInputStream(picture));
        } catch (IOException e) {
            image = null;
        }
        if (image == null) {
            return null;
        }
        int[] grid = new int[GRID * GRID * 3];
        for (int gy = 0; gy < GRID; gy++) {
            for (int gx = 0; gx < GRID; gx++) {
                long r = 0, g = 0, b = 0, n = 0;
                for (int y = gy * image.getHeight() / GRID; y < (gy + 1) * image.getHeight() / GRID; y++) {
                    for (int x = gx * image.getWidth() / GRID; x < (gx + 1) * image.getWidth() / GRID; x++) {
                        int rgb = image.getRGB(x, y);
                        r += (rgb >> 16) & 0xFF;
                        g += (rgb >> 8) & 0xFF;
                        b += rgb & 0xFF;
                        n++;
                    }
                }
                int cell = (gy * GRID + gx) * 3;
                grid[cell] = (int) (r / Math.max(1, n));
                grid[cell + 1] = (int) (g / Math.max(1, n));
                grid[cell + 2] = (int) (b / Math.max(1, n));
            }
        }
        return grid;
    }

    private static boolean alike(int[] a, int[] b) {
        for (int i = 0; i < a.length; i++) {
            if (Math.abs(a[i] - b[i]) > PICTURE_TOLERANCE) {
                return false;
            }
        }
        return true;
    }

    // ---- helpers

    /** A latitude and a longitude in degrees from their texts; refused when either is no position. */
    private static double[] point(String lat, String lon) throws ServerError {
        try {
            double la = Double.parseDouble(lat);
            double lo = Double.parseDouble(lon);
            if (la >= -90 && la <= 90 && lo >= -180 && lo <= 180) {
                return new double[]{la, lo};
            }
        } catch (NumberFormatException | NullPointerException e) {
            // refused below
        }
        throw new ServerError("地点位置无效");
    }

    private static byte[] resource(String name) {
        try (InputStream in = NavigationOps.class.getClassLoader().getResourceAsStream(name)) {
            if (in == null) {
                throw new IllegalStateException("navigation.json names " + name + ", which is not in the server's data");
            }
            return StubServer.read(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String encode(String value) {
        try {
            return java.net.URLEncoder.encode(value, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String md5(String text) {
        return hex("MD5", text.getBytes(StandardCharsets.UTF_8));
    }

    private static String sha(byte[] data) {
        return hex("SHA-256", data);
    }

    private static String hex(String algorithm, byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(data)) {
                sb.append(String.format(Locale.ROOT, "%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
