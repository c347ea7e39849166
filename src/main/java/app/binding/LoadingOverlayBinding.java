/*
 * Gives typed access to the loading_overlay layout, whose root FrameLayout and progress bar the
 * caller shows or hides. Inflation passes the root to bind, which looks up only the progress bar.
 * The overlay field is the root itself, so no lookup can fail for it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.weldaza.yogasenses.R;

/**
 * View binding for R.layout.loading_overlay: a progress indicator laid over a screen while it loads.
 */
public final class LoadingOverlayBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout loadingOverlay;

  @NonNull
  public final ProgressBar progress;

  /**
   * rootView and loadingOverlay receive the same FrameLayout instance from bind.
   */
  private LoadingOverlayBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout loadingOverlay, @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.loadingOverlay = loadingOverlay;
    this.progress = progress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflation, so bind always receives the inflated
    // layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.loading_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingOverlayBinding bind(@NonNull View rootView) {
    // The first view that is not found ends the lookups; id then names it in the exception.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a FrameLayout throws
      // ClassCastException here, not the missing-view exception.
      FrameLayout loadingOverlay = (FrameLayout) rootView;

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      return new LoadingOverlayBinding((FrameLayout) rootView, loadingOverlay, progress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
