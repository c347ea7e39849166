/*
 * Derives the name of the per-user MPNS shared-preferences file for a gym from the gym's site and
 * location ids and the client id of the user's business link for that site. It returns null when
 * there is no usable client id, which makes both callers shown here skip their MPNS work.
 */
package com.weldaza.fma.feature.notifications.domain.interactors.sharedPrefs

import app.params2.GetSelectedUserBusinessLinkParam
import com.weldaza.fma.core.domain.SuspendUseCase
import com.weldaza.fma.core.domain.toNumericValue
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetSelectedUserBusinessLink
import com.weldaza.fma.feature.location.domain.interactor.GetGymInfo
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedGymId

class GetMpnsSharedPrefName(
    private val getSelectedGymId : GetSelectedGymId,
    private val getGymInfo : GetGymInfo,
    private val getSelectedUserBusinessLink: GetSelectedUserBusinessLink
) : SuspendUseCase<Long?, String?> {
    override suspend fun invoke(param: Long?): String? {
        val gymId = param ?: getSelectedGymId.getGymId()
        val wapInfo = getGymInfo.fetchGymInfo(gymId)
        val siteId = wapInfo.siteId
        val locationId = wapInfo.locationId
        val userIdentityInfo = getSelectedUserBusinessLink(
            GetSelectedUserBusinessLinkParam(
                siteId = siteId.toNumericValue()
            )
        )
        val userToken = userIdentityInfo?.businessLink?.clientId

        var sharedPrefsName = ""
        // A null link, a null client id or an empty client-id value each give null rather than a
        // partial name; otherwise the name has the form MPNS_<siteId>_<locationId>_<clientId
        // string form>.
        if (userToken != null && userToken.value.isNotEmpty()) {
            sharedPrefsName = "MPNS_${siteId}_${locationId}_$userToken"
        } else { // No client id, cannot create shared prefs name.
            return null
        }
        return sharedPrefsName
    }
}
