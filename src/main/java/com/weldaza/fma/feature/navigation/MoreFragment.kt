/*
 * Shows the More tab: a list of navigation items built from the bottom navigation's overflow tabs,
 * under a Compose top bar with a location action. Overflow tabs flow into MoreViewModel, come back
 * out through tabItems and are mapped into the adapter. Taps on a row reach handleDestination
 * through destinationHandler, which logs an analytics tap and then navigates, opens an external
 * intent, or starts the sign-in, sign-out or contracts flow. Location picker results arrive
 * through locationViewModel.result and either reload the tab data and users or show one error
 * dialog. The four sharedViewModel instances are shared with the host activity, while
 * MoreViewModel belongs to this fragment alone.
 */
package com.weldaza.fma.feature.navigation

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Place
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import dialog.AlertDialogBuilder
import com.android.volley.VolleyError
import com.weldaza.fma.Application
import com.weldaza.fma.feature.authentication.AuthenticationActivity
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel
import com.weldaza.fma.feature.location.presentation.viewmodel.LocationQuickPickerViewModel
import com.weldaza.fma.feature.location.util.showLocationQuickPicker
import com.weldaza.fma.feature.profile.presentation.ErrorDialogFragment
import com.weldaza.fma.feature.profile.presentation.NetworkErrorDialogFragment
import com.weldaza.fma.feature.profile.presentation.ProfileRefreshViewModel
import com.weldaza.fma.feature.profile.presentation.RefreshEventType
import com.weldaza.fma.feature.webview.ContextualWebViewActivity
import com.weldaza.yogasenses.R
import app.analytics.Analytics
import app.analytics.trackInteraction
import app.analytics.sendScreenView
import app.binding.MoreListBinding
import app.location.LocationState
import app.navigation.NavigationItem
import app.navigation.mapper.toNavItemUi
import logging.Logger
import links.HelpUrls
import theme.AppBarHost
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import toolbars.actionButton
import toolbars.BmaTopBar

class MoreFragment : Fragment(R.layout.fragment_more) {

  private val bottomNavViewModel: BottomNavigationViewModel by sharedViewModel()

  private val locationViewModel: LocationQuickPickerViewModel by sharedViewModel()

  private val userViewModel: UserViewModel by sharedViewModel()

  private val profileViewModel: ProfileRefreshViewModel by sharedViewModel()

  /**
   * Scoped to this fragment, unlike the four shared view models above, so its loading state, tab
   * items and contract URI live and die with the fragment.
   */
  private val moreViewModel: MoreViewModel by viewModel()

  /**
   * Non-null only from the end of onViewCreated until onDestroyView.
   */
  private var binding: MoreListBinding? = null

  /**
   * The safe call makes this do nothing when no view exists, e.g. before onViewCreated or after
   * onDestroyView.
   */
  fun scrollToTop() {
    binding?.moreList?.smoothScrollToPosition(0)
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Clearing the reference lets the destroyed view hierarchy be released while the fragment
    // instance itself is kept, for example on the back stack.
    binding = null
  }

  @Composable
  private fun MoreTopBarHost() {
    // collectAsState recomposes the top bar whenever isLoading emits and passes the latest value
    // to the location action.
    val isLoading by moreViewModel.isLoading.collectAsState()
    BmaTopBar(
      title = stringResource(id = R.string.navigation_tab_more),
      actions = {
        LocationTopBarAction(onClick = ::showLocationPicker, isLoadingState = isLoading)
      },
    )
  }

  @Composable
  private fun RowScope.LocationTopBarAction(onClick: () -> Unit, isLoadingState: Boolean) {
    // The place button is emitted only while isLoadingState is true; when it is false the top bar
    // has no actions.
    if (isLoadingState) {
      actionButton(
        onClick = onClick,
        icon = Icons.Outlined.Place,
        contentDescription = stringResource(id = R.string.location),
      )
    }
  }

  private fun showLocationPicker() {
    showLocationQuickPicker(locationViewModel) { refreshLocationState() }
  }

  private fun refreshLocationState() {
    // Unlike the plain fetchData call in onStart, this passes forceRefresh = true and also
    // refreshes users, so both reload after the picker reports back.
    moreViewModel.fetchData(forceRefresh = true)
    userViewModel.refreshUsers()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // Runs on every view creation, so returning to this tab from the back stack records the screen
    // view again.
    sendScreenView(
      screenView = Analytics.Screens.more,
      feature = Analytics.ElementId.tabNavigation,
      region = Analytics.NavSource.menu,
    )

    val currentBinding = MoreListBinding.bind(view)

    currentBinding.toolbar.setContent {
      AppBarHost { MoreTopBarHost() }
    }

    // The adapter holds the listener only weakly; destinationHandler is a field of this fragment,
    // so the lambda stays reachable as long as the fragment does.
    val adapter = MoreAdapter().apply {
      listener = WeakReference(destinationHandler)
    }
    currentBinding.moreList.adapter = adapter

    // This runs on the view's lifecycleScope rather than the fragment's, and only non-null tab
    // lists are forwarded.
    viewLifecycleOwner.lifecycleScope.launch {
      // Each non-null list goes to updateMoreTabs, and the result reaches the adapter through the
      // tabItems observer below.
      bottomNavViewModel.overflowTabs.collect { tabs ->
        if (tabs != null) moreViewModel.updateMoreTabs(tabs)
      }
    }

    // context is null once the fragment is detached; such an emission is dropped and the adapter
    // keeps its previous items.
    moreViewModel.tabItems.observe(viewLifecycleOwner) { items ->
      context?.let { context ->
        adapter.items = items.map { it.toNavItemUi(context) }
      }
    }

    locationViewModel.result.observe(viewLifecycleOwner) { locationState ->
      handleLocationEvent(locationState)
    }

    // Assigned only after the adapter, collectors and observers are set up, so scrollToTop never
    // sees a half-built screen.
    binding = currentBinding

    viewLifecycleOwner.lifecycleScope.launch {
      // repeatOnLifecycle stops collecting when the view drops below STARTED and restarts on the
      // next start, so no URI is opened while the fragment is stopped.
      viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        moreViewModel.contractUri.collect { contractUri ->
          if (contractUri != null && contractUri != Uri.EMPTY) {
            val intent = Intent(Intent.ACTION_VIEW, contractUri)
            startActivity(intent)
          }
        }
      }
    }
  }

  override fun onStart() {
    super.onStart()
    // Called on every start without forceRefresh, so each return to the tab goes through
    // MoreViewModel's default fetch.
    moreViewModel.fetchData()
  }

  override fun onStop() {
    super.onStop()
  }

  /**
   * Declared as a property so a single lambda instance is both referenced strongly here and given
   * weakly to the adapter.
   */
  private val destinationHandler: (NavigationItem) -> Unit = { navItem ->
    handleDestination(navItem)
  }

  private fun handleDestination(destination: NavigationItem) {
    // Every branch except ManageContracts and IncentivizedReferralBanner first logs a tap through
    // trackEvent; most then navigate with a generated MoreFragmentDirections action.
    when (destination) {
      is NavigationItem.UserBarcode -> {
        trackEvent(Analytics.Screens.clientIdCard)
        findNavController().navigate(MoreFragmentDirections.actionMoreFragmentToProfileMemberCardFragment())
      }

      is NavigationItem.Buy -> {
        trackEvent(Analytics.Screens.buy)
        userViewModel.setRefreshing(true)
        findNavController().navigate(MoreFragmentDirections.actionMoreFragmentToBuyActivity())
      }

      is NavigationItem.Profile -> {
        trackEvent(Analytics.Screens.profile)
        findNavController().navigate(MoreFragmentDirections.actionMoreFragmentToProfileFragment())
      }

      is NavigationItem.Perkville -> {
        trackEvent(Analytics.Screens.perkville)
        findNavController().navigate(MoreFragmentDirections.actionMoreFragmentToPerkvilleMainFragment())
      }

      is NavigationItem.Reviews -> {
        trackEvent(Analytics.Screens.reviews)
        findNavController().navigate(MoreFragmentDirections.actionMoreFragmentToReviewsFragment())
      }

      is NavigationItem.ContactUs -> {
        trackEvent(Analytics.Screens.contactUs)
        findNavController().navigate(MoreFragmentDirections.actionMoreFragmentToContactFragment())
      }

      is NavigationItem.RecentNotifications -> {
        trackEvent(Analytics.Screens.recentNotifications)
        findNavController().navigate(MoreFragmentDirections.actionMoreFragmentToNotificationFragment())
      }

      is NavigationItem.Settings -> {
        trackEvent(Analytics.Screens.settings)
        findNavController().navigate(MoreFragmentDirections.actionMoreFragmentToSettingsFragment())
      }

      is NavigationItem.BlankItem -> {
        trackEvent(Analytics.Screens.signIn)
        // Before the authentication activity opens in LOGIN mode, users are flagged as refreshing
        // and a USER_CHANGED event is sent to the profile view model.
        userViewModel.setRefreshing(true)
        profileViewModel.onRefreshEvent(RefreshEventType.USER_CHANGED)
        findNavController().navigate(
          MoreFragmentDirections.actionMoreFragmentToAuthenticationActivity(AuthenticationActivity.StartMode.LOGIN),
        )
      }

      is NavigationItem.ManageContracts -> {
        // No tap is tracked here; the view model publishes contractUri, which the collector in
        // onViewCreated opens.
        moreViewModel.onManageContractsClick()
      }

      is NavigationItem.HelpCenter -> {
        trackEvent(Analytics.Screens.helpCenter)
        val helpCenterIntent = Intent(
          Intent.ACTION_VIEW,
          Uri.parse(HelpUrls.HELP_CENTER_URL),
        )
        startActivity(helpCenterIntent)
      }

      is NavigationItem.GiveUsFeedback -> {
        trackEvent(Analytics.Screens.giveUsFeedback)
        val feedbackIntent = createFeedbackIntent()
        startActivity(feedbackIntent)
      }

      is NavigationItem.EmptyItem -> {
        // Same preparation as the BlankItem branch, but the authentication activity starts in
        // CREATE_ACCOUNT mode.
        trackEvent(Analytics.Screens.createAccount)
        userViewModel.setRefreshing(true)
        profileViewModel.onRefreshEvent(RefreshEventType.USER_CHANGED)
        findNavController().navigate(
          MoreFragmentDirections.actionMoreFragmentToAuthenticationActivity(AuthenticationActivity.StartMode.CREATE_ACCOUNT),
        )
      }

      is NavigationItem.SpacerItem -> {
        trackEvent(Analytics.Screens.signOut)
        // Nothing is signed out yet; that waits for the dialog's positive button.
        showSignOutDialog()
      }

      is NavigationItem.IncentivizedReferralBanner -> Unit

      is NavigationItem.CustomLink -> {
        trackEvent(Analytics.Screens.moreTabCustomLink)

        val contractContext = requireContext()
        // The item's name is the only item data given to newIntent, together with the context.
        startActivity(ContextualWebViewActivity.newIntent(contractContext, destination.name))
      }
    }
  }

  private fun showSignOutDialog() {
    // The negative button has a null listener, so cancel only dismisses the dialog.
    AlertDialogBuilder(requireContext())
      .setMessage(getString(R.string.sign_out_confirmation_message))
      .setPositiveButton(
        R.string.sign_out,
        ::onSignOutConfirmed,
      )
      .setNegativeButton(
        R.string.cancel_button,
        null,
      )
      .create()
      .show()
  }

  /**
   * Its parameters match DialogInterface.OnClickListener so it can be passed as a method
   * reference; performSignOut runs only through the callback given to signOut.
   */
  private fun onSignOutConfirmed(dialog: DialogInterface, which: Int) {
    moreViewModel.signOut {
      performSignOut()
    }
  }

  private fun performSignOut() {
    // After sign-out the tab data is fetched again, users are flagged refreshing and USER_CHANGED
    // is sent so profile listeners can react.
    moreViewModel.fetchData()
    userViewModel.setRefreshing(true)
    profileViewModel.onRefreshEvent(RefreshEventType.USER_CHANGED)
  }

  private fun trackEvent(screenView: Analytics.ScreenView) {
    // Every tap shares the more feature, more region and tap action; only name and screen change
    // with the ScreenView passed in.
    trackInteraction(
      name = screenView.name,
      feature = Analytics.ElementId.more,
      region = Analytics.NavSource.more,
      screen = screenView.screen,
      action = Analytics.ActionName.tap,
    )
  }

  private fun createFeedbackIntent(): Intent {
    // The recipient comes from the stored gym settings, through nullable links at gymInfo and
    // settings.
    val gym = Application.requireApplication().credentialsManager.gymInfo
    val gymFeedbackEmail = gym?.settings?.feedbackEmail
    val subject = getString(R.string.preference_feedback_subject)
    // The subject is URI-encoded for the mailto query, so a space becomes %20, and is also set as
    // EXTRA_SUBJECT for mail apps that read the extra.
    val feedbackIntent = Intent(
      Intent.ACTION_SENDTO,
      Uri.parse("mailto:$gymFeedbackEmail?subject=${Uri.encode(subject)}"),
    ).putExtra(Intent.EXTRA_SUBJECT, subject)
    // Wrapping in a chooser shows an app picker titled with give_us_feedback instead of going
    // straight to a default handler.
    return Intent.createChooser(feedbackIntent, getString(R.string.give_us_feedback))
  }

  private fun handleLocationEvent(locationState: LocationState) {
    // Searching and Success both force a reload of tab data and users, Error is logged and shown
    // in a dialog, and any other state is ignored.
    when (locationState) {
      is LocationState.Searching -> {
        moreViewModel.fetchData(true)
        userViewModel.refreshUsers()
      }

      is LocationState.Error -> {
        Logger.tag("MoreFragment")
          .error(locationState.throwable, "Received error from LocationQuickPicker")
        showError(locationState.throwable)
      }

      is LocationState.Success -> {
        Logger.info("LocationQuickPicker: ReauthRequested.")
        moreViewModel.fetchData(true)
        userViewModel.refreshUsers()
      }

      else -> Unit
    }
  }

  private fun showError(t: Throwable) {
    val fragmentManager = childFragmentManager
    // A new dialog is shown only when the child fragment manager has no fragment under
    // ERROR_DIALOG_TAG.
    val fragment = fragmentManager.findFragmentByTag(ERROR_DIALOG_TAG) as DialogFragment?
    if (fragment == null) {
      // A VolleyError gets the network-specific dialog; any other throwable gets the generic
      // ErrorDialogFragment.
      when (t) {
        is VolleyError -> {
          showError(NetworkErrorDialogFragment())
        }

        else -> {
          showError(ErrorDialogFragment())
        }
      }
    }
  }

  private fun showError(dialogFragment: DialogFragment) {
    // Showing under ERROR_DIALOG_TAG is what lets the lookup in the other showError find this
    // dialog and skip a second one.
    dialogFragment.show(childFragmentManager, ERROR_DIALOG_TAG)
  }

  companion object {
    private const val ERROR_DIALOG_TAG = "error dialog tag"
  }
}
