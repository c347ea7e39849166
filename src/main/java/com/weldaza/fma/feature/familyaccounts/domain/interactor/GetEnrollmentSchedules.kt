/*
 * Loads the class schedules open for enrollment at the selected location, optionally limited to
 * some program ids. The location is resolved first, and its site id, location id and name go to
 * the repository with the parsed ids.
 */
package com.weldaza.fma.feature.familyaccounts.domain.interactor

import androidx.compose.runtime.internal.StabilityInferred
import app.datasource.EnrollmentRepository
import app.params2.GetEnrollmentSchedulesParam
import com.weldaza.fma.core.domain.SuspendUseCase
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocation
import com.weldaza.fma.model.ClassSchedule

@StabilityInferred(parameters = 1)
class GetEnrollmentSchedules(
    private val enrollmentRepository: EnrollmentRepository,
    private val getSelectedLocation: GetSelectedLocation,
) : SuspendUseCase<GetEnrollmentSchedulesParam?, List<ClassSchedule>> {
    override suspend fun invoke(param: GetEnrollmentSchedulesParam?): List<ClassSchedule> {
        val loc = getSelectedLocation.asSuspending()
        // Comma-separated ids; entries that are not integers are skipped
        val programIds = param?.programIds?.split(",")?.mapNotNull {
            // Trimming turns " 1, 2 ,x" into [1, 2]. A null param, null programIds or an empty
            // string each give an empty list.
            it.trim().toIntOrNull()
        }.orEmpty()
        return enrollmentRepository.getEnrollmentSchedules(
            loc.siteId.toString(),
            loc.locationId.toString(),
            programIds,
            loc.locationName
        )
    }
}
