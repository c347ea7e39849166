/*
 * Shows one enrollment's details from a per-fragment view model and books it through
 * EnrollmentBookingPresenter, which reports back through this fragment's BookingListener
 * callbacks. A booking that stops on a missing login, billing card, profile field or payment
 * option sends the user to another screen through an activity result launcher or a fragment result
 * listener. Those results either book again at once or set retryEnrollmentOnResume so that
 * onResume books. onCreate must set the schedule, the credentials manager and the presenter before
 * onResume resumes the presenter and binds the view. Success offers adding the class to the
 * calendar, with a runtime permission request if needed, and sharing it.
 */
package com.weldaza.fma.views.fragments;

import android.app.Activity;
import dialog.AlertDialogBuilder;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavController;
import androidx.navigation.NavDirections;
import androidx.navigation.NavHostController;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.FragmentKt;

import breadcrumbs.AttributeKey;

import com.android.volley.VolleyError;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.weldaza.fma.Application;
import com.weldaza.fma.StaffNavDirections;
import com.weldaza.fma.core.data.remote.model.GymSettings;
import com.weldaza.fma.core.domain.UiState;
import com.weldaza.fma.core.flags.DevelopmentFlags;
import com.weldaza.fma.exception.ApplicationException;
import com.weldaza.fma.feature.authentication.AuthenticationActivity;
import com.weldaza.fma.feature.authentication.AuthenticationActivityArgs;
import com.weldaza.fma.feature.book.presentation.viewmodel.ScheduleEnrollmentDetailViewModel;
import com.weldaza.fma.feature.common.view.ViewMoreTextViewBindingKt;
import com.weldaza.fma.feature.familyaccounts.presentation.UserIdentityState;
import com.weldaza.fma.feature.familyaccounts.presentation.UserSelectionActivity;
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel;
import com.weldaza.fma.feature.navigation.NavigationExtensions;
import com.weldaza.fma.feature.profile.CallToCompleteProfileFragment;
import com.weldaza.fma.feature.profile.EditProfileActivity;
import com.weldaza.fma.feature.profile.presentation.RefreshEventType;
import com.weldaza.fma.feature.profile.presentation.ProfileRefreshViewModel;
import com.weldaza.fma.imaging.ImageLoader;
import com.weldaza.fma.model.ClassSchedule;
import com.weldaza.fma.util.NavigationActivityHelper;
import com.weldaza.fma.util.AlertDialogHelper;
import com.weldaza.fma.util.CalendarHelper;
import com.weldaza.fma.util.DialogFactory;
import com.weldaza.fma.util.CurrencyFormatter;
import com.weldaza.fma.util.Permissions;
import com.weldaza.fma.views.AddPaymentCardActivity;
import com.weldaza.yogasenses.R;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.androidx.navigation.NavigationController;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import kotlin.Lazy;
import kotlin.Unit;

import toolbars.TopBarJvmKt;

import org.koin.android.compat.SharedViewModelCompat;
import org.koin.android.compat.ViewModelCompat;

import app.analytics.Analytics;
import app.analytics.AnalyticsEventsKt;
import app.binding.BaseEnrollmentDetailBinding;
import app.credentials.CredentialsManager;
import navigation.BackNavigator;
import app.profile.AllowCreateSubscriberClientProfileResult;
import app.ui.util.ShareIntents;
import app.extensions2.StringDateExtensions;

import checkout.EnrollmentBookingPresenter;

/**
 * Implements BookingListener so that the presenter's booking outcomes arrive here: a result state,
 * an exception, missing billing info, or missing required profile fields.
 */
@Instrumented
public class ScheduleEnrollmentDetailFragment extends BaseFragment implements EnrollmentBookingPresenter.BookingListener {

    /**
     * Bundle key for the schedule saved in onSaveInstanceState; onCreate reads it after the
     * navigation arguments, so a restored schedule takes precedence over the argument.
     */
    private static final String SAVED_ENROLLMENT_KEY = "ScheduleEnrollmentDetail.SAVED_ENROLLMENT";

    /**
     * The same tag goes to DialogFactory and to show(), so the purchase-complete dialog is
     * registered under one tag in the child fragment manager.
     */
    private static final String CHECKOUT_SUCCESS_DIALOG = "ScheduleEnrollmentDetail.CHECKOUT_SUCCESS_TAG";

    /**
     * Set in onCreateView; methods that touch views, such as updateActionButtons and
     * onStaffClicked, must run only while the view exists.
     */
    private BaseEnrollmentDetailBinding binding;
    /**
     * Resolved lazily through Koin's shared scope, so this instance is shared with the host
     * activity rather than owned by this fragment.
     */
    private final Lazy<UserViewModel> userViewModel = SharedViewModelCompat.sharedViewModel(this, UserViewModel.class);
    private final Lazy<ProfileRefreshViewModel> profileViewModel = SharedViewModelCompat.sharedViewModel(this, ProfileRefreshViewModel.class);

    /**
     * Assigned in onCreate before the presenter is built and refreshed on every onResume;
     * bookEnrollment reads isLoggedOut from it, so it must be set before any booking.
     */
    private CredentialsManager appComponent;
    /**
     * Holds the schedule and staff LiveData and getDaysUntilStart; most callers read
     * getScheduleLiveData().getValue() and expect it to be non-null once onCreate has set the
     * enrollment.
     */
    private final Lazy<ScheduleEnrollmentDetailViewModel> scheduleViewModel = ViewModelCompat.viewModel(this, ScheduleEnrollmentDetailViewModel.class);
    /**
     * This is set from the navigation arguments, or after a successful profile edit or payment
     * card result. onResume reads it, clears it and books again.
     */
    private boolean retryEnrollmentOnResume = false;

    /**
     * Built once in onCreate with this fragment as the listener; onPause pauses it, and onResume
     * resumes it and sets the listener again.
     */
    private EnrollmentBookingPresenter presenter;

    // ActivityResultLauncher for onEditProfileResult
    private final ActivityResultLauncher<Intent> editProfileLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            this::onEditProfileResult);

    // ActivityResultLauncher for onPaymentCardResult
    private final ActivityResultLauncher<Intent> addPaymentCardLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            this::onPaymentCardResult);

    // ActivityResultLauncher for onAuthenticationResult
    private final ActivityResultLauncher<Intent> authenticationLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            this::onAuthenticationResult);

    // ActivityResultLauncher for onPosServicesResult
    private final ActivityResultLauncher<Intent> posServicesLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            this::onPosServicesResult
    );

    /**
     * Calendar permission is treated as missing only when the activity is attached and lacks it.
     * When it is missing, the schedule is stored in the arguments so onRequestPermissionsResult
     * can resume with it. The request then goes out either after a rationale dialog or directly,
     * with request code 273.
     */
    private void addToCalendar(ClassSchedule enrollment) {
        boolean shouldRequestPermission = false;

        FragmentActivity activity = getActivity();
        if (activity != null) {
            boolean hasPermission = Permissions.Companion.hasCalendarPermission(activity);
            if (!hasPermission) {
                shouldRequestPermission = true;
            }
        }

        if (shouldRequestPermission) {
            final Bundle args;
            // The arguments bundle is reused, or created and attached, because arguments outlive
            // recreation and the permission result may arrive on a new instance.
            Bundle arguments = getArguments();
            if (arguments == null) {
                args = new Bundle();
                setArguments(args);
            } else {
                args = arguments;
            }
            args.putParcelable("CalendarHelper.SAVED_PERMISSION_OBJECT", enrollment);

            // The rationale check is true when the user has already refused once without choosing
            // not to be asked again; the custom dialog's callback then sends the same 273 request.
            if (shouldShowRequestPermissionRationale(Permissions.Companion.calendarWritePermission())) {
                String title = getString(R.string.permissions_request_title);
                String message = getString(R.string.permissions_request_calendar, getString(R.string.bma_app_name));
                getDialogHelper().showCustomDialog(title, message, R.drawable.ic_calendar, R.color.primaryAction, this::requestCalendarPermission);
            } else {
                requestPermissions(Permissions.Companion.calendarPermissions(), 273);
            }

        } else {
            // With permission present, CalendarHelper performs the add, and its chooser callback
            // closes this screen.
            CalendarHelper.addScheduleToCalendar(getActivity(), enrollment, this::onCalendarChooserClick);
        }
    }

    /**
     * The dialog argument is not used; it is there to match the dialog's callback shape, and the
     * request code matches the 273 case in onRequestPermissionsResult.
     */
    private void requestCalendarPermission(DialogInterface dialog) {
        requestPermissions(Permissions.Companion.calendarPermissions(), 273);
    }

    /**
     * Leaves the screen whichever button was pressed, because the which argument is never checked.
     */
    private void onCalendarChooserClick(DialogInterface dialog, int which) {
        // pop the back stack once the calendar dialog has been answered
        final NavController navController = FragmentKt.findNavController(this);
        // A NavHostController is popped through the instrumented NavigationController helper; any
        // other controller is popped directly.
        if (!(navController instanceof NavHostController)) {
            navController.popBackStack();
            return;
        }
        NavigationController.popBackStack((NavHostController) navController);
    }

    /**
     * Only the positive button starts the calendar flow; other buttons do nothing here. The
     * success dialog's dismiss callback, onShareDialogClick, starts sharing.
     */
    private void onAddToCalendarChoice(ClassSchedule enrollment, DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                startAddToCalendar(enrollment);
                break;
        }
    }

    private void onShareDialogClick(DialogInterface dialog) {
        shareSchedule();
    }

    /**
     * Only sets the flag; the booking itself waits for onResume, which runs after the launched
     * activity returns.
     */
    private void onEditProfileResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            retryEnrollmentOnResume = true;
        }
    }

    /**
     * Same deferral as a profile edit: a card added with RESULT_OK makes the next onResume book
     * again, and a cancel leaves the flag unchanged.
     */
    private void onPaymentCardResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            retryEnrollmentOnResume = true;
        }
    }

    /**
     * Books immediately instead of deferring to onResume; a cancelled login books nothing, and the
     * user stays on the detail screen.
     */
    private void onAuthenticationResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            bookEnrollment();
        }
    }

    /**
     * Dismissing the purchase-complete dialog books again, now that the purchase has been made.
     */
    private void onCheckoutSuccessDismissed(DialogInterface dialog) {
        bookEnrollment();
    }

    /**
     * Only result code 555 is acted on; RESULT_OK, cancel and any other code are ignored.
     */
    private void onPosServicesResult(ActivityResult result) {
        if (result.getResultCode() == 555) {

            // With DALRONO_ENROLLMENTS the purchase counts as a finished enrollment: the success
            // flow runs directly and no second booking is made. Without the flag, booking is
            // retried when the purchase dialog is dismissed.
            if (DevelopmentFlags.DALRONO_ENROLLMENTS.isEnabled()) {
                // If the view model has no schedule, no success flow runs, but the method still
                // returns without showing the purchase dialog.
                final ClassSchedule schedule = scheduleViewModel.getValue().getScheduleLiveData().getValue();
                if (schedule != null) {
                    onEnrollmentResult(schedule, UiState.Idle.INSTANCE);
                }
                return;
            }

            // Both extras are read only when a data intent came back; otherwise null names go to
            // the dialog factory.
            String productName = result.getData() != null ? result.getData().getStringExtra("ShoppingCart.ARG_PRODUCT_NAME") : null;
            String userFirstName = result.getData() != null ? result.getData().getStringExtra("ShoppingCart.ARG_USER_FIRST_NAME") : null;
            DialogFactory.getPurchaseCompleteDialog(requireContext(), getChildFragmentManager(), CHECKOUT_SUCCESS_DIALOG, this::onCheckoutSuccessDismissed, productName, userFirstName)
                         .show(getChildFragmentManager(), CHECKOUT_SUCCESS_DIALOG);
        }
    }

    /**
     * Handler for the first toolbar action, labelled with action_book; it navigates back through
     * BackNavigator. It returns Unit because the toolbar takes Kotlin function callbacks.
     */
    private Unit onBookClicked() {
        BackNavigator.navigateBack(FragmentKt.findNavController(this), getActivity());
        return Unit.INSTANCE;
    }

    private Unit onShareClicked() {
        shareSchedule();
        return Unit.INSTANCE;
    }

    /**
     * Runs on each picker request from the user view model. It marks the user view model as
     * refreshing, sends a USER_CHANGED refresh event and opens UserSelectionActivity with a title
     * resource. No result is awaited; the change reaches this screen through the shared view
     * models.
     */
    private void onUserSelectionChanged(View view, Boolean isFamilyEnabled) {
        userViewModel.getValue().setRefreshing(true);
        profileViewModel.getValue().onRefreshEvent(RefreshEventType.USER_CHANGED);
        final Intent i = new Intent(view.getContext(), UserSelectionActivity.class);
        i.putExtra("title_res_id", R.string.who_are_you_booking_for);
        startActivity(i);
    }

    /**
     * Requires the staff LiveData to hold a value already; the staff id, the gym's site id as a
     * string and the "enrollment-details" origin go into the global staff action.
     */
    private void onStaffClicked(View view) {
        NavController nav = Navigation.findNavController(binding.staffRow);

        NavDirections staffFlowDirection =
                StaffNavDirections.Companion.actionGlobalStaffActivity(
                        scheduleViewModel.getValue().getStaffLiveData().getValue().getId(),
                        String.valueOf(CredentialsManager.getInstance(binding.staffRow.getContext()).getGym().getSiteId()),
                        "enrollment-details");
        nav.navigate(staffFlowDirection);
    }

    /**
     * Receives the result of the confirm dialog from onMissingRequiredFields. Only action value 3
     * opens EditProfileActivity; any other value is ignored, including the 0 that getInt returns
     * when the key is absent.
     */
    private void onUpdateProfileResult(String requestKey, Bundle bundle) {
        int result = bundle.getInt("book.info.dialog.result.action");
        if (result == 3) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                Intent intent = new Intent(activity, EditProfileActivity.class);
                editProfileLauncher.launch(intent);
            }
        }
    }

    /**
     * Counterpart for the billing confirm dialog: action value 3 opens AddPaymentCardActivity
     * through its launcher, and onPaymentCardResult then sets the retry flag.
     */
    private void onUpdateBillingInfoResult(String requestKey, Bundle bundle) {
        int result = bundle.getInt("book.info.dialog.result.action");
        if (result == 3) {
            Intent intent = AddPaymentCardActivity.createIntent(requireContext(), null, Boolean.TRUE);
            addPaymentCardLauncher.launch(intent);
        }
    }

    /**
     * Uses the schedule currently held by the view model, not one captured when the button was
     * bound.
     */
    private void onAddToCalendarClicked(View view) {
        startAddToCalendar(scheduleViewModel.getValue().getScheduleLiveData().getValue());
    }

    private void onBookButtonClicked(View view) {
        bookEnrollment();
    }

    /**
     * Starts login in LOGIN mode with the arguments packed as extras; onAuthenticationResult books
     * once it returns RESULT_OK.
     */
    private void launchAuthentication() {
        Intent intent = new Intent(getContext(), AuthenticationActivity.class);
        AuthenticationActivityArgs args = new AuthenticationActivityArgs(AuthenticationActivity.StartMode.LOGIN);
        intent.putExtras(args.toBundle());
        authenticationLauncher.launch(intent);
    }

    /**
     * Called from onCreate so both listeners exist before any confirm dialog posts a result. The
     * keys must equal the request keys passed to showConfirmDialog in onMissingRequiredFields and
     * onMissingBillingInfo. Bound to this fragment's lifecycle, results are delivered only while
     * it is at least started.
     */
    private void registerResultListeners() {
        // Result listener for dialog to update profile
        getParentFragmentManager().setFragmentResultListener(
                "book.info.dialog.update.profile",
                this,
                this::onUpdateProfileResult
        );

        // Result listener for dialog to update billing info
        getParentFragmentManager().setFragmentResultListener(
                "book.info.dialog.update.billing.info",
                this,
                this::onUpdateBillingInfoResult
        );
    }

    /**
     * requireNonNull throws if the view model has no schedule, instead of building a share intent
     * without one.
     */
    private void shareSchedule() {
        startActivity(ShareIntents.createClassScheduleShareIntent(requireContext(), Objects.requireNonNull(scheduleViewModel.getValue().getScheduleLiveData().getValue())));
    }

    /**
     * Picks the primary button from the gym settings; a null settings object or a null Boolean
     * counts as false. If signup is allowed, MULTI_DECIMAL_CURRENCY is on and the currency has
     * non-default fraction digits, a not-bookable message replaces the button. Otherwise signup
     * allowed gives a Book button. Signup not allowed and add-to-calendar not disabled gives Add
     * to calendar, so null settings give Add to calendar. Signup not allowed and add-to-calendar
     * disabled hides the button.
     */
    private void updateActionButtons() {
        final GymSettings settings = CredentialsManager.getInstance(getActivity()).getGym().getSettings();
        final boolean workshopSignupAllowed = settings != null && settings.getAllowWorkshopsSignUp() != null
                && settings.getAllowWorkshopsSignUp();
        final boolean calendarButtonDisabled = settings != null && settings.getDisableAddToCalendar() != null
                && settings.getDisableAddToCalendar();

        if (workshopSignupAllowed && DevelopmentFlags.MULTI_DECIMAL_CURRENCY.isEnabled() && CurrencyFormatter.hasNonDefaultFractionDigits()) {
            binding.mdcNotBookableMessage.setVisibility(View.VISIBLE);
            binding.primaryButton.setVisibility(View.GONE);
        } else {
            binding.mdcNotBookableMessage.setVisibility(View.GONE);
            // The enabled state follows the schedule's isAvailable before the text and listener
            // are chosen; in the last branch the button is hidden anyway.
            binding.primaryButton.setEnabled(scheduleViewModel.getValue().getScheduleLiveData().getValue().isAvailable());
            binding.primaryButton.setVisibility(View.VISIBLE);
            if (workshopSignupAllowed) {
                binding.primaryButton.setText(R.string.action_book);
                binding.primaryButton.setOnClickListener(this::onBookButtonClicked);
            } else if (!calendarButtonDisabled) {
                binding.primaryButton.setText(R.string.class_add_to_calendar);
                binding.primaryButton.setOnClickListener(this::onAddToCalendarClicked);
            } else {
                binding.primaryButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Called on every onResume, so view changes made while another screen was in front, such as
     * new gym settings, appear on return. The staff image loads only when staff data is present,
     * with a placeholder built from the capitalized staff name.
     */
    private void bindScheduleDetails() {
        if (scheduleViewModel.getValue().getStaffLiveData().getValue() != null) {
            ImageLoader.with(((binding.staffIcon).getContext()))
                    .load(scheduleViewModel.getValue().getStaffLiveData().getValue().getImageUrl())
                    .placeholderFromName((binding.staffIcon).getContext(), StringDateExtensions.capitalizeFirst(scheduleViewModel.getValue().getStaffLiveData().getValue().getName()))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into((binding.staffIcon));
        }

        if (scheduleViewModel.getValue().getScheduleLiveData().getValue() != null) {
            ViewMoreTextViewBindingKt.bindViewMoreButton(binding.descriptionBinding, getViewLifecycleOwner());
            ViewMoreTextViewBindingKt.bindViewMoreButton(binding.prereqBinding, getViewLifecycleOwner());
            updateActionButtons();
        }
    }

    /**
     * Records the failure with the exception message. VolleyError gets the generic network dialog
     * and any other exception its own error dialog; the progress dialog is dismissed on both
     * paths.
     */
    @Override
    public void onEnrollmentError(Exception e) {
        trackEnrollmentEvent("failed", scheduleViewModel.getValue().getDaysUntilStart(), e.getMessage());

        if (e instanceof VolleyError) {
            getDialogHelper().dismissProgressDialog();
            getDialogHelper().showNetworkErrorDialog();
        } else {
            getDialogHelper().dismissProgressDialog();
            getDialogHelper().showErrorDialog(e);
        }
    }

    /**
     * The success dialog's positive button and the primary Add to calendar button both reach
     * addToCalendar through this method.
     */
    protected void startAddToCalendar(ClassSchedule schedule) {
        addToCalendar(schedule);
    }

    /**
     * When logged out, login comes first, and onAuthenticationResult calls back here. Otherwise a
     * "started" event is tracked and a progress dialog is shown. That dialog is closed by
     * whichever listener callback the presenter fires, or by onPause.
     */
    protected void bookEnrollment() {
        if (appComponent.isLoggedOut()) {
            launchAuthentication();
            return;
        }
        trackEnrollmentEvent("started", scheduleViewModel.getValue().getDaysUntilStart(), null);
        getDialogHelper().showProgressDialogWithMessage(R.string.progress_dialog_processing_message);
        presenter.book(Objects.requireNonNull(scheduleViewModel.getValue().getScheduleLiveData().getValue()));
    }

    /**
     * Only non-null values go into the attribute map. For example, ("failed", 3, "Missing billing
     * info") gives two entries, and ("started", null, null) gives an empty map.
     */
    public void trackEnrollmentEvent(String eventType, @Nullable Integer numberOfDaysFromToday, @Nullable String errorDescription) {
        Map<AttributeKey, Object> parameters = new HashMap<>();
        if (errorDescription != null) {
            parameters.put(AttributeKey.ErrorDescription.INSTANCE, errorDescription);
        }
        if (numberOfDaysFromToday != null) {
            parameters.put(Analytics.ParamKey.INSTANCE.getNumberOfDaysFromToday(), numberOfDaysFromToday);
        }
        AnalyticsEventsKt.trackScreenFeature(
                "Book Enrollment",
                "enrollment-booking",
                "schedule",
                "enrollment-details",
                "book",
                eventType,
                parameters
        );
    }

    /**
     * Tracks the failure, removes the progress dialog and shows a confirm dialog; its answer comes
     * back to onUpdateBillingInfoResult through the shared request key.
     */
    @Override
    public void onMissingBillingInfo() {
        trackEnrollmentEvent("failed", scheduleViewModel.getValue().getDaysUntilStart(), "Missing billing info");
        getDialogHelper().dismissProgressDialog();
        NavigationExtensions.showConfirmDialog(
                this,
                getString(R.string.profile_missing_billing_info_title),
                getString(R.string.profile_missing_billing_info),
                getString(R.string.profile_missing_billing_info_button),
                getString(R.string.not_now),
                "book.info.dialog.update.billing.info");
    }

    /**
     * The order matters: listeners first, then the schedule and auto-signup flag from the
     * arguments, then the saved schedule overriding them. The credentials manager is set before
     * the presenter that takes it, and a screen event is tracked last.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        registerResultListeners();

        Bundle args = getArguments();
        ClassSchedule enrollment = null;
        if (args != null) {
            ScheduleEnrollmentDetailFragmentArgs descriptorSelector = ScheduleEnrollmentDetailFragmentArgs.fromBundle(args);
            enrollment = descriptorSelector.getClassSchedule();
            retryEnrollmentOnResume = descriptorSelector.getAutoSignUp();
        }
        if (savedInstanceState != null) {
            enrollment = savedInstanceState.getParcelable(SAVED_ENROLLMENT_KEY);
        }

        // With no schedule, an error toast is shown and the screen pops; the method does not
        // return, so the presenter and screen tracking still run.
        if (enrollment != null) {
            scheduleViewModel.getValue().setEnrollment(enrollment);
        } else {
            Toast.makeText(getContext(), R.string.generic_error_message, Toast.LENGTH_SHORT)
                    .show();
            final NavController navController = FragmentKt.findNavController(this);
            if (!(navController instanceof NavHostController)) {
                navController.popBackStack();
            } else {
                NavigationController.popBackStack((NavHostController) navController);
            }
        }

        appComponent = getFmaApplication().getCredentialsManager();
        // Built only when none exists yet, so this fragment instance never replaces its presenter.
        if (presenter == null) {
            presenter = new EnrollmentBookingPresenter(this, appComponent, this, scheduleViewModel.getValue());
        }

        Map<AttributeKey, Object> attributes = new HashMap<>();
        attributes.put(Analytics.ParamKey.INSTANCE.getNumberOfDaysFromToday(), scheduleViewModel.getValue().getDaysUntilStart());
        AnalyticsEventsKt.trackScreenEvent(
                "Enrollment Details",
                "enrollment-booking",
                "schedule",
                "enrollment-details",
                attributes);
    }

    /**
     * Inflates the binding and sets a toolbar with two text actions; the lambdas adapt
     * onBookClicked and onShareClicked to the Unit-returning callbacks.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = BaseEnrollmentDetailBinding.inflate(inflater, container, false);
        TopBarJvmKt.setTopBarWithActionTextContentJvm(
                binding.composeToolbar,
                getString(R.string.action_book),
                () -> onBookClicked(),
                getString(R.string.share),
                () -> onShareClicked());
        return binding.getRoot();
    }

    /**
     * The progress dialog is dismissed here and the presenter is paused; if a booking is still
     * running, onResume shows the dialog again.
     */
    @Override
    public void onPause() {
        super.onPause();

        getDialogHelper().dismissProgressDialog();
        presenter.pause();
    }

    /**
     * A grant counts only if the first result is granted, so an empty array from an interrupted
     * request is treated as a denial. On a grant for 273, addToCalendar runs again with the
     * schedule stored in the arguments, now finds the permission and adds the event; a denial does
     * nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean result = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        switch (requestCode) {
            case 273:
                if (result) {
                    final Bundle bundle = getArguments();
                    if (bundle != null) {
                        addToCalendar(bundle.getParcelable("CalendarHelper.SAVED_PERMISSION_OBJECT"));
                    }
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * The presenter is resumed and its listener set before the view is bound. If a booking is
     * still running, its progress dialog returns. Otherwise a pending retry, from the auto-signup
     * argument or a profile or card result, books now.
     */
    @Override
    public void onResume() {
        super.onResume();

        appComponent = getFmaApplication().getCredentialsManager();
        presenter.resume();
        presenter.setListener(this);

        bindScheduleDetails();

        if (presenter.isBooking()) {
            getDialogHelper().showProgressDialogWithMessage(R.string.progress_dialog_processing_message);
        } else if (retryEnrollmentOnResume) {
            // Cleared first, so a later resume (e.g. back from sharing) does not book again
            retryEnrollmentOnResume = false;
            bookEnrollment();
        }
    }

    /**
     * The current schedule is written before the superclass saves its own state, so onCreate can
     * restore it after recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(SAVED_ENROLLMENT_KEY, scheduleViewModel.getValue().getScheduleLiveData().getValue());
        super.onSaveInstanceState(outState);
    }

    /**
     * The data binding observes LiveData through the view lifecycle. Picker requests are observed
     * with the same owner, so the observer goes away when the view is destroyed.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding.setLifecycleOwner(getViewLifecycleOwner());

        binding.setUserViewModel(userViewModel.getValue());
        userViewModel.getValue().getUserPickerRequested().observe(getViewLifecycleOwner(), (it) -> onUserSelectionChanged(view, it));

        binding.setScheduleViewModel(scheduleViewModel.getValue());
        binding.staffRow.setOnClickListener(this::onStaffClicked);
    }

    /**
     * Tracks the failure and closes the progress dialog. If the result allows creating a
     * subscriber client profile, a confirm dialog leads to onUpdateProfileResult and then
     * EditProfileActivity. If not, the call-to-complete-profile screen opens with the display and
     * raw numbers for the BOOK action.
     */
    @Override
    public void onMissingRequiredFields(final AllowCreateSubscriberClientProfileResult allowCreateSubscriberClientProfileResult) {
        trackEnrollmentEvent("failed", scheduleViewModel.getValue().getDaysUntilStart(), "Missing required fields");
        getDialogHelper().dismissProgressDialog();
        if (allowCreateSubscriberClientProfileResult.isAllowCreateSubscriberClientProfile()) {
            NavigationExtensions.showConfirmDialog(
                    this,
                    getString(R.string.profile_missing_required_fields_title),
                    getString(R.string.profile_missing_required_fields),
                    getString(R.string.profile_missing_required_fields_button),
                    getString(R.string.not_now),
                    "book.info.dialog.update.profile");
        } else {
            NavigationExtensions.navigateToCompleteProfileCall(
                    this,
                    allowCreateSubscriberClientProfileResult.getDisplayNumber(),
                    allowCreateSubscriberClientProfileResult.getRawNumber(),
                    CallToCompleteProfileFragment.Action.BOOK);
        }
    }

    /**
     * Idle counts as success and returns early, so the trailing "failed" event is not tracked.
     * Empty means no payment option was found, and any other state must be an ErrorState. Both of
     * those fall through and are tracked as failed with the message built in their branch.
     */
    @Override
    public void onEnrollmentResult(final ClassSchedule schedule, final UiState enrollmentResult) {
        getDialogHelper().dismissProgressDialog();
        String message = null;
        if (enrollmentResult instanceof UiState.Idle) {
            trackEnrollmentEvent("completed", scheduleViewModel.getValue().getDaysUntilStart(), null);
            UserViewModel userVm = userViewModel.getValue();
            // The family message is used only when hasUsers is true and a user is selected; a null
            // Boolean counts as false.
            final Boolean isFamilyAccountsEnabled = userVm.hasUsersLiveData().getValue();
            final UserIdentityState identity = userVm.selectedUserLiveData().getValue();
            if (isFamilyAccountsEnabled != null && isFamilyAccountsEnabled && identity != null) {
                message = getString(R.string.enrollment_booked_success_family,
                                    schedule.getClassDescription().getName(), identity.getFirstName());
            } else {
                message = getString(R.string.enrollment_booked_success,
                                    schedule.getClassDescription().getName());
            }

            String toCalendarMessage = getString(R.string.add_to_calendar);
            // Close and Add to calendar are the two labelled buttons, and the third slot is null.
            SparseArray<CharSequence> dialogButtons = AlertDialogHelper.createButtonMap(getString(R.string.close), toCalendarMessage, null);
            DialogInterface.OnClickListener onClickListener = (dialog, which) -> onAddToCalendarChoice(schedule, dialog, which);
            AlertDialogBuilder.OnDismissCallback onDismissListener = this::onShareDialogClick;
            getDialogHelper().showSuccessDialogWithOptions(message, dialogButtons, onClickListener, onDismissListener);
            return;
        } else if (enrollmentResult instanceof UiState.Empty) {
            // A missing gym or settings makes isPosEnabled false, so the no-payment error dialog
            // is shown instead of opening buy services.
            final GymSettings settings = CredentialsManager.getInstance(Application.getInstance()).getGym() != null ?
                    CredentialsManager.getInstance(Application.getInstance()).getGym().getSettings() : null;
            final boolean isPosEnabled = settings != null ? settings.getEnableBuyServicesTab() : false;

            message = Application.getInstance().getString(R.string.class_error_no_payment_options);

            // With POS enabled, buy services opens with the schedule and the "enrollment-details"
            // region, and onPosServicesResult handles its return. The attempt is still tracked as
            // failed with the no-payment message.
            if (isPosEnabled) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("posServicesFragment_ARG_ENROLLMENT", schedule);
                bundle.putString("posServicesFragment_ARG_REGION", "enrollment-details");
                Intent intent = NavigationActivityHelper.buyServicesIntent(getContext(), bundle);
                posServicesLauncher.launch(intent);
            } else {
                ApplicationException applicationException = new ApplicationException(message);
                getDialogHelper().showErrorDialog(applicationException);
            }
        } else {
            // Any state that is neither Idle nor Empty is cast to ErrorState.
            UiState.ErrorState errorState = (UiState.ErrorState) enrollmentResult;
            ApplicationException exception;
            // A message resource takes precedence. Otherwise the raw message has its "Error
            // occurred: " prefix removed, so "Error occurred: Class full" becomes "Class full"
            // inside class_signup_error_message; a null message stays null.
            if (errorState.getMessageRes() != null) {
                message = getString(errorState.getMessageRes());
                exception = new ApplicationException(message);
                getDialogHelper().showThrowableDialog(null, exception);
            } else {
                message = errorState.getMessage();
                message = message != null ? message.replace("Error occurred: ", "") : message;
                exception = new ApplicationException(getString(R.string.class_signup_error_message, message));
                getDialogHelper().showErrorDialog(exception);
            }

        }
        // Reached by the Empty and error branches; the tracked description is the message built
        // above, which may be null.
        trackEnrollmentEvent("failed", scheduleViewModel.getValue().getDaysUntilStart(), message);
    }
}
