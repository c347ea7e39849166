/*
 * Wraps an already inflated profile screen whose root is a CoordinatorLayout and exposes its views
 * as final fields. bind looks up each child by id in a fixed order, turns the three included
 * layouts (logged-out state, profile header and tab layout) into their own bindings, and passes
 * everything to the private constructor. The root appears twice, as root and as coordinatorLayout.
 * The first absent child aborts binding with a NullPointerException naming its resource. There is
 * no inflate method, so the caller must inflate the layout and then call bind.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.weldaza.yogasenses.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class ProfileMainBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout root;

  @NonNull
  public final ComposeView composeToolbar;

  /**
   * Same object as root; it is taken from the root view rather than looked up by id.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  /**
   * Binding of an included layout, built by that layout's own bind from the view found under the
   * loggedOutState id.
   */
  @NonNull
  public final LoggedOutStateBinding loggedOutState;

  @NonNull
  public final FrameLayout loggedOutStateContainer;

  @NonNull
  public final AppBarLayout mainAppbar;

  @NonNull
  public final CollapsingToolbarLayout mainCollapsing;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final ProfileHeaderBinding profileHeader;

  @NonNull
  public final ComposeView progressTrackingView;

  @NonNull
  public final View tabDivider;

  @NonNull
  public final ViewTabLayoutBinding viewTabLayout;

  private ProfileMainBinding(@NonNull CoordinatorLayout root,
      @NonNull ComposeView composeToolbar, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull LoggedOutStateBinding loggedOutState,
      @NonNull FrameLayout loggedOutStateContainer, @NonNull AppBarLayout mainAppbar,
      @NonNull CollapsingToolbarLayout mainCollapsing, @NonNull ViewPager2 pager,
      @NonNull ProfileHeaderBinding profileHeader, @NonNull ComposeView progressTrackingView,
      @NonNull View tabDivider, @NonNull ViewTabLayoutBinding viewTabLayout) {
    this.root = root;
    this.composeToolbar = composeToolbar;
    this.coordinatorLayout = coordinatorLayout;
    this.loggedOutState = loggedOutState;
    this.loggedOutStateContainer = loggedOutStateContainer;
    this.mainAppbar = mainAppbar;
    this.mainCollapsing = mainCollapsing;
    this.pager = pager;
    this.profileHeader = profileHeader;
    this.progressTrackingView = progressTrackingView;
    this.tabDivider = tabDivider;
    this.viewTabLayout = viewTabLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return root;
  }

  @NonNull
  public static ProfileMainBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.compose_toolbar;
      ComposeView composeToolbar = ViewBindings.findChildViewById(rootView, id);
      if (composeToolbar == null) {
        break missingId;
      }

      // The root is used directly, so this entry can never take the missing-view path; a root of
      // another type throws ClassCastException instead.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.loggedOutState;
      View loggedOutState = ViewBindings.findChildViewById(rootView, id);
      if (loggedOutState == null) {
        break missingId;
      }
      // The included binding is built as soon as its view is found, before the remaining lookups
      // run.
      LoggedOutStateBinding loggedOutStateBinding = LoggedOutStateBinding.bind(loggedOutState);

      id = R.id.loggedOutStateContainer;
      FrameLayout loggedOutStateContainer = ViewBindings.findChildViewById(rootView, id);
      if (loggedOutStateContainer == null) {
        break missingId;
      }

      id = R.id.mainAppbar;
      AppBarLayout mainAppbar = ViewBindings.findChildViewById(rootView, id);
      if (mainAppbar == null) {
        break missingId;
      }

      id = R.id.mainCollapsing;
      CollapsingToolbarLayout mainCollapsing = ViewBindings.findChildViewById(rootView, id);
      if (mainCollapsing == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.profileHeader;
      View profileHeader = ViewBindings.findChildViewById(rootView, id);
      if (profileHeader == null) {
        break missingId;
      }
      ProfileHeaderBinding profileHeaderBinding = ProfileHeaderBinding.bind(profileHeader);

      id = R.id.progressTrackingView;
      ComposeView progressTrackingView = ViewBindings.findChildViewById(rootView, id);
      if (progressTrackingView == null) {
        break missingId;
      }

      id = R.id.tabDivider;
      // The divider is typed as plain View, so any view class with this id is accepted.
      View tabDivider = ViewBindings.findChildViewById(rootView, id);
      if (tabDivider == null) {
        break missingId;
      }

      id = R.id.viewTabLayout;
      View viewTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (viewTabLayout == null) {
        break missingId;
      }
      ViewTabLayoutBinding viewTabLayoutBinding = ViewTabLayoutBinding.bind(viewTabLayout);

      // The first and third arguments are the same root, cast twice.
      return new ProfileMainBinding((CoordinatorLayout) rootView, composeToolbar, coordinatorLayout,
          loggedOutStateBinding, loggedOutStateContainer, mainAppbar, mainCollapsing, pager,
          profileHeaderBinding, progressTrackingView, tabDivider, viewTabLayoutBinding);
    }
    // Example: if the pager is absent, id equals R.id.pager and the message ends with that
    // resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
