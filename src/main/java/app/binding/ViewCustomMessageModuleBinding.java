/*
 * Exposes the views and the bindable view model of the view_custom_message_module layout: a
 * subtitle and a title text view, plus an EntityLabelsViewModel. The class is abstract, so the
 * object that inflate or bind returns is a subclass, and that subclass implements setViewModel and
 * does the binding work. Callers reach the two views through the public fields.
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
import androidx.lifecycle.LiveData;
import com.weldaza.fma.feature.home.presentation.viewmodel.EntityLabelsViewModel;
import com.weldaza.yogasenses.R;

public abstract class ViewCustomMessageModuleBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView subtitleView;

  @NonNull
  public final android.widget.TextView titleView;

  /**
   * Read back unchanged by getViewModel; it stays null until a subclass assigns it.
   */
  @Bindable
  protected EntityLabelsViewModel viewModel;

  protected ViewCustomMessageModuleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView subtitleView,
      android.widget.TextView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.subtitleView = subtitleView;
    this.titleView = titleView;
  }

  public abstract void setViewModel(@Nullable EntityLabelsViewModel viewModel);

  @Nullable
  public EntityLabelsViewModel getViewModel() {
    return viewModel;
  }

  @NonNull
  public static ViewCustomMessageModuleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<ViewCustomMessageModuleBinding>inflateInternal(inflater, R.layout.view_custom_message_module, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Same as the three-argument inflate with no parent and attachToRoot false, so the caller must
   * add the returned root to a hierarchy itself.
   */
  @NonNull
  public static ViewCustomMessageModuleBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<ViewCustomMessageModuleBinding>inflateInternal(inflater, R.layout.view_custom_message_module, null, false, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Expects a view inflated from view_custom_message_module, since the binding found for that
   * layout is cast to this type.
   */
  @NonNull
  public static ViewCustomMessageModuleBinding bind(@NonNull View view) {
    return (ViewCustomMessageModuleBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.view_custom_message_module);
  }
}
