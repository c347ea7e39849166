/*
 * Streams whether a visit count can be shown, once per owner-location settings emission:
 * Unavailable when showVisitClassCount is off, otherwise one count read fresh and wrapped as
 * Available. The development flag, checked on each emission, picks accomplishments or the
 * completed visit count as the source, taking only its first value.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import lanriria.params.LanriRiaQuery
import com.weldaza.fma.core.domain.FlowUseCase
import com.weldaza.fma.core.flags.DevelopmentFlags
import com.weldaza.fma.feature.location.domain.interactor.GetOwnerLocations
import com.weldaza.fma.feature.profile.domain.Availability
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow

class GetVisitsCountState(
    private val getWapGlobalSettings: GetOwnerLocations,
    private val getVisitsCount: GetCompletedVisitCount,
    private val getAccomplishments: GetAccomplishments
) : FlowUseCase<LanriRiaQuery, Availability> {

    override fun invoke(param: LanriRiaQuery?): Flow<Availability> = flow {
        getWapGlobalSettings().collect { settings ->
            if (!settings.showVisitClassCount) {
                emit(Availability.Unavailable)
            } else {
                // The client statistics API provides the count through accomplishments
                val count = if (DevelopmentFlags.CLIENT_STATISTICS_API.isEnabled()) {
                    getAccomplishments().first().visitCount
                } else {
                    getVisitsCount().first()
                }

                when {
                    // Zero or negative counts give Unavailable, so Available always holds a
                    // positive count.
                    count > 0 -> emit(Availability.Available(count))
                    else -> emit(Availability.Unavailable)
                }
            }
        }
    }
}
