/*
 * Builds one gender option from an optional parameter, taking its site id from the subscriber id
 * of the currently selected location.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import com.weldaza.fma.core.domain.GenderOptionEntity
import com.weldaza.fma.core.domain.UseCase
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocationSubscriberId

class GetFallbackGenderOption(
    private val subscriberId: GetSelectedLocationSubscriberId
) : UseCase<GetFallbackGenderOptionParam?, GenderOptionEntity> {
    override suspend fun invoke(param: GetFallbackGenderOptionParam?): GenderOptionEntity {
        // A null param is replaced by a default-constructed GetFallbackGenderOptionParam, so every
        // field except siteId comes from that param's defaults.
        val nonNullParam = param ?: GetFallbackGenderOptionParam()
        // siteId is read at each call, so it follows whichever location is selected at that
        // moment.
        return GenderOptionEntity(
            id = nonNullParam.id,
            siteId = subscriberId.getSubscriberId().toInt(),
            name = nonNullParam.name,
            isActive = nonNullParam.isActive,
            isSystem = nonNullParam.isSystem
        )
    }
}
