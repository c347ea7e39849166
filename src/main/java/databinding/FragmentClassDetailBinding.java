/*
 * Wraps the data binding of the class detail layout and exposes the screen's views as fields,
 * found once by id when the wrapper is built. inflate creates the inner binding first and then
 * this wrapper around it. The setters keep a local copy of each view model for their getters and
 * also forward it to the inner binding, while the lifecycle owner lives only in the inner binding.
 * The cancellation views and the out-of-radius view are grouped in two nested holders that search
 * the same root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewbinding.ViewBinding;

import app.binding.ClassDetailFragmentBinding;
import com.weldaza.fma.feature.book.presentation.viewmodel.ClassDetailViewModel;
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel;
import com.weldaza.yogasenses.R;

/**
 * The class detail screen's binding: fragment_class_detail as its data binding binds it to the two view models (the
 * class, its spots and the book and cancel buttons), and the screen's compose views and texts by their ids.
 */
public final class FragmentClassDetailBinding implements ViewBinding {
  /** The cancellation's confirmation, result, progress and cancel action views. */
  public static final class CancellationConfirmationView {
    /**
     * Filled once by the constructor from the screen's root, so a view swapped in later is not
     * reflected here.
     */
    public final ComposeView confirmationDialog;
    public final ComposeView cancellationResult;
    public final ComposeView cancellationProgress;
    public final ComposeView cancelBookingButton;

    /**
     * Package-private, so only the outer binding builds it; each findViewById returns the first
     * view with that id under root.
     */
    CancellationConfirmationView(View root) {
      confirmationDialog = root.findViewById(R.id.confirmation_dialog);
      cancellationResult = root.findViewById(R.id.cancellation_result);
      cancellationProgress = root.findViewById(R.id.cancellation_progress);
      cancelBookingButton = root.findViewById(R.id.cancel_booking_button);
    }
  }

  /** The check-in radius note. */
  public static final class LocationOutOfRadiusContents {
    public final ComposeView locationOutOfRadius;

    LocationOutOfRadiusContents(View root) {
      locationOutOfRadius = root.findViewById(R.id.location_out_of_radius);
    }
  }

  /**
   * The generated data binding that owns the inflated views. getRoot, the lifecycle owner and both
   * view-model setters all go through it.
   */
  @NonNull
  private final ClassDetailFragmentBinding binding;
  /**
   * Null until setViewModel is called; the getter reports this copy, not a value read back from
   * binding.
   */
  @Nullable
  private ClassDetailViewModel viewModel;
  @Nullable
  private UserViewModel userViewModel;

  @NonNull public final ConstraintLayout rootLayout;
  @NonNull public final FrameLayout bottomLayout;
  @NonNull public final ComposeView includeToolbarCompose;
  @NonNull public final TextView waitlistAdditionalInfo;
  @NonNull public final ComposeView locationPickerComposeView;
  @NonNull public final ComposeView composeBookingOptions;
  @NonNull public final ComposeView composeDropInBooking;
  @NonNull public final ComposeView bookingConfirmationComposeView;
  @NonNull public final ComposeView bottomSheetComposeView;
  @NonNull public final ComposeView prerequisiteAndDescription;
  @NonNull public final CancellationConfirmationView cancellationConfirmationView;
  @NonNull public final LocationOutOfRadiusContents locationOutOfRadiusContents;

  /**
   * Runs once per inflate, so every findViewById walk happens here rather than on each field
   * access.
   */
  private FragmentClassDetailBinding(@NonNull ClassDetailFragmentBinding binding) {
    this.binding = binding;
    View root = binding.getRoot();
    // The layout's root is itself the root layout; a root of any other type makes this cast throw
    // ClassCastException and inflate fail.
    rootLayout = (ConstraintLayout) root;
    // The field name and the id differ: bottomLayout is the view with id book_container, and
    // includeToolbarCompose below is compose_toolbar.
    bottomLayout = root.findViewById(R.id.book_container);
    includeToolbarCompose = root.findViewById(R.id.compose_toolbar);
    waitlistAdditionalInfo = root.findViewById(R.id.waitlist_additional_info);
    locationPickerComposeView = root.findViewById(R.id.location_picker_compose_view);
    composeBookingOptions = root.findViewById(R.id.compose_booking_options);
    composeDropInBooking = root.findViewById(R.id.compose_drop_in_booking);
    bookingConfirmationComposeView = root.findViewById(R.id.booking_confirmation_compose_view);
    bottomSheetComposeView = root.findViewById(R.id.bottom_sheet_compose_view);
    prerequisiteAndDescription = root.findViewById(R.id.prerequisite_and_description);
    cancellationConfirmationView = new CancellationConfirmationView(root);
    locationOutOfRadiusContents = new LocationOutOfRadiusContents(root);
  }

  @NonNull
  public static FragmentClassDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Takes no parent, so attaching the returned root to a hierarchy is left to the caller.
    return new FragmentClassDetailBinding(ClassDetailFragmentBinding.inflate(inflater));
  }

  @Override
  @NonNull
  public View getRoot() {
    // The same view as rootLayout, typed as View to meet the ViewBinding contract.
    return binding.getRoot();
  }

  @Nullable
  public ClassDetailViewModel getViewModel() {
    return viewModel;
  }

  public void setViewModel(@Nullable ClassDetailViewModel viewModel) {
    this.viewModel = viewModel;
    // The field and the inner binding are set together here, and binding is private, so the value
    // that getViewModel reports matches what the layout received through this class.
    binding.setClassDetailViewModel(viewModel);
  }

  @Nullable
  public UserViewModel getUserViewModel() {
    return userViewModel;
  }

  public void setUserViewModel(@Nullable UserViewModel userViewModel) {
    this.userViewModel = userViewModel;
    binding.setUserViewModel(userViewModel);
  }

  @Nullable
  public LifecycleOwner getLifecycleOwner() {
    // Read straight from the inner binding, so unlike the view models no copy is kept here.
    return binding.getLifecycleOwner();
  }

  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    binding.setLifecycleOwner(lifecycleOwner);
  }
}
