/*
 * Holds the placeholder views of one shimmer_row layout so a list can show a skeleton row while
 * videos load. Inflation delegates to bind, which finds the thumbnail, name,
 * instructor-and-category and difficulty blocks under the root LinearLayout. All four are typed as
 * plain View, so the layout may use any view class for them.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.weldaza.yogasenses.R;

/**
 * View binding for R.layout.shimmer_row: the grey blocks of one video row shown while videos load.
 */
public final class ShimmerRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View shimmerThumbnail;

  @NonNull
  public final View shimmerName;

  @NonNull
  public final View shimmerInstructorAndCategory;

  @NonNull
  public final View shimmerDifficulty;

  /**
   * Private, so a binding exists only after bind has found all four placeholder views.
   */
  private ShimmerRowBinding(@NonNull LinearLayout rootView, @NonNull View shimmerThumbnail, @NonNull View shimmerName, @NonNull View shimmerInstructorAndCategory, @NonNull View shimmerDifficulty) {
    this.rootView = rootView;
    this.shimmerThumbnail = shimmerThumbnail;
    this.shimmerName = shimmerName;
    this.shimmerInstructorAndCategory = shimmerInstructorAndCategory;
    this.shimmerDifficulty = shimmerDifficulty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShimmerRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching, so the root keeps no
    // container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShimmerRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that the returned view is the row's root; passing true
    // would return the parent instead.
    View root = inflater.inflate(R.layout.shimmer_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShimmerRowBinding bind(@NonNull View rootView) {
    // The first view that is not found ends the lookups; id then names it in the exception.
    int id;
    // Lookups run thumbnail, name, instructor-and-category, then difficulty. If both name and
    // difficulty are missing, the exception names only shimmer_name.
    missingId: {
      id = R.id.shimmer_thumbnail;
      View shimmerThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (shimmerThumbnail == null) {
        break missingId;
      }

      id = R.id.shimmer_name;
      View shimmerName = ViewBindings.findChildViewById(rootView, id);
      if (shimmerName == null) {
        break missingId;
      }

      id = R.id.shimmer_instructor_and_category;
      View shimmerInstructorAndCategory = ViewBindings.findChildViewById(rootView, id);
      if (shimmerInstructorAndCategory == null) {
        break missingId;
      }

      id = R.id.shimmer_difficulty;
      View shimmerDifficulty = ViewBindings.findChildViewById(rootView, id);
      if (shimmerDifficulty == null) {
        break missingId;
      }

      // The cast to LinearLayout is the only check on the root's type.
      return new ShimmerRowBinding((LinearLayout) rootView, shimmerThumbnail, shimmerName, shimmerInstructorAndCategory, shimmerDifficulty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
