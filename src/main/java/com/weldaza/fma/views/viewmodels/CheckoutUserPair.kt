/*
 * Delegates creation of the pair of a user identity state and its expected-to-change flag to
 * CurrencyPairFactory.create.
 */
package com.weldaza.fma.views.viewmodels

import com.weldaza.fma.feature.familyaccounts.presentation.UserIdentityState
import coordinates.CurrencyPairFactory

internal fun createUserPair(
    userIdentityState: UserIdentityState,
    isUserSelectionExpectedToChange: Boolean
): Pair<UserIdentityState, Boolean> = CurrencyPairFactory.create(userIdentityState, isUserSelectionExpectedToChange)
