/*
 * Lists purchasable data packages with two row kinds, passed as a RecommendPackageItem and then a
 * NormalPackageItem to the inherited a(...). Each kind claims items by package type, 1 for
 * recommended and 0 for normal, and supplies its own layout and binding. Both kinds show the name
 * and price and choose the row background by whether the row's position equals selectedIndex. On a
 * click they store that position, call notifyDataSetChanged and pass the item to the
 * BuyPackageListener. selectedIndex starts at -1, which matches no position, so no row is
 * highlighted until one is clicked or set.
 */
package app.flow.ui;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.welravia.common.model.FlowBuyPackageInfo;
import com.welravia.sem4.phone.R;

import java.util.List;

/**
 * 流量可购买套餐列表适配器
 */
public class FlowBuyPackageAdapter extends com.jcodecraeer.xrecyclerview.j.b<FlowBuyPackageInfo> {
    public FlowBuyPackageAdapter(Context context, List<FlowBuyPackageInfo> datas) {
        super(context, datas);
        a(new RecommendPackageItem());
        a(new NormalPackageItem());
    }

    private int selectedIndex = -1;

    /**
     * Only stores the index; callers outside the click handlers must call notifyDataSetChanged
     * themselves if the highlight should change on screen.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /**
     * 流量产品（推荐）
     */
    public class RecommendPackageItem implements com.jcodecraeer.xrecyclerview.k.a_2<FlowBuyPackageInfo> {

        @Override
        public int a() {
            return R.layout.item_flow_buy_package_list_recommend;
        }

        @Override
        public boolean a(FlowBuyPackageInfo item, int position) {
            // Claims items whose package type equals 1; items of type 0 are claimed by
            // NormalPackageItem instead.
            return Integer.valueOf(item.getPackageType()) == 1;
        }

        @Override
        public void a(com.jcodecraeer.xrecyclerview.k.c holder, final FlowBuyPackageInfo flowPackageInfo, final int position) {
            String commodityName = flowPackageInfo.getCommodityName();
            if (commodityName != null) {
                holder.a(R.id.tv_flow_recommend_total, commodityName);
            }
            TextView tv_flow_old_price = ((TextView) holder.a().findViewById(R.id.tv_flow_old_price));
            tv_flow_old_price.getPaint().setAntiAlias(true);//抗锯齿
            tv_flow_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//中划线
            // Prices get the suffix 元, so a price whose toString is "30" appears as "30元"; the
            // recommended row shows both the old struck-through price and the new one.
            String oldPrice = flowPackageInfo.getPrice().toString();
            if (oldPrice != null) {
                tv_flow_old_price.setText(oldPrice + "元");
            }
            String newPrice = flowPackageInfo.getPriceNew().toString();
            if (newPrice != null) {
                holder.a(R.id.tv_flow_new_price, newPrice + "元");
            }
            // Both branches set a background, so a view that was highlighted for one position is
            // reset when it is bound to another.
            if (selectedIndex == position) {
                holder.a().setBackgroundResource(R.drawable.flow_bg_sale_select);
            } else {
                holder.a().setBackgroundResource(R.drawable.flow_bg_sale);
            }
            // position is captured at bind time, and buyPackageListener must be set through
            // setBuyPackageListener before any click, because it is called without a null check.
            holder.a().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectedIndex(position);
                    notifyDataSetChanged();
                    buyPackageListener.onBuyPackageSelected(flowPackageInfo);
                }
            });
        }
    }

    /**
     * 流量产品
     */
    public class NormalPackageItem implements com.jcodecraeer.xrecyclerview.k.a_2<FlowBuyPackageInfo> {

        @Override
        public int a() {
            return R.layout.item_flow_buy_package_list;
        }

        @Override
        public boolean a(FlowBuyPackageInfo item, int position) {
            return Integer.valueOf(item.getPackageType()) == 0;
        }

        @Override
        public void a(com.jcodecraeer.xrecyclerview.k.c holder, final FlowBuyPackageInfo flowPackageInfo, final int position) {
            String commodityName = flowPackageInfo.getCommodityName(); //商品名称
            if (commodityName != null) {
                holder.a(R.id.tv_flow_total, commodityName);
            }

            // Unlike the recommended row, only one price is shown, with the prefix 售价, e.g.
            // "售价：30元".
            String unitPrice = flowPackageInfo.getPrice().toString(); //单价
            if (unitPrice != null) {
                holder.a(R.id.tv_flow_price, "售价：" + unitPrice + "元");
            }
            int effective = flowPackageInfo.getEffectiveTime(); //有效月数：12 -- 一年有效，6 --半年有效，1 -- 当月有效
            // A count of zero or less skips tv_flow_valid_time entirely; counts other than 12, 6
            // and 1 use the generic form, so 3 becomes "3个月有效".
            if (effective > 0) {
                String effectStr;
                if (effective == 12) {
                    effectStr = "1年有效";
                } else if (effective == 6) {
                    effectStr = "半年有效";
                } else if (effective == 1) {
                    effectStr = "当月有效";
                } else {
                    effectStr = effective + "个月有效";
                }
                holder.a(R.id.tv_flow_valid_time, effectStr);
            }
            if (selectedIndex == position) {
                holder.a().setBackgroundResource(R.drawable.flow_bg_select);
            } else {
                holder.a().setBackgroundResource(R.drawable.flow_bg_nor);
            }
            // Same click flow as the recommended row: store the position, call
            // notifyDataSetChanged, then notify the listener, which must already be set.
            holder.a().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectedIndex(position);
                    notifyDataSetChanged();
                    buyPackageListener.onBuyPackageSelected(flowPackageInfo);
                }
            });
        }
    }

    /**
     * 选择购买套餐监听
     */
    private BuyPackageListener buyPackageListener;
    /**
     * Holds a single listener; a later call replaces the earlier one.
     */
    public void setBuyPackageListener(BuyPackageListener listener) {
        this.buyPackageListener = listener;
    }
    public interface BuyPackageListener {
        void onBuyPackageSelected(FlowBuyPackageInfo flowPackageInfo);
    }
}
