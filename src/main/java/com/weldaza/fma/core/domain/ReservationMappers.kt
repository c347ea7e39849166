/*
 * Converts booking domain objects into other shapes: a guest booking into its cache row, and a
 * visit into one guest booking per listed guest. Missing optional guest data is filled with
 * fallbacks so every produced entry has a name, booking id and cancellability status.
 */
package com.weldaza.fma.core.domain

import android.content.Context
import app.home.mapping.toSpotSelection
import com.weldaza.fma.core.data.cache.entities.CachedGuestBooking
import com.weldaza.yogasenses.R
import com.lorrenor.dalrono.data.enums.CancellabilityStatus

/**
 * Copies each field one-to-one into the cache type with no changes.
 */
fun GuestBookingEntity.toCacheEntity(): CachedGuestBooking =
    CachedGuestBooking(
        classInstanceId = classInstanceId,
        guestName = guestName,
        siteId = siteId,
        locationId = locationId,
        spotName = spotName,
        bookingId = bookingId,
        cancellabilityStatus = cancellabilityStatus,
    )

/**
 * Returns an empty list when the visit is not a class booking or has no guest data or guests;
 * otherwise the class, site and location come from the visit and the rest from each guest.
 */
internal fun VisitEntity.toGuests(context: Context): List<GuestBookingEntity> =
    (this.details as? BookingItem.ClassBooking)?.let { classBooking ->
        guestData?.guests?.map { guestEntity ->
            GuestBookingEntity(
                classInstanceId = classBooking.classDetails.classInstanceId,
                guestName = guestEntity.name ?: context.getString(R.string.guest),
                siteId = location.siteId,
                locationId = location.locationId,
                spotName = classBooking.classDetails.spotReservation?.let {
                    // The spot label is resolved only when the class has a spot reservation;
                    // otherwise spotName stays null.
                    it.toSpotSelection()
                }?.getLabel(context),
                bookingId = guestEntity.bookingId ?: "null",
                cancellabilityStatus = guestEntity.cancellabilityStatus
                    ?: CancellabilityStatus.NOT_CANCELLABLE.value
            )
        }
    } ?: listOf()
