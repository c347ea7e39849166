/*
 * Exposes the views of view_upcoming_classes_module together with a bindable
 * UpcomingClassesViewModel. The views are a RecyclerView for the class list, a loading indicator
 * view, a hint text and a view-all button. The class is abstract, so the instance that inflate or
 * bind returns is a subclass that implements setViewModel and does the binding.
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
import callback.ClickCallbacks;
import com.weldaza.fma.feature.home.presentation.viewmodel.HomeClassViewModel;
import com.weldaza.fma.feature.home.presentation.viewmodel.UpcomingClassesViewModel;
import com.weldaza.yogasenses.R;
import java.util.List;

public abstract class ViewUpcomingClassesModuleBinding extends ViewDataBinding {
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView classList;

  @NonNull
  public final android.view.View loadingIndicator;

  @NonNull
  public final android.widget.TextView hintText;

  @NonNull
  public final android.widget.Button viewAllButton;

  /**
   * getViewModel returns this field as stored; it stays null until a subclass sets it.
   */
  @Bindable
  protected UpcomingClassesViewModel viewModel;

  /**
   * The subclass passes in the views it mapped; this constructor only stores them.
   */
  protected ViewUpcomingClassesModuleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.recyclerview.widget.RecyclerView classList,
      android.view.View loadingIndicator,
      android.widget.TextView hintText,
      android.widget.Button viewAllButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.classList = classList;
    this.loadingIndicator = loadingIndicator;
    this.hintText = hintText;
    this.viewAllButton = viewAllButton;
  }

  public abstract void setViewModel(@Nullable UpcomingClassesViewModel viewModel);

  @Nullable
  public UpcomingClassesViewModel getViewModel() {
    return viewModel;
  }

  @NonNull
  public static ViewUpcomingClassesModuleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default binding component, so any component set through DataBindingUtil applies
    // to this binding.
    return ViewDataBinding.<ViewUpcomingClassesModuleBinding>inflateInternal(inflater, R.layout.view_upcoming_classes_module, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent and attachToRoot false, leaving placement to the caller.
   */
  @NonNull
  public static ViewUpcomingClassesModuleBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<ViewUpcomingClassesModuleBinding>inflateInternal(inflater, R.layout.view_upcoming_classes_module, null, false, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view must come from view_upcoming_classes_module, since the returned binding is cast to
   * this type.
   */
  @NonNull
  public static ViewUpcomingClassesModuleBinding bind(@NonNull View view) {
    return (ViewUpcomingClassesModuleBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.view_upcoming_classes_module);
  }
}
