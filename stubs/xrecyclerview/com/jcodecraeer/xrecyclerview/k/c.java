/*
 * Stand-in for the row holder of the adapter base that ships in the XRecyclerView package: it
 * finds the row's views once and sets their text, visibility and click listener.
 */
package com.jcodecraeer.xrecyclerview.k;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

public class c extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private int dataPosition;

    public c(View itemView) {
        super(itemView);
    }

    /**
     * The row's view.
     */
    public View a() {
        return itemView;
    }

    /**
     * The view with this id inside the row.
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V a(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (V) view;
    }

    public c a(int viewId, CharSequence text) {
        TextView view = a(viewId);
        view.setText(text);
        return this;
    }

    public c a(int viewId, boolean visible) {
        a(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public c a(int viewId, View.OnClickListener listener) {
        a(viewId).setOnClickListener(listener);
        return this;
    }

    /**
     * The position of the row's item in the adapter's data, set when the row is bound.
     */
    public int b() {
        return dataPosition;
    }

    public void b(int position) {
        dataPosition = position;
    }
}
