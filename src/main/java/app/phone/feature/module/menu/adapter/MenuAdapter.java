/*
 * Registers one anonymous object whose methods, shown below, return the constructor's layout id,
 * accept every item and position, and fill each row's title and icon from its MenuItem.
 */
package app.phone.feature.module.menu.adapter;

import android.content.Context;
import android.widget.ImageView;

import app.phone.feature.module.menu.model.MenuItem;

import com.welravia.sem4.phone.R;

import java.util.List;

/**
 * The menu entries, each shown in the given row layout with its icon and title.
 */
public class MenuAdapter extends com.jcodecraeer.xrecyclerview.j.b<MenuItem> {

    /**
     * layoutId is final so that the anonymous class can return it.
     */
    public MenuAdapter(Context context, final int layoutId, List<MenuItem> items) {
        super(context, items);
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
                // The view under iv_menu_icon is cast to ImageView, so the row layout must hold
                // one there.
                holder.a(R.id.tv_menu_title, item.getTitle());
                ((ImageView) holder.a(R.id.iv_menu_icon)).setImageResource(item.getIconRes());
            }
        });
    }
}
