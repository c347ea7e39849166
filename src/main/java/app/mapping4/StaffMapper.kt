/*
 * Maps both the ConnectStaffModel and the legacy Staff model onto the same StaffEntity, and turns
 * null text fields into empty strings.
 */
package app.mapping4

import com.weldaza.fma.core.data.remote.model.ConnectStaffModel
import com.weldaza.fma.core.data.remote.model.Staff
import com.weldaza.fma.core.domain.StaffEntity

/**
 * isAssistant is always false here. The class and appointment flags come straight from
 * offersClasses and offersAppointments, and name and sortOrder are passed through unchanged, not
 * built.
 */
fun ConnectStaffModel.toStaff(): StaffEntity = StaffEntity(
    id = id,
    name = name.orEmpty(),
    firstName = firstName.orEmpty(),
    lastName = lastName.orEmpty(),
    email = email.orEmpty(),
    imageUrl = imageUrl.orEmpty(),
    gender = gender.orEmpty(),
    bio = bio.orEmpty(),
    sortOrder = sortOrder,
    isAssistant = false,
    isReservationStaff = offersClasses,
    isAppointmentStaff = offersAppointments
)

/**
 * A null id throws. The name joins the parts with one space and is trimmed, so a null firstName
 * yields "Smith".
 */
fun Staff.toStaffFromLegacy(): StaffEntity =  StaffEntity(
    id = id ?: throw IllegalStateException(),
    name = "${firstName.orEmpty()} ${lastName.orEmpty()}".trim(),
    firstName = firstName.orEmpty(),
    lastName = lastName.orEmpty(),
    email = email.orEmpty(),
    imageUrl = imageUrl.orEmpty(),
    bio = bio.orEmpty(),
    gender = gender.orEmpty(),
    sortOrder = 0,
    isAssistant = isAssistant ?: false,
    isReservationStaff = isReservationStaff ?: false,
    isAppointmentStaff = false,
)
