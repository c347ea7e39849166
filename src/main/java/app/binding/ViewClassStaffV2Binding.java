/*
 * Abstract data-binding base for the class staff screen. It holds final references to the
 * description, header, subtitle, Compose toolbar and container views, plus a @Bindable StaffModel
 * that subclasses set through setUiModel. Both inflate methods use the view_class_staff_v2 layout;
 * the shorter one uses DataBindingUtil's default component.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.weldaza.fma.feature.book.presentation.viewmodel.StaffModel;
import com.weldaza.yogasenses.R;

public abstract class ViewClassStaffV2Binding extends ViewDataBinding {
  @NonNull
  public final TextView description;
  @NonNull
  public final TextView header;
  @NonNull
  public final ComposeView toolbar;
  @NonNull
  public final TextView subtitle;
  @NonNull
  public final ConstraintLayout container;
  @Bindable
  protected StaffModel uiModel;

  /**
   * Parameter order differs from field order: toolbar comes before header here, so subclasses must
   * pass views in this constructor order.
   */
  protected ViewClassStaffV2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView description, ComposeView toolbar, TextView header, TextView subtitle,
      ConstraintLayout container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.description = description;
    this.header = header;
    this.toolbar = toolbar;
    this.subtitle = subtitle;
    this.container = container;
  }

  /**
   * Nullable, so null is an accepted model value.
   */
  public abstract void setUiModel(@Nullable StaffModel uiModel);

  @NonNull
  public static ViewClassStaffV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewClassStaffV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot are forwarded, so the view can be attached to a container in one call.
    return ViewDataBinding.<ViewClassStaffV2Binding>inflateInternal(inflater, R.layout.view_class_staff_v2, root, attachToRoot, component);
  }
}
