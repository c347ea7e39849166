/*
 * Builds a preferences file name for a gym from its site id, location id and gym id, and falls
 * back to the currently selected gym when none is passed.
 */
package com.weldaza.fma.feature.notifications.domain.interactors.sharedPrefs

import com.weldaza.fma.core.domain.SuspendUseCase
import com.weldaza.fma.feature.location.domain.interactor.GetGymInfo
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedGymId

class GetWapSharedPrefName(
    private val getSelectedGymId: GetSelectedGymId,
    private val getGymInfo: GetGymInfo
) : SuspendUseCase<Long, String> {

    override suspend operator fun invoke(param: Long?): String {
        val gymId = param ?: getSelectedGymId.getGymId()
        val gymInfo = getGymInfo.fetchGymInfo(gymId)
        // For example, site 5, location 7 and gym 42 give WAP_5_7_42.
        return "WAP_${gymInfo.siteId}_${gymInfo.locationId}_$gymId"
    }
}
