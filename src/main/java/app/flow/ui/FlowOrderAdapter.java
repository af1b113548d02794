/*
 * Lists data-plan orders with two row kinds chosen by the order state string. PayableOrderItem
 * claims states "0" and "2", and FinishedOrderItem claims "1", "3", "4" and "5". Both kinds handle
 * order number, package name, order time and price the same way, passing an empty string to
 * holder.a in place of any missing value. They differ in layout and in the state label. Only
 * payable rows attach a click to tv_order_state that hands the order to the OrderActionListener.
 */
package app.flow.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.welravia.common.model.FlowOrderInfo;
import com.welravia.sem4.phone.R;

import java.util.List;

/**
 * 流量订单列表适配器
 */

public class FlowOrderAdapter extends com.jcodecraeer.xrecyclerview.j.b<FlowOrderInfo> {

    public FlowOrderAdapter(Context context, List<FlowOrderInfo> datas) {
        super(context, datas);
        a(new PayableOrderItem());
        a(new FinishedOrderItem());
    }

    /**
     * 状态为1、3、4、5的订单
     */
    public class FinishedOrderItem implements com.jcodecraeer.xrecyclerview.k.a_2<FlowOrderInfo> {

        @Override
        public int a() {
            return R.layout.item_flow_mall_order_list;
        }

        @Override
        public boolean a(FlowOrderInfo item, int position) {
            // A null or empty state matches no branch and returns false; the state must equal one
            // of these digits exactly, so " 1" or "01" is not claimed.
            if (!TextUtils.isEmpty(item.getOrderState())) {
                final String orderState = item.getOrderState();
                if (TextUtils.equals("1", orderState) && Integer.parseInt(orderState) == 1) {
                    return true;
                } else if (TextUtils.equals("3", orderState) && Integer.parseInt(orderState) == 3) {
                    return true;
                } else if (TextUtils.equals("4", orderState) && Integer.parseInt(orderState) == 4) {
                    return true;
                } else if (TextUtils.equals("5", orderState) && Integer.parseInt(orderState) == 5) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public void a(com.jcodecraeer.xrecyclerview.k.c holder, FlowOrderInfo orderInfo, int position) {
            if (!TextUtils.isEmpty(orderInfo.getOrderNum())) {
                holder.a(R.id.tv_order_num, orderInfo.getOrderNum());
            } else {
                holder.a(R.id.tv_order_num, "");
            }

            if (!TextUtils.isEmpty(orderInfo.getPackageName())) {
                holder.a(R.id.tv_order_package_name, orderInfo.getPackageName());
            } else {
                holder.a(R.id.tv_order_package_name, "");
            }

            if (!TextUtils.isEmpty(orderInfo.getOrderTime())) {
                // Hyphens become dots and the last three characters are dropped, so "x-y-z123"
                // becomes "x.y.z123" and then "x.y.z"; the value must be at least three characters
                // long, because substring throws otherwise.
                String dateStr = orderInfo.getOrderTime().replace("-", ".");
                holder.a(R.id.tv_order_time, dateStr.substring(0, dateStr.length() - 3));
            } else {
                holder.a(R.id.tv_order_time, "");
            }

            // Money is checked for null before toString, and its text is checked for emptiness;
            // either gap falls back to an empty string.
            if (orderInfo.getMoney() != null) {
                String money = orderInfo.getMoney().toString();
                if (!TextUtils.isEmpty(money)) {
                    holder.a(R.id.tv_order_price, money);
                } else {
                    holder.a(R.id.tv_order_price, "");
                }
            } else {
                holder.a(R.id.tv_order_price, "");
            }

            // Each if compares the whole state, so at most one matches; the labels are resource
            // strings fetched through a_4.getString.
            if (!TextUtils.isEmpty(orderInfo.getOrderState())) {
                final String orderState = orderInfo.getOrderState();
                //1，未执行
                //3，已撤销
                //4，已执行
                //5，已失效
                if (TextUtils.equals(orderState, "1")) {
                    holder.a(R.id.tv_order_state, a_4.getString(R.string.flow_mall_order_unexecuted));
                }
                if (TextUtils.equals(orderState, "3")) {
                    holder.a(R.id.tv_order_state, a_4.getString(R.string.flow_mall_order_canceled));
                }
                if (TextUtils.equals(orderState, "4")) {
                    holder.a(R.id.tv_order_state, a_4.getString(R.string.flow_mall_order_executed));
                }
                if (TextUtils.equals(orderState, "5")) {
                    holder.a(R.id.tv_order_state, a_4.getString(R.string.flow_mall_order_invalid));
                }
            } else {
                holder.a(R.id.tv_order_state, "");
            }
        }
    }

    /**
     * 待支付的订单
     */
    public class PayableOrderItem implements com.jcodecraeer.xrecyclerview.k.a_2<FlowOrderInfo> {

        @Override
        public int a() {
            return R.layout.item_flow_mall_order_list_pay;
        }

        @Override
        public boolean a(FlowOrderInfo item, int position) {
            // States "0" and "2" share this layout; any other value, including null or empty,
            // returns false.
            if (!TextUtils.isEmpty(item.getOrderState())) {
                final String orderState = item.getOrderState();
                if (TextUtils.equals("0", orderState) && Integer.parseInt(orderState) == 0) {
                    return true;
                } else if (TextUtils.equals("2", orderState) && Integer.parseInt(orderState) == 2) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public void a(com.jcodecraeer.xrecyclerview.k.c holder, final FlowOrderInfo order, int position) {
            if (!TextUtils.isEmpty(order.getOrderNum())) {
                holder.a(R.id.tv_order_num, order.getOrderNum());
            } else {
                holder.a(R.id.tv_order_num, "");
            }

            if (!TextUtils.isEmpty(order.getPackageName())) {
                holder.a(R.id.tv_order_package_name, order.getPackageName());
            } else {
                holder.a(R.id.tv_order_package_name, "");
            }

            if (!TextUtils.isEmpty(order.getOrderTime())) {
                // Same conversion as in FinishedOrderItem: hyphens become dots and the last three
                // characters are dropped, which needs a value of at least three characters.
                String dateStr = order.getOrderTime().replace("-", ".");
                holder.a(R.id.tv_order_time, dateStr.substring(0, dateStr.length() - 3));
            } else {
                holder.a(R.id.tv_order_time, "");
            }

            if (order.getMoney() != null) {
                String money = order.getMoney().toString();
                if (!TextUtils.isEmpty(money)) {
                    holder.a(R.id.tv_order_price, money);
                } else {
                    holder.a(R.id.tv_order_price, "");
                }
            } else {
                holder.a(R.id.tv_order_price, "");
            }

            if (!TextUtils.isEmpty(order.getOrderState())) {
                final String orderState = order.getOrderState();
                //0、2，待支付
                if (TextUtils.equals(orderState, "0")) {
                    holder.a(R.id.tv_order_state, a_4.getString(R.string.flow_mall_order_unpay));
                }
                if (TextUtils.equals(orderState, "2")) {
                    holder.a(R.id.tv_order_state, a_4.getString(R.string.flow_mall_order_unpay));
                }
            } else {
                holder.a(R.id.tv_order_state, "");
            }

            //点击订单状态时回调监听
            holder.a(R.id.tv_order_state, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    orderActionListener.onOrderAction(order);
                }
            });
        }

    }

    /**
     * 订单点击监听
     */
    private OrderActionListener orderActionListener;
    /**
     * Holds a single listener; a later call replaces it.
     */
    public void setOrderActionListener(OrderActionListener listener) {
        this.orderActionListener = listener;
    }
    public interface OrderActionListener {
        void onOrderAction(FlowOrderInfo orderInfo);
    }
}
