/*
 * Two profile tab pages that each follow the user picked in the shared UserViewModel and reload
 * their own view model whenever that selection changes. The wallet page turns each successful
 * payment-method result into a new RecyclerView adapter. Its add-card tap goes through a profile
 * check whose outcome opens either the call-to-complete-profile screen or the card activity. A
 * card is removed by its identifier, and the list is then fetched again. The metrics page is a
 * ComposeView whose layout reads the metrics view model directly and navigates to the classes list
 * from its callback.
 */
package com.weldaza.fma.feature.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import app.profile.metrics.ProfileMetricsLayout
import app.ui.errors.showError
import com.weldaza.fma.core.domain.WalletPaymentMethod
import com.weldaza.fma.core.functional.ApiResult
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel
import com.weldaza.fma.feature.navigation.navigateToCompleteProfileCall
import com.weldaza.fma.feature.profile.presentation.AddPaymentState
import com.weldaza.fma.feature.profile.presentation.PaymentSectionState
import com.weldaza.fma.views.AddPaymentCardActivity
import com.weldaza.yogasenses.R
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import theme.AppBarHost

/**
 * The profile's wallet tab: the selected user's account balance and saved cards as
 * [ProfileWalletAdapter] rows, then what they bought. Add a card opens the card screen, or asks to
 * call the studio when the profile lacks what it requires; a card's trash removes it.
 */
class ProfileWalletFragment : Fragment() {
    private val walletViewModel: ProfileWalletViewModel by viewModel()
    /**
     * Koin's sharedViewModel takes the instance from the activity, so the selected user is the
     * same one the other profile tabs see.
     */
    private val userViewModel: UserViewModel by sharedViewModel()

    // The adapter holds its listeners weakly: the page keeps them.
    private val addCardListener: () -> Unit = { walletViewModel.checkAddPaymentRequiredInfo() }
    /**
     * Both listeners are created once per fragment, so each rebuilt adapter receives the same
     * instances.
     */
    private val removeListener: (Int) -> Unit = ::removeCard

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        profilePageList(inflater.context)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new adapter is built on every success, so both listeners are set again each time.
        // Errors are shown only while the page is visible.
        walletViewModel.paymentMethods.observe(viewLifecycleOwner) { result ->
            when (result) {
                is ApiResult.ApiResultSuccess -> (view as RecyclerView).adapter = ProfileWalletAdapter(view.context, result.value).apply {
                    setActionListener(addCardListener)
                    setPositionListener(removeListener)
                }
                is ApiResult.ApiResultError -> if (isVisible) activity.showError(result.error)
            }
        }
        // A state that requires fields passes the studio's raw and display phone numbers to the
        // call screen. A null state does nothing, and any other state opens the add-card activity.
        walletViewModel.addPaymentState.observe(viewLifecycleOwner) { state ->
            when (state) {
                is AddPaymentState.AddPaymentRequiresFields -> navigateToCompleteProfileCall(this, state.canCreateProfile.rawPhoneNumber,
                    state.canCreateProfile.displayPhoneNumber, CallToCompleteProfileFragment.Action.BUY)
                null -> Unit
                else -> startActivity(AddPaymentCardActivity.createIntent(requireContext(), null, false))
            }
        }
        // The observer ignores the emitted user and only refetches. LiveData delivers its current
        // value when the view becomes active, so this also runs the first load.
        userViewModel.selectedUserLiveData().observe(viewLifecycleOwner) { walletViewModel.fetchPaymentMethods(true) }
    }

    private fun removeCard(position: Int) {
        // The view is null once it has been destroyed, and then the tap is ignored.
        val list = view as? RecyclerView ?: return
        // Only payment-method rows can be removed; a position that holds the balance or any other
        // row returns without a call.
        val item = (list.adapter as? ProfileWalletAdapter)?.getItem(position) as? PaymentSectionState.PaymentMethodState ?: return
        // Only these two card kinds carry an identifier; any other wallet method is left in place.
        val id = when (val card = item.paymentMethodEntity) {
            is WalletPaymentMethod.ConnectCreditCard -> card.uniqueIdentifier
            is WalletPaymentMethod.SubscriberCreditCard -> card.uniqueIdentifier
            else -> return
        }
        // On success the list is fetched again, so the removed card is gone from the next adapter.
        walletViewModel.removePaymentMethod(id) {}.observe(viewLifecycleOwner) {
            when (it) {
                is ApiResult.ApiResultSuccess -> walletViewModel.fetchPaymentMethods(true)
                is ApiResult.ApiResultError -> activity.showError(it.error)
            }
        }
    }
}

/**
 * The profile's metrics tab (the studio's metrics on): the selected user's summary for the picked
 * period; Your activity opens their classes with metrics.
 */
class ProfileMetricsPage : Fragment() {
    private val metricsViewModel: ProfileMetricsViewModel by viewModel()
    private val userViewModel: UserViewModel by sharedViewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(inflater.context).apply {
            setContent {
                AppBarHost {
                    ProfileMetricsLayout(metricsViewModel) {
                        // The null argument opens the classes list without a preselected entry.
                        findNavController().navigate(ProfileFragmentDirections.performanceMetricsClasses(null))
                    }
                }
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Null selections are skipped, so metrics are only fetched for an actual user.
        userViewModel.selectedUserLiveData().observe(viewLifecycleOwner) { user ->
            user?.let { metricsViewModel.fetchMetrics(selectedUser = it) }
        }
    }
}
