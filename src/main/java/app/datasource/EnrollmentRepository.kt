package app.datasource

import com.galrelor.domain.EnrollmentSchedule
import com.weldaza.fma.core.domain.UiState
import com.weldaza.fma.model.ClassSchedule

/**
 * Enrollments (courses and workshops): the bookable course schedules of a site, the schedule of one
 * enrollment (cached as the fetch policy says) and booking the user into one.
 */
interface EnrollmentRepository {

    suspend fun bookEnrollment(classScheduleId: String, userId: String, siteId: String): UiState

    suspend fun getEnrollmentSchedules(
        siteId: String,
        locationId: String?,
        programIds: List<Int>,
        locationName: String,
    ): List<ClassSchedule>

    suspend fun getEnrollmentSchedulesFromSource(
        classScheduleId: String,
        siteId: String,
        source: FetchPolicy?,
    ): List<EnrollmentSchedule>
}
