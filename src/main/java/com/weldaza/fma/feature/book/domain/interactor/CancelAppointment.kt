/*
 * Checks a visit through the appointment repository and wraps the outcome in an ApiResult. Success
 * carries the check's Boolean, and error carries any exception thrown along the way. A true
 * outcome also clears the user visit repository.
 */
package com.weldaza.fma.feature.book.domain.interactor

import app.params5.CancelAppointmentParam
import com.weldaza.fma.core.domain.SuspendUseCase
import com.weldaza.fma.core.functional.ApiResult
import com.weldaza.fma.feature.authentication.domain.IdentityUserId.Companion.orEmpty
import com.weldaza.fma.feature.book.appointment.data.repository.AppointmentRepository
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetSelectedIdentityUserId
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocationSubscriberId
import app.datasource.UserVisitRepository

class CancelAppointment(
    private val appointmentRepository: AppointmentRepository,
    private val homeModuleRepo: UserVisitRepository,
    private val getSelectedIdentityUserId: GetSelectedIdentityUserId,
    private val getSiteId: GetSelectedLocationSubscriberId
) : SuspendUseCase<CancelAppointmentParam, ApiResult<Boolean>> {
    override suspend fun invoke(param: CancelAppointmentParam?): ApiResult<Boolean> {
        // This check runs before the try block, so a null param propagates instead of becoming an
        // error result.
        if (param == null) throw IllegalArgumentException("Missing param")
        return try {
            // The param's site id is used when present; only when it is null is the selected
            // location's subscriber id converted with toString.
            val siteId = param.siteId ?: getSiteId.getSubscriberId()
                .toString()
            val result = appointmentRepository.isVisitValid(
                siteId = siteId,
                visitId = param.appointmentId.toString(),
                userId = getSelectedIdentityUserId().orEmpty().value
            )
            if (result) {
                homeModuleRepo.clear()
            }

            ApiResult.createSuccess(result)
        } catch(e: Exception) {
            ApiResult.createError(e)
        }
    }
}
