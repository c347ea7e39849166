/*
 * Typed view binding for a layout whose ConstraintLayout root also serves as the container field,
 * with one required progress bar. inflate always inflates without attaching, then adds the root to
 * the parent itself when asked, and finally hands the root to bind. bind checks the progress bar
 * and fails with the missing view's resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.yogasenses.R;

public final class ThirdPartyAuthBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ProgressBar loadingIcon;

  /**
   * bind passes the same object as rootView and container, so both fields refer to one view.
   */
  private ThirdPartyAuthBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar loadingIcon, @NonNull ConstraintLayout container) {
    this.rootView = rootView;
    this.container = container;
    this.loadingIcon = loadingIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ThirdPartyAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToParent false lets layout params be generated from the
    // parent, while still returning the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_third_party_auth, parent, false);
    // Attaching happens here, not in inflate, so bind always receives the layout root; a parent
    // must be non-null for this branch.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThirdPartyAuthBinding bind(@NonNull View rootView) {
    // The id is kept so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.loadingIcon;
      ProgressBar loadingIcon = ViewBindings.findChildViewById(rootView, id);
      if (loadingIcon == null) {
        break missingId;
      }

      // The root itself is the container, so rootView must be a ConstraintLayout or this cast
      // throws ClassCastException.
      ConstraintLayout container = (ConstraintLayout) rootView;

      return new ThirdPartyAuthBinding(container, loadingIcon, container);
    }
    // Reached only when the progress bar is missing, with id still holding R.id.loadingIcon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
