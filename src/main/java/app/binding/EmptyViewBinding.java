/*
 * Gives typed access to the five children of the empty_view layout, whose root is a LinearLayout.
 * The short inflate overload passes no parent. The long one inflates against a parent and can
 * attach to it. Both hand the root to bind, which finds each child by id in a fixed order and
 * throws on the first one it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.weldaza.yogasenses.R;

/**
 * View binding for R.layout.empty_view: an empty state with an icon, a header, a subheader, an action button and a refresh button.
 */
public final class EmptyViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView emptyImage;

  @NonNull
  public final TextView emptyHeader;

  @NonNull
  public final TextView emptySubHeader;

  @NonNull
  public final Button emptyActionButton;

  @NonNull
  public final Button refreshButton;

  private EmptyViewBinding(@NonNull LinearLayout rootView, @NonNull ImageView emptyImage, @NonNull TextView emptyHeader, @NonNull TextView emptySubHeader, @NonNull Button emptyActionButton, @NonNull Button refreshButton) {
    this.rootView = rootView;
    this.emptyImage = emptyImage;
    this.emptyHeader = emptyHeader;
    this.emptySubHeader = emptySubHeader;
    this.emptyActionButton = emptyActionButton;
    this.refreshButton = refreshButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmptyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached even when attachToParent is true. It is added in the next
    // step, which needs a non-null parent.
    View root = inflater.inflate(R.layout.empty_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyViewBinding bind(@NonNull View rootView) {
    // The first view that is not found ends the lookups; id then names it in the exception.
    int id;
    missingId: {
      // The lookup order is image, header, subheader, action button, refresh button. When several
      // are absent, only the earliest in this order is reported.
      id = R.id.empty_image;
      ImageView emptyImage = ViewBindings.findChildViewById(rootView, id);
      if (emptyImage == null) {
        break missingId;
      }

      id = R.id.empty_header;
      TextView emptyHeader = ViewBindings.findChildViewById(rootView, id);
      if (emptyHeader == null) {
        break missingId;
      }

      id = R.id.empty_sub_header;
      TextView emptySubHeader = ViewBindings.findChildViewById(rootView, id);
      if (emptySubHeader == null) {
        break missingId;
      }

      id = R.id.empty_action_button;
      Button emptyActionButton = ViewBindings.findChildViewById(rootView, id);
      if (emptyActionButton == null) {
        break missingId;
      }

      id = R.id.refresh_button;
      Button refreshButton = ViewBindings.findChildViewById(rootView, id);
      if (refreshButton == null) {
        break missingId;
      }

      // Reached only when all five children were found, and the root must be a LinearLayout for
      // this cast to succeed.
      return new EmptyViewBinding((LinearLayout) rootView, emptyImage, emptyHeader, emptySubHeader, emptyActionButton, refreshButton);
    }
    // The id of the missing view becomes its full resource name, which the NullPointerException
    // message carries.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
