/*
 * Binds a LinearLayout root that holds five placeholder rows, each wrapped in its own
 * ShimmerRowBinding. bind walks the rows shimmerVideo1 to shimmerVideo5 in order. For each row it
 * finds the child view and passes it to ShimmerRowBinding.bind to get that row's nested binding.
 * The first row not found stops the walk and raises a NullPointerException carrying that row's
 * resource name.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.yogasenses.R;

public final class ShimmerVideosBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ShimmerRowBinding video1;

  @NonNull
  public final ShimmerRowBinding video2;

  @NonNull
  public final ShimmerRowBinding video3;

  @NonNull
  public final ShimmerRowBinding video4;

  @NonNull
  public final ShimmerRowBinding video5;

  private ShimmerVideosBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
      @NonNull ShimmerRowBinding video1, @NonNull ShimmerRowBinding video2,
      @NonNull ShimmerRowBinding video3, @NonNull ShimmerRowBinding video4,
      @NonNull ShimmerRowBinding video5) {
    this.rootView = rootView;
    this.container = container;
    this.video1 = video1;
    this.video2 = video2;
    this.video3 = video3;
    this.video4 = video4;
    this.video5 = video5;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShimmerVideosBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root doubles as container and is set before any lookup, so it needs no null check, but
      // it must be a LinearLayout.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.shimmerVideo1;
      // Looked up as a plain View because its children are bound by the nested ShimmerRowBinding,
      // not here.
      View video1 = ViewBindings.findChildViewById(rootView, id);
      if (video1 == null) {
        break missingId;
      }
      // The nested bind runs only after the null check, so this method never passes it a null
      // view.
      ShimmerRowBinding video1Binding = ShimmerRowBinding.bind(video1);

      id = R.id.shimmerVideo2;
      View video2 = ViewBindings.findChildViewById(rootView, id);
      if (video2 == null) {
        break missingId;
      }
      ShimmerRowBinding video2Binding = ShimmerRowBinding.bind(video2);

      id = R.id.shimmerVideo3;
      View video3 = ViewBindings.findChildViewById(rootView, id);
      if (video3 == null) {
        break missingId;
      }
      ShimmerRowBinding video3Binding = ShimmerRowBinding.bind(video3);

      id = R.id.shimmerVideo4;
      View video4 = ViewBindings.findChildViewById(rootView, id);
      if (video4 == null) {
        break missingId;
      }
      ShimmerRowBinding video4Binding = ShimmerRowBinding.bind(video4);

      id = R.id.shimmerVideo5;
      View video5 = ViewBindings.findChildViewById(rootView, id);
      if (video5 == null) {
        break missingId;
      }
      ShimmerRowBinding video5Binding = ShimmerRowBinding.bind(video5);

      // rootView and container receive the same object.
      return new ShimmerVideosBinding((LinearLayout) rootView, container, video1Binding, video2Binding,
          video3Binding, video4Binding, video5Binding);
    }
    // id holds the id of the first row that was missing when the walk broke off.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
