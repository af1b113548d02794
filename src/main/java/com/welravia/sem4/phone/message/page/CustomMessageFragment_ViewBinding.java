/*
 * Connects a CustomMessageFragment to its inflated layout. The constructor looks up five views by
 * id in the given root and stores them in the fragment's fields. It also sends clicks on the "no
 * choose" and delete text views to the fragment's onClick. unbind reverses this by clearing the
 * fields and click listeners, and a second call throws.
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

public class CustomMessageFragment_ViewBinding implements Unbinder {
    private CustomMessageFragment target;

    /**
     * These two views are kept so unbind can detach the click listeners it attached here.
     */
    private View noChooseView;
    private View deleteView;

    @UiThread
    public CustomMessageFragment_ViewBinding(final CustomMessageFragment target, View source) {
        this.target = target;

        View view;
        // Required lookups fail with an exception naming the field when the id is absent from the
        // layout, so the layout must contain all five ids.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_msg_list, "field 'mRecyclerView'", XRecyclerView.class);
        target.mEmptyView = Utils.findRequiredView(source, R.id.empty, "field 'mEmptyView'");
        target.mEditView = Utils.findRequiredView(source, R.id.ll_edit, "field 'mEditView'");
        view = Utils.findRequiredView(source, R.id.tv_no_choose, "field 'mTvNoChoose' and method 'onClick'");
        target.mTvNoChoose = Utils.castView(view, R.id.tv_no_choose, "field 'mTvNoChoose'", TextView.class);
        noChooseView = view;
        // Both listeners are debounced and forward the clicked view, so the fragment tells the
        // buttons apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_del, "field 'mTvDelete' and method 'onClick'");
        target.mTvDelete = Utils.castView(view, R.id.tv_del, "field 'mTvDelete'", TextView.class);
        deleteView = view;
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
        CustomMessageFragment target = this.target;
        // The null target marks a binding already released, which makes unbind usable once only.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mEmptyView = null;
        target.mEditView = null;
        target.mTvNoChoose = null;
        target.mTvDelete = null;

        // Listeners are removed before the references are dropped, so the retained views stop
        // calling into the fragment.
        noChooseView.setOnClickListener(null);
        noChooseView = null;
        deleteView.setOnClickListener(null);
        deleteView = null;
    }
}
