/*
 * Part of the stand-in for the adapter bases that ship in the XRecyclerView package (see b): the
 * list of items, its row types and its click listeners, shared by b and a_2.
 */
package com.jcodecraeer.xrecyclerview.j;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jcodecraeer.xrecyclerview.k.a_2;

import java.util.ArrayList;
import java.util.List;

public class RowAdapter<T> extends RecyclerView.Adapter<com.jcodecraeer.xrecyclerview.k.c> {
    protected Context a_4;
    protected List<T> h_2;
    protected b.d<T> e_2;
    private final List<a_2<T>> rowTypes = new ArrayList<>();
    private b.c listener;

    RowAdapter(Context context, List<T> data) {
        this.a_4 = context;
        this.h_2 = data != null ? data : new ArrayList<T>();
    }

    /**
     * Adds a row type.
     */
    public RowAdapter<T> a(a_2<T> rowType) {
        rowTypes.add(rowType);
        return this;
    }

    public void a(b.c listener) {
        this.listener = listener;
    }

    public void a(b.d<T> listener) {
        this.e_2 = listener;
    }

    public void setOnItemClickListener(b.d<T> listener) {
        this.e_2 = listener;
    }

    /**
     * The items.
     */
    public List<T> b() {
        return h_2;
    }

    /**
     * Adds the items at the end.
     */
    public void a(List<T> items) {
        if (items != null) {
            h_2.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * Removes all items.
     */
    public void a() {
        h_2.clear();
        notifyDataSetChanged();
    }

    /**
     * The same as a(List), under the name that the pages call.
     */
    public void addData(List<T> items) {
        a(items);
    }

    /**
     * The same as a(), under the name that the pages call.
     */
    public void clearData() {
        a();
    }

    /**
     * The same as a(List), under the other name that the pages call.
     */
    public void addAll(List<T> items) {
        a(items);
    }

    /**
     * The same as a(), under the other name that the pages call.
     */
    public void clear() {
        a();
    }

    @Override
    public int getItemCount() {
        return h_2.size();
    }

    @Override
    public int getItemViewType(int position) {
        for (int i = 0; i < rowTypes.size(); i++) {
            if (rowTypes.get(i).a(h_2.get(position), position)) {
                return i;
            }
        }
        throw new IllegalStateException("No row type shows the item at " + position);
    }

    @Override
    public com.jcodecraeer.xrecyclerview.k.c onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(a_4).inflate(rowTypes.get(viewType).a(), parent, false);
        final com.jcodecraeer.xrecyclerview.k.c holder = new com.jcodecraeer.xrecyclerview.k.c(row);
        row.setOnClickListener(v -> {
            if (listener != null) {
                int position = holder.b();
                listener.a(v, holder, h_2.get(position), position);
            }
        });
        row.setOnLongClickListener(v -> {
            int position = holder.b();
            return listener != null && listener.b(v, holder, h_2.get(position), position);
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(com.jcodecraeer.xrecyclerview.k.c holder, int position) {
        holder.b(position);
        rowTypes.get(getItemViewType(position)).a(holder, h_2.get(position), position);
    }
}
