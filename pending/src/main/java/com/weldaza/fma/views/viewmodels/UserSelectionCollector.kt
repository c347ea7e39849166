package com.weldaza.fma.views.viewmodels

import com.weldaza.fma.feature.familyaccounts.presentation.UserIdentityState
import kotlinx.coroutines.flow.FlowCollector

/**
 * Stores the selected user, reports a user change when the second value of the pair is true,
 * and then notifies [CheckoutViewModel].
 */
internal class UserSelectionCollector(private val viewModel: CheckoutViewModel) :
    FlowCollector<Pair<UserIdentityState, Boolean>> {

    override suspend fun emit(value: Pair<UserIdentityState, Boolean>) {
        handleUserUpdate(value)
    }

    private fun handleUserUpdate(pair: Pair<UserIdentityState, Boolean>) {
        viewModel.setUserIdentity(pair.first)
        if (pair.second) {
            viewModel.onUserIdentityChanged(pair.first)
        }
        // Runs for every emitted pair, whether or not the user changed, after the identity is
        // stored.
        viewModel.onSiteIdReady()
    }

}
