/*
 * Holds one business location's identity, address, phone, coordinates, locale, claim lists and
 * booking settings as a mutable, serializable record; every property has a default, so an instance
 * can be built empty and filled in field by field.
 */
package com.lorrenor.dalrono.data

import kotlinx.serialization.Serializable

/**
 * Properties missing from decoded input keep their defaults: nested objects become fresh
 * instances, lists become empty and strings stay null.
 */
@Serializable
data class BusinessLocation(
    var id: String? = null,
    var businessId: String? = null,
    var name: String? = null,
    var description: String? = null,
    var address: LocationAddress? = LocationAddress(),
    var phone: PhoneDetails? = PhoneDetails(),
    var latLong: LatLong? = LatLong(),
    var localeDetails: LocaleDetails? = LocaleDetails(),
    var businessIdentityClaims: ArrayList<String> = arrayListOf(),
    var appointmentBookingConfiguration: String? = null,
    var crowdSafetyClaims: ArrayList<String> = arrayListOf(),
    var amenities: ArrayList<String> = arrayListOf(),
    var cancellationPolicy: String? = null,
    var bookingSettings: BookingSettings? = BookingSettings()
)
