/*
 * Declares the typed binding for fragment_staff_detail, with fields for its title, description,
 * ComposeView hosts, profile area, included empty screen and root layout, plus a bindable
 * view-model slot. The class is abstract. Its static inflate and bind methods go through the data
 * binding library with the default component, which constructs the concrete subclass and passes in
 * the resolved views. That subclass supplies setViewModel.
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
import app.messaging.ErrorMessageViewModel;
import bindingadapters.BindingAdapters;
import com.weldaza.yogasenses.R;

/**
 * View fields are final and filled once by the constructor, so these references stay fixed for the
 * binding's life; only viewModel changes.
 */
public abstract class StaffDetailBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.LinearLayout classDetailBackground;

  @NonNull
  public final android.widget.TextView titleText;

  @NonNull
  public final androidx.compose.ui.platform.ComposeView contentView;

  @NonNull
  public final androidx.compose.ui.platform.ComposeView composeToolbar;

  /**
   * Binding of an included layout, reached through this field rather than by its own lookup.
   */
  @NonNull
  public final EmptyScreenLayoutBinding emptyScreen;

  @NonNull
  public final androidx.compose.ui.platform.ComposeView instructorPic;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout profileInfo;

  @NonNull
  public final android.widget.TextView descriptionText;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

  @Bindable
  protected com.weldaza.fma.feature.staff.StaffDetailViewModel viewModel;

  protected StaffDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.LinearLayout classDetailBackground,
      android.widget.TextView titleText,
      androidx.compose.ui.platform.ComposeView contentView,
      androidx.compose.ui.platform.ComposeView composeToolbar,
      EmptyScreenLayoutBinding emptyScreen,
      androidx.compose.ui.platform.ComposeView instructorPic,
      androidx.constraintlayout.widget.ConstraintLayout profileInfo,
      android.widget.TextView descriptionText,
      androidx.constraintlayout.widget.ConstraintLayout rootLayout) {
    // _localFieldCount is the number of observable local fields the subclass tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.classDetailBackground = classDetailBackground;
    this.titleText = titleText;
    this.contentView = contentView;
    this.composeToolbar = composeToolbar;
    this.emptyScreen = emptyScreen;
    this.instructorPic = instructorPic;
    this.profileInfo = profileInfo;
    this.descriptionText = descriptionText;
    this.rootLayout = rootLayout;
  }

  public abstract void setViewModel(@Nullable com.weldaza.fma.feature.staff.StaffDetailViewModel viewModel);

  @Nullable
  public com.weldaza.fma.feature.staff.StaffDetailViewModel getViewModel() {
    return viewModel;
  }

  @NonNull
  public static StaffDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<StaffDetailBinding>inflateInternal(inflater, R.layout.fragment_staff_detail, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static StaffDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument inflate with no parent and no attaching.
    return ViewDataBinding.<StaffDetailBinding>inflateInternal(inflater, R.layout.fragment_staff_detail, null, false, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static StaffDetailBinding bind(@NonNull View view) {
    // The cast holds only when the view was inflated from fragment_staff_detail, because the
    // binding is looked up for that layout id.
    return (StaffDetailBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_staff_detail);
  }
}
