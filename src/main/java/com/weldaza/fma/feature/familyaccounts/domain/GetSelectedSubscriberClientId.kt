/*
 * Resolves the client id of the selected user business link. The param is ignored, and the result
 * is null when no link is selected or it has no business link.
 */
package com.weldaza.fma.feature.familyaccounts.domain

import com.weldaza.fma.core.domain.SubscriberClientId
import com.weldaza.fma.core.domain.UseCase
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetSelectedUserBusinessLink

class GetSelectedSubscriberClientId(
    private val getSelectedUserBusinessLink: GetSelectedUserBusinessLink
) : UseCase<Unit, SubscriberClientId?> {

    override suspend fun invoke(param: Unit?): SubscriberClientId? {
        return getSelectedUserBusinessLink.invoke()?.businessLink?.clientId
    }
}
