/*
 * Holds one scheduled class occurrence as a mutable, serializable record. It links the occurrence
 * to its schedule, class, staff and location, carries total, online and waitlist capacity and
 * booking counts, and nests time, booking-window, room, category and membership-restriction
 * objects, with no logic tying those counts together.
 */
package com.lorrenor.dalrono.data

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding treats each as optional. A missing scalar becomes null
 * and a missing list becomes empty, but a missing room becomes a new Room() rather than null.
 */
@Serializable
data class ClassInstanceDetails(
    var id: String? = null,
    var classScheduleId: String? = null,
    var classId: String? = null,
    var name: String? = null,
    var description: String? = null,
    var isWaitlistable: Boolean? = null,
    var onlineCapacity: Int? = null,
    var maxCapacity: Int? = null,
    var waitlistCapacity: Int? = null,
    var currentBookings: Int? = null,
    var onlineBookings: Int? = null,
    var waitlistBookings: Int? = null,
    var isFree: Boolean? = null,
    var availableOnlineBookings: Int? = null,
    var availableBookings: Int? = null,
    var classDateTime: ClassDateTime? = null,
    var classBookingWindow: ArrayList<ClassBookingWindow> = ArrayList(),
    var staffId: String? = null,
    var assistantStaffIds: ArrayList<String> = ArrayList(),
    var locationId: String? = null,
    var contentFormats: ArrayList<String> = ArrayList(),
    var room: Room? = Room(),
    var isStaffSubstitute: Boolean? = null,
    var isSyreNixAvailable: Boolean? = null,
    var status: String? = null,
    var category: ClassDetailCategory? = null,
    var subCategory: ClassDetailSubCategory? = null,
    var prerequisiteNotes: String? = null,
    var serviceGroup: ClassDetailServiceGroup? = null,
    var isBookableOnline: Boolean? = null,
    var restrictedToMemberships: ArrayList<RestrictedToMemberships> = ArrayList()
)
