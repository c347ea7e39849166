/*
 * Keeps the list, swipe-to-refresh container and empty view of a schedule screen in step with the
 * data, and tracks when data was last loaded. onViewCreated restores the load time, finds the
 * views, and reattaches an adapter kept from an earlier view. updateVisibility chooses between the
 * list and the empty view. A scroll listener triggers loadMore near the list end when canLoadMore
 * allows. needsReload combines the load time with the adapter's item count so subclasses can
 * decide on resume whether to fetch again.
 */
package com.weldaza.fma.views.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import adapter.StateChangeListener;
import decoration.DividerItemDecoration2;
import app.ui.util.ContextExtensionsKt;

import com.weldaza.yogasenses.R;

import java.util.concurrent.TimeUnit;

public class ScheduleMainAbstract extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener  {

    /**
     * Five minutes, i.e. 300000 ms.
     */
    private static final int RELOAD_INTERVAL_MILLIS = (int) TimeUnit.MINUTES.toMillis(5);

    /**
     * Wall-clock millis of the last load; 0 means never loaded, and only an empty list then
     * triggers a reload.
     */
    private long lastLoadTime;

    private RecyclerView recyclerView;
    private View emptyView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter;
    /**
     * Set by applyState; when true, the list stays visible even with zero items.
     */
    private boolean hasData;
    /**
     * True while a next-page load runs; blocks further scroll-triggered loads until cleared.
     */
    private boolean loadingMore;

    public void addDivider(RecyclerView recyclerView) {
        recyclerView.addItemDecoration(new DividerItemDecoration2(getContext()));
    }

    public View getEmptyView() {
        return this.emptyView;
    }

    @Nullable
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public RecyclerView.Adapter<? extends RecyclerView.ViewHolder> getAdapter() {
        return adapter;
    }

    /**
     * E.g. loaded at T and checked at T+300001 ms gives true, and a null or empty adapter always
     * gives true.
     */
    public boolean needsReload() {
        long currentTimeMillis = System.currentTimeMillis();
        int count = adapter != null ? adapter.getItemCount() : 0;
        return (lastLoadTime > 0 && currentTimeMillis - lastLoadTime > RELOAD_INTERVAL_MILLIS) ||
                (count == 0);
    }

    public boolean getLoadingMore() {
        return loadingMore;
    }

    /**
     * False before the views exist, which lets callers show the progress dialog on the first load.
     */
    public boolean isRefreshing() {
        if (swipeRefreshLayout != null) {
            return swipeRefreshLayout.isRefreshing();
        } else {
            return false;
        }
    }

    /**
     * Override for infinite loading
     */
    protected void loadMore() {
    }

    /**
     * Backdates the load time by one millisecond more than the interval, so the next needsReload
     * returns true while lastLoadTime stays above 0.
     */
    public void invalidateLoadTime() {
        recordLoadTime();
        lastLoadTime -= RELOAD_INTERVAL_MILLIS + 1;
    }

    /**
     * Apply the various states
     *
     * @param hasData     Determines whether items or other views (ie. a separate empty view) exist
     *                    in the UI
     * @param isLoading   Whether loading another page
     * @param isRefreshed Whether to view the swipe refresh progress
     */
    public void applyState(boolean hasData, boolean isLoading, boolean isRefreshed) {
        this.hasData = hasData;

        // When loading, visibility is left to onLoadingStateChanged, which does nothing here
        // unless overridden.
        if (isLoading || isRefreshed) {
            onLoadingStateChanged(isRefreshed);
        } else {
            updateVisibility();
        }
    }

    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
        RecyclerView recyclerView = getRecyclerView();
        // Adapters that implement StateChangeListener are told about the paging state; others are
        // left alone.
        if (recyclerView != null && recyclerView.getAdapter() != null && recyclerView.getAdapter() instanceof StateChangeListener) {
            ((StateChangeListener) recyclerView.getAdapter()).onToggled(loadingMore);
        }
    }

    public void setAdapter(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
        // Kept even without a view, so onViewCreated can attach it to the next RecyclerView.
        this.adapter = adapter;
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }
        updateVisibility();
    }

    public void setRefreshing(boolean refreshing) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(refreshing);
        }
    }

    protected void initEmptyView(@NonNull View view) {
        // Initialize the empty view
        emptyView = view.findViewById(android.R.id.empty);
        // The layout may have no empty view; updateVisibility then always treats the screen as
        // having content.
        if (emptyView != null) {
            if (emptyView instanceof TextView) {
                Drawable drawable = ContextExtensionsKt.getTintedDrawable(view.getContext(), ContextCompat.getColor(view.getContext(), R.color.menuPrimaryText), 2131231092);
                ((TextView) emptyView).setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            }
            // Hidden until updateVisibility finds nothing to show.
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Initialize the views
     */
    public void initViews(@NonNull View rootView) {
        // The swipe container is optional; the list under android.R.id.list is required, since it
        // is used below without a null check.
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_container);
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setColorSchemeResources(R.color.primaryAction,
                    R.color.navigationBarBackground, R.color.neutralAction, R.color.contactAction);
            swipeRefreshLayout.setOnRefreshListener(this);
        }

        recyclerView = rootView.findViewById(android.R.id.list);
        addDivider(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (!isRefreshing() && !loadingMore) {
                    int totalItemCount;
                    int lastVisibleItemPosition;
                    // Assumes a LinearLayoutManager; any other manager fails this cast.
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (layoutManager != null) {
                        totalItemCount = layoutManager.getItemCount();
                        lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                    } else {
                        totalItemCount = 0;
                        lastVisibleItemPosition = 0;
                    }
                    // E.g. 20 items with position 17 last visible: 17 + 3 = 20 >= 20 starts the
                    // next page.
                    if (canLoadMore()) {
                        // load more at the last 3 items.
                        lastVisibleItemPosition += 3;

                        if (lastVisibleItemPosition >= totalItemCount) {
                            // Set before loadMore so scroll events during that call cannot start a
                            // second page.
                            loadingMore = true;
                            loadMore();
                            setLoadingMore(true);
                        }
                    }
                }
            }
        });

        updateVisibility();
    }

    protected boolean canLoadMore() {
        return false;
    }

    /**
     * Record the time this has been loaded
     */
    public void recordLoadTime() {
        lastLoadTime = System.currentTimeMillis();
    }

    protected void onLoadingStateChanged(boolean loading) {

    }

    /**
     * Toggle visibility of views based on current provider state
     */
    protected void updateVisibility() {
        int itemCount = 0;
        if (recyclerView != null &&
                recyclerView.getAdapter() != null && recyclerView.getLayoutManager() != null) {
            itemCount = recyclerView.getLayoutManager().getItemCount();
        }
        // Content counts as present when data was flagged, when there is no empty view to show
        // instead, or when any item exists.
        boolean hasContent = hasData || emptyView == null || itemCount > 0;

        // The swipe container is toggled when present, since it holds the list; otherwise the list
        // itself is.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setVisibility(hasContent ? View.VISIBLE : View.GONE);
        } else if (recyclerView != null) {
            recyclerView.setVisibility(hasContent ? View.VISIBLE : View.GONE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(hasContent ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears both indicators, so a load interrupted by pausing does not leave them running or
        // block later paging.
        setRefreshing(false);
        setLoadingMore(false);
        getDialogHelper().dismissProgressDialog();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Restored in onViewCreated so staleness survives recreation; a missing key reads back as
        // 0, meaning never loaded.
        outState.putLong("ScheduleMainAbstract.SAVED_STATE_TIMESTAMP", lastLoadTime);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Restore state after view are created
        if (savedInstanceState != null) {
            lastLoadTime = savedInstanceState.getLong("ScheduleMainAbstract.SAVED_STATE_TIMESTAMP");
        }

        // Views must exist before the adapter is reattached and visibility computed.
        initViews(view);
        initEmptyView(view);

        if (adapter != null) {
            setAdapter(adapter);
        }
    }
}
