/*
 * Binds an already inflated category list layout whose root is a SwipeRefreshLayout. The root
 * holds a RecyclerView, a NestedScrollView for the empty state and an included empty view. bind
 * looks the children up one after another and stops at the first missing one. Only when all three
 * are found does it wrap the included view in its own EmptyViewBinding and build the binding.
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

public final class CategoryListBinding implements ViewBinding {

    @NonNull
    private final SwipeRefreshLayout root;
    @NonNull
    public final RecyclerView categoryList;
    @NonNull
    public final NestedScrollView emptyLayout;
    /**
     * Typed binding of the included empty view, created from the view found under emptyViewLayout
     * rather than kept as a raw View.
     */
    @NonNull
    public final EmptyViewBinding emptyViewLayout;
    /**
     * This is the same object that getRoot returns, because both fields come from casting
     * rootView.
     */
    @NonNull
    public final SwipeRefreshLayout swipeRefresh;

    private CategoryListBinding(
            @NonNull SwipeRefreshLayout root,
            @NonNull RecyclerView categoryList,
            @NonNull NestedScrollView emptyLayout,
            @NonNull EmptyViewBinding emptyViewLayout,
            @NonNull SwipeRefreshLayout swipeRefresh) {
        this.root = root;
        this.categoryList = categoryList;
        this.emptyLayout = emptyLayout;
        this.emptyViewLayout = emptyViewLayout;
        this.swipeRefresh = swipeRefresh;
    }

    @Override
    @NonNull
    public SwipeRefreshLayout getRoot() {
        return root;
    }

    @NonNull
    public static CategoryListBinding bind(@NonNull View rootView) {
        // id holds the view that was looked up last, so a failed lookup reports it
        int id;
        id = R.id.categoryList;
        RecyclerView categoryList = ViewBindings.findChildViewById(rootView, id);
        if (categoryList != null) {
            id = R.id.emptyLayout;
            NestedScrollView emptyLayout = ViewBindings.findChildViewById(rootView, id);
            if (emptyLayout != null) {
                id = R.id.emptyViewLayout;
                View emptyViewLayoutView = ViewBindings.findChildViewById(rootView, id);
                if (emptyViewLayoutView != null) {
                    EmptyViewBinding emptyViewLayout = EmptyViewBinding.bind(emptyViewLayoutView);

                    // The root itself is the refresh layout, so no lookup is needed. The cast
                    // throws ClassCastException if rootView is some other type.
                    SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) rootView;

                    return new CategoryListBinding(
                            (SwipeRefreshLayout) rootView, categoryList, emptyLayout, emptyViewLayout, swipeRefresh
                    );
                }
            }
        }

        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }
}
