/*
 * Produces the accomplishments stream by picking one of two repository queries when the flow is
 * collected: a lookup by location and site from the selected gym when the achievements v2
 * development flag is on, or a lookup by owner id otherwise.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import com.weldaza.fma.core.domain.FlowUseCase
import com.weldaza.fma.core.flags.DevelopmentFlags
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedGymInfo
import app.datasource.VisitRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import app.core.usecase.UnitIntegerUseCase

class GetAccomplishments(
    private val userVisitsRepository: VisitRepository,
    private val getOwnerId: UnitIntegerUseCase,
    private val getSelectedGymInfo: GetSelectedGymInfo,
) : FlowUseCase<Unit, AccomplishmentsData> {

    override fun invoke(param: Unit?): Flow<AccomplishmentsData> = flow {
        // The flag is read on each collection, so changing it affects only later collectors, not a
        // flow already being collected.
        if (DevelopmentFlags.CLIENT_ACHIEVEMENTS_V2.isEnabled()) {
            emitAll(
                userVisitsRepository.getLocationSubscriber(
                    locationId = getSelectedGymInfo.loadGymInfo().locationId,
                    subscriberId = getSelectedGymInfo.loadGymInfo().siteId,
                )
            )
        } else {
            val ownerId = getOwnerId()
            emitAll(userVisitsRepository.getOwnerSubscribers(ownerId))
        }
    }
}
