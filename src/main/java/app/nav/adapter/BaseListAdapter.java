/*
 * Adapter base that answers count, item and id from a list, leaving views to subclasses.
 */
package app.nav.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用适配器基类
 */

public abstract class BaseListAdapter<T, Q> extends BaseAdapter {

    public Context context;
    public List<T> items;

    /**
     * The list is kept by reference, not copied, and a null list makes getCount throw.
     */
    public BaseListAdapter(Context context, List<T> items){
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when items are inserted or removed.
        return position;
    }

}
