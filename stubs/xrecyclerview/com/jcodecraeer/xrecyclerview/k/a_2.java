/*
 * Stand-in for one row type of the adapter base in the XRecyclerView package: its layout, which
 * items it shows, and how it binds one.
 */
package com.jcodecraeer.xrecyclerview.k;

public interface a_2<T> {
    /**
     * The row's layout.
     */
    int a();

    /**
     * Whether this row type shows the item.
     */
    boolean a(T item, int position);

    /**
     * Binds the item to the row.
     */
    void a(c holder, T item, int position);
}
