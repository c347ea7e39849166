/*
 * Extension helpers over cart data that pick one pass from a list, work out the amount a cart
 * still has to pay, and turn the cart's first appointment service into an Appointment. Each helper
 * only reads the cart's totals, items and reference details through lookup functions. New
 * Location, SessionType and Staff objects are built and filled, but the cart itself is not
 * changed.
 */
package com.weldaza.fma.feature.buy

import app.cart.validation.hasAlternatePayment
import app.cart2.findPaymentMethodById
import app.cart2.findServiceReference
import app.cart2.getCartItemsByType
import app.cart2.getLocationAddress
import app.cart2.getLocationName
import app.date.isoToLocalZonedDateTime
import app.extensions2.parseDate
import com.weldaza.fma.model.Appointment
import com.weldaza.fma.model.Location
import com.weldaza.fma.model.SessionType
import com.weldaza.fma.model.Staff
import com.lorrenor.dalrono.data.DalronoCart
import com.lorrenor.dalrono.data.PassDetails
import com.lorrenor.dalrono.data.enums.CartItem
import dateformat.DateFormats

/**
 * Passes whose expiration date fails to parse are dropped, and the latest expiration wins. On a
 * tie, the descending credit order makes the pass with fewer credits count as greater: two passes
 * with the same date and 3 and 5 credits give the 3-credit pass. An empty list, or one with no
 * parsable date, gives null.
 */
fun List<PassDetails>.findLatestPass(): PassDetails? {
    return filter { it.expirationDate?.parseDate(DateFormats.ISO_DATETIME_FORMAT) != null }.maxWithOrNull(
        compareBy<PassDetails> {
            it.expirationDate?.let { expirationDate ->
                expirationDate.parseDate(DateFormats.ISO_DATETIME_FORMAT)
            }
        }.thenByDescending { it.remainingCredits }
    )
}

/**
 * Payment sources paid from an account are left out of the total.
 */
fun DalronoCart.getCartTotal(): Double =
    (if (hasAlternatePayment()) {
        // With an alternate payment, a non-null amountRemaining is the answer; if it is null, the
        // payment-source sum below is tried.
        totals?.amountRemaining
    } else {
        null
    }) ?: totals?.details?.paymentSources
        ?.takeIf { it.isNotEmpty() }
        ?.let {
            // Only "PaymentMethod" sources are counted, and a null consumptionAmount adds 0. For
            // example, 20.0 by card and 15.0 from "Account" give 20.0. If the filters leave
            // nothing, the sum is 0.0 rather than null, so the amountRemaining fallback is reached
            // only when the source list is null or empty.
            it.filter { paymentSource ->
                paymentSource.type == "PaymentMethod"
            }.filter {
                // A source whose id matches no payment method has a null method, so it is kept.
                findPaymentMethodById(it.sourceId.orEmpty())?.method != "Account"
            }.sumOf { consumptionAmount ->
                consumptionAmount.consumptionAmount ?: 0.0
            }
        } ?: totals?.amountRemaining ?: 0.0

/**
 * Converts a DalronoCart to an Appointment object.
 *
 * @param showDuration Whether to include duration information
 * @param showStaff Whether to include staff information
 * @param duration Optional override duration. When provided,
 * skips the service reference lookup.
 * @return An Appointment object or null if no appointment service is found
 */
fun DalronoCart.toAppointment(
    showDuration: Boolean,
    showStaff: Boolean,
    duration: Int? = null
): Appointment? {
    // Only the first appointment service is used, and a cart without one returns null.
    val appointmentService =
        this.getCartItemsByType(CartItem.APPOINTMENT_SERVICE.value).firstOrNull()
    return appointmentService?.let { appointmentServiceInfo ->
        val location = Location().apply {
            name = this@toAppointment.getLocationName()
            address = this@toAppointment.getLocationAddress()
        }

        val sessionType = SessionType().apply {
            name = this@toAppointment.findServiceReference(
                appointmentServiceInfo.appointmentServiceId ?: ""
            )?.name
            // A non-null duration is used as given; otherwise the service reference with the same
            // id supplies defaultDuration.
            defaultTimeLength = if (showDuration) {
                duration ?: this@toAppointment.referenceDetails?.serviceReferences?.find {
                    it.id == appointmentServiceInfo.appointmentServiceId
                }?.defaultDuration
            } else {
                null
            }
        }

        val staff = if (showStaff) {
            Staff().apply {
                // The name comes from the first staff entry in the reference details, not from a
                // match with the service.
                name = this@toAppointment.referenceDetails?.staff?.firstOrNull()?.displayLabel
            }
        } else {
            null
        }

        // The start time is converted only when the location has a timezone; otherwise it stays
        // null.
        val startDateTimeString = appointmentServiceInfo.startDateTime?.let { startDateTime ->
            this.referenceDetails?.location?.localeDetails?.timezone?.let { timeZoneId ->
                startDateTime.isoToLocalZonedDateTime(timeZoneId)
            }
        }
        // Every add-on item in the cart is counted.
        val appointmentAddonCount =
            getCartItemsByType(CartItem.APPOINTMENT_ADDON.value).size

        Appointment(
            startDateTime = startDateTimeString,
            notes = appointmentServiceInfo.notes,
            location = location,
            staff = staff,
            sessionType = sessionType,
            appointmentAddonCount = appointmentAddonCount
        )
    }
}
