/*
 * Binds a layout whose LinearLayout root holds a Compose toolbar, a logged-in FrameLayout, a root
 * container and three sub-views wrapped in their own binding classes. Only bind is offered, so the
 * caller must already have the inflated view. bind looks up each id in turn and wraps the three
 * sub-views with their bind methods. It returns a complete instance or throws, naming the first id
 * it did not find.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.yogasenses.R;

public final class VideoStateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ComposeView composeToolbar;

  /**
   * Wraps the view with id fragmentVideoActual; the field name drops the fragment prefix of that
   * id.
   */
  @NonNull
  public final CategoryListBinding videoActual;

  @NonNull
  public final VideoShimmerBinding videoShimmer;

  @NonNull
  public final FrameLayout loggedInState;

  @NonNull
  public final LoggedOutStateBinding loggedOutState;

  @NonNull
  public final FrameLayout rootContainer;

  private VideoStateBinding(@NonNull LinearLayout rootView, @NonNull ComposeView composeToolbar,
      @NonNull CategoryListBinding videoActual, @NonNull VideoShimmerBinding videoShimmer,
      @NonNull FrameLayout loggedInState, @NonNull LoggedOutStateBinding loggedOutState,
      @NonNull FrameLayout rootContainer) {
    this.rootView = rootView;
    this.composeToolbar = composeToolbar;
    this.videoActual = videoActual;
    this.videoShimmer = videoShimmer;
    this.loggedInState = loggedInState;
    this.loggedOutState = loggedOutState;
    this.rootContainer = rootContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoStateBinding bind(@NonNull View rootView) {
    // Breaks out to report the first required view that is missing.
    int id;
    missingId: {
      id = R.id.compose_toolbar;
      ComposeView composeToolbar = ViewBindings.findChildViewById(rootView, id);
      if (composeToolbar == null) {
        break missingId;
      }

      id = R.id.fragmentVideoActual;
      View videoActual = ViewBindings.findChildViewById(rootView, id);
      if (videoActual == null) {
        break missingId;
      }
      // The null check above comes first, so a missing view reports this id here instead of
      // reaching CategoryListBinding.bind.
      CategoryListBinding binding_videoActual = CategoryListBinding.bind(videoActual);

      id = R.id.fragmentVideoShimmer;
      View videoShimmer = ViewBindings.findChildViewById(rootView, id);
      if (videoShimmer == null) {
        break missingId;
      }
      VideoShimmerBinding binding_videoShimmer = VideoShimmerBinding.bind(videoShimmer);

      id = R.id.loggedInState;
      FrameLayout loggedInState = ViewBindings.findChildViewById(rootView, id);
      if (loggedInState == null) {
        break missingId;
      }

      id = R.id.loggedOutState;
      View loggedOutState = ViewBindings.findChildViewById(rootView, id);
      if (loggedOutState == null) {
        break missingId;
      }
      LoggedOutStateBinding binding_loggedOutState = LoggedOutStateBinding.bind(loggedOutState);

      id = R.id.rootContainer;
      FrameLayout rootContainer = ViewBindings.findChildViewById(rootView, id);
      if (rootContainer == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout. A different root type throws
      // ClassCastException only after every lookup has succeeded.
      return new VideoStateBinding((LinearLayout) rootView, composeToolbar, binding_videoActual,
          binding_videoShimmer, loggedInState, binding_loggedOutState, rootContainer);
    }
    // id still holds the last id tried, which is the one that came back null, because each step
    // assigns id before searching. For example, if compose_toolbar is found but
    // fragmentVideoActual is not, the message names fragmentVideoActual.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
