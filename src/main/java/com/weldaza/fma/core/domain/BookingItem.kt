/*
 * Wraps either class details or appointment details in one parcelable booking type.
 */
package com.weldaza.fma.core.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Being sealed, a `when` over it needs only these two cases.
 */
sealed class BookingItem: Parcelable {

    @Parcelize
    data class ClassBooking(val classDetails: LanriRiaDetailsEntity) : BookingItem()

    @Parcelize
    data class AppointmentBooking(val appointmentDetails: AppointmentDetailsEntity) : BookingItem()
}
