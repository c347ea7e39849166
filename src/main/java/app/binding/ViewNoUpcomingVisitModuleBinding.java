/*
 * Declares the abstract data-binding class for the view_no_upcoming_visit_module layout, exposing
 * a container, a title, a message and an action button plus a bindable ActionViewModel. The public
 * inflate supplies the default binding component and delegates to the deprecated overload, which
 * calls ViewDataBinding.inflateInternal. A concrete subclass implements setUpcomingVisitViewModel.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.weldaza.fma.feature.home.presentation.viewmodel.ActionViewModel;
import com.weldaza.yogasenses.R;

public abstract class ViewNoUpcomingVisitModuleBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final TextView messageText;

  /**
   * No getter here and no constructor argument sets it, so it stays null until a subclass assigns
   * it.
   */
  @Bindable
  protected ActionViewModel upcomingVisitViewModel;

  protected ViewNoUpcomingVisitModuleBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout container, TextView titleText, Button actionButton,
      TextView messageText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.titleText = titleText;
    this.actionButton = actionButton;
    this.messageText = messageText;
  }

  public abstract void setUpcomingVisitViewModel(@Nullable ActionViewModel upcomingVisitViewModel);

  @NonNull
  public static ViewNoUpcomingVisitModuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root and attachToRoot pass unchanged through to inflateInternal, so attaching is left to
    // that library call rather than a separate addView.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewNoUpcomingVisitModuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewNoUpcomingVisitModuleBinding>inflateInternal(inflater, R.layout.view_no_upcoming_visit_module, root, attachToRoot, component);
  }
}
