/*
 * Creates and holds the views of the fragment_pos_services layout. inflate builds the layout
 * without attaching it, adds it to the parent only when asked, and passes the root to bind. bind
 * looks up each required child by id, wraps the included loading overlay in its own binding, and
 * hands everything to the private constructor. If any child is absent, bind stops at that id and
 * throws a NullPointerException naming its resource.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.yogasenses.R;

public final class PosServicesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ComposeView composeToolbar;

  @NonNull
  public final ComposeView emptyView;

  @NonNull
  public final ComposeView itemHeaderInfo;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final LoadingOverlayBinding loadingOverlay;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  private PosServicesBinding(@NonNull ConstraintLayout root, @NonNull ComposeView composeToolbar,
      @NonNull ComposeView emptyView, @NonNull ComposeView itemHeaderInfo,
      @NonNull RecyclerView list, @NonNull LoadingOverlayBinding loadingOverlay,
      @NonNull SwipeRefreshLayout swipeContainer) {
    this.root = root;
    this.composeToolbar = composeToolbar;
    this.emptyView = emptyView;
    this.itemHeaderInfo = itemHeaderInfo;
    this.list = list;
    this.loadingOverlay = loadingOverlay;
    this.swipeContainer = swipeContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static PosServicesBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form passes no parent, so the view is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PosServicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach; the explicit addView below does that, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_pos_services, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PosServicesBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Breaking out of this labelled block skips the return and falls through to the error path,
    // with id still holding the failed lookup.
    missingId: {
      id = R.id.compose_toolbar;
      ComposeView composeToolbar = ViewBindings.findChildViewById(rootView, id);
      if (composeToolbar == null) {
        break missingId;
      }

      // The empty view and the list use platform ids, not app ids.
      id = android.R.id.empty;
      ComposeView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.item_header_info;
      ComposeView itemHeaderInfo = ViewBindings.findChildViewById(rootView, id);
      if (itemHeaderInfo == null) {
        break missingId;
      }

      id = android.R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.loading_overlay;
      View loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }
      // The overlay is found as a plain View and then passed to the included layout's own bind.
      LoadingOverlayBinding loadingOverlayBinding = LoadingOverlayBinding.bind(loadingOverlay);

      id = R.id.swipe_container;
      SwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeContainer == null) {
        break missingId;
      }

      // The root itself is cast to ConstraintLayout, so a layout with another root type fails here
      // with a ClassCastException.
      return new PosServicesBinding((ConstraintLayout) rootView, composeToolbar, emptyView,
          itemHeaderInfo, list, loadingOverlayBinding, swipeContainer);
    }
    // Example: if the list lookup fails, id equals android.R.id.list and the message ends with
    // that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
