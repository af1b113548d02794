package com.welravia.sem4.phone.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.welravia.sem4.phone.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A sheet at the bottom of the screen with the platforms to share to. Each item is a map with
 * the platform's icon under "itemImage" and its name under "itemText".
 */
public class ShareDialog extends Dialog {
    private static final String[] NAMES = {"微信", "朋友圈", "QQ", "QQ空间"};
    private static final int[] ICONS = {R.drawable.share_wechat, R.drawable.share_moments,
            R.drawable.share_qq, R.drawable.share_qzone};

    private final GridView gridView;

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
}
