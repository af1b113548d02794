package app.flow.pay;

/**
 * The data-plan order being paid with WeChat Pay. The pages that place or re-pay an order write
 * it before the payment starts; the pages that show the payment's result read it, since the SDK
 * hands back only the outcome.
 */
public final class FlowPayOrder {

    private static String orderNo;
    private static String amount;
    private static String packageName;
    private static String payTime;
    private static String tid;
    private static String commodityId;

    private FlowPayOrder() {
    }

    public static String getOrderNo() {
        return orderNo;
    }

    public static void setOrderNo(String orderNo) {
        FlowPayOrder.orderNo = orderNo;
    }

    public static String getAmount() {
        return amount;
    }

    public static void setAmount(String amount) {
        FlowPayOrder.amount = amount;
    }

    public static String getPackageName() {
        return packageName;
    }

    public static void setPackageName(String packageName) {
        FlowPayOrder.packageName = packageName;
    }

    public static String getPayTime() {
        return payTime;
    }

    public static void setPayTime(String payTime) {
        FlowPayOrder.payTime = payTime;
    }

    public static String getTid() {
        return tid;
    }

    public static void setTid(String tid) {
        FlowPayOrder.tid = tid;
    }

    public static String getCommodityId() {
        return commodityId;
    }

    public static void setCommodityId(String commodityId) {
        FlowPayOrder.commodityId = commodityId;
    }
}
