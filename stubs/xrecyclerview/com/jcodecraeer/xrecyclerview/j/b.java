/*
 * Stand-in for the adapter base that ships in the XRecyclerView package, which no registry
 * serves: a list of items shown through one or more row types (k.a_2), with item click
 * listeners. Only the members that the app calls.
 */
package com.jcodecraeer.xrecyclerview.j;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

public class b<T> extends RowAdapter<T> {

    /**
     * Told of a tap on a row: its view, holder, item and position in the data.
     */
    public interface c {
        void a(View view, RecyclerView.ViewHolder holder, Object item, int position);

        boolean b(View view, RecyclerView.ViewHolder holder, Object item, int position);
    }

    /**
     * Told of the item that a row's own control chose.
     */
    public interface d<T> {
        void a(T item);
    }

    public b(Context context, List<T> data) {
        super(context, data);
    }
}
