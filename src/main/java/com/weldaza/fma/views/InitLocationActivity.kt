/*
 * Lets the user choose a location: it reads an up-navigation flag and a region from the launch
 * Intent, attaches LiveData observers to the view model, then draws a Compose screen with a search
 * toolbar above a location picker. If the view model reports a single gym, that gym is selected.
 * Otherwise the first location is selected and fine and coarse location permission is requested.
 * The permission result sets permissionGranted, which the composables read directly, and starts
 * GPS updates and a last-known-location lookup. Selection states then control a progress dialog
 * and decide between the bottom-navigation activity, the splash screen, a sign-in prompt and an
 * error dialog.
 */
package com.weldaza.fma.views

import app.analytics.Analytics
import app.analytics.trackGymSearch
import android.Manifest
import android.annotation.SuppressLint
import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.fragment.app.DialogFragment
import com.android.volley.VolleyError
import com.weldaza.fma.core.data.remote.exception.NoNetworkException
import com.weldaza.fma.core.flags.DevelopmentFlags
import com.weldaza.fma.feature.authentication.AuthenticationActivity
import com.weldaza.fma.feature.authentication.AuthenticationActivityArgs
import com.weldaza.fma.feature.common.activity.BmaAppCompatActivity
import com.weldaza.fma.feature.location.LocationPickerToolbar
import com.weldaza.fma.feature.location.LocationPickerView
import com.weldaza.fma.feature.location.presentation.viewmodel.LocationPickerV2ViewModel
import com.weldaza.fma.feature.profile.presentation.ErrorDialogFragment
import com.weldaza.fma.feature.profile.presentation.NetworkErrorDialogFragment
import com.weldaza.fma.feature.splash.SplashActivity
import com.weldaza.fma.util.AlertDialogHelper
import com.weldaza.fma.util.FcmRegistrationUtils
import com.weldaza.fma.util.NavigationActivityHelper
import com.weldaza.yogasenses.R
import com.google.android.gms.maps.model.LatLng
import com.galrelor.gatekeeper.GateKeeper
import com.galrelor.gatekeeper.PermissionStatus
import com.galrelor.lumber.breadcrumb.NewRelicLog.BreadcrumbType
import app.credentials.CredentialsManager
import app.location.AutocompleteResult
import app.location.LocationState
import org.koin.androidx.viewmodel.ext.android.viewModel
import theme.AppBarHost

/**
 * The activity is its own LocationListener, so the instance given to requestLocationUpdates is the
 * same one onDestroy removes.
 */
class InitLocationActivity : BmaAppCompatActivity(), LocationListener {

  private val viewModel: LocationPickerV2ViewModel by viewModel<LocationPickerV2ViewModel>()
  /**
   * Created in onCreate only when still null. The selection-state observer, navigateToHome and
   * showSignInError all share it.
   */
  private var loadingHelper: AlertDialogHelper? = null
  /**
   * Lazy, so getSystemService runs on first use, after the activity has a context.
   */
  private val locationManager by lazy { getSystemService(Context.LOCATION_SERVICE) as LocationManager }
  /**
   * Compose state, so the toolbar and picker recompose when the permission result arrives. It
   * starts false, so until then useLastKnownLocation falls back to the first location.
   */
  private val permissionGranted = mutableStateOf(false)

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // If the Intent lacks these extras, the flag defaults to false and the region to "Not
    // defined".
    val showUpNavigation = intent?.getBooleanExtra(PARAM_SHOW_UP_NAVIGATION, false) ?: false
    val region = intent?.getStringExtra(PARAM_REGION) ?: "Not defined"
    if (loadingHelper == null) {
      loadingHelper = AlertDialogHelper(this)
    }
    val activity = this
    val gateKeeper = GateKeeper
    val permissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    gateKeeper.registerLauncher(this, javaClass.simpleName, this, this)
    gateKeeper.registerLifecycle(this, javaClass.simpleName, this)
    gateKeeper.getPermissionLiveDataEvent()[javaClass.simpleName]?.observe(this) {
      // Only results whose it.permission is one of the two location permissions are handled, and
      // a null it.status is ignored.
      if (permissions.contains(it.permission)) {
        val permission = it.status
        if (permission != null) {
          // True only for PermissionStatus.Granted. Any other non-null result sets it to false.
          permissionGranted.value = permission is PermissionStatus.Granted
          trackGymSearch(
            name = Analytics.EventName.useCurrentLocation,
            type = BreadcrumbType.INTERACTION,
            action = Analytics.ActionName.useMyLocation,
            region = regionLabel(showUpNavigation, region),
            screen = Analytics.Screens.selectLocationListView,
            totalNumberOfGyms = viewModel.items.value?.size ?: 0,
            numberOfGymsDisplayed = viewModel.itemCount,
            isLocationUsageAuthorized = permissionGranted.value,
          )
          // Runs for denials as well. With permissionGranted false, no updates are registered and
          // useLastKnownLocation selects the first location.
          requestLocationUpdates2()
        }
      }
    }
    val singleGymFoundLive = viewModel.singleGymFoundLive
    // true selects that gym and skips the permission prompt. false first selects the first
    // location as a fallback, then prompts; the answer comes back through the observer above.
    singleGymFoundLive.observe(this) {
      if (it) {
        viewModel.selectFirstGym()
      } else {
        viewModel.selectFirstLocation()
        gateKeeper.requestPermissions(
          activity,
          mapOf(
            Manifest.permission.ACCESS_FINE_LOCATION to getString(R.string.location_rationale),
            Manifest.permission.ACCESS_COARSE_LOCATION to getString(R.string.location_rationale)
          )
        )
      }
    }
    val selectionStatesLive = viewModel.selectionStatesLive
    selectionStatesLive.observe(this) {
      // The progress dialog is visible only while the state is Idle. Every other state dismisses
      // it before its branch below runs.
      if (it is LocationState.Idle) {
        loadingHelper?.showProgressDialog()
      } else {
        loadingHelper?.dismissProgressDialog()
      }
      when (it) {
        is LocationState.Searching -> navigateToHome()
        is LocationState.Success -> showSignInError()
        is LocationState.Empty -> navigateAndFinish()
        is LocationState.Idle -> Unit
        is LocationState.Error -> showError(it.throwable)
      }
    }
    setContent {
      setupContent(activity, showUpNavigation, region)
    }
    // True when gyms is null (null != false) or empty, false only for a non-empty list. It runs
    // after the observers and content are set, so the activity still finishes right after showing
    // its screen.
    if (CredentialsManager.getInstance(this).gyms?.isEmpty() != false) {
      navigateAndFinish()
    }
  }

  override fun onDestroy() {
    // The GPS listener registered once permission is granted is this activity, so it is removed
    // when the activity goes.
    locationManager.removeUpdates(this)
    super.onDestroy()
  }

  @Composable
  private fun setupContent(activity: InitLocationActivity, showUpNavigation: Boolean, region: String) {
    AppBarHost {
      buildScreen(activity, showUpNavigation, region)
    }
  }

  @Composable
  private fun buildScreen(activity: InitLocationActivity, showUpNavigation: Boolean, region: String) {
    val focusManager = LocalFocusManager.current
    // Both states are remembered across recompositions and passed to the toolbar and the picker.
    // Picking a place therefore writes the query the toolbar shows, and both sides share one focus
    // or expanded flag.
    val searchState = remember { mutableStateOf("") }
    val autocompleteResultSelectedState = remember { mutableStateOf(false) }
    // The navigation bar's bottom inset, converted from pixels to dp. It becomes bottom padding so
    // the layout stays clear of the bar.
    val navBottomDp = with(LocalDensity.current) {
      WindowInsets.navigationBars
        .getBottom(LocalDensity.current)
        .toDp()
    }
    val modifier = Modifier.padding(bottom = navBottomDp)
    LocationPickerPOCLayout(
      modifier = modifier,
      topBar = {
        buildSearchBar(
          searchState,
          activity,
          autocompleteResultSelectedState,
          showUpNavigation,
          focusManager,
          region
        )
      },
      content = {
        buildLocationPicker(
          activity,
          autocompleteResultSelectedState,
          focusManager,
          showUpNavigation,
          region,
          searchState,
          it
        )
      }
    )
  }

  @Composable
  private fun buildSearchBar(
    searchState: MutableState<String>,
    activity: InitLocationActivity,
    autocompleteResultSelectedState: MutableState<Boolean>,
    showUpNavigation: Boolean,
    focusManager: FocusManager,
    region: String
  ) {
    // onFocusChanged with a non-empty query runs a place search. When showNextPageOnSearch is
    // true, the search callback then selects the first autocomplete result, as if it had been
    // tapped. An empty query instead uses the last known location and drops focus.
    LocationPickerToolbar(
      modifier = Modifier
        .fillMaxWidth()
        .wrapContentHeight()
        .background(MaterialTheme.colors.primary),
      query = searchState,
      useCurrentLocation = activity.permissionGranted,
      isFocused = autocompleteResultSelectedState,
      showBackButton = showUpNavigation,
      onBackClick = { activity.finish() },
      onFocusChanged = { showNextPageOnSearch ->
        if (searchState.value.isNotEmpty()) {
          activity.viewModel.searchPlaces(searchState.value) {
            if (showNextPageOnSearch) {
              activity.viewModel
                .autocompleteResultsLive
                .value
                ?.firstOrNull()
                ?.let {
                  activity.selectPlace(
                    it,
                    focusManager,
                    searchState,
                    regionLabel(showUpNavigation, region),
                    activity.permissionGranted.value
                  )
                }
            }
          }
        } else {
          activity.useLastKnownLocation()
          focusManager.clearFocus()
        }
      }
    )
  }

  @Composable
  private fun buildLocationPicker(
    activity: InitLocationActivity,
    autocompleteResultSelectedState: MutableState<Boolean>,
    focusManager: FocusManager,
    showUpNavigation: Boolean,
    region: String,
    searchState: MutableState<String>,
    paddingValues: PaddingValues
  ) {
    // The observeAsState defaults only apply until each LiveData emits: an empty list and
    // LatLng(0.0, 0.0).
    val items = activity.viewModel.items.observeAsState(listOf())
    val userLatLngLive = activity.viewModel.userLatLngLive.observeAsState(LatLng(0.0, 0.0))
    val targetLatLngLive = activity.viewModel.targetLatLngLive.observeAsState(LatLng(0.0, 0.0))
    val autocompleteResults = activity.viewModel.autocompleteResultsLive.observeAsState(listOf()).value

    // For a marker's favorite action, the tracked action is picked from location.isFavorite, read
    // before favoriteLocation is called. A location that is not yet a favorite is logged as
    // favorite. onMyLocation clears the query, focus and selected gym before falling back to the
    // last known location.
    LocationPickerView(
      locations = items,
      userLocation = userLatLngLive,
      focusLocation = targetLatLngLive,
      isListExpanded = autocompleteResultSelectedState,
      autocompleteResults = autocompleteResults,
      showMyLocation = activity.permissionGranted,
      onAutocompleteSelect = { place ->
        activity.selectPlace(
          place,
          focusManager,
          searchState,
          regionLabel(showUpNavigation, region),
          activity.permissionGranted.value
        )
      },
      onLocationSelect = { location -> activity.viewModel.selectLocation(location) },
      onMarkerSelect = { location, screen ->
        trackGymSearch(
          name = Analytics.EventName.favoriteLocation,
          type = BreadcrumbType.INTERACTION,
          region = regionLabel(showUpNavigation, region),
          screen = screen,
          action = if (!location.isFavorite) Analytics.ActionName.favorite else Analytics.ActionName.unfavorite,
          totalNumberOfGyms = activity.viewModel.items.value?.size ?: 0,
          numberOfGymsDisplayed = activity.viewModel.itemCount,
          isLocationUsageAuthorized = activity.permissionGranted.value,
        )
        activity.viewModel.favoriteLocation(location)
      },
      onMarkerTap = { location, screen ->
        activity.viewModel.selectGym(
          location,
          screen,
          regionLabel(showUpNavigation, region),
          activity.permissionGranted.value,
        )
      },
      onMyLocation = {
        searchState.value = ""
        focusManager.clearFocus()
        activity.viewModel.clearSelectedGym()
        activity.useLastKnownLocation()
      },
      onDimmedOverlayTap = { focusManager.clearFocus() },
      logViewBreadcrumb = { screen ->
        logScreenView(
          regionLabel(showUpNavigation, region),
          screen,
          activity.viewModel.items.value?.size ?: 0,
          activity.viewModel.itemCount,
          activity.permissionGranted.value,
        )
      }
    )
  }

  /**
   * Shows the place's primary text in the search field, drops focus so the keyboard closes, then
   * passes the place, region label and permission flag to the view model.
   */
  private fun selectPlace(place: AutocompleteResult, focusManager: FocusManager, searchState: MutableState<String>, region: String, permissionGranted: Boolean) {
    searchState.value = place.primaryText
    focusManager.clearFocus()
    viewModel.selectAutocompleteItem(place, region, permissionGranted)
  }

  @SuppressLint("MissingPermission")
  private fun requestLocationUpdates2() {
    // Permission is checked through the permissionGranted state, not through a platform call.
    // Updates use the GPS provider at most every 30000 ms and only after a move of at least 10 m.
    if (permissionGranted.value) {
      locationManager.requestLocationUpdates(
        LocationManager.GPS_PROVIDER,
        30000,
        10f,
        this
      )
    }
    // Runs whether or not updates were registered, so a position or fallback is chosen right away
    // instead of waiting for the first fix.
    useLastKnownLocation()
  }

  @SuppressLint("MissingPermission")
  private fun useLastKnownLocation() {
    // Without permission the view model falls back to its first location, and GPS is never
    // queried.
    if (!permissionGranted.value) {
      viewModel.selectFirstLocation()
      return
    }
    // Null when the GPS provider has no cached fix. The first location is then used instead.
    val lastKnownLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
    if (lastKnownLocation != null) {
      viewModel.setUserLocation(lastKnownLocation.latitude, lastKnownLocation.longitude)
    } else {
      viewModel.selectFirstLocation()
    }
  }

  override fun onStatusChanged(provider: String, status: Int, extras: Bundle?) {
    // Do nothing
  }

  override fun onProviderEnabled(provider: String) {
    // Do nothing
  }

  override fun onProviderDisabled(provider: String) {
    // Do nothing
  }

  override fun onLocationChanged(location: Location) {
    // The coordinates of the new fix are not used. The last-known lookup is repeated only while
    // the stored user position is unset, meaning either coordinate is exactly 0.0: (0.0, 12.5)
    // repeats it, (48.1, 11.6) does not. A null value does nothing.
    viewModel.userLatLngLive.value?.let {
      if (it.latitude == 0.0 || it.longitude == 0.0) {
        useLastKnownLocation()
      }
    }
  }

  private fun navigateToHome() {
    // Registers for notifications only while this development flag is off.
    if (!DevelopmentFlags.MPNS_NOTIFICATIONS.isEnabled) {
      FcmRegistrationUtils.registerForNotifications(this, true)
    }
    // Dismissed here as well, so no progress dialog stays attached when the next activity starts.
    loadingHelper?.dismissProgressDialog()
    NavigationActivityHelper.startBottomNavigationActivity(this)
  }

  private fun navigateAndFinish() {
    // Finishing removes this activity from the back stack after the splash screen starts.
    NavigationActivityHelper.startSplashActivity(this)
    finish()
  }

  private fun showSignInError() {
    // Shows a single sign-in button. Its click handler builds the authentication Intent in LOGIN
    // mode.
    loadingHelper?.showDialogWithButtonMap(
      getString(R.string.sorry),
      getString(R.string.generic_error_message_header),
      AlertDialogHelper.createButtonMap(getString(R.string.sign_in_title), null, null),
      { _, _ ->
        Intent(this, AuthenticationActivity::class.java).apply {
          putExtras(
            AuthenticationActivityArgs(
              launchMode = AuthenticationActivity.StartMode.LOGIN,
            ).toBundle()
          )
          flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
          // Starts the splash screen and then authentication as one task stack, so pressing back
          // from authentication goes to the splash screen.
          TaskStackBuilder
            .create(this@InitLocationActivity)
            .addNextIntent(Intent(this@InitLocationActivity, SplashActivity::class.java))
            .addNextIntent(this)
            .startActivities()
        }
      }
    )
  }

  private fun showError(error: Throwable) {
    // If a dialog fragment with the error tag already exists, nothing more is shown.
    // NoNetworkException and VolleyError get the network dialog, and every other throwable gets
    // the generic one.
    if (supportFragmentManager.findFragmentByTag(ERROR_DIALOG_TAG) !is DialogFragment) {
      when (error) {
        is NoNetworkException, is VolleyError -> showErrorDialog(NetworkErrorDialogFragment())
        else -> showErrorDialog(ErrorDialogFragment())
      }
    }
  }

  private fun showErrorDialog(dialogFragment: DialogFragment) {
    dialogFragment.show(supportFragmentManager, ERROR_DIALOG_TAG)
  }

  companion object {
    /**
     * Intent extra keys read in onCreate. ERROR_DIALOG_TAG is both written by showErrorDialog and
     * looked up by showError.
     */
    private const val PARAM_SHOW_UP_NAVIGATION = "showUpNavigation"
    private const val PARAM_REGION = "region"
    private const val ERROR_DIALOG_TAG = "LocationPicker.ErrorDialog"
  }
}
