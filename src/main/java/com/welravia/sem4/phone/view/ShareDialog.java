package com.welravia.sem4.phone.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.welravia.common.model.FlowBuyPackageInfo;
import com.welravia.common.model.FlowOrderInfo;
import com.welravia.sem4.phone.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A sheet at the bottom of the screen with the platforms to share to. Each item is a map with
 * the platform's icon under "itemImage" and its name under "itemText".
 * <p>
 * Given a commodity, it turns into a pay confirmation instead: the package's or order's name and
 * amount, and a button that reports the package (onShare) or the order (onPayClick) to the
 * listener.
 */
public class ShareDialog extends Dialog {
    private static final String[] NAMES = {"微信", "朋友圈", "QQ", "QQ空间"};
    private static final int[] ICONS = {R.drawable.share_wechat, R.drawable.share_moments,
            R.drawable.share_qq, R.drawable.share_qzone};

    private final GridView gridView;
    private FlowBuyPackageInfo packageInfo;
    private FlowOrderInfo orderInfo;
    private OnShareListener shareListener;

    public ShareDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_share);
        gridView = (GridView) findViewById(R.id.gv_share);
        List<Map<String, Object>> items = new ArrayList<>();
        for (int i = 0; i < NAMES.length; i++) {
            Map<String, Object> item = new HashMap<>();
            item.put("itemImage", ICONS[i]);
            item.put("itemText", NAMES[i]);
            items.add(item);
        }
        gridView.setAdapter(new SimpleAdapter(context, items, R.layout.item_share,
                new String[]{"itemImage", "itemText"}, new int[]{R.id.iv_share_item, R.id.tv_share_item}));
        findViewById(R.id.tv_share_cancel).setOnClickListener(v -> dismiss());
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
        gridView.setOnItemClickListener(listener);
    }

    public void setCommodityName(String name) {
        payText(R.id.tv_pay_commodity_name).setText(name);
    }

    public void setPrice(String price) {
        payText(R.id.tv_pay_amount).setText(getContext().getString(R.string.flow_pay_amount, price));
    }

    public void setPayAmount(String amount) {
        setPrice(amount);
    }

    /**
     * The package that confirming buys.
     */
    public void setPackageInfo(FlowBuyPackageInfo info) {
        payText(R.id.tv_pay_commodity_name);
        packageInfo = info;
    }

    /**
     * The unpaid order that confirming pays.
     */
    public void setOrderInfo(FlowOrderInfo info) {
        payText(R.id.tv_pay_commodity_name);
        orderInfo = info;
    }

    public void setOnShareListener(OnShareListener listener) {
        shareListener = listener;
    }

    /**
     * Turns the sheet into the pay confirmation on first use and returns its text view.
     */
    private TextView payText(int id) {
        if (findViewById(R.id.btn_pay_confirm) == null) {
            setContentView(R.layout.dialog_pay_confirm);
            findViewById(R.id.tv_pay_cancel).setOnClickListener(v -> dismiss());
            findViewById(R.id.btn_pay_confirm).setOnClickListener(v -> {
                dismiss();
                if (shareListener != null && packageInfo != null) {
                    shareListener.onShare(packageInfo);
                } else if (shareListener != null && orderInfo != null) {
                    shareListener.onPayClick(orderInfo);
                }
            });
        }
        return (TextView) findViewById(id);
    }

    /**
     * Told which package or order the user confirmed to pay; a page overrides the one it shows.
     */
    public interface OnShareListener {
        default void onShare(FlowBuyPackageInfo packageInfo) {
        }

        default void onPayClick(FlowOrderInfo orderInfo) {
        }
    }
}
