/*
 * Butterknife binding for CarMessageFragment: the constructor looks up the required views in the
 * fragment's root view, assigns them to its fields and routes clicks on the two buttons to its
 * onClick. unbind reverses this once, clearing the fields and listeners. The fragment's fields
 * must stay non-private for these direct assignments.
 */
package com.welravia.sem4.phone.message.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welravia.sem4.phone.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class CarMessageFragment_ViewBinding implements Unbinder {
    private CarMessageFragment target;

    private View viewTvNoChoose;
    private View viewTvDelete;

    @UiThread
    public CarMessageFragment_ViewBinding(final CarMessageFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup fails at bind time if the id is missing from the layout; the quoted
        // description names the field in that error.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_msg_list, "field 'mRecyclerView'", XRecyclerView.class);
        target.mEmptyView = Utils.findRequiredView(source, R.id.empty, "field 'mEmptyView'");
        target.mEditView = Utils.findRequiredView(source, R.id.ll_edit, "field 'mEditView'");
        view = Utils.findRequiredView(source, R.id.tv_no_choose, "field 'mTvNoChoose' and method 'onClick'");
        target.mTvNoChoose = Utils.castView(view, R.id.tv_no_choose, "field 'mTvNoChoose'", TextView.class);
        // Kept so unbind can detach the listener even after the fragment's field is cleared.
        viewTvNoChoose = view;
        // Debouncing drops repeat taps that arrive in quick succession, so a double tap does not
        // open two delete dialogs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_del, "field 'mTvDelete' and method 'onClick'");
        target.mTvDelete = Utils.castView(view, R.id.tv_del, "field 'mTvDelete'", TextView.class);
        viewTvDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CarMessageFragment target = this.target;
        // A second unbind throws instead of silently running again, because target is cleared on
        // the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mEmptyView = null;
        target.mEditView = null;
        target.mTvNoChoose = null;
        target.mTvDelete = null;

        // Removing the listeners drops the anonymous classes' hold on the fragment.
        viewTvNoChoose.setOnClickListener(null);
        viewTvNoChoose = null;
        viewTvDelete.setOnClickListener(null);
        viewTvDelete = null;
    }
}
