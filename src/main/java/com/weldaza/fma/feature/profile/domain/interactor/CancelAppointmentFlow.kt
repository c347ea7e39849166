/*
 * Checks whether an appointment visit is still valid for the selected user and location, clears
 * the cached user visits only when it is, and emits that validity as a single Boolean from a cold
 * flow that does nothing until collected.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import com.weldaza.fma.core.domain.FlowUseCase
import com.weldaza.fma.feature.authentication.domain.IdentityUserId
import com.weldaza.fma.feature.book.appointment.data.repository.AppointmentRepository
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocationSubscriberId
import app.datasource.UserVisitRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import app.params5.CancelAppointmentParam

class CancelAppointmentFlow(
    private val appointmentRepository: AppointmentRepository,
    private val homeModuleRepo: UserVisitRepository,
    private val getSelectedUserIdentityInfo: GetSelectedUserIdentityInfo,
    private val getSiteId: GetSelectedLocationSubscriberId,
) : FlowUseCase<CancelAppointmentParam, Boolean> {

    override operator fun invoke(param: CancelAppointmentParam?): Flow<Boolean> {
        // This check runs when invoke is called, before the flow is built, so a null param throws
        // to the caller rather than to the collector.
        requireNotNull(param) { "Missing param" }
        return flow {
            // With no selected identity, the check still runs with the empty id instead of
            // failing.
            val userId = getSelectedUserIdentityInfo()?.id ?: IdentityUserId.empty()
            val isVisitValid = appointmentRepository.isVisitValid(
                // Fall back to the selected location when the param carries no site id
                param.siteId ?: getSiteId.getSubscriberId().toString(),
                "${param.appointmentId}",
                userId.value
            )
            // When the visit is not valid, the cached visits are left untouched.
            if (isVisitValid) {
                homeModuleRepo.clear()
            }
            emit(isVisitValid)
        }
    }
}
