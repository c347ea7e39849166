/*
 * Holds typed references to the views of fragment_schedule_enrollment_detail and to the two view
 * models it binds, a UserViewModel and a ScheduleEnrollmentDetailViewModel. The static inflate and
 * bind methods create it through ViewDataBinding with the default component. The protected
 * constructor receives every view already found. The abstract setters leave storing a view model
 * and rebinding to a concrete subclass, and the getters return the protected fields as that
 * subclass last stored them.
 */
package app.binding;

import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import bindingadapters.BindingAdapters;
import callback.ClickCallbacks;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.divider.MaterialDivider;
import com.weldaza.fma.feature.book.presentation.viewmodel.ScheduleEnrollmentDetailViewModel;
import com.weldaza.fma.feature.familyaccounts.presentation.UserIdentityState;
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel;
import com.weldaza.yogasenses.R;

/**
 * Abstract: inflate and bind return a concrete subclass from ViewDataBinding, and callers work
 * only through these fields and accessors.
 */
public abstract class BaseEnrollmentDetailBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout actions;

  /**
   * The toolbar slot is a ComposeView, so its contents come from Compose rather than from child
   * views of this layout.
   */
  @NonNull
  public final ComposeView composeToolbar;

  @NonNull
  public final TextView bookingForUserText;

  /**
   * Binding of an included layout; its views are reached through this nested binding, not as
   * fields of this class.
   */
  @NonNull
  public final ViewMoreTextViewBinding descriptionBinding;

  @NonNull
  public final MaterialDivider divider;

  @NonNull
  public final TextView classNameView;

  @NonNull
  public final LinearLayout enrollmentBookingForUserNameView;

  @NonNull
  public final TextView dateRangeView;

  @NonNull
  public final ConstraintLayout bookingForUserRow;

  @NonNull
  public final TextView daysOfWeekView;

  @NonNull
  public final TextView descriptionHeader;

  @NonNull
  public final LinearLayout enrollmentDetailList;

  @NonNull
  public final ConstraintLayout enrollmentHeader;

  @NonNull
  public final ConstraintLayout enrollmentInfoRow;

  @NonNull
  public final TextView firstNameText;

  @NonNull
  public final TextView prereqHeader;

  @NonNull
  public final ConstraintLayout staffRow;

  @NonNull
  public final TextView locationHeader;

  @NonNull
  public final TextView staffNameView;

  @NonNull
  public final TextView mdcNotBookableMessage;

  /**
   * A second ViewMoreTextViewBinding for another inclusion of the same layout; it is a separate
   * instance from descriptionBinding.
   */
  @NonNull
  public final ViewMoreTextViewBinding prereqBinding;

  @NonNull
  public final TextView timeRangeView;

  @NonNull
  public final MaterialButton primaryButton;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView staffHeader;

  @NonNull
  public final ImageView staffIcon;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final ConstraintLayout userLoadingView;

  @NonNull
  public final TextView timeSeparator;

  @NonNull
  public final ImageView userProfileImage;

  @Bindable
  protected UserViewModel userViewModel;

  /**
   * Same rule as userViewModel: null until the subclass's setter stores a value.
   */
  @Bindable
  protected ScheduleEnrollmentDetailViewModel scheduleViewModel;

  /**
   * _localFieldCount goes to ViewDataBinding as the number of observable fields the subclass
   * tracks, and every view argument is stored as given.
   */
  protected BaseEnrollmentDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout actions,
      ComposeView composeToolbar,
      TextView bookingForUserText,
      ViewMoreTextViewBinding descriptionBinding,
      MaterialDivider divider,
      TextView classNameView,
      LinearLayout enrollmentBookingForUserNameView,
      TextView dateRangeView,
      ConstraintLayout bookingForUserRow,
      TextView daysOfWeekView,
      TextView descriptionHeader,
      LinearLayout enrollmentDetailList,
      ConstraintLayout enrollmentHeader,
      ConstraintLayout enrollmentInfoRow,
      TextView firstNameText,
      TextView prereqHeader,
      ConstraintLayout staffRow,
      TextView locationHeader,
      TextView staffNameView,
      TextView mdcNotBookableMessage,
      ViewMoreTextViewBinding prereqBinding,
      TextView timeRangeView,
      MaterialButton primaryButton,
      ScrollView scrollView,
      TextView staffHeader,
      ImageView staffIcon,
      TextView titleView,
      ConstraintLayout userLoadingView,
      TextView timeSeparator,
      ImageView userProfileImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actions = actions;
    this.composeToolbar = composeToolbar;
    this.bookingForUserText = bookingForUserText;
    this.descriptionBinding = descriptionBinding;
    this.divider = divider;
    this.classNameView = classNameView;
    this.enrollmentBookingForUserNameView = enrollmentBookingForUserNameView;
    this.dateRangeView = dateRangeView;
    this.bookingForUserRow = bookingForUserRow;
    this.daysOfWeekView = daysOfWeekView;
    this.descriptionHeader = descriptionHeader;
    this.enrollmentDetailList = enrollmentDetailList;
    this.enrollmentHeader = enrollmentHeader;
    this.enrollmentInfoRow = enrollmentInfoRow;
    this.firstNameText = firstNameText;
    this.prereqHeader = prereqHeader;
    this.staffRow = staffRow;
    this.locationHeader = locationHeader;
    this.staffNameView = staffNameView;
    this.mdcNotBookableMessage = mdcNotBookableMessage;
    this.prereqBinding = prereqBinding;
    this.timeRangeView = timeRangeView;
    this.primaryButton = primaryButton;
    this.scrollView = scrollView;
    this.staffHeader = staffHeader;
    this.staffIcon = staffIcon;
    this.titleView = titleView;
    this.userLoadingView = userLoadingView;
    this.timeSeparator = timeSeparator;
    this.userProfileImage = userProfileImage;
  }

  /**
   * Abstract: storing the value and scheduling a rebind are left to the concrete binding.
   */
  public abstract void setUserViewModel(@Nullable UserViewModel userViewModel);

  @Nullable
  public UserViewModel getUserViewModel() {
    // Returns the field as the subclass last stored it, or null if none was set.
    return userViewModel;
  }

  public abstract void setScheduleViewModel(@Nullable ScheduleEnrollmentDetailViewModel scheduleViewModel);

  @Nullable
  public ScheduleEnrollmentDetailViewModel getScheduleViewModel() {
    // Same as getUserViewModel: null unless a ScheduleEnrollmentDetailViewModel was stored.
    return scheduleViewModel;
  }

  @NonNull
  public static BaseEnrollmentDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates with the layout's resource id so the runtime can pick the matching binding class.
    // attachToRoot decides whether the view joins root, while root alone still supplies layout
    // params.
    return ViewDataBinding.<BaseEnrollmentDetailBinding>inflateInternal(inflater, R.layout.fragment_schedule_enrollment_detail, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static BaseEnrollmentDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root view gets no parent layout params and is not
    // attached.
    return ViewDataBinding.<BaseEnrollmentDetailBinding>inflateInternal(inflater, R.layout.fragment_schedule_enrollment_detail, null, false, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static BaseEnrollmentDetailBinding bind(@NonNull View view) {
    // Binds a view already inflated from this layout; the cast assumes the runtime returns the
    // binding for fragment_schedule_enrollment_detail.
    return (BaseEnrollmentDetailBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_schedule_enrollment_detail);
  }
}
