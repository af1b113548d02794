/*
 * Stand-in for the one-layout adapter base that ships in the XRecyclerView package (see b):
 * every item is shown in the same row layout and bound by the subclass.
 */
package com.jcodecraeer.xrecyclerview.j;

import android.content.Context;

import com.jcodecraeer.xrecyclerview.k.c;

import java.util.List;

public abstract class a_2<T> extends RowAdapter<T> {
    protected Context g;

    public a_2(Context context, int layoutId, List<T> data) {
        super(context, data);
        this.g = context;
        a(new com.jcodecraeer.xrecyclerview.k.a_2<T>() {
            @Override
            public int a() {
                return layoutId;
            }

            @Override
            public boolean a(T item, int position) {
                return true;
            }

            @Override
            public void a(c holder, T item, int position) {
                a_2.this.a(holder, item, position);
            }
        });
    }

    /**
     * Binds the item to its row.
     */
    protected abstract void a(c holder, T item, int position);
}
