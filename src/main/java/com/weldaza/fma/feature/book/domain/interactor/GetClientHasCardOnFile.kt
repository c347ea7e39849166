/*
 * Reports whether the selected subscriber client has a usable stored card, returning false at the
 * first failed check.
 */
package com.weldaza.fma.feature.book.domain.interactor

import com.weldaza.fma.core.domain.SuspendUseCase
import com.weldaza.fma.feature.familyaccounts.domain.GetSelectedSubscriberClientId
import com.weldaza.fma.feature.profile.domain.LoginStatus
import com.weldaza.fma.feature.profile.domain.interactor.GetSubscriberCreditCard
import com.weldaza.fma.feature.profile.domain.interactor.GetUserLoginStatus
import app.params4.SubscriberCreditCardParam

class GetClientHasCardOnFile(
    private val getSubscriberCreditCard: GetSubscriberCreditCard,
    private val userLoginStatus: GetUserLoginStatus,
    private val getSelectedSubscriberClientId: GetSelectedSubscriberClientId,
) : SuspendUseCase<Unit, Boolean> {
    override suspend fun invoke(param: Unit?): Boolean {
        // Signed-out users get false before any client or card lookup is made.
        if (userLoginStatus() != LoginStatus.AUTHENTICATED) {
            return false
        }

        // A missing selected client ID or a missing card also yields false.
        val clientId = getSelectedSubscriberClientId() ?: return false
        val card = getSubscriberCreditCard(SubscriberCreditCardParam(clientId)) ?: return false
        // All three card fields must be non-null and non-blank, so a card whose expiry year is
        // blank counts as no card on file.
        return !card.lastFour.isNullOrBlank() && !card.expMonth.isNullOrBlank() && !card.expYear.isNullOrBlank()
    }
}
