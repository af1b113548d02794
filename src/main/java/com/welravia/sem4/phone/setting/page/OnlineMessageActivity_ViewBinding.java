/*
 * Connects OnlineMessageActivity's annotated fields to views found under source and routes taps on
 * the back button and the leave-message view to the activity's onClick. The constructor fails if
 * any required id is missing from the layout. unbind clears every field and both listeners and can
 * run only once.
 */
package com.welravia.sem4.phone.setting.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welravia.sem4.phone.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class OnlineMessageActivity_ViewBinding implements Unbinder {
    private OnlineMessageActivity target;

    /**
     * These two views are kept so unbind can remove their click listeners after the activity's
     * fields have been nulled.
     */
    private View ivBackView;
    private View leaveMessageView;

    @UiThread
    public OnlineMessageActivity_ViewBinding(final OnlineMessageActivity target, View source) {
        this.target = target;

        View view;
        // The quoted text names the field and method in the error thrown when the id is absent
        // from the layout.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
        target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        ivBackView = view;
        // The debouncing listener drops a repeat tap that comes before the previous one is
        // handled, so a quick double tap cannot run onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mTvTile = Utils.findRequiredViewAsType(source, R.id.tv_tile, "field 'mTvTile'", TextView.class);
        target.mTvMyOrders = Utils.findRequiredViewAsType(source, R.id.tv_my_orders, "field 'mTvMyOrders'", TextView.class);

        view = Utils.findRequiredView(source, R.id.view_leave_message, "field 'mLeaveMessageView' and method 'onClick'");
        target.mLeaveMessageView = view;
        leaveMessageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_leave_message, "field 'mRecyclerView'", XRecyclerView.class);
        // The empty view is stored as a plain View, with no cast to a subtype.
        target.mEmptyView = Utils.findRequiredView(source, R.id.empty_leave_msg_view, "field 'mEmptyView'");
        target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.sm_refresh_layout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        OnlineMessageActivity target = this.target;
        // A second call throws, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvBack = null;
        target.mTvTile = null;
        target.mTvMyOrders = null;
        target.mLeaveMessageView = null;
        target.mRecyclerView = null;
        target.mEmptyView = null;
        target.mSmartRefreshLayout = null;

        // Removing the listeners drops their captured reference to the activity, so the views no
        // longer keep it reachable.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        leaveMessageView.setOnClickListener(null);
        leaveMessageView = null;
    }
}
