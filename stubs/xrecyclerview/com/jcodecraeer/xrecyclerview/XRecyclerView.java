/*
 * Stand-in for the XRecyclerView library, which no registry serves: a RecyclerView with a
 * pull-to-refresh header row, a load-more footer row and an empty view. Only the members that the
 * app calls.
 */
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The wrapped list has one header row at position 0 (the refresh header) and one footer row at
 * the end (the load-more footer); the app's rows sit between them. refresh() and loadMore() start
 * what a pull or a scroll to the end would start.
 */
public class XRecyclerView extends RecyclerView {
    private static final int TYPE_HEADER = -1001;
    private static final int TYPE_FOOTER = -1002;

    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private LoadingListener loadingListener;
    private View emptyView;
    private Adapter innerAdapter;

    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            if (getAdapter() != null) {
                getAdapter().notifyDataSetChanged();
            }
            updateEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            onChanged();
        }
    };

    public XRecyclerView(Context context) {
        super(context);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    public void setLoadingListener(LoadingListener listener) {
        this.loadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        this.pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        this.loadingMoreEnabled = enabled;
    }

    /**
     * The look of the spinners; a plain spinner is all this list shows.
     */
    public void setRefreshProgressStyle(int style) {
    }

    public void setLoadingMoreProgressStyle(int style) {
    }

    /**
     * Shown instead of the list while the app's adapter has no rows.
     */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateEmptyView();
    }

    /**
     * Starts a refresh as a pull would, when pulling is enabled and nothing is loading.
     */
    public void refresh() {
        if (pullRefreshEnabled && !refreshing && !loadingMore && loadingListener != null) {
            refreshing = true;
            loadingListener.onRefresh();
        }
    }

    /**
     * Starts loading the next page as a scroll to the end would, when enabled and idle.
     */
    public void loadMore() {
        if (loadingMoreEnabled && !refreshing && !loadingMore && loadingListener != null) {
            loadingMore = true;
            loadingListener.onLoadMore();
        }
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    public void refreshComplete() {
        refreshing = false;
    }

    public void loadMoreComplete() {
        loadingMore = false;
    }

    /**
     * The same as loadMoreComplete.
     */
    public void a() {
        loadMoreComplete();
    }

    /**
     * The same as refreshComplete.
     */
    public void b() {
        refreshComplete();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE && !canScrollVertically(1)) {
            loadMore();
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (innerAdapter != null) {
            innerAdapter.unregisterAdapterDataObserver(observer);
        }
        innerAdapter = adapter;
        if (adapter == null) {
            super.setAdapter(null);
            return;
        }
        adapter.registerAdapterDataObserver(observer);
        super.setAdapter(new WrapAdapter(adapter));
        updateEmptyView();
    }

    /**
     * The app's own adapter, without the header and footer rows.
     */
    public Adapter getInnerAdapter() {
        return innerAdapter;
    }

    private void updateEmptyView() {
        if (emptyView == null || innerAdapter == null) {
            return;
        }
        boolean empty = innerAdapter.getItemCount() == 0;
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    /**
     * The header row, the app's rows, the footer row.
     */
    private class WrapAdapter extends Adapter<ViewHolder> {
        private final Adapter<ViewHolder> adapter;

        @SuppressWarnings("unchecked")
        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public int getItemCount() {
            return adapter.getItemCount() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_HEADER;
            }
            if (position == getItemCount() - 1) {
                return TYPE_FOOTER;
            }
            return adapter.getItemViewType(position - 1);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER) {
                View edge = new FrameLayout(parent.getContext());
                edge.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0));
                return new ViewHolder(edge) {
                };
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (position > 0 && position < getItemCount() - 1) {
                adapter.onBindViewHolder(holder, position - 1);
            }
        }
    }
}
