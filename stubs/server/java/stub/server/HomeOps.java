/*
 * Part of the stand-in for the app's back-end server (see StubServer): the home page's operations.
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * 0601: the last state that one of the user's cars reported (Vehicles), with the user's type.
 * 1202: the user's base info (profile, cars, push switch), from Accounts.
 */
public class HomeOps {
    private static final Gson GSON = new Gson();

    public static void register(StubServer server) {
        server.register("0601", HomeOps::carInfo);
        server.register("1202", HomeOps::userBaseInfo);
    }

    private static Object carInfo(Request r) throws ServerError {
        Accounts.Car car = ownCar(r, r.str("tid"));
        Vehicles vehicles = r.server().vehicles();
        synchronized (vehicles) {
            JsonObject state = vehicles.state(car.tid);
            if (state == null) {
                throw new ServerError("车辆尚未上报状态");
            }
            ControlOps.runTime(state);
            JsonObject info = state.deepCopy();
            info.addProperty("user_type", r.user().userType);
            // The car pictures are downloaded by their full address.
            info.addProperty("pictureUrl", r.server().url(state.get("pictureUrl").getAsString()));
            return info;
        }
    }

    private static Object userBaseInfo(Request r) {
        Accounts.User user = r.user();
        JsonObject info = new JsonObject();
        info.addProperty("account", user.account);
        info.addProperty("userId", user.userId);
        info.addProperty("userName", user.userName);
        info.addProperty("tel", user.tel);
        info.addProperty("idcard", user.idcard);
        info.addProperty("userType", user.userType);
        info.addProperty("remote_pwd_type", user.remotePwdType);
        info.addProperty("pwd", user.pwd);
        info.addProperty("push_status", user.pushStatus);
        info.addProperty("avatar_pic", user.avatarPic);
        info.addProperty("certification_state", user.idcard == null ? "0" : "1");
        JsonArray cars = new JsonArray();
        // The default car first, as the login answer lists them.
        java.util.List<Accounts.Car> sorted = new java.util.ArrayList<>(user.cars);
        sorted.sort((a, b) -> Boolean.compare(!"1".equals(a.is_default), !"1".equals(b.is_default)));
        for (Accounts.Car car : sorted) {
            cars.add(GSON.toJsonTree(car));
        }
        info.add("vehicleList", cars);
        return info;
    }

    /** The user's car with this tid; refused when the car is not the user's. */
    static Accounts.Car ownCar(Request r, String tid) throws ServerError {
        for (Accounts.Car car : r.user().cars) {
            if (car.tid.equals(tid)) {
                return car;
            }
        }
        throw new ServerError("该车辆未绑定到您的账号");
    }
}
