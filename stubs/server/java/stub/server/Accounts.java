/*
 * Part of the stand-in for the app's back-end server (see StubServer): the state that every part
 * shares, seeded from login.json.
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * User accounts with their cars, the cars known to the server that nobody has bound yet, login
 * sessions (one token per user) and the SMS codes sent to each phone number. Passwords are kept
 * as the app sends them (already signed by the app), and compared as strings.
 */
public class Accounts {
    /** One account. userType "0" is a car owner, "1" a phone user without a car. */
    public static class User {
        public String userId;
        public String account;
        public String pwd;
        public String ctlPwd;
        public String tel;
        public String userName;
        public String idcard;
        public String userType;
        public String remotePwdType;
        public String avatarPic;
        /** "1" when the user takes push messages, "0" when not. */
        public String pushStatus = "1";
        public List<String> devices = new ArrayList<>();
        public List<Car> cars = new ArrayList<>();
    }

    /** A car, under the wire names of the app's Vehicle; is_default is "1" or "0". */
    public static class Car {
        public String tid;
        public String vin;
        public String engineNum;
        public String plateNum;
        public String typeName;
        public String dealerName;
        public String dealerCode;
        public String is_default;
    }

    private static class Session {
        String token;
        boolean expired;
    }

    private final SecureRandom random = new SecureRandom();
    private final List<User> users;
    private final List<Car> unboundCars;
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();

    Accounts(JsonObject seed) {
        Gson gson = new Gson();
        List<User> u = gson.fromJson(seed.get("users"), new TypeToken<List<User>>() {}.getType());
        List<Car> c = gson.fromJson(seed.get("unboundCars"), new TypeToken<List<Car>>() {}.getType());
        users = u != null ? u : new ArrayList<>();
        unboundCars = c != null ? c : new ArrayList<>();
    }

    public synchronized User byId(String userId) {
        for (User u : users) {
            if (u.userId.equals(userId)) {
                return u;
            }
        }
        return null;
    }

    public synchronized User byAccount(String account) {
        for (User u : users) {
            if (u.account != null && u.account.equals(account)) {
                return u;
            }
        }
        return null;
    }

    public synchronized User byTel(String tel) {
        for (User u : users) {
            if (u.tel != null && u.tel.equals(tel)) {
                return u;
            }
        }
        return null;
    }

    /** The live list of users. */
    public synchronized List<User> users() {
        return users;
    }

    /** The live list of cars that the server knows and nobody has bound. */
    public synchronized List<Car> unboundCars() {
        return unboundCars;
    }

    /** Adds a new user with the next free user id (the ids are at least 6 characters long). */
    public synchronized User addUser(String tel, String userType) {
        long max = 80010000;
        for (User u : users) {
            try {
                max = Math.max(max, Long.parseLong(u.userId));
            } catch (NumberFormatException e) {
                // ids that are not numbers take no part in numbering
            }
        }
        User user = new User();
        user.userId = String.valueOf(max + 1);
        user.tel = tel;
        user.userType = userType;
        user.remotePwdType = "0";
        users.add(user);
        return user;
    }

    /** Starts a session for the user; a session elsewhere ends. Returns the new token. */
    public synchronized String login(User user) {
        Session s = new Session();
        s.token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(user.userId, s);
        return s.token;
    }

    public synchronized void logout(String userId) {
        sessions.remove(userId);
    }

    /** Marks the user's session as expired: its token then answers 601. */
    public synchronized void expire(String userId) {
        Session s = sessions.get(userId);
        if (s != null) {
            s.expired = true;
        }
    }

    /** The user's current token, or null. */
    public synchronized String token(String userId) {
        Session s = sessions.get(userId);
        return s == null ? null : s.token;
    }

    /** 602 for a token the server does not know for the user, 601 for an expired one. */
    synchronized void checkSession(String userId, String token) throws ServerError {
        Session s = sessions.get(userId);
        if (s == null || !s.token.equals(token)) {
            throw new ServerError("602", "您的账号已在其他设备登录，请重新登录");
        }
        if (s.expired) {
            throw new ServerError("601", "登录已过期，请重新登录");
        }
    }

    /** Makes and keeps a new 6-digit code for the phone number, and "sends" it (prints it). */
    public synchronized String sendSms(String tel) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(tel, code);
        System.out.println("[sms to " + tel + "] code " + code);
        return code;
    }

    /** The last code sent to the phone number and not used yet, or null. */
    public synchronized String smsCode(String tel) {
        return smsCodes.get(tel);
    }

    /** Checks a code sent to the phone number; a right code is used up. */
    public synchronized void useSms(String tel, String code) throws ServerError {
        if (code == null || code.isEmpty()) {
            throw new ServerError("请输入短信验证码");
        }
        if (tel == null || !code.equals(smsCodes.get(tel))) {
            throw new ServerError("短信验证码错误");
        }
        smsCodes.remove(tel);
    }
}
