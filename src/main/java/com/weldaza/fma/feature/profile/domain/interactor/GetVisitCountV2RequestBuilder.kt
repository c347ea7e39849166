/*
 * Builds a second-version visit count request for the selected identity user, scoped to the
 * selected gym's location and site and covering from the given start time up to now; with no
 * selected identity user it returns null.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import lanriria.VisitCountV2Request
import com.weldaza.fma.core.domain.UseCase
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetSelectedIdentityUserId
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedGymInfo
import java.time.ZoneOffset
import java.time.ZonedDateTime
import app.params5.GetVisitCountParam

class GetVisitCountV2RequestBuilder(
    private val getSelectedIdentityUserId: GetSelectedIdentityUserId,
    private val getSelectedGymInfo: GetSelectedGymInfo
) : UseCase<GetVisitCountParam, VisitCountV2Request?> {

    override suspend fun invoke(param: GetVisitCountParam?): VisitCountV2Request? {
        // Returning here before loadGymInfo means gym info is not loaded when there is no identity
        // user.
        val identityUserId = getSelectedIdentityUserId.invoke() ?: return null
        val selectedGymInfo = getSelectedGymInfo.loadGymInfo()
        val after = param?.after ?: ZonedDateTime.now().withYear(2000)
        // Only before is converted to UTC; a caller's after or the default one keeps its own zone.
        val before = ZonedDateTime.now().withZoneSameInstant(ZoneOffset.UTC)
        return VisitCountV2Request(
            wIdentityUserId = identityUserId.value,
            after = after,
            before = before,
            locationId = selectedGymInfo.locationId,
            siteId = selectedGymInfo.siteId,
        )
    }
}
