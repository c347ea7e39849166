package app.binding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.weldaza.fma.feature.book.presentation.viewmodel.BookingStatusViewModel;
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel;

/**
 * Base binding of view_class_user, the "booking for" part of the class screen: it takes the
 * class's booking status and the user view model.
 */
public abstract class ClassDescriptionBinding extends ViewDataBinding {
  @Bindable
  protected BookingStatusViewModel classSiteViewModel;

  @Bindable
  protected UserViewModel userViewModel;

  protected ClassDescriptionBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setClassSiteViewModel(@Nullable BookingStatusViewModel classSiteViewModel);

  public abstract void setUserViewModel(@Nullable UserViewModel userViewModel);
}
