package app.client.business.feature.online.adapter;

import android.content.Context;
import android.widget.ImageView;

import app.phone.feature.module.menu.model.MenuItem;

import com.welravia.sem4.phone.R;

import java.util.List;

/**
 * Shows each online service entry as its icon and title in the given row layout.
 */
public class OnlineServiceAdapter extends com.jcodecraeer.xrecyclerview.j.b<MenuItem> {

    public OnlineServiceAdapter(Context context, final int layoutId, List<MenuItem> datas) {
        super(context, datas);
        a(new com.jcodecraeer.xrecyclerview.k.a_2<MenuItem>() {
            @Override
            public int a() {
                return layoutId;
            }

            @Override
            public boolean a(MenuItem item, int position) {
                return true;
            }

            @Override
            public void a(com.jcodecraeer.xrecyclerview.k.c holder, MenuItem item, int position) {
                holder.a(R.id.tv_online_service_title, item.getTitle());
                ImageView icon = holder.a(R.id.iv_online_service_icon);
                icon.setImageResource(item.getIconRes());
            }
        });
    }
}
