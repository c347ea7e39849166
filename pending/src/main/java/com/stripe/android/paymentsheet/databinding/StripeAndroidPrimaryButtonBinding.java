/*
 * Ties the primary button layout to typed references for its four child views: an icon, a circular
 * progress indicator, a ComposeView and a trailing icon. inflate adds the layout into a parent and
 * then binds against that parent. bind looks up each child by id. It either returns a binding
 * holding all four views or throws an exception naming the first id it could not find, checked in
 * the order icon, progress indicator, compose view, trailing icon.
 */
package com.stripe.android.paymentsheet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.stripe.android.paymentsheet.Layouts;
import com.stripe.android.paymentsheet.ViewIds;

public final class StripeAndroidPrimaryButtonBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final CircularProgressIndicator progressIndicator;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final ImageView trailingIcon;

  private StripeAndroidPrimaryButtonBinding(@NonNull View rootView, @NonNull ImageView icon,
      @NonNull CircularProgressIndicator progressIndicator, @NonNull ComposeView composeView,
      @NonNull ImageView trailingIcon) {
    this.rootView = rootView;
    this.icon = icon;
    this.progressIndicator = progressIndicator;
    this.composeView = composeView;
    this.trailingIcon = trailingIcon;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static StripeAndroidPrimaryButtonBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked explicitly because the two-argument inflate attaches the layout to parent and bind
    // then searches parent, so without a parent there would be nothing to bind against.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(Layouts.stripe_android_primary_button, parent);
    // The root of the returned binding is parent itself, not the inflated layout's top view, so
    // getRoot gives back the caller's container.
    return bind(parent);
  }

  @NonNull
  public static StripeAndroidPrimaryButtonBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = ViewIds.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = ViewIds.progressIndicator;
      CircularProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = ViewIds.composeView;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = ViewIds.trailingIcon;
      ImageView trailingIcon = ViewBindings.findChildViewById(rootView, id);
      if (trailingIcon == null) {
        break missingId;
      }

      return new StripeAndroidPrimaryButtonBinding(rootView, icon, progressIndicator, composeView,
          trailingIcon);
    }
    // Turns the id left in place by the block into its full resource name, so the error message
    // names the view instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
