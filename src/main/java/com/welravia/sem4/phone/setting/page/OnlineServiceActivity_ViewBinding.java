/*
 * Binds OnlineServiceActivity's back button, title, orders text and grid to views in its layout
 * and routes back-button taps to the activity's onClick. The grid gets no click listener here.
 * unbind clears the four fields and the back listener, and it throws if called a second time.
 */
package com.welravia.sem4.phone.setting.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welravia.sem4.phone.R;

/**
 * <p>Title:在线服务 </p>
 */
public class OnlineServiceActivity_ViewBinding implements Unbinder {
    private OnlineServiceActivity target;

    /**
     * This view is held only so unbind can detach the back-button listener.
     */
    private View ivBackView;

    @UiThread
    public OnlineServiceActivity_ViewBinding(final OnlineServiceActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
        target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        ivBackView = view;
        // Rapid repeat taps are dropped by the debouncing listener, so finish is not triggered
        // twice in quick succession.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mTvTile = Utils.findRequiredViewAsType(source, R.id.tv_tile, "field 'mTvTile'", TextView.class);
        target.mTvMyOrders = Utils.findRequiredViewAsType(source, R.id.tv_my_orders, "field 'mTvMyOrders'", TextView.class);
        // The typed lookup fails if the id is missing from the layout or the view is not a
        // RecyclerView.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_online_service, "field 'mRecyclerView'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        OnlineServiceActivity target = this.target;
        // The null check catches a second unbind, since the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvBack = null;
        target.mTvTile = null;
        target.mTvMyOrders = null;
        target.mRecyclerView = null;

        // Detaching the listener releases its captured reference to the activity.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
    }
}
