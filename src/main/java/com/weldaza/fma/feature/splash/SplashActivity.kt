/*
 * Runs the launch screen: it registers the analytics loggers, turns the launch intent into a
 * pending destination, may ask for notification permission, and then starts the next screen or a
 * dialog once the view model reports the identity state. onCreate parses extras and calls
 * handleIntent first, so the destination fields and region are already set when init results
 * arrive. With the MPNS flag off, the first onResume starts the permission flow, and every exit
 * from it calls observeInitState. With the flag on, onCreate observes init directly.
 * navigateToDestination runs after the watermark slide animation ends and reads the fields that
 * onCreate and handleIntent filled.
 */
package com.weldaza.fma.feature.splash

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.TranslateAnimation
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.app.TaskStackBuilder
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.core.view.WindowCompat
import androidx.preference.PreferenceManager
import app.analytics.Analytics
import basiclog.BasicLogger
import booking.BookingRepository
import com.bumptech.glide.Glide
import com.weldaza.fma.core.compose.utils.setNavigationBarInsetsListener
import com.weldaza.fma.core.domain.interactor.IsMixpanelEnabled
import com.weldaza.fma.core.domain.interactor.ReportForcedLogoutEvents
import com.weldaza.fma.core.feature.analytics.mixpanel.MixpanelLogger
import com.weldaza.fma.core.flags.DevelopmentFlags
import com.weldaza.fma.feature.authentication.AuthenticationActivity
import com.weldaza.fma.feature.authentication.AuthenticationActivityArgs
import com.weldaza.fma.feature.common.activity.BmaAppCompatActivity
import com.weldaza.fma.feature.notifications.domain.interactors.sharedPrefs.GetSubscribedLocations
import com.weldaza.fma.feature.profile.ProfileActivity
import com.weldaza.fma.feature.referral.GetAppInstallReferrer
import com.weldaza.fma.feature.splash.domain.interactor.InitializeApplicationData
import com.weldaza.fma.model.views.ReviewEvent
import com.weldaza.fma.util.AlertDialogHelper
import com.weldaza.fma.util.AnalyticsTracker
import com.weldaza.fma.util.FirebaseAnalyticsTracker
import com.weldaza.fma.util.DeepLink
import com.weldaza.fma.util.FcmRegistrationUtils
import com.weldaza.fma.util.GlobalKeyPair
import com.weldaza.fma.util.GlobalPrefWriter
import com.weldaza.fma.util.IntPrefReader
import com.weldaza.fma.util.NavigationActivityHelper
import com.weldaza.fma.util.Permissions
import com.weldaza.fma.util.VersionControlHelper
import com.weldaza.yogasenses.R
import com.galrelor.gatekeeper.GateKeeper
import com.galrelor.gatekeeper.PermissionStatus
import app.binding.SplashPageBinding
import eventlog.LoggerRegistry
import analytics.events.ExperimentEventLogger
import identity.IdentityState
import json.GsonHelper
import logging.Logger2
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import syrenix.SyreNixInit
import com.google.android.gms.common.GoogleApiAvailability
import java.util.Locale

/**
 * Launch activity that holds the parsed launch intent in mutable fields until the identity state
 * decides where the user goes.
 */
@StabilityInferred(parameters = 0)
class SplashActivity : BmaAppCompatActivity() {
    
    /**
     * Flipped at the start of each slide animation and read when it ends; it starts false, so the
     * first slide ends with the watermark set to GONE.
     */
    private var watermarkHidden = false
    /**
     * Non-null means the launch came from a notification message. It makes onResume log a launch
     * event once and makes a Ready state open bottom navigation ahead of any review or link.
     */
    private var notificationMessage: String? = null
    /**
     * Only the value "visitReview" is acted on; it enables review parsing and the review
     * navigation branch.
     */
    private var startAction: String? = null
    /**
     * Parsed only for the visitReview action and used only when its user and master location ids
     * equal those of the Ready state.
     */
    private var reviewEvent: ReviewEvent? = null
    /**
     * Cleared at the start of handleIntent and set by at most one of its branches; it takes
     * priority over webLink when navigating.
     */
    private var deepLink: DeepLink? = null
    /**
     * Set only by a social push that has no deepLink extra.
     */
    private var webLink: Uri? = null // web link coming in from social push notifications
    private lateinit var dialogHelper: AlertDialogHelper
    private lateinit var binding: SplashPageBinding
    /**
     * Cleared before the first permission request, so later resumes of the same instance do not
     * prompt again.
     */
    private var shouldCheckNotifications: Boolean = true
    /**
     * Keeps the notification launch event to one per activity instance.
     */
    private var notificationLaunchTracked: Boolean = false

    /**
     * Navigation source label; handleIntent overwrites it before building any link, so the
     * repository URIs and the deep link bundle carry the source that matches the intent.
     */
    private var region: String = Analytics.NavSource.deepLink

    private val viewModel by viewModel<SplashViewModel>()

    /**
     * Koin resolves these lazily on first access; onCreate calls forcedLogoutEvents,
     * mixpanelInteractor and notificationSettings as functions.
     */
    private val forcedLogoutEvents by inject<ReportForcedLogoutEvents>()
    private val mixpanelInteractor by inject<IsMixpanelEnabled>()
    private val settingsReader by inject<IntPrefReader>()
    private val preferenceStore by inject<GlobalPrefWriter>()
    private val getBookingRepository by inject<BookingRepository>()
    private val notificationSettings by inject<GetSubscribedLocations>()
    private val installReferrer by inject<GetAppInstallReferrer>()

    /**
     * Order matters: loggers first, then the view, then the dialog helper, then extras and intent
     * parsing, and last the permission or init wiring that can navigate away.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The tracker is set up before the logger registry is rebuilt and before any event below
        // is logged.
        AnalyticsTracker.initNewRelic(this, viewModel.platformDependenciesHandler)
        // Basic components:
        LoggerRegistry.clear()
        // The registry was cleared just above, so a re-created activity rebuilds the same three
        // base loggers without duplicates.
        LoggerRegistry.add(BasicLogger())
        LoggerRegistry.add(SyreNixInit())
        LoggerRegistry.add(ExperimentEventLogger())
        // Include Mixpanel if enabled
        val isEnableMixpanel = mixpanelInteractor()
        // The Mixpanel logger is added only when the interactor returns true. It is initialized
        // with the handler's string form, the app name and the current user id.
        if (isEnableMixpanel) {
            MixpanelLogger().apply {
                LoggerRegistry.add(this)
                Logger2.tag("BMA Mixpanel").log("Adding Mixpanel Logger")
                initialize(
                    viewModel.platformDependenciesHandler.toString(),
                    getString(R.string.bma_app_name),
                    AnalyticsTracker.getCurrentUserId()
                )
            }
        }

        // initializing forced logout monitor.
        forcedLogoutEvents()


        // The binding is stored before any dialog or animation touches binding.watermark.
        binding = SplashPageBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)

        Glide.with(this).load(R.drawable.bma_splash).centerCrop()
            .into(binding.splashImage)

        // Lets the layout draw behind the system bars, and the listener on the root reacts to the
        // navigation bar insets.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setNavigationBarInsetsListener(binding.root)

        // Tint the watermark
        binding.watermark.setColorFilter(ContextCompat.getColor(this, R.color.watermarkColor), PorterDuff.Mode.MULTIPLY)

        // Must be assigned before handleIntent or any init callback, because the lateinit field
        // throws if it is read first.
        this.dialogHelper = AlertDialogHelper(this)

        // The view model receives the whole bundle before the message, action and review fields
        // are read from it.
        intent.extras?.let { bundle ->
            viewModel.processIntentExtras(bundle)
            notificationMessage = bundle.getString("com.weldaza.fma.messaging.EXTRA_MESSAGE")
            startAction = bundle.getString("StartAction")
            // The review JSON in the "ReviewEvent" extra is parsed only for this action; for other
            // actions reviewEvent stays null.
            if ("visitReview" == startAction) {
                reviewEvent = GsonHelper.fromJson(
                    bundle.getString("ReviewEvent"),
                    ReviewEvent::class.java
                )
            }
        }

        // Flag off: permission results come back through GateKeeper's LiveData and drive init.
        // Flag on: init starts at once and no permission is requested.
        if (!DevelopmentFlags.MPNS_NOTIFICATIONS.isEnabled) {
            // Version codes from TIRAMISU (API 33) on have the runtime POST_NOTIFICATIONS
            // permission, so results arrive through GateKeeper only there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                val permissionNeeded = arrayOf("android.permission.POST_NOTIFICATIONS")
                // Launcher, lifecycle and result LiveData share the class simple name as their
                // key, so the observer sees only this screen's results.
                GateKeeper.registerLauncher(this, javaClass.simpleName, this, this)
                GateKeeper.registerLifecycle(this, javaClass.simpleName, this)
                // Only results for POST_NOTIFICATIONS with a non-null status count. A Granted
                // status counts as accepted and any other status as denied, and either way init
                // continues through recordNotificationChoice.
                GateKeeper.permissionLiveData[javaClass.simpleName]?.observe(this) { data ->
                    if (permissionNeeded.contains(data.permission)) {
                        data.status?.let { status ->
                            recordNotificationChoice(status is PermissionStatus.Granted)
                        }
                    }
                }
            }
        } else {
            // With the flag on, init is observed right away.
            observeInitState()
        }
        // Runs after the extras so that handleIntent's region and links are ready before any init
        // state can navigate.
        handleIntent()

        installReferrer.fetchInstallReferrer(this)
        // Logs the intent together with how many locations are subscribed for notifications.
        viewModel.logNotificationSettings(intent, notificationSettings().size)

        // Runs on every creation; its own checks decide whether the stored count changes.
        incrementNotificationReminderCount()
    }

    override fun onResume() {
        super.onResume()
        // Tracked once per activity instance while a notification message is present.
        if (notificationMessage != null && !notificationLaunchTracked) {
            notificationLaunchTracked = true
            FirebaseAnalyticsTracker.getInstance().trackEvent("LaunchedFromNotification")
        }
        // The permission flow runs on the first resume only and only with the MPNS flag off; every
        // path out of it reaches observeInitState.
        if (!DevelopmentFlags.MPNS_NOTIFICATIONS.isEnabled && shouldCheckNotifications) {
            shouldCheckNotifications = false
            requestNotificationPermission()
        }
    }

    /**
     * Shows a Play Services error dialog that can be hidden for good, then continues initialization.
     * @param [message] string resource of the message
     */
    private fun showPlayServicesError(message: Int) {
        // The preference key lets the user hide this dialog for good. The trailing lambda
        // continues init after the dialog.
        dialogHelper.showDoNotShowAgainDialog(
            R.string.sorry,
            message, "SplashActivity.DONT_SHOW_AGAIN_PREF"
        ) {
            observeInitState()
        }
    }

    /**
     * A utility method to hides a supplied view by smoothly sliding it offscreen.
     * @param viewToAnimate
     * @param animationListener
     */
    private fun slideOutView(
        viewToAnimate: View, animationListener: Animation.AnimationListener
    ) { // Prepare the View for the animation
        // The slide moves only on Y, from 0 down to twice the view height; for example, a 40 px
        // watermark ends 80 px below its start.
        val resources = resources
        val animate = TranslateAnimation(
            0F,  // fromXDelta
            0F,  // toXDelta
            0F,  // fromYDelta
            2F * viewToAnimate.height
        ) // toYDelta
        // Decelerates over the platform's medium animation time. No fillAfter is set, so the
        // listener's visibility change is what keeps the view hidden after the slide.
        animate.interpolator = DecelerateInterpolator()
        animate.duration = resources.getInteger(android.R.integer.config_mediumAnimTime).toLong()
        animate.setAnimationListener(animationListener)
        // Start the animation
        viewToAnimate.startAnimation(animate)
    }

    /**
     * Wraps a completion callback in a listener so the caller runs after the watermark has slid
     * away.
     */
    private fun slideOutWatermark(onAnimationEnd: () -> Unit) {
        val animationListener: Animation.AnimationListener = object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                // Toggling at the start lets onAnimationEnd read the state the slide just
                // produced.
                watermarkHidden = !watermarkHidden
            }

            override fun onAnimationEnd(animation: Animation) {
                binding.watermark.visibility = if (watermarkHidden) View.GONE else View.VISIBLE
                // The callback runs after the visibility update, so navigation starts only once
                // the watermark is hidden.
                onAnimationEnd.invoke()
            }

            override fun onAnimationRepeat(animation: Animation) {}
        }
        slideOutView(binding.watermark, animationListener)
    }

    /**
     * Counts a reminder only when the reminder flag is on, notifications are off and the
     * permission check returns false; any other result leaves the stored count alone.
     */
    private fun incrementNotificationReminderCount() {
        val hasNotificationPermissionReminderV1 = DevelopmentFlags.NOTIFICATIONS_REMINDER_V1.isEnabled

        val notificationsEnabled = Permissions.isNotificationsEnabled(this)
        val postNotificationsPermitted = Permissions.hasPostNotificationPermission(this)

        if (hasNotificationPermissionReminderV1 && !notificationsEnabled && postNotificationsPermitted == false) {
            // The reader returns -1111 when nothing is stored. For example, a stored 2 becomes 3.
            when (val count = settingsReader("notificationReminderCountV1")) {
                // no count stored yet
                -1111 -> {
                    // The first qualifying launch stores 1.
                    preferenceStore(GlobalKeyPair("notificationReminderCountV1", 1))
                }
                // -1 leaves the count unchanged
                -1 -> {}
                else -> {
                    preferenceStore(
                        GlobalKeyPair("notificationReminderCountV1", count + 1)
                    )
                }
            }
        }
    }

    /**
     * Asks for notification permission: on Android 13+ through the system permission prompt,
     * otherwise through a first-time Yes/No dialog.
     * If notifications were already enabled, it registers for notifications and continues initialization.
     */
    private fun requestNotificationPermission() {
        // When Play Services is missing, this returns false and the error dialog's callback
        // continues init instead.
        if (checkPlayServices()) {
            val prefs = PreferenceManager.getDefaultSharedPreferences(this)

            // Prompts only while the stored notification preference is not true. Once it is true,
            // the device registers again and init continues.
            if (!prefs.getBoolean(getString(R.string.preference_key_notification), false)) {
                // On API 33+ the result does not come back here. It reaches the permission
                // LiveData observer set up in onCreate, which calls recordNotificationChoice and
                // then observeInitState.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // Prompt the user for permission
                    GateKeeper.requestPermission(this, Manifest.permission.POST_NOTIFICATIONS) { permission, onDismiss ->
                        dialogHelper.showNotificationInfoDialog { _, _ ->
                            onDismiss(arrayOf(permission))
                        }
                    }
                } else if (!prefs.getBoolean("SplashActivity.FIRST_TIME_NOTIFICATION_PERMISSION", false)) {
                    // Before API 33 the in-app Yes/No dialog is shown only until the first-time
                    // flag is stored.
                    showFirstTimePermissionDialog()
                } else {
                    // The user already answered the in-app dialog on an earlier launch, so init
                    // continues without asking.
                    observeInitState()
                }
            } else {
                // Notifications were accepted before; this registers again with false as the
                // second argument and then starts init.
                FcmRegistrationUtils.registerForNotifications(this, false)
                observeInitState()
            }
        }
    }

    /**
     * Determines if google play services is supported for this OS
     *
     * @return Whether the device supports google play services.
     */
    private fun checkPlayServices(): Boolean {
        val result = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this)
        // 0 means the services are available
        return if (result != 0) {
            // A user-resolvable error shows the "disabled" message and any other error the
            // "unsupported" one. Both cases return false and leave init to the dialog callback.
            if (GoogleApiAvailability.getInstance().isUserResolvableError(result)) {
                showPlayServicesError(R.string.gcm_disabled_notifications)
            } else {
                showPlayServicesError(R.string.gcm_unsupported_notifications)
            }
            false
        } else {
            true
        }
    }

    /**
     * Builds the listener used by the disabled-user and network error dialogs; it closes the
     * splash.
     */
    private fun createFinishClickListener(): DialogInterface.OnClickListener {
        return DialogInterface.OnClickListener { _, _ ->
            finish()
        }
    }

    /**
     * Attaches a lifecycle-bound observer and then starts init. Ready, Expired and Pending animate
     * and navigate. Unregistered goes through the version check, Registered forces an update,
     * Initial and Idle show the disabled-user dialog, and Error shows the server error. Loading
     * changes nothing.
     */
    private fun observeInitState() {
        @Suppress("LocalVariableName")
        val _initState = viewModel.initState()
        _initState.observe(
            this@SplashActivity
        ) {
            when (it) {
                is IdentityState.Ready -> animateThenNavigate(it)
                is IdentityState.Expired -> animateThenNavigate(it)

                IdentityState.Unregistered -> handleConnectivity()

                IdentityState.Registered -> showUpdateRequired()

                IdentityState.Pending -> animateThenNavigate(it)

                IdentityState.Initial -> {
                    dialogHelper.showApiUserDisabledDialog(createFinishClickListener())
                }
                IdentityState.Idle -> {
                    dialogHelper.showApiUserDisabledDialog(createFinishClickListener())
                }
                is IdentityState.Error -> showServerError(it.cause)
                IdentityState.Loading -> Unit
            }
        }
        // Init starts only after the observer is attached.
        viewModel.startInit(InitializeApplicationData.Trigger.FromInitialState())
    }

    /**
     * Builds an appointment link that carries the current region, so callers set region first.
     */
    private fun createAppointmentDeepLink(
        siteId: Long,
        locationId: Long,
        appointmentId: Long,
        tab: String
    ): DeepLink {
        return DeepLink(
            getBookingRepository.buildAppointmentUri(
                siteId,
                locationId,
                appointmentId,
                region,
                tab
            )
        )
    }

    /**
     * The repository call also gets the current region and a fixed false argument between
     * isBooking and tab.
     */
    private fun createClassDeepLink(
    siteId: Long,
    locationId: Long,
    classInstanceId: Long,
    isBooking: Boolean,
    tab: String?
    ): DeepLink {
        return DeepLink(
            getBookingRepository.buildClassInstanceUri(
                siteId,
                locationId,
                classInstanceId,
                region,
                isBooking,
                false,
                tab
            )
        )
    }

    /**
     * Navigation waits for the slide-out animation to end.
     */
    private fun animateThenNavigate(identityState: IdentityState) {
        slideOutWatermark {
            navigateToDestination(identityState)
        }
    }

    /**
     * For Ready, the order of checks is notification message, matching review, deepLink, webLink,
     * then plain bottom navigation. A review whose ids do not match falls through to the link
     * checks. Pending shows a sign-in dialog and Expired opens location init.
     */
    private fun navigateToDestination(initState: IdentityState) {
        if (initState is IdentityState.Ready) {
            if (null != notificationMessage) {
                // Started from the activity, unlike the other bottom navigation calls, which pass
                // the application.
                NavigationActivityHelper.startBottomNavigationActivity(this)
            } else if ("visitReview" == startAction
                && initState.userId == reviewEvent?.userId
                && initState.primaryLocationId == reviewEvent?.masterLocationId) {
                                    // Opens the profile review URI for the event id in
                                    // ProfileActivity as a new task with clear-top, started
                                    // through a task stack from the application context.
                                    reviewEvent?.let { event ->
                        Intent(
                            Intent.ACTION_VIEW,
                            viewModel.getProfileReviewDeepLinkUri(event.eventId)
                        ).setClass(this@SplashActivity, ProfileActivity::class.java)
                            .setFlags(
                                Intent.FLAG_ACTIVITY_CLEAR_TOP
                                        or Intent.FLAG_ACTIVITY_NEW_TASK
                            ).also { intent ->
                                TaskStackBuilder.create(applicationContext)
                                    .addNextIntent(intent)
                                    .startActivities()
                            }
                    }
            } else if (null != deepLink) {
                // The deep link is passed with the region under the argument keys the bottom
                // navigation reads.
                val bundle = Bundle()
                bundle.putParcelable("deep_link_arg", deepLink)
                bundle.putString("region", region)
                NavigationActivityHelper.startBottomNavigationActivity(this.application, bundle)
            } else if (webLink != null) {
                // The web link bundle carries no region.
                val bundle = Bundle()
                bundle.putParcelable("web_link_arg", webLink)
                NavigationActivityHelper.startBottomNavigationActivity(this.application, bundle)
            } else {
                NavigationActivityHelper.startBottomNavigationActivity(this.application)
            }
        } else if (initState == IdentityState.Pending) {
            // Pending offers a single sign-in button. Clicking it starts a stack of a fresh splash
            // under the login screen, so backing out of login returns to the splash.
            dialogHelper.showDialogWithButtonMap(
                getString(R.string.sorry),
                getString(R.string.generic_error_message_header),
                AlertDialogHelper.createButtonMap(
                    getString(R.string.sign_in_title),
                    null,
                    null
                )
            ) { _, _ ->
                val loginIntent = Intent(
                    this@SplashActivity,
                    AuthenticationActivity::class.java
                ).apply {
                    // The authentication screen opens in login mode.
                    putExtras(
                        AuthenticationActivityArgs(launchMode = AuthenticationActivity.StartMode.LOGIN).toBundle()
                    )
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TOP.or(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                val splashIntent =
                    Intent(this@SplashActivity, SplashActivity::class.java)
                TaskStackBuilder.create(this.applicationContext)
                    .addNextIntent(splashIntent)
                    .addNextIntent(loginIntent)
                    .startActivities()
            }
        } else if (initState == IdentityState.Expired) {
            // Expired goes to location init without checking any pending link.
            NavigationActivityHelper.startInitLocationActivity(this)
        }
    }

    /**
     * siteId and locationId are local, and each branch sets them before they are forwarded to the
     * view model. Exactly one branch runs, chosen by the intent action or extras.
     */
    private fun handleIntent() {
        var siteId = 0L
        var locationId = 0L
        // Cleared first so that a branch which builds nothing leaves no link from an earlier call.
        deepLink = null
        val intent = intent
        if (intent != null) {
            // For a social push, a "deepLink" extra is checked before "webLink", so a push
            // carrying both uses only the deep link.
            if (intent.action == "notification::wap::socialpush") {
                region = Analytics.NavSource.socialPushNotification
                val extras = intent.extras
                if (extras != null) {
                    if (extras.containsKey("deepLink")) {
                        extras.getString("deepLink")?.let {
                            // The incoming link is parsed for its ids and then rebuilt as a class
                            // link that carries the social push region.
                            val deepLink = DeepLink(Uri.parse(it))
                            siteId = deepLink.siteId
                            locationId = deepLink.locationId
                            this.deepLink = createClassDeepLink(
                                deepLink.siteId,
                                deepLink.locationId,
                                deepLink.classId,
                                deepLink.isBookable,
                                deepLink.tab
                            )
                        }
                    } else if (extras.containsKey("webLink")) {
                        webLink = extras.getString("webLink")?.let {
                            Uri.parse(it)
                        }
                    }
                }
            } else {
                val action = intent.action
                // Transactional pushes are handled only with the MPNS flag on and an action under
                // either scheduling prefix.
                if (DevelopmentFlags.MPNS_NOTIFICATIONS.isEnabled &&
                    (action?.startsWith("mbl.scheduling.classes.v1") == true ||
                            action?.startsWith("mbl.scheduling.appointments.v1") == true)
                ) {
                    region = Analytics.NavSource.transactionalPushNotification
                    val extras = intent.extras
                    if (extras != null) {
                        // A missing id extra becomes 0, which stops the ids from being forwarded
                        // later.
                        siteId = extras.getString("siteId")?.toLong() ?: 0
                        locationId = extras.getString("locationId")?.toLong() ?: 0
                        // Cancellations open the schedule. A created class booking opens the class
                        // on the "book" tab, with isBooking true when no booking id came with it
                        // (absent id → 0 → true). Appointment events open the appointment. Other
                        // prefixed actions leave deepLink null.
                        when (intent.action) {
                            "mbl.scheduling.classes.v1.bookingcanceled",
                            "mbl.scheduling.appointments.v1.bookingcanceled" -> {
                                deepLink = DeepLink(getBookingRepository.buildScheduleUri(null))
                            }

                            "mbl.scheduling.classes.v1.bookingcreated" -> {
                                val classInstanceId =
                                    extras.getString("classInstanceId")?.toLong() ?: 0
                                val bookingId =
                                    extras.getString("classBookingId")?.toLong() ?: 0
                                deepLink = createClassDeepLink(
                                    siteId, locationId, classInstanceId, bookingId == 0L,
                                    "book"
                                )
                            }

                            "mbl.scheduling.appointments.v1.bookingupdated",
                            "mbl.scheduling.appointments.v1.bookingcreated",
                            "mbl.scheduling.appointments.v1.bookingrequested" -> {
                                val appointmentId =
                                    extras.getString("appointmentId")?.toLong() ?: 0
                                val appointmentNotification = createAppointmentDeepLink(
                                    siteId, locationId, appointmentId, "book"
                                )
                                deepLink = appointmentNotification
                            }
                        }
                    }
                } else if (intent.action == Intent.ACTION_VIEW) {
                    // A refer-a-friend link is kept unchanged; any other view link is rebuilt as a
                    // class link with the deep link region.
                    region = Analytics.NavSource.deepLink
                    intent.data?.let {
                        val deepLinkUri = it
                        val deepLink = DeepLink(deepLinkUri)
                        siteId = deepLink.siteId
                        locationId = deepLink.locationId
                        this.deepLink = if (!deepLink.referAFriend) createClassDeepLink(
                            siteId, locationId, deepLink.classId, deepLink.isBookable, deepLink.tab
                        ) else deepLink
                    }
                } else if (intent.hasExtra("check_in_data")) {
                    // A check-in link is built only when its site, location and class ids are all
                    // non-zero; otherwise no deep link is set.
                    region = Analytics.NavSource.checkInNotification
                    intent.data?.let {
                        val deepLinkUri = it
                        val deepLink = DeepLink(deepLinkUri)
                        siteId = deepLink.siteId
                        locationId = deepLink.locationId
                        val classId = deepLink.classId
                        if (siteId != 0L && locationId != 0L && classId != 0L) {
                            this.deepLink = createClassDeepLink(
                                siteId, locationId, classId, deepLink.isBookable, deepLink.tab
                            )
                        }
                    }
                }
            }
        }
        // Both ids must be non-zero. A web link push, for example, leaves both at 0, and nothing
        // is forwarded.
        if (siteId != 0L && locationId != 0L) {
            viewModel.setSiteAndLocation(siteId, locationId)
        }
    }

    /**
     * Reached for Unregistered. It either asks about an optional update or restarts init at once
     * with FromInitialState(true).
     */
    private fun handleConnectivity() {
        if (VersionControlHelper.shouldShowVersionPrompt(this)) {
            dialogHelper.showAppVersionDeprecatedOptionalDialog { dialog, which ->
                when (which) {
                    // Declining the optional update restarts init with FromInitialState(true).
                    DialogInterface.BUTTON_NEGATIVE -> {
                        dialog.dismiss()
                        viewModel.startInit(trigger = InitializeApplicationData.Trigger.FromInitialState(true))
                    }

                    // Accepting opens the store listing. Other button values are ignored.
                    DialogInterface.BUTTON_POSITIVE -> {
                        dialog.dismiss()
                        openPlayStore()
                    }

                    else -> {}
                }
            }
        } else {
            viewModel.startInit(trigger = InitializeApplicationData.Trigger.FromInitialState(true))
        }
    }

    private fun openPlayStore() {
        // Builds a market details URI for the package id in the literal, formatted with Locale.US.
        val uri = Uri.parse(String.format(Locale.US, "market://details?id=%1\$s", "com.example.app"))
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // When no activity can open the store URI, the event is logged and the splash is closed.
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(
                intent
            )
        } else {
            Logger2.log("No Intent available to handle action")
            finish()
        }
    }

    /**
     * Reached for Registered. Only the positive button is handled here; it dismisses the dialog
     * and opens the store.
     */
    private fun showUpdateRequired() {
        dialogHelper.showAppVersionDeprecatedDialog { dialog, which ->
            if (which == DialogInterface.BUTTON_POSITIVE) {
                dialog.dismiss()
                openPlayStore()
            }
        }
    }

    private fun showServerError(exception: Throwable?) {
        exception?.let {
            // A known cause is wrapped in a new Throwable; a null cause is logged as a fresh
            // Throwable with its own message. Either way the network error dialog then closes the
            // splash.
            Logger2.error(Throwable(it), "onServerRequestError: when trying to start application")
        } ?: Logger2.error(Throwable(), "onServerRequestError: when trying to start application. Error was null.")
        dialogHelper.showNetworkErrorDialogWith(
            createFinishClickListener()
        )
    }

    /**
     * The first-time flag is stored whichever button is pressed, so this dialog is not offered
     * again. Only the positive button counts as acceptance.
     */
    private fun showFirstTimePermissionDialog() {
        dialogHelper.showNotificationPermissionDialog { _, which ->
            PreferenceManager.getDefaultSharedPreferences(this).edit(commit = false) {
                // commit = false writes the change in the background.
                putBoolean("SplashActivity.FIRST_TIME_NOTIFICATION_PERMISSION", true)
            }
            recordNotificationChoice(which == DialogInterface.BUTTON_POSITIVE)
        }
    }

    /**
     * Records the notification choice by:
     * - Storing whether notifications were accepted
     * - Either registering for notifications or unregistering from the server
     */
    private fun recordNotificationChoice(accepted: Boolean) {
        // Logs the choice, then registers with true or unregisters from the server; the result
        // becomes the stored preference.
        val notificationsEnabled = if (accepted) {
            FirebaseAnalyticsTracker.getInstance().trackEvent("PushNotificationAccepted")
            FcmRegistrationUtils.registerForNotifications(this, true)
            true
        } else {
            FirebaseAnalyticsTracker.getInstance().trackEvent("PushNotificationDenied")
            FcmRegistrationUtils.unregisterFromServer(this)
            false
        }
        // The stored value is what requestNotificationPermission reads on later launches to decide
        // whether to prompt again.
        PreferenceManager.getDefaultSharedPreferences(this).edit(commit = false) {
            putBoolean(getString(R.string.preference_key_notification), notificationsEnabled)
        }
        // Init continues whatever the choice, so every permission outcome leads to navigation.
        observeInitState()
    }

    companion object
}
