/*
 * Loads a single visit by id for the selected identity user. It uses the param's site id or,
 * failing that, the selected location's subscriber id, and throws when no visit comes back.
 */
package com.weldaza.fma.feature.book.domain.interactor

import app.params5.GetAppointmentParam
import com.weldaza.fma.core.domain.AppointmentResult
import com.weldaza.fma.core.domain.SuspendUseCase
import com.weldaza.fma.feature.book.appointment.data.repository.AppointmentRepository
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetSelectedIdentityUserId
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocationSubscriberId

class GetAppointment(
    private val appointmentRepository: AppointmentRepository,
    private val getSiteId: GetSelectedLocationSubscriberId,
    private val getSelectedIdentityUserId: GetSelectedIdentityUserId
) :
    SuspendUseCase<GetAppointmentParam, AppointmentResult> {
    override suspend fun invoke(param: GetAppointmentParam?): AppointmentResult {
        if (param == null) throw IllegalArgumentException("Missing param")
        val siteId = param.siteId ?: getSiteId.getSubscriberId().toString()
        // A null result from the repository becomes an IllegalArgumentException that is not caught
        // here, unlike in CancelAppointment, so callers must handle it.
        return appointmentRepository.getVisit(
            siteId = siteId,
            visitId = param.visitId.toString(),
            userId = getSelectedIdentityUserId().toString()
        ) ?: throw IllegalArgumentException("Missing param")
    }
}
