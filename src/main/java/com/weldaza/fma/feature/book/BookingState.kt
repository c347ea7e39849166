/*
 * Sealed set of booking states: one class entity, an appointment that may be null, or a class list
 * paired with the location's time zone.
 */
package com.weldaza.fma.feature.book

import com.weldaza.fma.core.domain.ClassEntity
import com.weldaza.fma.model.Appointment
import com.weldaza.fma.model.ClassData
import java.time.ZoneId
import java.util.ArrayList

sealed class BookingState {
    class ClassState(val classObj: ClassEntity, val firstName: String?) : BookingState()
    class AppointmentState(val appointment: Appointment?, val firstName: String?) : BookingState()
    class ClassListState(val classes: ArrayList<ClassData>, val locationZoneId: ZoneId) :
        BookingState()
}
