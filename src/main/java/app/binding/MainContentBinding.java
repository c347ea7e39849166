/*
 * Binds the main content layout's children by id into typed, non-null fields under a LinearLayout
 * root. bind looks up each required child in order, and the first one that is absent makes it
 * throw NullPointerException with that view's resource name. The logged-out section is wrapped in
 * its own LoggedOutStateBinding. No inflate method is offered, so callers bind a hierarchy that is
 * already inflated.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.yogasenses.R;

public final class MainContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView categoryList;

  @NonNull
  public final ComposeView composeToolbar;

  @NonNull
  public final ComposeView emptyLayout;

  @NonNull
  public final FrameLayout loggedInState;

  @NonNull
  public final LoggedOutStateBinding loggedOutState;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  /**
   * Private so that instances come only from bind, after every lookup has succeeded.
   */
  private MainContentBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView categoryList,
      @NonNull ComposeView composeToolbar, @NonNull ComposeView emptyLayout,
      @NonNull FrameLayout loggedInState, @NonNull LoggedOutStateBinding loggedOutState,
      @NonNull SwipeRefreshLayout swipeContainer) {
    this.rootView = rootView;
    this.categoryList = categoryList;
    this.composeToolbar = composeToolbar;
    this.emptyLayout = emptyLayout;
    this.loggedInState = loggedInState;
    this.loggedOutState = loggedOutState;
    this.swipeContainer = swipeContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must be a LinearLayout, because the cast at the return throws ClassCastException for
   * any other type.
   */
  @NonNull
  public static MainContentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Any break leaves this block and skips the return, so control falls through to the error path
    // with id still holding the lookup that failed.
    missingId: {
      id = R.id.categoryList;
      RecyclerView categoryList = ViewBindings.findChildViewById(rootView, id);
      if (categoryList == null) {
        break missingId;
      }

      id = R.id.compose_toolbar;
      ComposeView composeToolbar = ViewBindings.findChildViewById(rootView, id);
      if (composeToolbar == null) {
        break missingId;
      }

      id = R.id.emptyLayout;
      ComposeView emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.loggedInState;
      FrameLayout loggedInState = ViewBindings.findChildViewById(rootView, id);
      if (loggedInState == null) {
        break missingId;
      }

      id = R.id.loggedOutState;
      // Looked up as a plain View because only its nested binding is kept, not the view itself.
      View loggedOutState = ViewBindings.findChildViewById(rootView, id);
      if (loggedOutState == null) {
        break missingId;
      }
      // The nested binding is created before swipeContainer is checked, so anything
      // LoggedOutStateBinding.bind throws surfaces first.
      LoggedOutStateBinding binding_loggedOutState = LoggedOutStateBinding.bind(loggedOutState);

      id = R.id.swipeContainer;
      SwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeContainer == null) {
        break missingId;
      }

      return new MainContentBinding((LinearLayout) rootView, categoryList, composeToolbar,
          emptyLayout, loggedInState, binding_loggedOutState, swipeContainer);
    }
    // Reached only through a break. For example, if emptyLayout is absent, id still equals
    // R.id.emptyLayout, and the message ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
