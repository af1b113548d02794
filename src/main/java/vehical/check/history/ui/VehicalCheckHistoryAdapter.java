/*
 * Shows a list of checks, where each outer item is the list of entries for one check. The delegate
 * is picked by size: exactly one entry uses the normal layout, and more than one uses the error
 * layout with an expandable nested list; an empty list matches neither delegate. The expanded flag
 * is stored on the first entry. Tapping the result text toggles that flag and refreshes the whole
 * adapter, so the next bind draws the matching arrow and shows or hides the nested list.
 */
package vehical.check.history.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.welravia.common.model.VehicalCheckHistory;
import com.welravia.sem4.phone.R;
import com.jcodecraeer.xrecyclerview.j.b;
import com.jcodecraeer.xrecyclerview.k.a_2;
import com.jcodecraeer.xrecyclerview.k.c;

import java.util.List;

public class VehicalCheckHistoryAdapter extends b<List<VehicalCheckHistory>> {

    public VehicalCheckHistoryAdapter(Context ctx, List<List<VehicalCheckHistory>> datas) {
        super(ctx, datas);

        // The two match rules (size == 1 and size > 1) do not overlap, so at most one delegate
        // claims an item.
        a(new NormalItemDelegate());
        a(new ErrorItemDelegate());
    }

    public class NormalItemDelegate implements a_2<List<VehicalCheckHistory>> {

        @Override
        public int a() {
            return R.layout.item_vehical_history_normal;
        }

        @Override
        public void a(com.jcodecraeer.xrecyclerview.k.c holder, List<VehicalCheckHistory> vehicalCheckHistories, int position) {
            // Time is read from the first entry, so the list must not be empty here.
            holder.a(R.id.tv_time, vehicalCheckHistories.get(0).getTime());
            holder.a(R.id.tv_result, a_4.getString(R.string.check_result_normal));
        }

        @Override
        public boolean a(List<VehicalCheckHistory> item, int position) {
            return item.size() == 1;
        }
    }

    public class ErrorItemDelegate implements a_2<List<VehicalCheckHistory>> {

        @Override
        public int a() {
            return R.layout.item_vehical_history_error;
        }

        @Override
        public void a(com.jcodecraeer.xrecyclerview.k.c holder, List<VehicalCheckHistory> vehicalCheckHistories, int position) {
            holder.a(R.id.tv_time, vehicalCheckHistories.get(0).getTime());
            TextView tv_result = (TextView) holder.a().findViewById(R.id.tv_result);
            tv_result.setText(R.string.check_result_error);

            final RecyclerView rv_error_list = (RecyclerView) holder.a().findViewById(R.id.rv_error_list);

            // Example: an item starts collapsed, and a tap sets the flag to true; the rebind then
            // takes this branch, shows the up arrow and fills the nested list.
            if (vehicalCheckHistories.get(0).isExpanded()) {//expand
                Drawable nav_up = ContextCompat.getDrawable(a_4, R.drawable.inspect_arrow_up_ico);
                // setCompoundDrawables uses the drawable's bounds, so they are set to its minimum
                // size first, or the arrow would not appear.
                nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                tv_result.setCompoundDrawables(null, null, nav_up, null);
                rv_error_list.setVisibility(View.VISIBLE);
                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(a_4, LinearLayoutManager.VERTICAL, false);
                // Auto-measure lets the nested list wrap its content inside the row rather than
                // needing a fixed height.
                layoutManager.setAutoMeasureEnabled(true);
                rv_error_list.setLayoutManager(layoutManager);
                // The nested adapter gets the whole inner list, including the first entry;
                // ErrorListAdapter sets no text for entries named "time".
                rv_error_list.setAdapter(new ErrorListAdapter(a_4, R.layout.item_vehical_history_error_list, vehicalCheckHistories));
            } else {
                Drawable nav_up = ContextCompat.getDrawable(a_4, R.drawable.inspect_arrow_down_ico);
                nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                tv_result.setCompoundDrawables(null, null, nav_up, null);
                rv_error_list.setVisibility(View.GONE);
            }
            // The listener is set again on each bind, so it toggles the list of the item currently
            // shown in this recycled row.
            tv_result.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (vehicalCheckHistories.get(0).isExpanded()) {
                        vehicalCheckHistories.get(0).setExpanded(false);
                    } else {
                        vehicalCheckHistories.get(0).setExpanded(true);
                    }
                    // A full refresh rebinds every row, which applies the new arrow and list
                    // visibility.
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public boolean a(List<VehicalCheckHistory> item, int position) {
            return item.size() > 1;
        }
    }
}
