package app.datasource

import com.weldaza.fma.core.domain.DeviceCalendar
import com.weldaza.fma.core.domain.ClassEntity
import com.weldaza.fma.core.domain.ClassPaymentStatusType
import kotlinx.coroutines.flow.Flow

/**
 * A class's details and the client's payment status for it, and the device calendars classes are
 * added to.
 */
interface ClassRepository {

    suspend fun getUserCalendars(): List<DeviceCalendar>

    /** The number of calendar rows touched for the classes' events. */
    suspend fun addClassEvents(classes: List<ClassEntity>, userFirstName: String?): Int

    suspend fun updateReminders(reminderTimeInMinutes: Int, calendarEventIds: List<Long>): List<Long>

    fun fetchClassDetails(classId: Long, subscriberId: Long, source: FetchPolicy = FetchPolicy.Cached): Flow<ClassEntity?>

    fun fetchClassPaymentStatus(classId: Long, subscriberId: Long, source: FetchPolicy = FetchPolicy.Cached): Flow<ClassPaymentStatusType?>

    suspend fun getClassDetails(classId: Long, subscriberId: Long, source: FetchPolicy = FetchPolicy.Cached): ClassEntity?

    /** The ids of the events added to the calendar. */
    suspend fun addClassEventsToCalendar(calendarId: Long, classes: List<ClassEntity>, userFirstName: String?): List<Long>
}
