/*
 * Binds an inflated layout whose root is a SwipeRefreshLayout holding an empty-state scroll view,
 * an included empty-view layout and a RecyclerView, and exposes them as fields. Call bind with the
 * inflated root; it looks up each child by ID and fails as soon as one is missing.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.yogasenses.R;

/**
 * View binding for a swipe-to-refresh list with an empty state.
 */
public final class ContentListBinding implements ViewBinding {

    /**
     * Same object as swipeContainer; bind passes the cast root view for both.
     */
    @NonNull
    private final SwipeRefreshLayout root;

    @NonNull
    public final NestedScrollView emptyLayout;

    @NonNull
    public final EmptyViewBinding emptyViewBinding;

    @NonNull
    public final RecyclerView list;

    @NonNull
    public final SwipeRefreshLayout swipeContainer;

    private ContentListBinding(
            @NonNull SwipeRefreshLayout root,
            @NonNull NestedScrollView emptyLayout,
            @NonNull EmptyViewBinding emptyViewBinding,
            @NonNull RecyclerView list,
            @NonNull SwipeRefreshLayout swipeContainer) {
        this.root = root;
        this.emptyLayout = emptyLayout;
        this.emptyViewBinding = emptyViewBinding;
        this.list = list;
        this.swipeContainer = swipeContainer;
    }

    @NonNull
    @Override
    public SwipeRefreshLayout getRoot() {
        return root;
    }

    /**
     * Looks up each required child among the descendants of view, in the order emptyLayout,
     * emptyViewLayout, list. The first one missing throws NullPointerException and no binding is
     * built. view itself must be a SwipeRefreshLayout or the cast throws ClassCastException.
     */
    @NonNull
    public static ContentListBinding bind(@NonNull View view) {
        // Assigned inside each lookup call so the error message names the ID that was just
        // searched for.
        int id;

        NestedScrollView emptyLayout = ViewBindings.findChildViewById(view, id = R.id.emptyLayout);
        if (emptyLayout == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(id)));
        }

        View emptyViewLayout = ViewBindings.findChildViewById(view, id = R.id.emptyViewLayout);
        if (emptyViewLayout == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(id)));
        }
        // The included layout is bound as its own nested binding rather than kept as a plain View.
        EmptyViewBinding emptyViewBinding = EmptyViewBinding.bind(emptyViewLayout);

        RecyclerView list = ViewBindings.findChildViewById(view, id = R.id.list);
        if (list == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(id)));
        }

        SwipeRefreshLayout swipeContainer = (SwipeRefreshLayout) view;
        return new ContentListBinding(
                (SwipeRefreshLayout) view,
                emptyLayout,
                emptyViewBinding,
                list,
                swipeContainer);
    }
}
