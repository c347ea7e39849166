/*
 * Converts a staff response into domain staff entities, using the display label as first name and
 * leaving last name and name empty.
 */
package app.staff.mapping

import com.weldaza.fma.core.data.remote.model.GetStaffForAppointmentTypeSuccessResponse
import com.weldaza.fma.core.domain.StaffEntity

fun GetStaffForAppointmentTypeSuccessResponse.toStaffList(): List<StaffEntity> {
    // A null specification list yields an empty list.
    return staffSpecifications?.map { staff ->
        StaffEntity(
            id = staff.id.toLong(),
            firstName = staff.displayLabel,
            lastName = "",
            name = "",
            imageUrl = staff.avatar,
            gender = staff.gender,
            bio = staff.bio,
            isMaskStaff = staff.maskStaff
        )
    } ?: emptyList()
}
