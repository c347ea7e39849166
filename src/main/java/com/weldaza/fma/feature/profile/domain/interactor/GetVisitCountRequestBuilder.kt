/*
 * Builds a visit count request for the selected identity user and the owner id, covering from the
 * given start time up to now; with no selected identity user it returns null.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import lanriria.params.VisitCountRequest
import com.weldaza.fma.core.domain.UseCase
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetSelectedIdentityUserId
import java.time.ZoneOffset
import java.time.ZonedDateTime
import owner.OwnerId
import app.params5.GetVisitCountParam

class GetVisitCountRequestBuilder(
    private val getSelectedIdentityUserId: GetSelectedIdentityUserId,
    private val getOwnerId: OwnerId
) : UseCase<GetVisitCountParam, VisitCountRequest?> {

    override suspend fun invoke(param: GetVisitCountParam?): VisitCountRequest? {
        val identityUserId = getSelectedIdentityUserId.invoke() ?: return null
        val wOwnerId = getOwnerId.invoke()
        // The default keeps today's month, day, time and zone with only the year set to 2000, and
        // unlike before it stays in the local zone.
        val after = param?.after ?: ZonedDateTime.now().withYear(2000)
        val before = ZonedDateTime.now().withZoneSameInstant(ZoneOffset.UTC)
        return VisitCountRequest(
            wIdentityUserId = identityUserId.value,
            wOwnerId = wOwnerId,
            before = before,
            after = after
        )
    }
}
