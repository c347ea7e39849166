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
import com.weldaza.fma.core.domain.PaymentMethod2
import com.weldaza.fma.core.functional.ApiResult
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel
import com.weldaza.fma.feature.profile.presentation.PassAvailability
import com.weldaza.fma.feature.profile.presentation.PassesState
import com.weldaza.fma.feature.profile.presentation.PaymentSectionState
import com.weldaza.yogasenses.R
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import theme.AppBarHost
import java.text.DateFormat
import java.text.NumberFormat
import java.util.Date

private fun Date.mediumDate(): String = DateFormat.getDateInstance(DateFormat.MEDIUM).format(this)

/**
 * The profile's passes tab: the selected user's active passes with what remains of them, then the
 * used ones.
 */
class ProfilePassesPage : Fragment() {
    private val passesListViewModel: PassesListViewModel by viewModel()
    private val userViewModel: UserViewModel by sharedViewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        profilePageList(inflater.context)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        passesListViewModel.state.observe(viewLifecycleOwner) { state ->
            when (state) {
                is PassesState.Ready -> (view as RecyclerView).adapter =
                    ProfileRowsAdapter(view.context, state.passes, { pass ->
                        getString(if (pass.isActive) R.string.passes_item_active else R.string.passes_item_inactive)
                    }, ::linesOf)
                is PassesState.Error -> if (isVisible) activity.showError(state.e)
            }
        }
        userViewModel.selectedUserLiveData().observe(viewLifecycleOwner) { passesListViewModel.fetchPasses(forceRefresh = true) }
        passesListViewModel.fetchViewConfig()
    }

    private fun linesOf(pass: PassAvailability): Pair<String, String> = when (pass) {
        is PassAvailability.NotAvailable -> getString(R.string.passes_unavailable_title) to getString(R.string.passes_unavailable_message)
        is PassAvailability.Available -> pass.passEntity.name to when {
            !pass.active -> getString(R.string.passes_expired, pass.passEntity.expireDate.mediumDate())
            pass.passEntity.isUnlimited -> ""
            else -> getString(R.string.profile_myaccount_item_remaining, "${pass.passEntity.remaining}", "${pass.passEntity.totalCount}")
        }
    }
}

/**
 * The profile's wallet tab: the selected user's account balance and saved cards, then what they
 * bought.
 */
class ProfileWalletPage : Fragment() {
    private val walletViewModel: ProfileWalletViewModel by viewModel()
    private val userViewModel: UserViewModel by sharedViewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        profilePageList(inflater.context)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        walletViewModel.paymentMethods.observe(viewLifecycleOwner) { result ->
            when (result) {
                is ApiResult.ApiResultSuccess -> (view as RecyclerView).adapter =
                    ProfileRowsAdapter(view.context, result.value, ::sectionOf, ::linesOf)
                is ApiResult.ApiResultError -> if (isVisible) activity.showError(result.error)
            }
        }
        userViewModel.selectedUserLiveData().observe(viewLifecycleOwner) { walletViewModel.fetchPaymentMethods(true) }
    }

    private fun sectionOf(item: PaymentSectionState) = getString(
        when {
            item is PaymentSectionState.Purchase -> R.string.profile_wallet_purchase_history_section_header_label
            (item as? PaymentSectionState.PaymentMethodState)?.paymentMethodEntity is PaymentMethod2.Account ->
                R.string.profile_wallet_account_balance_section_header_label
            else -> R.string.profile_wallet_payment_methods_section_header_label
        }
    )

    private fun linesOf(item: PaymentSectionState): Pair<String, String> = when (item) {
        is PaymentSectionState.EmptyState -> getString(R.string.profile_wallet_empty_cards_title) to getString(R.string.profile_wallet_empty_cards_message)
        is PaymentSectionState.ActionTextState -> getString(item.actionText) to ""
        is PaymentSectionState.Purchase ->
            item.name to "${getString(R.string.profile_wallet_item_purchased, item.date.mediumDate())}, ${NumberFormat.getCurrencyInstance().format(item.price)}"
        is PaymentSectionState.PaymentMethodState -> when (val method = item.paymentMethodEntity) {
            is PaymentMethod2.Account -> method.studioName to NumberFormat.getCurrencyInstance().format(method.balance)
            is PaymentMethod2.GiftCard -> getString(R.string.profile_wallet_gift_card_label) to NumberFormat.getCurrencyInstance().format(method.balance)
            is PaymentMethod2.ConnectCreditCard -> cardLines(method.type, method.lastFour, method.expirationDate)
            is PaymentMethod2.SubscriberCreditCard -> cardLines(method.type, method.lastFour, method.expirationDate)
            PaymentMethod2.Unknown -> getString(R.string.profile_wallet_credit_card_label_generic) to ""
        }
    }

    private fun cardLines(type: String, lastFour: String, expires: Date) = "$type •••• $lastFour" to getString(
        if (expires.before(Date())) R.string.profile_wallet_credit_card_expiration_date_expired
        else R.string.profile_wallet_credit_card_expiration_date_future,
        expires.mediumDate()
    )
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
                        findNavController().navigate(ProfileFragmentDirections.performanceMetricsClasses(null))
                    }
                }
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        userViewModel.selectedUserLiveData().observe(viewLifecycleOwner) { user ->
            user?.let { metricsViewModel.fetchMetrics(selectedUser = it) }
        }
    }
}
