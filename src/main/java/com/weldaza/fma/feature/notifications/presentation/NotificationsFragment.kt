/*
 * Hosts a Compose screen where the user turns notification types on or off for a chosen location,
 * backed by an activity-shared view model. On view creation it initializes the view model, routes
 * GateKeeper permission results for fine location into the preferences store, and returns a
 * ComposeView. A toggle goes through handleToggle, which may write a preference, flips the
 * matching item's flag and sets pendingSave. flushPendingChanges stores the settings on back
 * navigation or a location switch, but only while notifications are enabled. The companion's
 * composables and callbacks take the fragment as an explicit argument.
 */
package com.weldaza.fma.feature.notifications.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.dp
import androidx.navigation.fragment.findNavController
import com.weldaza.fma.core.compose.ErrorStyle
import com.weldaza.fma.core.compose.SystemSettingDialog
import com.weldaza.fma.core.compose.ToastModel
import com.weldaza.fma.core.compose.VisibilityController
import com.weldaza.fma.core.compose.showToast
import com.weldaza.fma.core.compose.utils.UiText
import com.weldaza.fma.feature.location.util.justShow
import com.weldaza.fma.feature.notifications.domain.interactors.model.NotificationType
import com.weldaza.fma.feature.settings.PermissionAccessType
import com.weldaza.fma.feature.settings.SettingOption
import com.weldaza.fma.feature.settings.openAppSettings
import com.weldaza.fma.feature.settings.openNotificationSettings
import com.weldaza.fma.util.Permissions as PermissionChecks
import com.weldaza.fma.views.fragments.BaseFragment
import com.weldaza.yogasenses.R
import com.galrelor.gatekeeper.GateKeeper
import com.galrelor.gatekeeper.PermissionStatus
import kotlinx.coroutines.flow.collectLatest
import navigation.BackNavigator
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import app.booking.settings.PreferencesStore
import theme.AppBarHost

class NotificationsFragment : BaseFragment() {

    /**
     * Koin's sharedViewModel scopes this to the activity, so its state outlives this fragment's
     * view; onDestroyView clears locations for that reason.
     */
    private val viewModel: NotificationsViewModel by sharedViewModel()

    private val preferences: PreferencesStore by inject()

    /**
     * Set true by updateCheckedState and cleared only after a successful storeSettings call in
     * flushPendingChanges. If notifications are disabled during a flush, it stays true and a later
     * flush tries again.
     */
    private var pendingSave = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Runs on every view creation, including when the view is recreated after returning from
        // the back stack.
        viewModel.initialize()

        // Only fine location is watched, and the observer below ignores results for any permission
        // outside this array.
        val permissions = arrayOf(PermissionChecks.fineLocationPermission())
        activity?.let {
            GateKeeper.initialize(
                activity = it,
                multiPermissionKey = javaClass.simpleName,
                fragment = this,
                lifecycleOwner = this,
            )
        }
        activity?.let {
            // Uses the same class-name key as multiPermissionKey above, so results arrive under
            // the key that is observed below.
            val permissionRequestKey = javaClass.simpleName
            GateKeeper.setPermissionResultCallback(
                activity = it,
                permissionRequestKey = permissionRequestKey,
                fragment = this,
            )
            // The event LiveData hands its last value to any new observer. Capturing it first and
            // comparing by identity skips a result left over from an earlier request, so
            // recreating the view does not rewrite the preference.
            val stale = GateKeeper.getPermissionLiveDataEvent()[permissionRequestKey]?.value
            // Observing with viewLifecycleOwner removes the observer along with the view.
            GateKeeper.getPermissionLiveDataEvent()[permissionRequestKey]?.observe(viewLifecycleOwner) { event ->
                if (event !== stale && permissions.contains(event.permission)) {
                    // A null status is ignored. Granted writes true, and any other status writes
                    // false.
                    event.status?.let { status ->
                        preferences.setNotificationsEnabled(status is PermissionStatus.Granted)
                    }
                }
            }
        }

        viewModel.trackScreenView()

        return ComposeView(requireContext()).apply {
            // Disposes the composition when the view tree's lifecycle is destroyed, so it does not
            // outlive the fragment's view.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                renderRoot(this@NotificationsFragment, this)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from system settings opened by this screen,
        // so the list reflects settings changed outside the app.
        viewModel.resetListViewData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The shared view model keeps its state after this view is gone, so the location list is
        // cleared here.
        viewModel.clearLocations()
    }

    // Stores toggled settings only once notifications are enabled.
    private fun flushPendingChanges() {
        // Both conditions must hold. Toggles made while notifications are disabled are kept
        // pending and are not stored.
        if (pendingSave && viewModel.notificationsEnabled) {
            viewModel.storeSettings()
            pendingSave = false
        }
    }

    private fun handleToggle(type: NotificationType, isChecked: Boolean) {
        when (type) {
            NotificationType.CHECK_IN_REMINDER -> {
                // With fine location granted, the toggle writes the preference and updates the
                // item. Otherwise the dialog or the permission request is shown, and the item flag
                // and pendingSave stay unchanged. The preference is then set later by the
                // permission observer.
                if (PermissionChecks.hasFineLocationPermission(requireContext())) {
                    preferences.setNotificationsEnabled(isChecked)
                    updateCheckedState(type, isChecked)
                } else if (GateKeeper.shouldShowPermissionRationale(
                        this,
                        PermissionChecks.fineLocationPermission(),
                    )
                ) {
                    showEnableLocationSystemDialog()
                } else {
                    GateKeeper.requestPermission(
                        this,
                        Pair(
                            PermissionChecks.fineLocationPermission(),
                            getString(R.string.precise_location_rationale),
                        ),
                    )
                }
            }
            // This type also drives the show-hints preference, which is written immediately and
            // not deferred to the flush.
            NotificationType.LEAVE_REVIEW -> {
                preferences.setShowHints(isChecked)
                updateCheckedState(type, isChecked)
            }
            else -> {
                // Other types change only the in-memory flag, which is saved on the next flush.
                updateCheckedState(type, isChecked)
            }
        }
    }

    private fun showEnableLocationSystemDialog() {
        justShow {
            renderEnableLocationSheet(fragment = this)
        }
    }

    private fun updateCheckedState(type: NotificationType, isChecked: Boolean) {
        // Mutates the matching item in place, matched by type id, and posts no new value to
        // locations. When the list is null or has no match, nothing changes, but pendingSave still
        // becomes true.
        viewModel.locations.value?.find { it.type.id == type.id }?.isChecked = isChecked
        pendingSave = true
    }

    companion object {

        @Composable
        private fun renderRoot(
            fragment: NotificationsFragment,
            view: ComposeView,
        ) {
            AppBarHost {
                renderScaffold(fragment = fragment, view = view)
            }
        }

        @Composable
        private fun renderScaffold(
            fragment: NotificationsFragment,
            view: ComposeView,
        ) {
            val scaffoldState = rememberScaffoldState()

            // Keyed on the results flow. Every value it emits shows the same error toast, whatever
            // that value holds.
            LaunchedEffect(fragment.viewModel.results) {
                fragment.viewModel.results.collectLatest {
                    fragment.showToast(
                        ToastModel(
                            message = UiText.create(R.string.error_saving_preferences_message),
                            options = ErrorStyle.Error(),
                        ),
                        16.dp,
                    )
                }
            }

            NotificationsLayout(
                state = scaffoldState,
                topBar = {
                    NotificationsToolbar(
                        onBackClick = {
                            navigateBack(fragment)
                        },
                    )
                },
                content = { paddingValues ->
                    renderContent(
                        fragment = fragment,
                        view = view,
                        paddingValues = paddingValues,
                    )
                },
            )
        }

        private fun navigateBack(fragment: NotificationsFragment) {
            // Flushes first so pending toggles are stored before this screen leaves the back
            // stack.
            fragment.flushPendingChanges()
            BackNavigator.navigateBack(fragment.findNavController(), fragment.requireActivity())
        }

        @Composable
        private fun renderContent(
            fragment: NotificationsFragment,
            view: ComposeView,
            paddingValues: PaddingValues,
        ) {
            // Nothing is drawn until the view model has posted a list.
            val locations = fragment.viewModel.locations.observeAsState().value

            if (locations != null) {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                    // isEnabled re-reads the system notification setting on each recomposition,
                    // while isLocked is always true here.
                    NotificationContentView(
                        list = locations,
                        locationName = fragment.viewModel.selectedLocation?.locationName ?: "",
                        isLocked = true,
                        isEnabled = PermissionChecks.isNotificationsEnabled(view.context),
                        onGoToSettingClick = {
                            openAppSettings(fragment, view)
                        },
                        onPermissionClick = { type, isEnabled ->
                            onToggleChanged(fragment, type, isEnabled)
                        },
                        onLocationClick = {
                            onDetailsClicked(fragment)
                        },
                    )
                }
            }
        }

        private fun openAppSettings(fragment: NotificationsFragment, view: ComposeView) {
            // Clears the list before leaving the app. onResume reloads it when the user comes
            // back.
            fragment.viewModel.clearLocations()
            view.context.openNotificationSettings()
        }

        private fun onToggleChanged(
            fragment: NotificationsFragment,
            type: NotificationType,
            isChecked: Boolean,
        ) {
            fragment.handleToggle(type, isChecked)
        }

        private fun onDetailsClicked(fragment: NotificationsFragment) {
            fragment.viewModel.trackPageView()

            // Choosing a location in the shown picker calls onSelectionChanged.
            fragment.showNotificationLocations(
                locationsList = fragment.viewModel.locationList,
                selectedLocation = fragment.viewModel.selectedLocation,
                onLocationSelected = {
                    onSelectionChanged(fragment, it)
                },
            )
        }

        private fun onSelectionChanged(
            fragment: NotificationsFragment,
            location: NotificationLocationDataModel,
        ) {
            // Flushes before switching, so toggles are saved while the view model still has the
            // previous location selected.
            fragment.flushPendingChanges()
            fragment.viewModel.onLocationChanged(location.id)
        }

        @Composable
        private fun renderEnableLocationSheet(
            fragment: NotificationsFragment,
        ) {
            SystemSettingDialog(
                option = SettingOption.PRECISE_LOCATION,
                permission = PermissionAccessType.NOT_ALLOWED,
                state = VisibilityController().apply { show() },
                onSettingClick = {
                    openLocationSettings(fragment)
                },
                onDismiss = {
                    reloadOnDismiss(fragment)
                },
            )
        }

        private fun openLocationSettings(fragment: NotificationsFragment) {
            // Resolves to the imported Context extension, not the companion's two-argument
            // openAppSettings, which opens notification settings instead.
            fragment.requireContext().openAppSettings()
        }

        private fun reloadOnDismiss(fragment: NotificationsFragment) {
            // Dismissing the dialog reloads the list, so its items return to their stored states.
            fragment.viewModel.resetListViewData()
        }
    }
}
