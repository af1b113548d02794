package app.client.business.feature.online.adapter;

import android.content.Context;

import app.phone.feature.module.menu.adapter.MenuAdapter;
import app.phone.feature.module.menu.model.MenuItem;

import java.util.List;

/**
 * The online service's entries, each shown as its icon and title in the given row layout.
 */
public class OnlineServiceAdapter extends MenuAdapter {

    public OnlineServiceAdapter(Context context, int layoutId, List<MenuItem> datas) {
        super(context, layoutId, datas);
    }
}
