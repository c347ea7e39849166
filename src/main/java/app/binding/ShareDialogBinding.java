/*
 * Binds the views of a dialog layout with a RelativeLayout root: a FrameLayout for iconography, a
 * share ImageButton, a title icon and a title text. inflate creates the layout and passes it to
 * bind. bind looks up the four views in order and fails with a NullPointerException naming the
 * first missing id. Instances never change after construction, and getRoot returns the root
 * unchanged.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.yogasenses.R;

public final class ShareDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout iconographyLayout;

  @NonNull
  public final ImageButton shareButton;

  @NonNull
  public final ImageView titleIconView;

  @NonNull
  public final TextView titleView;

  private ShareDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout iconographyLayout, @NonNull ImageButton shareButton,
      @NonNull ImageView titleIconView, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.iconographyLayout = iconographyLayout;
    this.shareButton = shareButton;
    this.titleIconView = titleIconView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareDialogBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each lookup sets id first, so the shared error path after the block knows which view was
    // absent.
    missingId: {
      id = R.id.iconographyLayout;
      FrameLayout iconographyLayout = ViewBindings.findChildViewById(rootView, id);
      if (iconographyLayout == null) {
        break missingId;
      }

      id = R.id.shareButton;
      ImageButton shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.titleIconView;
      ImageView titleIconView = ViewBindings.findChildViewById(rootView, id);
      if (titleIconView == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The RelativeLayout cast throws ClassCastException if the inflated or supplied root is of
      // another type.
      return new ShareDialogBinding((RelativeLayout) rootView, iconographyLayout, shareButton,
          titleIconView, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Inflates R.layout.dialog_layout and binds it. When attachToParent is true, parent must not be
   * null, because it is used directly to add the view.
   */
  @NonNull
  public static ShareDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build layout params from parent without
    // adding the view. Attaching separately below means bind runs on the inflated root, not on the
    // parent that an attaching inflate would return.
    View root = inflater.inflate(R.layout.dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // A missing view makes this throw even after the root has already been added to parent.
    return bind(root);
  }
}
