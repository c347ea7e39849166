/*
 * Shows the buy tab: a swipe-refreshable list of purchasable categories, a toolbar with the
 * selected user's title and an optional location button, a signed-out panel, and an empty or error
 * panel. Category results flow from BuyViewModel's LiveData into onCategoriesResult. That method
 * sorts them, builds the adapter on the first success once the autopay label arrives, and
 * afterwards only replaces the adapter's items. User, profile and location view models are shared
 * with the host activity, and their events trigger refetches, title changes and the login-state
 * switch. Tapping a category launches BuyServicesActivity for a result, and that result drives
 * checkout timing metrics and a purchase-complete dialog.
 */
package com.weldaza.fma.feature.buy

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.KeyboardArrowDown
import androidx.compose.material.icons.outlined.Place
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.analytics.Analytics
import app.analytics.trackTimedMetric
import app.analytics.sendScreenView
import breadcrumbs.CancelEventLabels
import app.compose.buttons.BrandButton
import jp.ComparisonUtils
import com.weldaza.fma.core.data.remote.exception.NoNetworkException
import com.weldaza.fma.core.data.remote.exception.ServerException
import com.weldaza.fma.core.data.remote.model.AutopaysLabel
import com.weldaza.fma.core.domain.ProgramSetting
import com.weldaza.fma.core.functional.ApiResult
import com.weldaza.fma.feature.authentication.AuthenticationActivity
import com.weldaza.fma.feature.common.view.setOnSafeClickListener
import com.weldaza.fma.feature.familyaccounts.presentation.UserIdentityState
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel
import com.weldaza.fma.feature.location.presentation.viewmodel.LocationQuickPickerViewModel
import com.weldaza.fma.feature.location.util.showLocationQuickPicker
import com.weldaza.fma.feature.profile.presentation.ProfileRefreshViewModel
import com.weldaza.fma.feature.profile.presentation.RefreshEventType
import com.weldaza.fma.util.DialogFactory
import com.weldaza.yogasenses.R
import com.lorrenor.bma.kmp.utilities.analytics.metrics.StandardKeys
import com.lorrenor.bma.kmp.utilities.analytics.metrics.StandardMetrics
import app.binding.MainContentBinding
import app.calendar.EmptyErrorView
import app.calendar.EmptyErrorViewState
import app.calendar.EmptyStateIcon
import app.location.LocationState
import logging.Logger
import app.services.toServiceCategory
import app.metrics.MetricRecorder
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import theme.AppBarHost
import toolbars.CustomTopBar
import toolbars.actionButton
import ui.userpicker.UserPickerPopup

class CategoriesFragment : Fragment(R.layout.fragment_categories) {

    /**
     * Only isActivity is read, to choose the navigation source of the screen view.
     */
    private val navArgs: CategoriesFragmentArgs by navArgs()
    /**
     * Scoped to this fragment, while the next three come from sharedViewModel, so user, profile
     * and location state are shared with the host activity and outlive this fragment.
     */
    val buyViewModel by viewModel<BuyViewModel>()
    private val userViewModel by sharedViewModel<UserViewModel>()
    private val profileViewModel by sharedViewModel<ProfileRefreshViewModel>()
    private val locationViewModel by sharedViewModel<LocationQuickPickerViewModel>()
    /**
     * Built in onViewCreated; until then showUserPicker's safe call does nothing.
     */
    private var userPicker: UserPickerPopup? = null

    /**
     * Set at the end of onViewCreated and nulled in onDestroyView. Helpers that read this field
     * rather than a passed-in binding silently do nothing outside that window.
     */
    private var binding: MainContentBinding? = null

    /**
     * Registered in a property initializer because the Activity Result API requires registration
     * before the fragment is started.
     */
    private val checkoutLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onCheckoutResult(result)
        }

    /**
     * Does nothing when there is no view.
     */
    fun scrollToTop() {
        binding?.categoryList?.smoothScrollToPosition(0)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Sent each time the view is created; the source is more when isActivity is true and home
        // otherwise.
        sendScreenView(
            Analytics.Screens.buy,
            Analytics.ElementId.tabNavigation,
            if (navArgs.isActivity)
                Analytics.NavSource.more else Analytics.NavSource.home
        )

        // This local copy is captured by the observers below, so they never read the nullable
        // field.
        val binding = MainContentBinding.bind(view)
        binding.composeToolbar.setContent { renderTopBarHost() }

        binding.swipeContainer.setOnRefreshListener {
            onSwipeRefresh()
        }

        // The same loading flag drives the swipe spinner for every fetch, not only
        // pull-to-refresh.
        buyViewModel.loading.observe(viewLifecycleOwner) {
            setRefreshing(binding, it)
        }

        buyViewModel.getCategories().observe(viewLifecycleOwner) {
            onCategoriesResult(binding, it)
        }

        userViewModel.selectedUserFirstNameLiveData().observe(viewLifecycleOwner) {
            onUserNameChanged(it)
        }

        // Any emission opens the picker; showUserPicker ignores the Boolean value.
        userViewModel.userPickerRequested.observe(viewLifecycleOwner) {
            showUserPicker(binding, it)
        }

        // Each identity change rechecks login state, which may start a category fetch through
        // updateUserState.
        userViewModel.selectedUserLiveData().observe(viewLifecycleOwner) {
            onUserIdentityChanged(it)
        }

        // Picking a user raises a USER_CHANGED refresh event on the shared profile view model.
        userPicker = UserPickerPopup(
            context = requireContext(),
            layoutInflater = layoutInflater,
            lifecycleOwner = viewLifecycleOwner,
            userViewModel = userViewModel,
            titleResId = R.string.who_are_you_buying_for,
            region = Analytics.NavSource.buy,
            onUserSelected = { notifyUserChanged() },
        )

        locationViewModel.result.observe(viewLifecycleOwner) {
            onLocationPickerStateChanged(it)
        }

        // Assigned last, yet safe for the observers: LiveData delivers to viewLifecycleOwner only
        // once the view lifecycle reaches started, which happens after this method returns.
        this.binding = binding
    }

    /**
     * Searching refetches categories and users, Success only refreshes users, Error logs and shows
     * the error panel, and every other state is ignored.
     */
    private fun onLocationPickerStateChanged(event: LocationState) {
        when (event) {
            is LocationState.Searching -> onLocationPicked()
            is LocationState.Success -> {
                Logger.log("LocationQuickPicker: ReauthRequested.")
                userViewModel.refreshUsers()
            }

            is LocationState.Error -> {
                Logger.tag("CategoriesFragment")
                    .error(event.throwable, "Received error from LocationQuickPicker")
                // Hides the list even when categories were already loaded; the throwable's type
                // picks the message in bindEmptyState.
                showError(event.throwable)
            }

            else -> Unit
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        // onCategoriesResult builds an adapter only when the list has none, so a recreated view
        // gets a fresh adapter on its next successful result.
        buyViewModel.clearCategories()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    @Composable
    private fun renderTopBarHost() {
        AppBarHost {
            renderTopBarContent()
        }
    }

    @Composable
    private fun renderTopBarContent() {
        // Both values are observed as Compose state, so the toolbar recomposes when the location
        // flag or the title from onUserNameChanged changes.
        val showPicker by buyViewModel.shouldShowLocationSelector().observeAsState()
        val userName = buyViewModel.getTitle().observeAsState().value
        // A non-null title counts as having a selected user, which enables the picker click and
        // the arrow icon.
        val hasUserName = userName != null
        CustomTopBar(
            navigation = { renderTopBarTitle(hasUserName, userName) },
            content = {
                renderLocationAction(showPicker)
            }
        )
    }

    @Composable
    private fun RowScope.renderTopBarTitle(userChanged: Boolean, userName: String?) {
        // The row is always clickable, but a tap requests the picker only when a title exists.
        val userChangedClick = {
            if (userChanged) {
                userViewModel.requestUserPicker()
            }
            Unit
        }

        Row(
            modifier = Modifier
                .clickable { userChangedClick() },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // With no title, the generic buy tab name is shown.
            Text(
                text = userName ?: stringResource(R.string.navigation_tab_buy),
                color = MaterialTheme.colors.onPrimary,
                style = MaterialTheme.typography.h6.copy(
                    fontSize = 22.sp,
                    fontWeight = FontWeight.Normal,
                    letterSpacing = 0.0.sp,
                    lineHeight = 28.sp
                )
            )
            if (userChanged) {
                Icon(
                    imageVector = Icons.Outlined.KeyboardArrowDown,
                    contentDescription = stringResource(R.string.buy_for_user),
                    tint = MaterialTheme.colors.onPrimary
                )
            }
        }
    }

    @Composable
    private fun renderLocationAction(showPicker: Boolean?) {
        // showPicker is null until the LiveData first emits, so the button stays hidden until
        // then.
        if (showPicker == true) {
            actionButton(
                onClick = { onLocationPickerRequested() },
                icon = Icons.Outlined.Place,
                contentDescription = stringResource(R.string.location)
            )
        }
    }

    private fun onLocationPickerRequested() {
        showLocationQuickPicker(locationViewModel) {
            onLocationPicked()
        }
    }

    private fun showError(error: Throwable) {
        bindEmptyState(true, error)
    }

    private fun onLocationPicked() {
        // Unlike swipe and retry, this fetch does not pass true.
        buyViewModel.fetchCategories()
        userViewModel.refreshUsers()
    }

    private fun onSwipeRefresh() {
        refreshCategories()
    }

    private fun refreshCategories() {
        buyViewModel.fetchCategories(true)
    }

    private fun setRefreshing(binding: MainContentBinding, it: Boolean) {
        binding.swipeContainer.isRefreshing = it
    }

    private fun onCategoriesResult(
        binding: MainContentBinding,
        result: ApiResult<List<ProgramSetting>?>,
    ) {
        when (result) {
            is ApiResult.ApiResultSuccess -> {
                // A null value becomes an empty list and shows the empty panel. sortedWith is
                // stable, so categories the comparator ties keep the server's order.
                val sortedCategories = result.value.orEmpty().sortedWith(CategoryComparator())
                // The first success for a view waits for the autopay label before building the
                // adapter. Later results reuse that adapter and the label it already holds.
                if (binding.categoryList.adapter == null) {
                    buyViewModel.getAutopayLabel { autopay ->
                        bindCategories(sortedCategories, binding, autopay)
                    }
                } else {
                    // The adapter is cast with as?, so if it is not a CategoriesAdapter the items
                    // are not updated, though the empty state still is.
                    bindEmptyState(sortedCategories.isEmpty())
                    (binding.categoryList.adapter as? CategoriesAdapter)?.setItems(sortedCategories)
                }
            }

            is ApiResult.ApiResultError -> {
                showError(result.error)
            }

            else -> Unit
        }
    }

    private fun bindCategories(
        sortedCategories: List<ProgramSetting>,
        binding: MainContentBinding,
        autopay: AutopaysLabel,
    ) {
        // Empty-state visibility is set before the adapter is attached, so an empty first result
        // shows the info panel.
        bindEmptyState(sortedCategories.isEmpty())
        binding.categoryList.apply {
            adapter = CategoriesAdapter(autopay) { categoryItem, autopayLabel ->
                onCategoryClicked(categoryItem, autopayLabel)
            }.apply {
                setItems(sortedCategories)
            }
        }
    }

    private fun onCategoryClicked(categoryItem: ProgramSetting, autopayLabel: AutopaysLabel) {
        openCategory(categoryItem, autopayLabel)
    }

    /**
     * A name gives a title formatted with buy_for_user. A null name clears the title, so the
     * toolbar falls back to the tab name without the picker arrow.
     */
    private fun onUserNameChanged(it: String?) {
        it?.let { userName ->
            buyViewModel.setTitle(getString(R.string.buy_for_user, userName))
        } ?: buyViewModel.setTitle(null)
    }

    /**
     * Anchors the dropdown under the compose toolbar and records that a user selection started.
     */
    private fun showUserPicker(binding: MainContentBinding, it: Boolean) {
        userPicker?.showAsDropDown(binding.composeToolbar)
        userViewModel.trackUserSelection(Analytics.NavSource.buy, CancelEventLabels.started)
    }

    /**
     * The identity payload is unused; only the view model's login check matters.
     */
    private fun onUserIdentityChanged(it: UserIdentityState?) {
        val isLoggedIn = buyViewModel.isLoggedIn()
        updateUserState(isLoggedIn)
    }

    private fun notifyUserChanged() {
        profileViewModel.onRefreshEvent(RefreshEventType.USER_CHANGED)
    }

    /**
     * The error is consulted only when isEmpty is true. NoNetworkException gives the
     * network-unavailable message. ServerException or any other throwable gives the
     * pricing-didn't-load message with a refresh action. A null error gives the
     * pricing-isn't-available info view, which has no action.
     */
    private fun bindEmptyState(isEmpty: Boolean, error: Throwable? = null) {
        binding?.apply {
            categoryList.isVisible = isEmpty.not()
            emptyLayout.isVisible = isEmpty
            if (isEmpty) {
                when (error) {
                    is NoNetworkException -> bindErrorMessage(
                        emptyLayout.context.getString(R.string.generic_error_message_network_unavailable)
                    )
                    is ServerException -> bindErrorMessage(emptyLayout.context.getString(R.string.sorry_pricing_didnt_load))
                    null -> bindEmptyMessage()
                    else -> bindErrorMessage(emptyLayout.context.getString(R.string.sorry_pricing_didnt_load))
                }
            }
        }
    }

    private fun bindEmptyMessage() {
        binding?.emptyLayout?.setContent {
            renderEmptyMessage()
        }
    }

    /**
     * Calling setContent again replaces whatever the empty layout was showing before.
     */
    private fun bindErrorMessage(message: String) {
        binding?.emptyLayout?.setContent {
            renderErrorMessage(message)
        }
    }

    @Composable
    private fun renderEmptyMessage() {
        AppBarHost {
            renderPricingUnavailable()
        }
    }

    @Composable
    private fun renderErrorMessage(errorMessage: String) {
        AppBarHost {
            renderErrorContent(errorMessage)
        }
    }

    @Composable
    private fun renderPricingUnavailable() {
        EmptyErrorView(
            state = EmptyErrorViewState(
                header = getString(R.string.pricing_isnt_available),
                type = EmptyStateIcon.InfoIcon,
            )
        )
    }

    @Composable
    private fun renderErrorContent(errorMessage: String) {
        // The action refetches with the same true argument that pull-to-refresh uses.
        EmptyErrorView(
            state = EmptyErrorViewState(
                header = errorMessage,
                type = EmptyStateIcon.ReportProblemIcon,
                actionLabel = getString(R.string.refresh),
                action = { onRefreshRetry() }
            )
        )
    }

    private fun onRefreshRetry() {
        refreshCategories()
    }

    private fun updateUserState(it: Boolean) {
        // Without a view there is nothing to update, so later identity changes are what apply the
        // state.
        val binding = this.binding ?: return

        if (it) {
            updateLoggedInState(true)

            // A fetch starts only when there is no adapter or it holds zero items. For example,
            // after a signed-out start the list has no adapter, so signing in fetches; a list
            // already showing items is not refetched here.
            if (binding.categoryList.adapter == null || binding.categoryList.adapter?.itemCount == 0) {
                buyViewModel.fetchCategories()
            }
        } else {
            // The signed-out panel's header, compose content and click listener are reassigned on
            // every signed-out update.
            binding.loggedOutState.signInHeader.setText(R.string.sign_in_to_browse_header)

            binding.loggedOutState.signInContent.setContent {
                renderSignInContent()
            }

            binding.loggedOutState.createAccount.setOnSafeClickListener {
                navigateToCreateAccount()
            }

            updateLoggedInState(false)
        }
    }

    @Composable
    private fun renderSignInContent() {
        AppBarHost {
            renderCreateAccountButton()
        }
    }

    @Composable
    private fun renderCreateAccountButton() {
        BrandButton(onClick = ::navigateToSignIn) {
            Text(text = stringResource(R.string.sign_in))
        }
    }

    /**
     * Both sign-in routes raise USER_CHANGED before navigating, and they differ only in the start
     * mode passed to CategoriesFragmentDirections.
     */
    private fun navigateToSignIn() {
        userUpdated()
        findNavController().navigate(
            CategoriesFragmentDirections(
                AuthenticationActivity.StartMode.LOGIN
            )
        )
    }

    private fun navigateToCreateAccount() {
        userUpdated()
        findNavController().navigate(
            CategoriesFragmentDirections(
                AuthenticationActivity.StartMode.CREATE_ACCOUNT
            )
        )
    }

    private fun userUpdated() {
        profileViewModel.onRefreshEvent(RefreshEventType.USER_CHANGED)
    }

    /**
     * The signed-in and signed-out panels are always shown as opposites.
     */
    private fun updateLoggedInState(isLoggedIn: Boolean) {
        binding?.apply {
            loggedOutState.root.isVisible = !isLoggedIn
            loggedInState.isVisible = isLoggedIn
        }
    }

    private fun openCategory(categoryItem: ProgramSetting, autopayLabel: AutopaysLabel) {
        // When the fragment has no context, no activity is launched.
        context?.let {
            val detailIntent = Intent(it, BuyServicesActivity::class.java)
            detailIntent.run {
                // The category is converted with toServiceCategory, using the context and the
                // autopay label that the adapter supplied for this click.
                putExtra(
                    "posServicesFragment_ARG_CATEGORY",
                    categoryItem.toServiceCategory(it, autopayLabel)
                )
                putExtra("posServicesFragment_ARG_REGION", Analytics.NavSource.buy)
            }
            checkoutLauncher.launch(detailIntent)
        }
    }

    /**
     * Timing is handled only when a checkout measurement is running. Any result code other than
     * 555 discards it. Code 555 stops it at the current time, marks it successful and tracks it.
     */
    private fun onCheckoutResult(result: ActivityResult) {
        val metricsManager = MetricRecorder
        val metricType = StandardMetrics.CHECKOUT_STANDARD

        if (metricsManager.isMeasuring(metricType)) {
            if (result.resultCode != 555) {
                metricsManager.remove(metricType)
            } else {
                metricsManager.stopMetricMeasure(
                    System.currentTimeMillis(),
                    metricType
                )?.let { metric ->
                    metric.putAdditionalData(StandardKeys.IS_SUCCESS.getKey(), true)
                    trackTimedMetric(metricType, metric)
                }
            }
        }

        // The dialog depends only on the result code, not on whether a metric was running. The
        // product and first-name extras may be null and are passed through unchanged.
        if (result.resultCode == 555) {
            val purchasedItemName =
                result.data?.getStringExtra("ShoppingCart.ARG_PRODUCT_NAME")
            val userFirstName =
                result.data?.getStringExtra("ShoppingCart.ARG_USER_FIRST_NAME")
            DialogFactory.getPurchaseCompleteDialog(
                requireContext(), childFragmentManager, "success dialog tag",
                null, purchasedItemName, userFirstName
            ).show(childFragmentManager, "success dialog tag")
        }
    }

    companion object

    // Puts autopay categories before the others.
    private class CategoryComparator : Comparator<ProgramSetting> {
        /**
         * Only whether each side is AutoPay is compared, with second's flag passed before first's;
         * categories of the same kind compare by that flag alone.
         */
        override fun compare(first: ProgramSetting?, second: ProgramSetting?): Int {
            return ComparisonUtils.compareNullable(
                second is ProgramSetting.AutoPay,
                first is ProgramSetting.AutoPay
            )
        }

    }
}
