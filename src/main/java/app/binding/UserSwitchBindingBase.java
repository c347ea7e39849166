/*
 * Abstract data binding for view_checkout_user that holds three views and two bindable variables,
 * a UserViewModel and a Boolean isCurrentUser. Concrete subclasses implement both setters, while
 * the getters only return the stored fields. Instances come from either inflate overload or from
 * bind, and all three use the default binding component.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import bindingadapters.BindingAdapters;
import callback.ClickCallbacks;
import com.weldaza.fma.imaging.ImageLoader;
import com.weldaza.yogasenses.R;

public abstract class UserSwitchBindingBase extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView buyingForText;

  @NonNull
  public final android.widget.ImageView currentUserIcon;

  @NonNull
  public final android.widget.ImageView profileImage;

  @Bindable
  protected com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel viewModel;

  /**
   * A boxed Boolean, so besides true and false it can be null, which is also its value until
   * setIsCurrentUser is called.
   */
  @Bindable
  protected java.lang.Boolean isCurrentUser;

  protected UserSwitchBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView buyingForText,
      android.widget.ImageView currentUserIcon,
      android.widget.ImageView profileImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buyingForText = buyingForText;
    this.currentUserIcon = currentUserIcon;
    this.profileImage = profileImage;
  }

  public abstract void setViewModel(@Nullable com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel viewModel);

  @Nullable
  public com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel getViewModel() {
    return viewModel;
  }

  public abstract void setIsCurrentUser(@Nullable java.lang.Boolean isCurrentUser);

  @Nullable
  public java.lang.Boolean getIsCurrentUser() {
    return isCurrentUser;
  }

  @NonNull
  public static UserSwitchBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<UserSwitchBindingBase>inflateInternal(inflater, R.layout.view_checkout_user, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static UserSwitchBindingBase inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<UserSwitchBindingBase>inflateInternal(inflater, R.layout.view_checkout_user, null, false, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static UserSwitchBindingBase bind(@NonNull View view) {
    return (UserSwitchBindingBase) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.view_checkout_user);
  }
}
