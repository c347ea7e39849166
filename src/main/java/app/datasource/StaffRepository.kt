/*
 * Loads a site's staff in three ways: those offering one appointment type at a location, a single
 * member by id, or everyone at a given page size.
 */
package app.datasource

import com.weldaza.fma.core.domain.StaffEntity
import staff.state.StaffState

interface StaffRepository {
    suspend fun fetchStaffForAppointmentType(siteId: Long, locationId: Long, appointmentTypeId: Int): StaffState
    suspend fun fetchStaff(staffId: Long, siteId: String, source: FetchPolicy?): StaffEntity
    suspend fun fetchAllStaff(siteId: String, pageSize: Int, source: FetchPolicy?): StaffState
}
