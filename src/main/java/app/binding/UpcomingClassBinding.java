/*
 * Abstract data binding for the view_upcoming_class layout. A concrete subclass receives the six
 * views through the constructor and implements setViewModel, while getViewModel returns whatever
 * HomeClassViewModel is in the protected field. The static inflate method builds the concrete
 * binding through ViewDataBinding, using the default binding component.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.weldaza.fma.feature.home.presentation.viewmodel.HomeClassViewModel;
import com.weldaza.yogasenses.R;

public abstract class UpcomingClassBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout upcomingClassContent;

  @NonNull
  public final TextView upcomingClassName;

  @NonNull
  public final TextView upcomingClassTime;

  @NonNull
  public final TextView upcomingClassStaff;

  @NonNull
  public final ComposeView upcomingClassStatusLabel;

  @NonNull
  public final View divider;

  /**
   * Stays null until a subclass's setViewModel stores a value, and getViewModel returns it
   * unchanged.
   */
  @Bindable
  protected HomeClassViewModel viewModel;

  /**
   * _localFieldCount goes straight to ViewDataBinding and must match the number of observed fields
   * that the concrete subclass handles.
   */
  protected UpcomingClassBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout upcomingClassContent, TextView upcomingClassName, TextView upcomingClassTime,
      TextView upcomingClassStaff, ComposeView upcomingClassStatusLabel, View divider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.upcomingClassContent = upcomingClassContent;
    this.upcomingClassName = upcomingClassName;
    this.upcomingClassTime = upcomingClassTime;
    this.upcomingClassStaff = upcomingClassStaff;
    this.upcomingClassStatusLabel = upcomingClassStatusLabel;
    this.divider = divider;
  }

  public abstract void setViewModel(@Nullable HomeClassViewModel viewModel);

  @Nullable
  public HomeClassViewModel getViewModel() {
    return viewModel;
  }

  @NonNull
  public static UpcomingClassBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<UpcomingClassBinding>inflateInternal(inflater, R.layout.view_upcoming_class, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
