/*
 * Declares the typed views of a user item and a bindable UserIdentityState slot whose setter a
 * concrete subclass implements. The three-argument inflate fills in the default binding component
 * and delegates to the four-argument form. That form inflates R.layout.view_user_item through the
 * data-binding base class.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.weldaza.fma.feature.familyaccounts.presentation.UserIdentityState;
import com.weldaza.yogasenses.R;

public abstract class UserItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView avatarView;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final ImageView statusIcon;

  /**
   * Starts as null because nothing here assigns it; setUserIdentity also accepts null.
   */
  @Bindable
  protected UserIdentityState mUserIdentity;

  protected UserItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView avatarView, TextView nameView, ImageView statusIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarView = avatarView;
    this.nameView = nameView;
    this.statusIcon = statusIcon;
  }

  public abstract void setUserIdentity(@Nullable UserIdentityState userIdentity);

  @NonNull
  public static UserItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies DataBindingUtil's default component, so callers need not pass one themselves.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static UserItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The explicit type argument makes inflateInternal return a UserItemBinding. Unlike
    // ShareDialogBinding, attachToRoot is handed to the inflation call rather than handled by
    // hand.
    return ViewDataBinding.<UserItemBinding>inflateInternal(inflater, R.layout.view_user_item, root, attachToRoot, component);
  }
}
