/*
 * Fetches the enrollment schedules for a class at the selected site. A null param or a missing
 * class id yields an empty list without calling the repository.
 */
package com.weldaza.fma.feature.familyaccounts.domain.interactor

import com.weldaza.fma.core.domain.SuspendUseCase
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocationSubscriberId
import com.galrelor.domain.EnrollmentSchedule
import app.params2.ScheduleParams
import app.datasource.EnrollmentRepository

/** Use case for retrieving schedule of a program enrollment */
class GetEnrollmentSchedule(
    private val enrollmentRepository: EnrollmentRepository,
    private val getSiteId: GetSelectedLocationSubscriberId,
) : SuspendUseCase<ScheduleParams?, List<EnrollmentSchedule>> {
    override suspend fun invoke(param: ScheduleParams?): List<EnrollmentSchedule> {
        val params = param ?: return emptyList()
        val classId = params.classId
            ?: return emptyList()
        // The subscriber id from invoke() is converted with toString and passed as the second
        // argument, with null as the third.
        val userId = getSiteId.invoke().toString()
        return enrollmentRepository.getEnrollmentSchedulesFromSource(classId, userId, null)
    }
}
