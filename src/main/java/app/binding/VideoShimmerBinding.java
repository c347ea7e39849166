/*
 * Wraps an inflated video_shimmer tree so that callers get typed fields for its placeholder items
 * instead of looking them up. bind finds each item under the root in a fixed order and passes them
 * to the private constructor, which stores them. The root ScrollView is exposed both through
 * getRoot and as shimmerScrollingContent. The first missing item stops the lookup and raises an
 * exception naming its resource ID.
 */
package app.binding;

import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.yogasenses.R;

/**
 * View binding of video_shimmer: the scrolling placeholder shown while the video tab loads, with
 * its fifteen shimmer items.
 */
public final class VideoShimmerBinding implements ViewBinding {
  /**
   * Kept privately so that getRoot has something to return; the same instance is also published as
   * shimmerScrollingContent.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Not passed to the constructor as a separate argument, because it is the root itself, so the
   * layout's root must be this ScrollView.
   */
  @NonNull
  public final ScrollView shimmerScrollingContent;

  @NonNull
  public final View shimmerItem1;

  @NonNull
  public final View shimmerItem2;

  @NonNull
  public final View shimmerItem3;

  @NonNull
  public final View shimmerItem4;

  @NonNull
  public final View shimmerItem5;

  @NonNull
  public final View shimmerItem6;

  @NonNull
  public final View shimmerItem7;

  @NonNull
  public final View shimmerItem8;

  @NonNull
  public final View shimmerItem9;

  @NonNull
  public final View shimmerItem10;

  @NonNull
  public final View shimmerItem11;

  @NonNull
  public final View shimmerItem12;

  @NonNull
  public final View shimmerItem13;

  @NonNull
  public final View shimmerItem14;

  @NonNull
  public final View shimmerItem15;

  private VideoShimmerBinding(@NonNull ScrollView rootView, @NonNull View shimmerItem1, @NonNull View shimmerItem2, @NonNull View shimmerItem3, @NonNull View shimmerItem4, @NonNull View shimmerItem5, @NonNull View shimmerItem6, @NonNull View shimmerItem7, @NonNull View shimmerItem8, @NonNull View shimmerItem9, @NonNull View shimmerItem10, @NonNull View shimmerItem11, @NonNull View shimmerItem12, @NonNull View shimmerItem13, @NonNull View shimmerItem14, @NonNull View shimmerItem15) {
    this.rootView = rootView;
    // Aliases the root, so rootView and shimmerScrollingContent always refer to the same object.
    this.shimmerScrollingContent = rootView;
    this.shimmerItem1 = shimmerItem1;
    this.shimmerItem2 = shimmerItem2;
    this.shimmerItem3 = shimmerItem3;
    this.shimmerItem4 = shimmerItem4;
    this.shimmerItem5 = shimmerItem5;
    this.shimmerItem6 = shimmerItem6;
    this.shimmerItem7 = shimmerItem7;
    this.shimmerItem8 = shimmerItem8;
    this.shimmerItem9 = shimmerItem9;
    this.shimmerItem10 = shimmerItem10;
    this.shimmerItem11 = shimmerItem11;
    this.shimmerItem12 = shimmerItem12;
    this.shimmerItem13 = shimmerItem13;
    this.shimmerItem14 = shimmerItem14;
    this.shimmerItem15 = shimmerItem15;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoShimmerBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it holds the ID of the view that was not found.
    int id;
    // Labeled block: any break jumps past the return to the throw below, so the return inside is
    // reached only when all fifteen lookups succeed.
    missingId: {
      id = R.id.shimmerItem1;
      // A null result means no view under rootView carries this ID, and it ends the lookup at this
      // item.
      View shimmerItem1 = ViewBindings.findChildViewById(rootView, id);
      if (shimmerItem1 == null) {
        break missingId;
      }

      id = R.id.shimmerItem2;
      View shimmerItem2 = ViewBindings.findChildViewById(rootView, id);
      if (shimmerItem2 == null) {
        break missingId;
      }

      id = R.id.shimmerItem3;
      View shimmerItem3 = ViewBindings.findChildViewById(rootView, id);
      if (shimmerItem3 == null) {
        break missingId;
      }

      id = R.id.shimmerItem4;
      View shimmerItem4 = ViewBindings.findChildViewById(rootView, id);
      if (shimmerItem4 == null) {
        break missingId;
      }

      id = R.id.shimmerItem5;
      View shimmerItem5 = ViewBindings.findChildViewById(rootView, id);
      if (shimmerItem5 == null) {
        break missingId;
      }

      id = R.id.shimmerItem6;
      View shimmerItem6 = ViewBindings.findChildViewById(rootView, id);
      if (shimmerItem6 == null) {
        break missingId;
      }

      id = R.id.shimmerItem7;
      View shimmerItem7 = ViewBindings.findChildViewById(rootView, id);
      if (shimmerItem7 == null) {
        break missingId;
      }

      id = R.id.shimmerItem8;
      View shimmerItem8 = ViewBindings.findChildViewById(rootView, id);
      if (shimmerItem8 == null) {
        break missingId;
      }

      id = R.id.shimmerItem9;
      View shimmerItem9 = ViewBindings.findChildViewById(rootView, id);
      if (shimmerItem9 == null) {
        break missingId;
      }

      id = R.id.shimmerItem10;
      View shimmerItem10 = ViewBindings.findChildViewById(rootView, id);
      if (shimmerItem10 == null) {
        break missingId;
      }

      id = R.id.shimmerItem11;
      View shimmerItem11 = ViewBindings.findChildViewById(rootView, id);
      if (shimmerItem11 == null) {
        break missingId;
      }

      id = R.id.shimmerItem12;
      View shimmerItem12 = ViewBindings.findChildViewById(rootView, id);
      if (shimmerItem12 == null) {
        break missingId;
      }

      id = R.id.shimmerItem13;
      View shimmerItem13 = ViewBindings.findChildViewById(rootView, id);
      if (shimmerItem13 == null) {
        break missingId;
      }

      id = R.id.shimmerItem14;
      View shimmerItem14 = ViewBindings.findChildViewById(rootView, id);
      if (shimmerItem14 == null) {
        break missingId;
      }

      id = R.id.shimmerItem15;
      View shimmerItem15 = ViewBindings.findChildViewById(rootView, id);
      if (shimmerItem15 == null) {
        break missingId;
      }

      // The IDs have been checked by now but the root type has not, so this cast throws
      // ClassCastException if the root is not a ScrollView.
      return new VideoShimmerBinding((ScrollView) rootView, shimmerItem1, shimmerItem2, shimmerItem3, shimmerItem4, shimmerItem5, shimmerItem6, shimmerItem7, shimmerItem8, shimmerItem9, shimmerItem10, shimmerItem11, shimmerItem12, shimmerItem13, shimmerItem14, shimmerItem15);
    }
    // Runs only after a break. getResourceName turns the numeric ID into its resource name for the
    // message, and it throws Resources.NotFoundException itself if the ID is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException rather than stored as null, so a
    // returned binding never has a null item field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
