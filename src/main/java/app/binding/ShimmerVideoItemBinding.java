/*
 * Holds the views of a shimmer placeholder row: a ConstraintLayout root and four placeholder views
 * for difficulty, instructor and category, name, and thumbnail. bind resolves each child by id in
 * a fixed order and fails on the first one missing. Otherwise it wraps them in an instance whose
 * getRoot returns the layout.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.yogasenses.R;

public final class ShimmerVideoItemBinding implements ViewBinding {
    // fields
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    public final View shimmerDifficulty;
    @NonNull
    public final View shimmerInstructorAndCategory;
    @NonNull
    public final View shimmerName;
    @NonNull
    public final View shimmerThumbnail;

    private ShimmerVideoItemBinding(@NonNull ConstraintLayout rootLayout, @NonNull View shimmerDifficulty, @NonNull View shimmerInstructorAndCategory, @NonNull View shimmerName, @NonNull View shimmerThumbnail) {
        this.rootLayout = rootLayout;
        this.shimmerDifficulty = shimmerDifficulty;
        this.shimmerInstructorAndCategory = shimmerInstructorAndCategory;
        this.shimmerName = shimmerName;
        this.shimmerThumbnail = shimmerThumbnail;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * Looks up the four children in order and builds the binding only when all of them are found.
     * The root must be a ConstraintLayout, or the cast fails.
     */
    @NonNull
    public static ShimmerVideoItemBinding bind(@NonNull View view) {
        // id tracks the id being looked up, so the exception names the first child that was
        // missing.
        int id = R.id.shimmerVideoDifficulty;
        View shimmerDifficulty = ViewBindings.findChildViewById(view, R.id.shimmerVideoDifficulty);
        if (shimmerDifficulty != null) {
            id = R.id.shimmerVideoInstructorAndCategory;
            View shimmerInstructorAndCategory = ViewBindings.findChildViewById(view, R.id.shimmerVideoInstructorAndCategory);
            if (shimmerInstructorAndCategory != null) {
                id = R.id.shimmerVideoName;
                View shimmerName = ViewBindings.findChildViewById(view, R.id.shimmerVideoName);
                if (shimmerName != null) {
                    id = R.id.shimmerVideoThumbnail;
                    View shimmerThumbnail = ViewBindings.findChildViewById(view, R.id.shimmerVideoThumbnail);
                    if (shimmerThumbnail != null) {
                        return new ShimmerVideoItemBinding((ConstraintLayout) view, shimmerDifficulty, shimmerInstructorAndCategory, shimmerName, shimmerThumbnail);
                    }
                }
            }
        }
        // Reached only if a lookup returned null; the message names the resource that id held when
        // the chain stopped.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
