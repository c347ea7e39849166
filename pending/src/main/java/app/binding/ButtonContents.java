/*
 * Binds the dialog_booking_confirmed layout: it holds the two buttons and the message view from
 * the inflated layout, plus a user and a view-model variable whose setters a concrete subclass
 * implements. Instances come only from the static inflate and bind methods, which go through
 * ViewDataBinding with the default binding component.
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
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import callback.ClickCallbacks;
import com.weldaza.fma.feature.book.presentation.viewmodel.UpcomingClassViewModel;
import com.weldaza.fma.feature.familyaccounts.presentation.UserIdentityState;
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel;
import com.weldaza.yogasenses.R;

public abstract class ButtonContents extends ViewDataBinding {
  @NonNull
  public final android.widget.Button firstButton;

  @NonNull
  public final android.widget.TextView messageView;

  @NonNull
  public final android.widget.Button secondButton;

  /**
   * Read back by the getters; only the subclass's setters assign these.
   */
  @Bindable
  protected UserViewModel user;

  @Bindable
  protected UpcomingClassViewModel viewModel;

  protected ButtonContents(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.Button firstButton,
      android.widget.TextView messageView,
      android.widget.Button secondButton) {
    // The base class is given the root view and the count of local fields it tracks before the
    // views are stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.firstButton = firstButton;
    this.messageView = messageView;
    this.secondButton = secondButton;
  }

  public abstract void setUser(@Nullable UserViewModel user);

  @Nullable
  public UserViewModel getUser() {
    return user;
  }

  public abstract void setViewModel(@Nullable UpcomingClassViewModel viewModel);

  @Nullable
  public UpcomingClassViewModel getViewModel() {
    return viewModel;
  }

  @NonNull
  public static ButtonContents inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // The cast to ButtonContents comes from inflateInternal's type argument.
    return ViewDataBinding.<ButtonContents>inflateInternal(inflater, R.layout.dialog_booking_confirmed, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ButtonContents inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the caller adds the root itself.
    return ViewDataBinding.<ButtonContents>inflateInternal(inflater, R.layout.dialog_booking_confirmed, null, false, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ButtonContents bind(@NonNull View view) {
    // For a view already inflated from this layout; the result is cast to this class.
    return (ButtonContents) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dialog_booking_confirmed);
  }
}
