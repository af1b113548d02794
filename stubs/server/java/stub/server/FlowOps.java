/*
 * Part of the stand-in for the app's back-end server (see StubServer): the data-plan mall.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * The data-plan mall, seeded from flow.json: 1412 a car's data usage (base package and packages in
 * force), 1401 a page of the packages on sale, 1403 an order for a package (or, with outTradeNo,
 * the unpaid order asked again) with the WeChat Pay parameters of a new prepay, 1404 a page of the
 * car's orders, newest first. Order states: "0"/"2" unpaid, "1" paid, "3" cancelled, "4" in force,
 * "5" expired.
 * <p>
 * An order is paid when WeChat's pay service says so: it posts {"prepayid", "transaction_id"} to
 * /wxpay/notify, the merchant's notify address, which puts the order in force and adds its package
 * to the car's packages in force.
 */
public class FlowOps {
    private static final String[] ORDER_KEYS = {"orderId", "tid", "commodityId", "commodityName",
            "orderDate", "payDate", "payAmount", "payStatus", "outOrderId"};
    private static final SecureRandom RANDOM = new SecureRandom();

    public static void register(StubServer server) {
        JsonObject seed = server.data("flow");
        server.register("1412", r -> packageInfo(seed, r));
        server.register("1401", r -> onSale(seed, r));
        server.register("1403", r -> placeOrder(seed, r));
        server.register("1404", r -> orders(seed, r));
        server.route("/wxpay/notify", ex -> notifyPaid(server, seed, ex));
    }

    /** FlowBasePackageInfo: totals of the base package and the packages in force, in MB. */
    private static Object packageInfo(JsonObject seed, Request r) throws ServerError {
        String tid = HomeOps.ownCar(r, r.str("tid")).tid;
        JsonObject usage = seed.getAsJsonObject("usage").getAsJsonObject(tid);
        if (usage == null) {
            throw new ServerError("该车辆没有流量套餐");
        }
        double total = usage.get("baseFlow").getAsDouble();
        double used = usage.get("useBaseFlow").getAsDouble();
        JsonArray packages = new JsonArray();
        for (JsonElement e : usage.getAsJsonArray("packages")) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            double flow = p.get("packageFlow").getAsDouble();
            double use = p.get("usePackageFlow").getAsDouble();
            p.addProperty("usePackageFlowPrecent", percent(use, flow));
            packages.add(p);
            total += flow;
            used += use;
        }
        JsonObject info = new JsonObject();
        info.add("baseFlow", usage.get("baseFlow"));
        info.add("baseDate", usage.get("baseDate"));
        info.add("useBaseFlow", usage.get("useBaseFlow"));
        info.addProperty("useBaseFlowPrecent", percent(usage.get("useBaseFlow").getAsDouble(), usage.get("baseFlow").getAsDouble()));
        info.addProperty("totalFlow", total);
        info.addProperty("useTotalFlow", used);
        info.addProperty("useTotalFlowPrecent", percent(used, total));
        info.add("packageList", packages);
        return info;
    }

    /** List of FlowBuyPackageInfo: one page of the enterprise's packages on sale. */
    private static Object onSale(JsonObject seed, Request r) throws ServerError {
        JsonArray all = seed.getAsJsonObject("commodities").getAsJsonArray(r.str("autoEnterpriseCode"));
        if (all == null) {
            throw new ServerError("未知的企业代码");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : all) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            c.remove("flow");
            rows.add(c);
        }
        return r.page(rows, "pageIndex", "pageSize");
    }

    /** CommodifyOrderInfo: the order number and, in orderBody, the parameters of WeChat Pay's PayReq. */
    private static Object placeOrder(JsonObject seed, Request r) throws ServerError {
        String tid = HomeOps.ownCar(r, r.str("tid")).tid;
        if (!"0".equals(r.str("payType")) || !"APP".equals(r.str("tradeType"))) {
            throw new ServerError("仅支持微信App支付");
        }
        JsonObject commodity = commodity(seed, r.str("commodityId"));
        if (commodity == null) {
            throw new ServerError("套餐不存在");
        }
        JsonArray orders = seed.getAsJsonArray("orders");
        JsonObject order = null;
        String now = format("yyyy-MM-dd HH:mm:ss", new Date());
        if (r.str("outTradeNo") != null) {
            for (JsonElement e : orders) {
                JsonObject o = e.getAsJsonObject();
                if (o.get("orderId").getAsString().equals(r.str("outTradeNo")) && o.get("tid").getAsString().equals(tid)) {
                    order = o;
                }
            }
            if (order == null || !order.get("commodityId").getAsString().equals(commodity.get("commodityId").getAsString())) {
                throw new ServerError("订单不存在");
            }
            String state = order.get("payStatus").getAsString();
            if (!"0".equals(state) && !"2".equals(state)) {
                throw new ServerError("该订单无法支付");
            }
        } else {
            order = new JsonObject();
            order.addProperty("orderId", String.format(Locale.ROOT, "FO%s%05d", format("yyyyMMdd", new Date()), orders.size() + 1));
            order.addProperty("tid", tid);
            order.add("commodityId", commodity.get("commodityId"));
            order.add("commodityName", commodity.get("commodityName"));
            order.addProperty("orderDate", now);
            boolean onOffer = "1".equals(commodity.get("isNew").getAsString());
            order.add("payAmount", commodity.get(onOffer ? "priceNew" : "price"));
            order.addProperty("payStatus", "0");
            orders.add(order);
        }
        // The prepay id is made up here from the time and random hex, whereas WeChat Pay issues
        // real prepay ids only through its unified order API, so WeChat's own pay service does not
        // know an id made here.
        String prepayId = "wx" + format("yyyyMMddHHmmss", new Date()) + hex(5);
        order.addProperty("prepayId", prepayId);
        Map<String, String> pay = new TreeMap<>();
        pay.put("noncestr", hex(16));
        pay.put("package", "Sign=WXPay");
        pay.put("partnerid", seed.getAsJsonObject("merchant").get("partnerId").getAsString());
        pay.put("prepayid", prepayId);
        pay.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder signed = new StringBuilder();
        for (Map.Entry<String, String> e : pay.entrySet()) {
            signed.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        signed.append("key=").append(seed.getAsJsonObject("merchant").get("key").getAsString());
        JsonObject body = new JsonObject();
        pay.forEach(body::addProperty);
        body.addProperty("sign", md5(signed.toString()).toUpperCase(Locale.ROOT));
        JsonObject info = new JsonObject();
        info.add("outTradeNo", order.get("orderId"));
        info.addProperty("orderBody", body.toString());
        info.addProperty("payPrepayId", prepayId);
        info.addProperty("tradeType", "APP");
        return info;
    }

    /** List of FlowOrderInfo: one page of the car's orders, newest first. */
    private static Object orders(JsonObject seed, Request r) throws ServerError {
        String tid = HomeOps.ownCar(r, r.str("tid")).tid;
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("tid").getAsString().equals(tid)) {
                JsonObject row = new JsonObject();
                for (String key : ORDER_KEYS) {
                    if (o.has(key)) {
                        row.add(key, o.get(key));
                    }
                }
                rows.add(row);
            }
        }
        rows.sort((a, b) -> (b.get("orderDate").getAsString() + b.get("orderId").getAsString())
                .compareTo(a.get("orderDate").getAsString() + a.get("orderId").getAsString()));
        return r.page(rows, "pageIndex", "pageSize");
    }

    /** WeChat's pay service tells that a prepay was paid: its unpaid order goes in force. */
    private static void notifyPaid(StubServer server, JsonObject seed, HttpExchange exchange) throws IOException {
        // The notice is read as plain JSON and matched to an order by its prepay id, with no
        // signature checked. WeChat Pay's own notices differ: API v2 posts signed XML that names
        // the order by out_trade_no and transaction_id, and expects an XML reply.
        JsonObject paid = new JsonParser().parse(new String(StubServer.read(exchange.getRequestBody()), StandardCharsets.UTF_8)).getAsJsonObject();
        boolean taken = false;
        synchronized (server) {
            for (JsonElement e : seed.getAsJsonArray("orders")) {
                JsonObject order = e.getAsJsonObject();
                String state = order.get("payStatus").getAsString();
                if (paid.get("prepayid").equals(order.get("prepayId")) && ("0".equals(state) || "2".equals(state))) {
                    Date now = new Date();
                    order.addProperty("payStatus", "4");
                    order.addProperty("payDate", format("yyyy-MM-dd HH:mm:ss", now));
                    order.add("outOrderId", paid.get("transaction_id"));
                    JsonObject commodity = commodity(seed, order.get("commodityId").getAsString());
                    Calendar end = Calendar.getInstance();
                    end.add(Calendar.MONTH, commodity.get("effectiveTime").getAsInt());
                    JsonObject inForce = new JsonObject();
                    inForce.add("packageName", commodity.get("commodityName"));
                    inForce.add("packageFlow", commodity.get("flow"));
                    inForce.addProperty("usePackageFlow", 0);
                    inForce.addProperty("buyDate", format("yyyy-MM-dd", now));
                    inForce.addProperty("noEffectDate", format("yyyy-MM-dd", end.getTime()));
                    seed.getAsJsonObject("usage").getAsJsonObject(order.get("tid").getAsString()).getAsJsonArray("packages").add(inForce);
                    taken = true;
                }
            }
        }
        StubServer.reply(exchange, taken ? 200 : 404, "application/json",
                ("{\"return_code\":\"" + (taken ? "SUCCESS" : "FAIL") + "\"}").getBytes(StandardCharsets.UTF_8));
    }

    /** The package on sale with this id, or null. */
    private static JsonObject commodity(JsonObject seed, String commodityId) {
        for (Map.Entry<String, JsonElement> enterprise : seed.getAsJsonObject("commodities").entrySet()) {
            for (JsonElement e : enterprise.getValue().getAsJsonArray()) {
                if (e.getAsJsonObject().get("commodityId").getAsString().equals(commodityId)) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static int percent(double part, double whole) {
        return whole > 0 ? (int) Math.round(part * 100 / whole) : 0;
    }

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.ROOT).format(date);
    }

    private static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        return String.format("%0" + bytes * 2 + "x", new BigInteger(1, b));
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
