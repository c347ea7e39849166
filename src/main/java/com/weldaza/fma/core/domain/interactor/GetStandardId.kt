/*
 * Asks the repository for the standard id that matches a source id and source key type within the
 * selected location's business.
 */
package com.weldaza.fma.core.domain.interactor

import app.datasource.DalroNoRepository
import com.weldaza.fma.core.domain.SuspendUseCase
import com.weldaza.fma.core.domain.common.StandardIdDataModel
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocation
import com.lorrenor.dalrono.data.StandardIdSourceKeys

class GetStandardId(
    private val dalroNoRepository: DalroNoRepository,
    private val getSelectedLocation: GetSelectedLocation
) : SuspendUseCase<Pair<String, StandardIdSourceKeys>, StandardIdDataModel?> {

    override suspend operator fun invoke(param: Pair<String, StandardIdSourceKeys>?): StandardIdDataModel? {
        // A null pair throws. The checks below return null without calling the repository when the
        // site id is 0, the source id is empty or the key is UNKNOWN.
        if (param == null) {
            throw IllegalArgumentException()
        }
        val selectedLocation = getSelectedLocation.asSuspending()
        val businessId = selectedLocation.siteId
        if (businessId == 0L) {
            return null
        }
        if (param.first.isEmpty()) {
            return null
        }
        if (param.second == StandardIdSourceKeys.UNKNOWN) {
            return null
        }
        // The numeric site id becomes the string business id, so 42L is sent as "42".
        val request = StandardIdRequest(
            businessId = businessId.toString(),
            sourceId = param.first,
            type = param.second
        )
        return dalroNoRepository.getStandardId(request)
    }
}
