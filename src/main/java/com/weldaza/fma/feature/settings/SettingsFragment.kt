/*
 * Shows the app settings screen in Compose, backed by a SettingsViewModel scoped to this fragment
 * and a NotificationsViewModel shared through the activity. onCreateView loads the setting items,
 * hooks calendar permission events, and then returns a ComposeView that hosts SettingsScreen;
 * onResume loads the items again. Four remembered flags in SettingsScreen decide which picker or
 * permission dialog is shown. The body's click handler sets a flag to true, and each dialog's
 * callbacks set it back to false. A choice is stored with updateSettingValue and then persisted
 * with a save call, and calendar access is requested in two steps, write first and read after
 * write is granted.
 */
package com.weldaza.fma.feature.settings

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.fragment.findNavController
import com.weldaza.fma.core.compose.RadioButtonPickerDialog
import com.weldaza.fma.core.compose.StaffPickerState
import com.weldaza.fma.core.compose.SystemSettingDialog
import com.weldaza.fma.core.compose.ToastModel
import com.weldaza.fma.core.compose.ErrorStyle
import com.weldaza.fma.core.compose.VisibilityController
import com.weldaza.fma.core.compose.showToast
import com.weldaza.fma.core.compose.utils.UiText
import com.weldaza.fma.core.flags.DevelopmentFlags
import com.weldaza.fma.feature.location.util.showBottomSheet
import com.weldaza.fma.feature.notifications.presentation.NotificationsViewModel
import com.weldaza.fma.util.NavigationActivityHelper
import com.weldaza.fma.util.Permissions
import com.weldaza.fma.views.fragments.BaseFragment
import com.weldaza.yogasenses.R
import com.galrelor.gatekeeper.GateKeeper
import com.galrelor.gatekeeper.PermissionStatus
import app.locale.parseLocale
import navigation.BackNavigator
import theme.AppBarHost
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import kotlinx.coroutines.flow.collectLatest
import java.util.Locale

class SettingsFragment : BaseFragment() {

    /**
     * Koin's sharedViewModel takes the instance from the host activity, so its results stream is
     * the same object other fragments of that activity see.
     */
    private val notificationsViewModel: NotificationsViewModel by sharedViewModel()

    /**
     * Koin's viewModel is scoped to this fragment, so the settings state is dropped when the
     * fragment is destroyed.
     */
    private val settingsViewModel: SettingsViewModel by viewModel()

    /**
     * Entry point used by setContent in onCreateView. It wraps the screen in AppBarHost and
     * forwards the ComposeView so dialogs and callbacks can reach its context.
     */
    @Composable
    fun SettingsScreenHost(view: ComposeView) {
        AppBarHost {
            SettingsScreen(view)
        }
    }

    @Composable
    private fun SettingsScreen(view: ComposeView) {
        // The scaffold state is remembered so it survives recomposition; it is only handed to
        // SettingsLayout.
        val scaffoldState = rememberScaffoldState()

        // These flags use remember, not rememberSaveable, so an open dialog is closed again if the
        // view is recreated.
        val showLanguageDialog = remember { mutableStateOf(false) }
        val showCalendarReminderSheet = remember { mutableStateOf(false) }
        val showCalendarAccessDialog = remember { mutableStateOf(false) }
        val showNotificationsAccessDialog = remember { mutableStateOf(false) }

        // Each LiveData read has false as its initial value, so the first frame shows unchecked,
        // hidden and not loading until the view model emits. settingItems has no initial value and
        // stays null until the first load.
        val emailOptIn = settingsViewModel.emailOptIn.observeAsState(false)
        val smsOptIn = settingsViewModel.smsOptIn.observeAsState(false)
        val whatsAppEnabled = settingsViewModel.whatsAppEnabled.observeAsState(false)
        val loadingState = settingsViewModel.loading.observeAsState(false)
        val loadedState = settingsViewModel.loaded.observeAsState(false)
        val settingItems = settingsViewModel.settingItems.observeAsState()

        // Each value emitted by results shows the same generic save-error toast; the value itself
        // is ignored. The effect is keyed on the flow object, so it restarts only if the property
        // returns a new flow.
        LaunchedEffect(notificationsViewModel.results) {
            notificationsViewModel.results.collectLatest {
                this@SettingsFragment.showToast(
                    ToastModel(
                        UiText.create(R.string.error_saving_preferences_message),
                        ErrorStyle.Error()
                    ),
                    16.dp
                )
            }
        }

        // Unlike the toast above, the text here comes from each emitted message.
        LaunchedEffect(settingsViewModel.errorMessages) {
            settingsViewModel.errorMessages.collectLatest { message ->
                this@SettingsFragment.showToast(
                    ToastModel(UiText.create(message), ErrorStyle.Error()),
                    16.dp
                )
            }
        }

        // The picker state is built anew on each recomposition and shown at once. The current
        // selection is the LANGUAGE item's value, or an empty selection when the list is not
        // loaded or has no such item.
        if (showLanguageDialog.value) {
            val title = stringResource(R.string.choose_language)
            val staffPickerState = StaffPickerState().apply {
                this.show()
                this.staffNames = settingsViewModel.getLanguageOptions(view.context)
                this.selectedStaff = settingItems.value?.find { it.option == SettingOption.LANGUAGE }?.value ?: ""
            }
            RadioButtonPickerDialog(
                title = title,
                state = staffPickerState,
                onDismiss = { dismissLanguageDialog(showLanguageDialog) },
                onItemSelected = { staff -> saveLanguage(showLanguageDialog, view, staff) }
            )
        }

        // Same pattern as the language picker, but options and selection come from the
        // CALENDAR_REMINDER entry.
        if (showCalendarReminderSheet.value) {
            val title = stringResource(R.string.choose_reminder)
            val staffPickerState = StaffPickerState().apply {
                this.show()
                this.staffNames = settingsViewModel.getCalendarReminderOptions(view.context)
                this.selectedStaff = settingItems.value?.find { it.option == SettingOption.CALENDAR_REMINDER }?.value ?: ""
            }
            RadioButtonPickerDialog(
                title,
                staffPickerState,
                onDismiss = { dismissCalendarReminderSheet(showCalendarReminderSheet) },
                onItemSelected = { reminderItem ->
                    saveCalendarReminder(showCalendarReminderSheet, view, reminderItem)
                }
            )
        }

        // Permission is checked while composing, so the dialog reflects the state at the moment it
        // opens, shown as ALLOWED or NOT_ALLOWED.
        if (showCalendarAccessDialog.value) {
            val hasPermission = Permissions.hasCalendarPermission(view.context)
            val access = if (hasPermission) PermissionAccessType.ALLOWED else PermissionAccessType.NOT_ALLOWED
            val visibilityController = VisibilityController()
            visibilityController.show()
            SystemSettingDialog(
                option = SettingOption.ACCESS_TO_CALENDAR,
                permission =  access,
                state = visibilityController,
                onSettingClick = { onCalendarAccessRequested(showCalendarAccessDialog, view) },
                onDismiss = { dismissCalendarAccessDialog(showCalendarAccessDialog) }
            )
        }

        if (showNotificationsAccessDialog.value) {
            // The check is compared with true, so a null result is treated as NOT_ALLOWED.
            val hasPermission = Permissions.hasPostNotificationPermission(view.context) == true
            val access = if (hasPermission) PermissionAccessType.ALLOWED else PermissionAccessType.NOT_ALLOWED
            val visibilityController = VisibilityController()
            visibilityController.show()
            SystemSettingDialog(
                option = SettingOption.NOTIFICATIONS,
                permission = access,
                state = visibilityController,
                onSettingClick = {
                    onNotificationsAccessRequested(showNotificationsAccessDialog, view)
                },
                onDismiss = { dismissNotificationsAccessDialog(showNotificationsAccessDialog) }
            )
        }

        // Whether any dialog is open, the layout is still composed underneath it.
        SettingsLayout(
            state = scaffoldState,
            topBar = {
                BackButton()
            },
            content = {
                SettingsBody(
                    settingItems = settingItems,
                    emailOptIn = emailOptIn,
                    smsOptIn = smsOptIn,
                    whatsAppEnabled = whatsAppEnabled,
                    loadingState = loadingState,
                    loadedState = loadedState,
                    showLanguageDialog = showLanguageDialog,
                    showCalendarReminderDialog = showCalendarReminderSheet,
                    showNotificationsAccessDialog = showNotificationsAccessDialog,
                    showCalendarAccessDialog = showCalendarAccessDialog,
                    view = view
                )
            }
        )
    }

    /**
     * The save call gets only a context, so the chosen value is put into the setting items first.
     * The sheet is closed before either call.
     */
    private fun saveCalendarReminder(
        showCalendarReminderDialog: MutableState<Boolean>,
        view: ComposeView,
        reminder: String
    ) {
        showCalendarReminderDialog.value = false
        settingsViewModel.updateSettingValue(SettingOption.CALENDAR_REMINDER, reminder)
        settingsViewModel.saveCalendarReminder(view.context)
    }

    private fun dismissCalendarReminderSheet(showCalendarReminderDialog: MutableState<Boolean>) {
        showCalendarReminderDialog.value = false
    }

    /**
     * The dialog flag is cleared before leaving for openAppSettings, so the dialog is gone when
     * the user comes back.
     */
    private fun onCalendarAccessRequested(
        showCalendarAccessDialog: MutableState<Boolean>,
        view: ComposeView
    ) {
        showCalendarAccessDialog.value = false
        view.context.openAppSettings()
    }

    private fun dismissCalendarAccessDialog(showCalendarAccessDialog: MutableState<Boolean>) {
        showCalendarAccessDialog.value = false
    }

    /**
     * Same order as the calendar case, but it calls openNotificationSettings.
     */
    private fun onNotificationsAccessRequested(
        showNotificationsAccessDialog: MutableState<Boolean>,
        view: ComposeView
    ) {
        showNotificationsAccessDialog.value = false
        view.context.openNotificationSettings()
    }

    private fun dismissNotificationsAccessDialog(showNotificationsAccessDialog: MutableState<Boolean>) {
        showNotificationsAccessDialog.value = false
    }

    @Composable
    private fun BackButton() {
        SettingsToolbar(
            onBackClick = {
                navigateBack()
            }
        )
    }

    /**
     * findNavController and requireActivity both throw if the fragment is not attached, so this
     * must run only while the screen is shown.
     */
    private fun navigateBack() {
        BackNavigator.navigateBack(
            findNavController(),
            requireActivity()
        )
    }

    @Composable
    @Suppress("LongParameterList")
    private fun SettingsBody(
        settingItems: State<List<SettingViewData>?>,
        emailOptIn: State<Boolean>,
        smsOptIn: State<Boolean>,
        whatsAppEnabled: State<Boolean>,
        loadingState: State<Boolean>,
        loadedState: State<Boolean>,
        showLanguageDialog: MutableState<Boolean>,
        showCalendarReminderDialog: MutableState<Boolean>,
        showNotificationsAccessDialog: MutableState<Boolean>,
        showCalendarAccessDialog: MutableState<Boolean>,
        view: ComposeView
    ) {
        // A null list, seen before the first load, is shown as an empty list.
        val settingsList = settingItems.value ?: listOf()
        val appNameId = stringResource(R.string.bma_app_name) // this will return the name value instead of the resource id
        // The communication section appears only when the view model enables it and loading has
        // finished. For example, enabled but loaded false keeps it hidden.
        val isCommunicationPreferencesEnabled = settingsViewModel.isCommunicationPreferencesEnabled() && loadedState.value
        val emailPromotional = emailOptIn.value
        val smsOptInValue = smsOptIn.value
        // showWhatsApp comes from whatsAppEnabled, not from the opt-in flag.
        val showWhatsApp = whatsAppEnabled.value
        val isLoading = loadingState.value

        // Setting clicks go through onSettingOptionClicked, and the email and SMS toggles call the
        // view model directly. The info click reads whatsAppEnabled only when tapped, not at
        // composition.
        SettingsContentView(
            listOfSettings = settingsList,
            brandName = appNameId,
            versionName = "8.8.1",
            versionCode = "880100",
            onSettingClick = { option ->
                onSettingOptionClicked(
                    showLanguageDialog = showLanguageDialog,
                    showCalendarReminderDialog = showCalendarReminderDialog,
                    showNotificationsAccessDialog = showNotificationsAccessDialog,
                    showCalendarAccessDialog = showCalendarAccessDialog,
                    view = view,
                    option = option
                )
            },
            onLorrenorPrivacyPolicy = ::openPrivacyPolicy,
            onBrandPrivacyPolicy = ::openStudioWebsite,
            onConsumerAgreement = ::openConsumerAgreement,
            showCommunicationPreferences = isCommunicationPreferencesEnabled,
            communicationPreferencesLoading = isLoading,
            emailChecked = emailPromotional,
            smsChecked = smsOptInValue,
            showWhatsappPreference = showWhatsApp,
            onEmailToggle = settingsViewModel::setEmailPromotional,
            onSmsToggle = settingsViewModel::setSmsPromotional,
            onCommunicationInfoClick = { showCommunicationInfo(whatsAppEnabled) }
        )
    }

    private fun onSettingOptionClicked(
        showLanguageDialog: MutableState<Boolean>,
        showCalendarReminderDialog: MutableState<Boolean>,
        showNotificationsAccessDialog: MutableState<Boolean>,
        showCalendarAccessDialog: MutableState<Boolean>,
        view: ComposeView,
        option: SettingOption
    ) {
        // Each branch either sets one dialog flag, navigates, or requests a permission. Options
        // not listed here do nothing.
        when (option) {
            SettingOption.LANGUAGE -> showLanguageDialog.value = true
            SettingOption.CALENDAR_REMINDER -> showCalendarReminderDialog.value = true
            SettingOption.NOTIFICATIONS -> {
                // When this development flag is on, NOTIFICATIONS opens its own destination
                // instead of the access dialog.
                if (DevelopmentFlags.MPNS_NOTIFICATIONS.isEnabled) {
                    findNavController().navigate(SettingsFragmentDirections.actionToNotifications())
                } else {
                    showNotificationsAccessDialog.value = true
                }
            }
            SettingOption.ACCESS_TO_CALENDAR -> {
                // Ask for calendar access only while it was never requested and is not granted yet
                if (!GateKeeper.wasRequestedBefore(this, Manifest.permission.READ_CALENDAR) &&
                    !GateKeeper.wasRequestedBefore(this, Manifest.permission.WRITE_CALENDAR) &&
                    !Permissions.hasCalendarPermission(view.context)
                ) {
                    // Only WRITE_CALENDAR is requested here. READ_CALENDAR is asked for by the
                    // event observer in onCreateView once write access is granted.
                    GateKeeper.requestPermissions(
                        this, Pair(
                            Manifest.permission.WRITE_CALENDAR,
                            getString(
                                R.string.permissions_request_calendar,
                                getString(R.string.bma_app_name)
                            )
                        )
                    )
                } else {
                    // Reached when either permission was asked for before or access is already
                    // held. For example, after an earlier denial, the dialog shows NOT_ALLOWED and
                    // offers the app settings.
                    showCalendarAccessDialog.value = true
                }
            }
            else -> Unit
        }
    }

    /**
     * Hands the page to any app that handles ACTION_VIEW for this URI.
     */
    private fun openPrivacyPolicy() {
        val webpage = Uri.parse("https://www.studio-platform.example/company/legal/privacy-policy")
        val intent = Intent(Intent.ACTION_VIEW, webpage)
        startActivity(intent)
    }

    private fun openStudioWebsite() {
        // A non-null, non-empty brandName is used as the URI as it is. Otherwise studioId is put
        // into the fixed template, with Locale.US so the number is formatted without locale
        // digits.
        val studioWebsiteUri: String = settingsViewModel.brandName.takeIf { !it.isNullOrEmpty() }
            ?: String.format(
                Locale.US,
                "https://clients.studio-platform.example/ws.asp?studioid=%1\$s",
                settingsViewModel.studioId
            )

        val webpage = Uri.parse(studioWebsiteUri)
        val intent = Intent(Intent.ACTION_VIEW, webpage)
        startActivity(intent)
    }

    private fun openConsumerAgreement() {
        val webpage = Uri.parse("https://www.studio-platform.example/company/legal/consumer-agreement")
        val intent = Intent(Intent.ACTION_VIEW, webpage)
        startActivity(intent)
    }

    /**
     * The whatsAppEnabled state decides which copy is used. When it is true, the WhatsApp text is shown
     * instead of the SMS text.
     */
    private fun showCommunicationInfo(useWhatsAppCopy: State<Boolean>) {
        // The value is read when tapped, so the copy follows the latest whatsAppEnabled emission.
        showMoreInformationSheet(useWhatsAppCopy.value)
    }

    /**
     * Order matters: close the dialog, store the value, persist it, and set the JVM default Locale
     * from the saved selection. Only then start the splash activity. If the fragment is detached,
     * activity is null and the splash start is skipped.
     */
    private fun saveLanguage(
        showLanguageDialog: MutableState<Boolean>,
        view: ComposeView,
        language: String
    ) {
        showLanguageDialog.value = false
        settingsViewModel.updateSettingValue(SettingOption.LANGUAGE, language)
        settingsViewModel.saveLanguage(view.context)
        Locale.setDefault(settingsViewModel.getSelectedLanguage(view.context).parseLocale())
        activity?.let { NavigationActivityHelper.startSplashActivity(it) }
    }

    private fun dismissLanguageDialog(showLanguageDialog: MutableState<Boolean>) {
        showLanguageDialog.value = false
    }

    private fun showMoreInformationSheet(useWhatsAppCopy: Boolean) {
        // true picks the WhatsApp body, false picks the SMS body.
        val bodyResId = if (useWhatsAppCopy) {
            R.string.more_information_body_whatsapp
        } else {
            R.string.more_information_body_sms
        }
        // The bottom sheet passes its own dismiss action, which becomes the Done callback of the
        // content.
        showBottomSheet { dismiss ->
            MoreInformationSheetContent(bodyResId, dismiss)
        }
    }

    @Composable
    private fun MoreInformationSheetContent(@StringRes bodyResId: Int, onDone: () -> Unit) {
        // The app name uses the fragment's getString rather than stringResource, so it is read
        // from the fragment's resources.
        val appName = getString(R.string.bma_app_name)
        MoreInformationBottomSheet(appName, bodyResId, onDone)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Loading starts before the view exists. onResume repeats it, so the first display loads
        // twice and later returns reload.
        settingsViewModel.loadSettingItems(requireContext())

        val gateKeeper = GateKeeper
        // The calendar permission list filters incoming events to only those this screen cares
        // about.
        val mPermissions = Permissions.calendarPermissions()
        // The launcher and the event stream are both registered under this class's simple name,
        // which is also the key used to read gateKeeperEvents below.
        activity?.let { act -> gateKeeper.registerPermissionLauncher(act, javaClass.simpleName, this, this) }
        activity?.let { act ->
            gateKeeper.registerPermissionEvents(act, javaClass.simpleName, this)
            val mText = gateKeeper.gateKeeperEvents[javaClass.simpleName]
            // Observing with viewLifecycleOwner stops delivery when the view is destroyed, so no
            // event reaches a dead composition.
            mText?.observe(viewLifecycleOwner) { event ->
                if (event.permission in mPermissions) {
                    val result = event.status
                    if (result != null) {
                        // Granted WRITE_CALENDAR chains the READ_CALENDAR request. Any other
                        // granted calendar permission writes the first permission option into
                        // ACCESS_TO_CALENDAR, which throws if getPermissionOptions returns an
                        // empty list. Denied changes nothing.
                        when (result) {
                            is PermissionStatus.Granted -> {
                                // Write access granted: read access is requested next
                                if (result.permission == Manifest.permission.WRITE_CALENDAR) {
                                    gateKeeper.requestPermissions(
                                        this,
                                        Pair(
                                            Manifest.permission.READ_CALENDAR,
                                            getString(R.string.calendar_rationale)
                                        )
                                    )
                                } else {
                                    val option = SettingOption.ACCESS_TO_CALENDAR
                                    val permissionOption =
                                        settingsViewModel.getPermissionOptions(requireContext())[0]
                                    settingsViewModel.updateSettingValue(option, permissionOption)
                                }
                            }
                            is PermissionStatus.Denied -> Unit
                        }
                    }
                }
            }
        }

        return ComposeView(requireContext()).apply {
            // The composition is disposed when the view tree's lifecycle is destroyed, matching
            // the fragment's view rather than the fragment itself.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // Here this is the ComposeView being built, which is why it can be passed as the
                // view parameter.
                SettingsScreenHost(this)
            }
        }
    }

    /**
     * Runs on every return to the screen, including after system settings were opened from a
     * dialog, so changed values are loaded again.
     */
    override fun onResume() {
        super.onResume()
        settingsViewModel.loadSettingItems(requireContext())
    }
}
