/*
 * Lets a user book a recurring series of sessions of one class. A five-row list collects a repeat
 * interval, weekdays and a date range; the matching dates are counted and then handed to
 * BookingPresenter. onCreate reads the class from the navigation arguments and picks the time
 * zone. onResume then does one of three things: it asks the presenter to load the class schedule
 * on a fresh start, replays the Book tap after a profile or card screen returned OK, or shows
 * progress again while the presenter is busy. The presenter answers through the BookingView
 * callbacks, which show success, missing-data prompts or errors. The row dialogs, the date picker
 * and the calendar permission flow all write into the shared selection fields.
 */
package com.weldaza.fma.views.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.core.util.Pair;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavController;
import androidx.navigation.NavHostController;
import androidx.navigation.fragment.FragmentKt;

import ui.picker.DaySelectionDialogFragment;
import ui.picker.RecurrenceDialogFragment;

import breadcrumbs.AttributeKey;

import com.android.volley.VolleyError;
import com.weldaza.fma.core.data.remote.model.GymSettings;
import com.weldaza.fma.core.data.remote.model.Status;
import com.weldaza.fma.core.domain.Livestream.LivestreamLorrenor;
import com.weldaza.fma.core.flags.DevelopmentFlags;
import com.weldaza.fma.feature.authentication.domain.IdentityUserId;
import com.weldaza.fma.feature.book.AppointmentDetailsState;
import com.weldaza.fma.feature.book.BookingSuccessDialogKt;
import com.weldaza.fma.feature.book.BookingDialogState;
import com.weldaza.fma.feature.book.BookingState;
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel;
import com.weldaza.fma.feature.location.util.BottomSheetUtilsKt;
import com.weldaza.fma.feature.navigation.NavigationExtensions;
import com.weldaza.fma.feature.profile.CallToCompleteProfileFragment;
import com.weldaza.fma.feature.profile.EditProfileActivity;
import com.weldaza.fma.model.AddClientsToClassesResponse;
import com.weldaza.fma.model.ClassData;
import com.weldaza.fma.model.ClassDescription;
import com.weldaza.fma.model.ClassSchedule;
import com.weldaza.fma.model.GetClassesResponse;
import com.weldaza.fma.model.LocationMBOSettings;
import com.weldaza.fma.model.views.ReservationCellInfo;
import com.weldaza.fma.util.AlertDialogHelper;
import com.weldaza.fma.util.FirebaseAnalyticsTracker;
import com.weldaza.fma.util.CalendarHelper;
import com.weldaza.fma.util.GlobalKeyPair;
import com.weldaza.fma.util.GlobalPrefWriter;
import com.weldaza.fma.util.Permissions;
import com.weldaza.fma.util.ReviewAlarmScheduler;
import com.weldaza.fma.util.StringHelper;
import com.weldaza.fma.util.StringPrefReader;
import com.weldaza.fma.util.DateFormats;
import com.weldaza.fma.views.AddPaymentCardActivity;
import com.weldaza.yogasenses.R;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.galrelor.connect.utils.CalendarEventUtils;
import com.galrelor.domain.ClassTypeObject;
import com.galrelor.domain.Enrollment;
import com.galrelor.domain.Visit;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.androidx.navigation.NavigationController;

import app.analytics.AnalyticsEventsKt;
import app.credentials.CredentialsManager;
import app.profile.AllowCreateSubscriberClientProfileResult;

import checkout.BookingPresenter;

import adapter.ReservationAdapter;

import summary.BookingSummaryView;

import navigation.BackNavigator;

import toolbars.TopBarJvmKt;

import java.time.DateTimeException;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Lazy;
import kotlin.Unit;

import org.koin.java.KoinJavaComponent;

/**
 * Serves as both the row list's click listener and the presenter's view. The recurrence choice
 * lives in the fields below and survives recreation through the SAVED_* bundle keys.
 */
@Instrumented
public class ScheduleClassSignupFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        BookingPresenter.BookingView {

    /**
     * Bundle keys are written in onSaveInstanceState and read back in onCreate, so each key must
     * be used the same way in both places.
     */
    private static final String SAVED_START_DATE = "SAVED_START_DATE";
    private static final String SAVED_END_DATE = "SAVED_END_DATE";
    private static final String SAVED_EVERY_AMOUNT_VALUE = "SAVED_EVERY_AMOUNT_VALUE";
    private static final String SAVED_EVERY_TYPE_VALUE = "SAVED_EVERY_TYPE_VALUE";
    private static final String SAVED_DAYS_OF_WEEK = "SAVED_DAYS_OF_WEEK";
    private static final String SAVED_SELECTED_DAYS_OF_WEEK = "SAVED_SELECTED_DAYS_OF_WEEK";
    private static final String SAVED_CLASS_SCHEDULE = "SAVED_CLASS_SCHEDULE";

    /**
     * Short weekday names in the EEE form that the schedule offers. They are parallel by index to
     * selectedDays, so both arrays must keep the same length.
     */
    private String[] daysOfWeek;
    /**
     * selectedDays[i] says whether daysOfWeek[i] is part of the booking.
     */
    private boolean[] selectedDays;
    private ClassSchedule classSchedule;
    /**
     * Raw strings from the every_amount and every_type resource arrays. They go unchanged into row
     * 0's text and into BookingPresenter.getClassDates.
     */
    private String everyAmountValue;
    private String everyTypeValue;

    /**
     * Weekday names are converted between short and full form by parsing with one of these
     * patterns and formatting with the other. Because ofPattern uses the default locale, the
     * stored names must be in that locale to parse.
     */
    private final DateTimeFormatter shortDayFormatter = DateTimeFormatter.ofPattern("EEE");
    private final DateTimeFormatter dayMonthFormatter = DateTimeFormatter.ofPattern("EEEE MMM/d");
    private final DateTimeFormatter fullDayMonthFormatter = DateTimeFormatter.ofPattern("EEEE MMMM/d");
    private final DateTimeFormatter dayOfWeekFormatter = DateTimeFormatter.ofPattern("EEEE");

    /**
     * Start of the booking range in zoneId. On a fresh screen it defaults to the class start.
     */
    private ZonedDateTime startDateTime;
    /**
     * End of the range. It starts equal to the start, so a fresh screen covers a single day until
     * the user picks dates.
     */
    private ZonedDateTime endDateTime;

    /**
     * Full weekday names of the selected days, packed at the front of the array.
     * setupReservationList sizes it to daysOfWeek.length, and the day dialog's listener later
     * overwrites it in place.
     */
    private String[] dayNames;

    private ClassTypeObject classObject;
    private BookingPresenter bookingPresenter;
    /**
     * While true, onResume starts loading the schedule. It is cleared when saved state is restored
     * or once the schedule has loaded.
     */
    private boolean pendingSubmit;

    private CredentialsManager appSettings;

    /**
     * Holds the studio time zone when the credentials carry one, otherwise the device zone. Every
     * conversion between dates and millis here uses it.
     */
    private ZoneId zoneId;

    /**
     * These two row dialogs are built once and reused, so later taps reopen the same instance.
     */
    private DialogFragment everyDialog;
    private DialogFragment dayDialog;

    private ReservationAdapter reservationAdapter;
    private BookingSummaryView summaryView;

    private Button bookButton;
    private ComposeView dialogComposeView;
    private ListView reservationList;

    /**
     * Row models in a fixed order: 0 is the repeat interval, 1 the weekdays, 2 the start date, 3
     * the end date and 4 the session count. The listeners and setDateRange address rows by these
     * indices directly.
     */
    private List<ReservationCellInfo> reservationCells;

    /**
     * Each dependency is resolved from Koin on its first getValue() call, not when the fragment is
     * built.
     */
    private final Lazy<UserViewModel> userViewModel = KoinJavaComponent.inject(UserViewModel.class);
    private final Lazy<StringPrefReader> appPreferences = KoinJavaComponent.inject(StringPrefReader.class);
    private final Lazy<GlobalPrefWriter> eventTracker = KoinJavaComponent.inject(GlobalPrefWriter.class);

    /**
     * Set when the edit-profile or add-card screen returns RESULT_OK. onResume consumes it once to
     * retry the booking.
     */
    private boolean resultOk = false;

    /**
     * Rebuilds row 1 from the dialog's choice, where names holds full weekday names and
     * selectedDays the matching flags. Selected entries are compacted, then trimmed to count.
     * Example: names [Monday, Wednesday] with flags [false, true] give count 1, row text "Wed" and
     * description "Wednesday".
     */
    private final DaySelectionDialogFragment.DaySelectionListener daySelectionListener = new DaySelectionDialogFragment.DaySelectionListener() {

        @Override
        public void onDaysSelected(String[] names, boolean[] selectedDays) {

            String[] shortNames = new String[names.length];
            int count = 0;
            for (int i = 0; i < names.length; i++) {
                if (selectedDays[i]) {
                    // Writes into the shared dayNames array, which must be at least names.length
                    // long.
                    dayNames[count] = names[i];
                    try {
                        // Parsing a full name with EEEE and reformatting it with EEE yields the
                        // short form. If the parse fails, that slot stays null but the day is
                        // still counted.
                        shortNames[count] = shortDayFormatter.format(dayOfWeekFormatter.parse(names[i]));
                    } catch (DateTimeException ex) {
                        ex.printStackTrace();
                    }
                    count++;
                }
            }

            String[] myShortNames = new String[count];
            System.arraycopy(shortNames, 0, myShortNames, 0, count);

            String[] selectedNames = new String[count];
            System.arraycopy(dayNames, 0, selectedNames, 0, count);

            // The dialog's flags become the selection that getClassDates uses. daysOfWeek is not
            // changed here, so the dialog's order must match it.
            ScheduleClassSignupFragment.this.selectedDays = selectedDays;
            ReservationCellInfo rci = reservationCells.get(1);

            rci.setText(StringHelper.join(myShortNames, " - "));
            rci.setTextDescription(StringHelper.join(selectedNames, "-"));
            // Recounts before notifying, so row 4 is redrawn together with row 1.
            updateReservationCount();
            reservationAdapter.notifyDataSetChanged();
        }
    };

    private final RecurrenceDialogFragment.RecurrenceListener recurrenceListener = new RecurrenceDialogFragment.RecurrenceListener() {

        @Override
        public void onRecurrenceSelected(String typeValue, String ammountValue) {

            // Stores the chosen values, then rewrites row 0 with the same reservation_weeks_row
            // format that setupReservationList uses.
            ScheduleClassSignupFragment.this.everyAmountValue = ammountValue;
            ScheduleClassSignupFragment.this.everyTypeValue = typeValue;

            String text = getString(
                    R.string.reservation_weeks_row, everyAmountValue, everyTypeValue);

            ReservationCellInfo rci = reservationCells.get(0);
            rci.setText(text);
            // Changing the interval changes how many dates fall in the range, so row 4 is
            // recounted.
            updateReservationCount();
            reservationAdapter.notifyDataSetChanged();

        }
    };
    private final ActivityResultLauncher<Intent> editProfileLauncher;
    private final ActivityResultLauncher<Intent> addPaymentCardLauncher;

    /**
     * registerForActivityResult must be called before the fragment is created, so both launchers
     * are registered in the constructor. Each callback only raises resultOk.
     */
    public ScheduleClassSignupFragment() {
        editProfileLauncher =
                registerForActivityResult(
                        new ActivityResultContracts.StartActivityForResult(),
                        this::onEditProfileResult
                );
        addPaymentCardLauncher =
                registerForActivityResult(
                        new ActivityResultContracts.StartActivityForResult(),
                        this::onAddPaymentCardResult
                );
    }

    /**
     * A non-OK result leaves resultOk unchanged, so no retry happens.
     */
    private void onEditProfileResult(@NonNull ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            resultOk = true;
        }
    }

    private void onAddPaymentCardResult(@NonNull ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            resultOk = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_schedule_class_signup, container, false);
    }

    /**
     * The order of steps matters. The arguments and zoneId must be set before saved millis are
     * converted with atZone(zoneId). The presenter must exist before a restored dialog is wired
     * back up.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Registered with this fragment as lifecycle owner, so results from the confirm dialogs
        // reach onUpdateProfileResult and onUpdateBillingResult.
        registerResultListeners();

        Bundle b = getArguments();
        if (b != null) {
            ScheduleClassSignupFragmentArgs args = ScheduleClassSignupFragmentArgs.fromBundle(b);
            this.classObject = args.getClassData();
        }

        // A fresh start is assumed to need the schedule loaded; the restore branch below clears
        // this flag.
        pendingSubmit = true;

        appSettings = getFmaApplication().getCredentialsManager();

        if (appSettings.getTimeZoneId() != null) {
            zoneId = ZoneId.of(appSettings.getTimeZoneId());
        } else {
            zoneId = ZoneId.systemDefault();
        }

        if (savedInstanceState == null) {
            // set up initial values
            if (classObject != null) {
                this.startDateTime =
                        classObject.getStartDateTime();
                // The end is seeded with the class start, giving a one-day range.
                this.endDateTime =
                        classObject.getStartDateTime();
            }
        } else {
            // get saved values

            long startDate = savedInstanceState.getLong(SAVED_START_DATE);
            // Epoch millis saved earlier are placed back in the current zoneId.
            long endDate = savedInstanceState
                    .getLong(SAVED_END_DATE);

            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(startDate);
            this.startDateTime = Instant.ofEpochMilli(startDate).atZone(zoneId);
            this.endDateTime = Instant.ofEpochMilli(endDate).atZone(zoneId);

            everyAmountValue = savedInstanceState.getString(SAVED_EVERY_AMOUNT_VALUE);
            everyTypeValue = savedInstanceState.getString(SAVED_EVERY_TYPE_VALUE);

            daysOfWeek = savedInstanceState.getStringArray(
                    SAVED_DAYS_OF_WEEK);
            selectedDays = savedInstanceState
                    .getBooleanArray(SAVED_SELECTED_DAYS_OF_WEEK);
            // Restoring the schedule along with the selections lets row 4 be recounted without a
            // reload.
            classSchedule = savedInstanceState.getParcelable(SAVED_CLASS_SCHEDULE);

            // A restored screen does not reload the schedule in onResume.
            pendingSubmit = false;
        }

        if (bookingPresenter == null) {
            // Passes this fragment both as its view and as a second argument to the presenter, and
            // keeps an existing presenter if one is already set.
            bookingPresenter = new BookingPresenter(this, getFmaApplication().getCredentialsManager(), this);
        }

        // A dialog still showing after recreation is given this instance's listeners again,
        // because the anonymous listeners and lambdas belong to the old fragment instance.
        if (savedInstanceState != null && getActivity() != null) {

            DialogFragment frag = AlertDialogHelper.findDialogFragment(getActivity());

            if (frag != null) {
                restoreDialogListener(frag);
            }
        }
    }

    /**
     * Needs classObject and startDateTime from onCreate, because setupReservationList formats
     * them.
     */
    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        ComposeView toolbar = view.findViewById(R.id.compose_toolbar);
        // The toolbar's action text goes back through onToolbarAction.
        TopBarJvmKt.setTopBarWithActionTextContentJvm(
                toolbar,
                getString(R.string.action_book),
                this::onToolbarAction,
                null,
                null
        );

        dialogComposeView = view.findViewById(R.id.dialog_view);
        summaryView = new BookingSummaryView(view);
        bookButton = view.findViewById(R.id.bookAction);

        reservationList = view.findViewById(
                R.id.class_reservation_list);
        setupReservationList();

        // Book is also tapped in code by onResume after a profile or card screen returns OK.
        bookButton.setOnClickListener(this::onBookClicked);

        updateSummaryView();
    }

    /**
     * A NavHostController is popped through the New Relic NavigationController helper; any other
     * controller pops itself.
     */
    private void navigateBack() {
        NavController navController = FragmentKt.findNavController(this);

        if (navController instanceof NavHostController) {
            NavigationController.popBackStack((NavHostController) navController);
        } else {
            navController.popBackStack();
        }
    }

    /**
     * Requires startDateTime and endDateTime to be set; they are only assigned when a class
     * argument was present or state was restored.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle savedInstanceState) {

        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putLong(SAVED_START_DATE, this.startDateTime.toInstant().toEpochMilli());
        savedInstanceState.putLong(SAVED_END_DATE, this.endDateTime.toInstant().toEpochMilli());
        savedInstanceState.putString(SAVED_EVERY_AMOUNT_VALUE, this.everyAmountValue);
        savedInstanceState.putString(SAVED_EVERY_TYPE_VALUE, this.everyTypeValue);
        savedInstanceState.putStringArray(SAVED_DAYS_OF_WEEK, this.daysOfWeek);
        savedInstanceState.putBooleanArray(SAVED_SELECTED_DAYS_OF_WEEK, this.selectedDays);
        savedInstanceState.putParcelable(SAVED_CLASS_SCHEDULE, this.classSchedule);
    }

    /**
     * The tapped position is the row index. createDialog returns null for row 4, the count, so
     * tapping that row does nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        DialogFragment df = createDialog(position);

        FragmentActivity activity = getActivity();

        if (df != null && activity != null) {
            AlertDialogHelper.showDialogFragment(activity, df);
        }
    }

    /**
     * The three branches are checked in priority order. First, a presenter that is still
     * processing gets its progress dialog shown again. Next, an OK return from the profile or card
     * screen replays a Book tap once, but only after the schedule has loaded. Otherwise, a fresh
     * screen starts loading the schedule.
     */
    @Override
    public void onResume() {

        super.onResume();
        bookingPresenter.resume();
        // Reattaches this fragment as the view after a pause.
        bookingPresenter.setView(this);
        // Refreshes row 4 in case the selections changed while paused.
        updateReservationCount();
        if (bookingPresenter.isProcessing()) {
            getDialogHelper().showProgressDialogWithMessage(R.string.progress_dialog_processing_message);
        } else if (resultOk && classSchedule != null) {
            resultOk = false;
            bookButton.performClick();
        } else if (pendingSubmit) {
            startBooking();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The progress dialog is dismissed on pause and shown again in onResume if the presenter
        // is still busy.
        getDialogHelper().dismissProgressDialog();
        bookingPresenter.pause();
    }

    /**
     * Calls getClassDates with the same arguments that submitBooking uses, so the shown count
     * matches the number of dates sent. Before a schedule exists, row 4 keeps its initial "1".
     */
    private void updateReservationCount() {

        if (classSchedule != null) {

            List<Date> classDates = BookingPresenter.getClassDates(
                    daysOfWeek, everyAmountValue, selectedDays,
                    everyTypeValue, classSchedule, Date.from(startDateTime.toInstant()), Date.from(endDateTime.toInstant()));

            // Only the size is shown. For example, Mondays and Wednesdays every week across two
            // weeks would count 4 if getClassDates returns one date per matching day.
            reservationCells.get(4).setText("" + classDates.size());
        }
    }

    @Override
    public void onReadyToBook() {
        // Continuing the booking is left entirely to the presenter.
        bookingPresenter.continueBooking();
    }

    /**
     * Replaces the weekday choices with the schedule's day keys and pre-selects only the day of
     * the class start. Example: keys [Mon, Wed] with a class on a Wednesday select index 1. The
     * order of daysOfWeek is whatever order the key set iterates in.
     */
    @Override
    public void onClassScheduleLoaded(ClassSchedule schedule) {
        this.classSchedule = schedule;
        this.daysOfWeek = new String[0];
        selectedDays = new boolean[daysOfWeek.length];

        daysOfWeek = new String[0];

        Set<String> dow = schedule.getDaysOfWeekString().keySet();
        this.daysOfWeek = new String[dow.size()];
        this.selectedDays = new boolean[daysOfWeek.length];
        daysOfWeek = dow.toArray(this.daysOfWeek);

        for (int i = 0; i < daysOfWeek.length; i++) {
            // Compares the class start's EEE form with each key, ignoring case.
            if (shortDayFormatter.format(classObject.getStartDateTime())
                    .equalsIgnoreCase(daysOfWeek[i])) {

                selectedDays[i] = true;
            }
        }

        // Loading is done, so onResume will not reload; this also dismisses the progress dialog
        // shown by startBooking.
        pendingSubmit = false;
        updateReservationCount();
        this.getDialogHelper().dismissProgressDialog();

    }

    /**
     * When the subscriber may create the profile, a confirm dialog is shown and its result comes
     * back under book.info.dialog.update.profile. Otherwise the user is sent to a call screen
     * using the raw and display numbers from the result.
     */
    @Override
    public void onMissingRequiredFields(AllowCreateSubscriberClientProfileResult mboProfile) {

        trackBookingEvent("failed", "User has missing required fields");

        getDialogHelper().dismissProgressDialog();
        if (mboProfile.isAllowCreateSubscriberClientProfile()) {
            NavigationExtensions.showConfirmDialog(
                    this,
                    getString(R.string.profile_missing_required_fields_title),
                    getString(R.string.profile_missing_required_fields),
                    getString(R.string.profile_missing_required_fields_button),
                    getString(R.string.not_now),
                    "book.info.dialog.update.profile"
            );
        } else {
            NavigationExtensions.navigateToCompleteProfileCall(
                    this,
                    mboProfile.getRawNumber(),
                    mboProfile.getDisplayNumber(),
                    CallToCompleteProfileFragment.Action.BOOK
            );
        }

    }

    /**
     * The result key matches the billing listener in registerResultListeners, which can open the
     * add-card screen.
     */
    @Override
    public void onMissingBillingInfo() {

        trackBookingEvent("failed", "User has missing billing info");

        getDialogHelper().dismissProgressDialog();
        NavigationExtensions.showConfirmDialog(
                this,
                getString(R.string.profile_missing_billing_info_title),
                getString(R.string.profile_missing_billing_info),
                getString(R.string.profile_missing_billing_info_button),
                getString(R.string.not_now),
                "book.info.dialog.update.billing.info"
        );
    }

    /**
     * On success, the earliest class by date becomes the single visit on classObject, its status
     * is set, and reviews are scheduled when enabled. In every case, classes without messages are
     * offered for export to the calendar. A development flag chooses between two confirmation UIs.
     * The analytics params are sent last.
     */
    @Override
    public void onClassesBooked(Integer[] classIds, boolean isWaitList, AddClientsToClassesResponse response) {

        getDialogHelper().dismissProgressDialog();

        Map<String, String> params = new HashMap<>();
        IdentityUserId id = userViewModel.getValue().selectedUserId();
        // A missing selected user is sent as a null clientID.
        params.put("clientID", id == null ? null : id.getValue());
        params.put("classIDs", TextUtils.join(",", classIds));
        params.put("isWaitList", String.valueOf(false));

        params.put("API response Status", response.getStatus());

        // The list is copied so it can be sorted here without touching the response's own list.
        ArrayList<ClassData> classData = new ArrayList<>(response.getClasses());

        if (response.isSuccess()) {

            trackBookingEvent("completed", null);
            // Reset referral source campaign on successful booking
            eventTracker.getValue().invoke(new GlobalKeyPair("installedFromReferralCampaign", ""));
            Collections.sort(classData, GetClassesResponse.getClassDataComparatorByDate());
            // The list is sorted by date ascending, so index 0 is the first session; a successful
            // response needs at least one class here.
            ClassData data = classData.get(0);
            Visit visit = new Visit();
            visit.setId(data.getId());
            visit.setClassName(data.getClassDescription().getName());
            visit.setStartTimeString(DateFormats.formatTime(data.getStartDateTime()));
            visit.setEndTimeString(DateFormats.formatIsoDate(data.getEndDateTime()));

            if (appSettings.isReviewsEnabled()) {
                // Uses the app name when no current gym is set.
                String studioName = getFmaApplication().getCurrentGym() != null ? getFmaApplication().getCurrentGym()
                        .getName() : getString(R.string.bma_app_name);
                ReviewAlarmScheduler.scheduleClassReviewAlarm(getContext(), data.getId(), appSettings.getSiteId(),
                        studioName, data.getEndDateTime(), id);
            }

            Visit[] visits = new Visit[1];
            visits[0] = visit;

            classObject.setVisits(visits);
            classObject.setStatus(new Status(2, ""));

            // The count is only increased when the class has a positive capacity; for example,
            // capacity 20 with 5 registered becomes 6.
            if (classObject.getCapacity() > 0) {
                classObject.setNumberRegistered(classObject.getNumberRegistered() + 1);
            }

        } else {
            trackBookingEvent("failed", response.getMessage());
            // The failure message goes into both the feature event and the Firebase params.
            params.put(AttributeKey.ErrorMessage.INSTANCE.getKey(), response.getMessage());
        }

        // Note that we may have had an error with one call but success with another
        ArrayList<ClassData> addToCalendar = new ArrayList<>();
        for (ClassData clsData : classData) {
            if (clsData.getMessages() == null || clsData.getMessages().size() == 0) {
                addToCalendar.add(clsData);
            }
        }

        // When no class came back clean, the confirmation UI is told that action is required.
        final boolean actionRequired = addToCalendar.isEmpty();

        if (DevelopmentFlags.BOOKING_SUCCESS_BOTTOM_SHEET.isEnabled()) {
            AppointmentDetailsState details = new AppointmentDetailsState(
                    new BookingState.ClassListState(classData, zoneId),
                    actionRequired,
                    false, true, true, true
            );

            // The sheet is told whether calendar permission is already held.
            boolean hasCalendar = getActivity() != null && Permissions.Companion.hasCalendarPermission(getActivity());

            // These are Kotlin function callbacks; the ones that need no action return null.
            BottomSheetUtilsKt.showBookingConfirmationSheet(
                    this,
                    details,
                    hasCalendar,
                    () -> null,
                    () -> addBookedClassesToCalendar(addToCalendar),
                    () -> navigateBackAfterWaitList(),
                    () -> null
            );
        } else {
            // Without the flag, a Compose dialog is inflated into dialogComposeView, and closing
            // it navigates back.
            BookingDialogState bookingDialogState = new BookingDialogState();
            bookingDialogState.showDialog(
                    new BookingState.ClassListState(classData, zoneId),
                    actionRequired
            );
            BookingSuccessDialogKt.inflate(
                    dialogComposeView,
                    bookingDialogState,
                    () -> addClassesToCalendar(addToCalendar),
                    state -> navigateBackAfterBooking(state)
            );
        }

        // Sent for both success and failure, with the status and any error message collected
        // above.
        FirebaseAnalyticsTracker.getInstance().trackEventWithParams(
                "AddClientsToClasses",
                params
        );
    }

    /**
     * The toolbar expects a Kotlin function, so this returns Unit.INSTANCE.
     */
    private Unit onToolbarAction() {
        BackNavigator.navigateBack(FragmentKt.findNavController(this), getActivity());
        return Unit.INSTANCE;
    }

    /**
     * Books only once the schedule and its class description are known; otherwise the tap is
     * ignored.
     */
    private void onBookClicked(View v) {

        if (classSchedule != null) {
            ClassDescription cd = classSchedule.getClassDescription();
            if (cd != null) {

                Integer id = cd.getId();
                submitBooking(id);
            }
        }

    }

    /**
     * These two wrappers adapt addToCalendar to Kotlin callbacks that return Unit.
     */
    private Unit addBookedClassesToCalendar(ArrayList<ClassData> bookedClasses) {
        addToCalendar(bookedClasses);
        return null;
    }

    private Unit addClassesToCalendar(ArrayList<ClassData> classData) {
        addToCalendar(classData);
        return null;
    }

    /**
     * Without calendar permission, the classes are stashed in the fragment arguments so
     * onRequestPermissionsResult can export them after a grant. With permission, each class
     * becomes a calendar event and the calendar picker is shown. A null activity skips the
     * permission branch.
     */
    private void addToCalendar(ArrayList<ClassData> classData) {
        FragmentActivity activity = getActivity();

        if (activity != null && !Permissions.Companion.hasCalendarPermission(activity)) {

            Bundle args = getArguments();
            if (args == null) {
                args = new Bundle();
                // Fragment arguments are kept across recreation, so the pending classes outlive
                // the permission prompt.
                setArguments(args);
            }
            args.putParcelableArrayList("CalendarHelper.SAVED_PERMISSION_OBJECT", classData);

            // A rationale dialog is shown first when the system asks for one; its button requests
            // the permissions with the same request code, 273.
            if (shouldShowRequestPermissionRationale(Permissions.Companion.calendarWritePermission())) {
                String title = getString(R.string.permissions_request_title);
                String message = getString(R.string.permissions_request_calendar,
                        getString(R.string.bma_app_name));
                getDialogHelper().showCustomDialog(
                        title,
                        message,
                        R.drawable.ic_calendar,
                        R.color.primaryAction,
                        (dialog) -> requestCalendarPermission(dialog));
            } else {
                requestPermissions(Permissions.Companion.calendarPermissions(), 273);
            }
        } else {
            ArrayList events = new ArrayList();
            for (int i = 0; i < classData.size(); i++) {
                events.add(CalendarEventUtils.toCalendarEvent(classData.get(i)));
            }
            // The picker's click callback does nothing here.
            CalendarHelper.showCalendarPicker(events, (dialog, which) -> {
            }, activity);
        }
    }

    private Unit navigateBackAfterBooking(@NonNull BookingState state) {
        navigateBack();
        return null;
    }

    private Unit navigateBackAfterWaitList() {
        navigateBack();
        return null;
    }

    /**
     * MaterialDatePicker selections are UTC millis. Each local date and time is therefore moved to
     * UTC keeping the same wall-clock values, so the picker highlights the same calendar days the
     * user sees locally.
     */
    protected MaterialDatePicker<Pair<Long, Long>> buildDatePicker(ZonedDateTime startZonedDateTime, ZonedDateTime endZonedDateTime) {

        // Example: 18:00 local on some day becomes 18:00 UTC on that same day, not the next day,
        // which a true instant conversion could give in a zone behind UTC.
        long startUTC = startZonedDateTime.withZoneSameLocal(ZoneId.of("UTC")).toInstant().toEpochMilli();
        long endUTC = endZonedDateTime.withZoneSameLocal(ZoneId.of("UTC")).toInstant().toEpochMilli();

        return MaterialDatePicker.Builder.dateRangePicker()
                .setSelection(new Pair<>(startUTC, endUTC))
                .build();
    }

    /**
     * On confirm, both selection values are converted to start of day in zoneId and applied as the
     * new range. restoreDialogListener also uses this to rebind a restored picker.
     */
    private void bindDatePicker(MaterialDatePicker<Pair<Long, Long>> picker) {
        picker.addOnPositiveButtonClickListener((Pair<Long, Long> selection) -> {
            setDateRange(
                    getZonedDateTime(selection.first, zoneId),
                    getZonedDateTime(selection.second, zoneId)
            );
        });
    }

    /**
     * Rows 2 and 3 share a range picker built fresh on each tap from the current dates. The rows 0
     * and 1 dialogs are cached and carry the values from their first opening. Any other position
     * returns null.
     */
    protected DialogFragment createDialog(int itemPosition) {

        switch (itemPosition) {
            case 0: {
                if (everyDialog == null) {
                    everyDialog = RecurrenceDialogFragment.newInstance(
                            R.string.class_signup_make_this_reservation_every, everyAmountValue,
                            everyTypeValue, recurrenceListener);
                }
                return everyDialog;
            }
            case 1: {
                if (dayDialog == null) {
                    dayDialog = DaySelectionDialogFragment.newInstance(R.string.class_signup_select_day, dayNames,
                            selectedDays, daySelectionListener);
                }
                return dayDialog;
            }

            case 2:
            case 3: {
                MaterialDatePicker<Pair<Long, Long>> picker = buildDatePicker(startDateTime, endDateTime);
                bindDatePicker(picker);
                return picker;
            }
        }
        return null;
    }

    /**
     * The cast assumes every MaterialDatePicker found here is the Pair<Long, Long> range picker
     * from buildDatePicker.
     */
    @SuppressWarnings("unchecked")
    protected void restoreDialogListener(@NonNull DialogFragment fragment) {
        if (fragment instanceof MaterialDatePicker) {
            bindDatePicker((MaterialDatePicker<Pair<Long, Long>>) fragment);
        } else if (fragment instanceof RecurrenceDialogFragment) {
            ((RecurrenceDialogFragment) fragment).setRecurrenceListener(recurrenceListener);
        } else if (fragment instanceof DaySelectionDialogFragment) {
            ((DaySelectionDialogFragment) fragment).setDaySelectionListener(daySelectionListener);
        }
    }

    /**
     * Shows progress; onClassScheduleLoaded and onClassScheduleError both dismiss it.
     */
    protected void startBooking() {
        getDialogHelper().showProgressDialogWithMessage(R.string.progress_dialog_processing_message);
        bookingPresenter.loadClassSchedule(classObject);
    }

    /**
     * A network failure (VolleyError) gets the generic network dialog, and any other exception is
     * shown as-is. Both cases are tracked as a failed booking with the exception's message.
     */
    @Override
    public void onBookingError(Exception exception) {

        trackBookingEvent("failed", exception.getMessage());
        if (exception instanceof VolleyError) {
            getDialogHelper().dismissProgressDialog();
            getDialogHelper().showNetworkErrorDialog();
        } else {
            getDialogHelper().dismissProgressDialog();
            getDialogHelper().showErrorDialog(exception);
        }
    }

    /**
     * Splits errors the same way as onBookingError but tracks nothing, and rewraps other errors in
     * a Throwable carrying only the message.
     */
    @Override
    public void onClassScheduleError(Exception exception) {

        if (exception instanceof VolleyError) {
            getDialogHelper().dismissProgressDialog();
            getDialogHelper().showNetworkErrorDialog();
        } else {
            getDialogHelper().dismissProgressDialog();
            getDialogHelper().showErrorDialog(new Throwable(exception.getMessage()));
        }
    }

    /**
     * Fills defaults for any missing state, then builds one cell per reservation_items title.
     * Without a loaded schedule, the weekdays default to the class's own short weekday, selected.
     * The repeat values default to the first entries of their resource arrays. Rows 0 to 3 show an
     * arrow and open dialogs; row 4 starts at "1". A title beyond index 4 gets the text "Error".
     */
    private void setupReservationList() {

        Resources res = getResources();

        String[] everyTypeStrs = res.getStringArray(R.array.every_types);
        String[] everyAmountStrs = res.getStringArray(R.array.every_amount);

        // Restored arrays or ones set by the schedule are kept; only a fresh screen falls back to
        // the single class day.
        if (daysOfWeek == null || selectedDays == null) {

            daysOfWeek = new String[1];
            daysOfWeek[0] = shortDayFormatter.format(classObject.getStartDateTime());

            selectedDays = new boolean[1];
            selectedDays[0] = true;
        }

        if (everyAmountValue == null) {
            everyAmountValue = everyAmountStrs[0];
        }

        if (everyTypeValue == null) {
            everyTypeValue = everyTypeStrs[0];
        }

        reservationCells = new ArrayList<>();

        String[] titles = getResources().getStringArray(R.array.reservation_items);

        for (int i = 0; i < titles.length; i++) {

            ReservationCellInfo rc = new ReservationCellInfo();
            rc.setTitle(titles[i]);

            String text = "Error";
            boolean showArrow = false;

            switch (i) {
                case 0:

                    text = getString(R.string.reservation_weeks_row, everyAmountValue,
                            everyTypeValue);
                    showArrow = true;

                    break;
                case 1:

                    // Packs the selected short names into myDays and their full names into
                    // dayNames. Example: daysOfWeek [Mon, Wed, Fri] with flags [true, false, true]
                    // give count 2, text "Mon - Fri" and description "Monday-Friday".
                    String[] myDays = new String[daysOfWeek.length];
                    dayNames = new String[daysOfWeek.length];
                    int count = 0;
                    for (int d = 0; d < daysOfWeek.length; d++) {
                        if (selectedDays[d]) {
                            myDays[count] = daysOfWeek[d];
                            try {
                                // Does the reverse of the day dialog's conversion: it parses the
                                // short EEE name and formats the full EEEE name.
                                dayNames[count] = dayOfWeekFormatter.format(shortDayFormatter.parse(daysOfWeek[d]));
                            } catch (DateTimeException ex) {
                                ex.printStackTrace();
                            }
                            count++;
                        }
                    }
                    String[] dayArr = new String[count];
                    System.arraycopy(myDays, 0, dayArr, 0, count);
                    text = StringHelper.join(dayArr, " - ");
                    String[] nameArr = new String[count];
                    System.arraycopy(dayNames, 0, nameArr, 0, count);
                    rc.setTextDescription(StringHelper.join(nameArr, "-"));
                    showArrow = true;
                    break;
                case 2:
                    // Dates appear in brackets, with the short month in the text and the full
                    // month in the description.
                    text = String.format("(%s)", dayMonthFormatter.format(startDateTime));
                    rc.setTextDescription(String.format("(%s)", fullDayMonthFormatter.format(startDateTime)));
                    showArrow = true;
                    break;
                case 3:
                    text = String.format("(%s)", dayMonthFormatter.format(endDateTime));
                    rc.setTextDescription(String.format("(%s)", fullDayMonthFormatter.format(endDateTime)));
                    showArrow = true;
                    break;
                case 4:
                    text = "1";
                    break;
            }

            rc.setText(text);
            rc.setShowArrow(showArrow);
            reservationCells.add(rc);
        }

        // Taps on rows reach onItemClick, which maps the position to createDialog.
        reservationAdapter = new ReservationAdapter(getActivity(), reservationCells);
        reservationList.setAdapter(reservationAdapter);

        reservationList.setOnItemClickListener(this);
    }

    /**
     * Binds the summary only when gym settings exist; otherwise the summary view stays as
     * inflated. The subs-in-red flag is false when location settings are missing.
     */
    private void updateSummaryView() {

        GymSettings settings = null;

        if (appSettings.getGymInfo() != null) {
            settings = appSettings.getGymInfo().getSettings();
        }

        LocationMBOSettings mboSettings = appSettings.getLocationSettings();
        boolean isMboSubsInRed = mboSettings != null
                && mboSettings.getSubsInRed();

        if (settings != null) {
            summaryView.bind(
                    classObject,
                    settings,
                    isMboSubsInRed
            );
        }

    }

    // Picker selections are UTC midnights; convert to the start of that day in the given zone
    private ZonedDateTime getZonedDateTime(long millis, ZoneId zoneId) {
        // Reading the instant in UTC keeps the picked date; reading it directly in a zone behind
        // UTC would land on the previous evening.
        return Instant
                .ofEpochMilli(millis)
                .atZone(ZoneId.of("UTC"))
                .toLocalDate()
                .atStartOfDay(zoneId);
    }

    /**
     * Updates rows 2 and 3 with the same formats used at setup, then recounts the sessions and
     * redraws the list.
     */
    private void setDateRange(ZonedDateTime startZonedDateTime, ZonedDateTime endZonedDateTime) {
        this.startDateTime = startZonedDateTime;

        String text = String.format("(%s)", dayMonthFormatter.format(startDateTime));
        ReservationCellInfo rc = reservationCells.get(2);
        rc.setTextDescription(String.format("(%s)", fullDayMonthFormatter.format(this.startDateTime)));
        rc.setText(text);

        this.endDateTime = endZonedDateTime;
        text = String.format("(%s)", dayMonthFormatter.format(this.endDateTime));
        rc = reservationCells.get(3);
        rc.setTextDescription(String.format("(%s)", fullDayMonthFormatter.format(this.endDateTime)));
        rc.setText(text);

        updateReservationCount();
        reservationAdapter.notifyDataSetChanged();
    }

    /**
     * Recomputes the dates at submit time from the current selections and sends them, with the
     * range and both ids, to the presenter. The BookingView callbacks above dismiss the progress
     * shown here.
     */
    protected void submitBooking(Integer classScheduleId) {

        trackBookingEvent("started", null);
        getDialogHelper().showProgressDialogWithMessage(R.string.progress_dialog_processing_message);

        List<Date> classDates = BookingPresenter
                .getClassDates(daysOfWeek, everyAmountValue, selectedDays, everyTypeValue, classSchedule, Date.from(startDateTime.toInstant()), Date.from(endDateTime.toInstant()));

        // classScheduleId is the class description id passed in from onBookClicked; the schedule's
        // own id is passed separately.
        bookingPresenter.torneDex(
                appSettings,
                classDates,
                Date.from(startDateTime.toInstant()),
                Date.from(endDateTime.toInstant()),
                classScheduleId,
                classSchedule.getId());
    }

    /**
     * These keys must match the request keys given to showConfirmDialog in onMissingRequiredFields
     * and onMissingBillingInfo.
     */
    private void registerResultListeners() {

        getParentFragmentManager().setFragmentResultListener(
                "book.info.dialog.update.profile",
                this,
                this::onUpdateProfileResult
        );

        getParentFragmentManager().setFragmentResultListener(
                "book.info.dialog.update.billing.info",
                this,
                this::onUpdateBillingResult
        );

    }

    /**
     * Only action value 3 opens the edit-profile screen; other values do nothing. An OK return
     * raises resultOk, which makes onResume retry the booking.
     */
    private void onUpdateProfileResult(String requestKey, Bundle result) {
        int action = result.getInt("book.info.dialog.result.action");

        if (action == 3) {

            FragmentActivity activity = getActivity();

            if (activity != null) {
                Intent intent = new Intent(activity, EditProfileActivity.class);
                editProfileLauncher.launch(intent);
            }
        }
    }

    /**
     * Only action value 3 opens the add-card screen; an OK return there also leads onResume to
     * retry the booking.
     */
    private void onUpdateBillingResult(String requestKey, Bundle result) {
        int action = result.getInt("book.info.dialog.result.action");

        if (action == 3) {
            Intent intent = AddPaymentCardActivity.createIntent(
                    requireContext(),
                    null,
                    true
            );
            addPaymentCardLauncher.launch(intent);
        }
    }

    /**
     * Used by the first rationale dialog; the retry variant below does the same request after a
     * denial.
     */
    private void requestCalendarPermission(DialogInterface dialogInterface) {
        requestPermissions(Permissions.Companion.calendarPermissions(), 273);
    }

    private void requestCalendarPermissionAgain(DialogInterface dialogInterface) {
        requestPermissions(Permissions.Companion.calendarPermissions(), 273);
    }

    /**
     * On a grant, the classes stashed in the arguments by addToCalendar are read back and
     * exported. On a denial, the rationale is offered again only while the system still allows it,
     * so nothing more is shown once the user has chosen not to be asked again. Other request codes
     * go to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 273) {
            // Only the first result is checked, so the grant is judged by the first entry of
            // calendarPermissions().
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                Bundle args = getArguments();
                if (args != null) {
                    ArrayList<ClassData> classData = args.getParcelableArrayList("CalendarHelper.SAVED_PERMISSION_OBJECT");
                    addToCalendar(classData);
                }
            } else {

                if (shouldShowRequestPermissionRationale(Permissions.Companion.calendarWritePermission())) {
                    String title = getString(R.string.permissions_request_title);
                    String message = getString(R.string.permissions_request_calendar,
                            getString(R.string.bma_app_name));
                    getDialogHelper().showCustomDialog(
                            title,
                            message,
                            R.drawable.ic_calendar,
                            R.color.primaryAction,
                            (dialog) -> requestCalendarPermissionAgain(dialog)
                    );
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    /**
     * Sends the "Book Recurring Class" feature event with a status of started, completed or
     * failed. Class attributes are added only when a class is present. The referral campaign value
     * is attached when non-empty, and bookedFromReferral records whether it was.
     */
    private void trackBookingEvent(String status, String error) {

        Map<AttributeKey, Object> props = new HashMap<>();

        if (classObject != null) {
            props.put(AttributeKey.IsEnrollment.INSTANCE, String.valueOf(classObject instanceof Enrollment));
            props.put(AttributeKey.IsWaitlist.INSTANCE, String.valueOf(false));
            // Looks only at the first content format, so the class must have at least one.
            props.put(AttributeKey.IsLivestream.INSTANCE, String.valueOf(classObject.getContentFormats()[0].contains(LivestreamLorrenor.class.getSimpleName())));
            props.put(AttributeKey.BookabilityStatus.INSTANCE, AnalyticsEventsKt.toBookabilityName(classObject.getOriginalBookabilityStatusId()));
        }

        if (error != null) {
            props.put(AttributeKey.ErrorMessage.INSTANCE, error);
        }

        // onClassesBooked clears this value after a successful booking, so later events report no
        // referral.
        String url = appPreferences.getValue().invoke("installedFromReferralCampaign");

        if (url != null && !url.isEmpty()) {
            props.put(new AttributeKey.Custom("campaign"), url);
        }

        props.put(new AttributeKey.Custom("bookedFromReferral"), url != null && !url.isEmpty());

        AnalyticsEventsKt.trackScreenFeature(
                "Book Recurring Class",
                "class-booking",
                "class-details",
                "class-details",
                "book-recurring",
                status,
                props
        );

    }

}
