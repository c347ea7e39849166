/*
 * Review categories, each with a numeric id, and Lookup.fromId maps an id back to its constant.
 */
package com.weldaza.fma.core.domain

enum class ReviewTypeEntity(val reviewTypeId: Int) {
    CLASS(1),
    APPOINTMENT(2),
    LOCATION(3),
    STAFF(4),
    WORKSHOP(5),
    ENROLLMENT(6);

    companion object Lookup {
        /**
         * An id with no matching constant falls back to CLASS, so fromId(9) returns CLASS rather
         * than failing.
         */
        fun fromId(id: Int) =
            when (id) {
                CLASS.reviewTypeId -> CLASS
                APPOINTMENT.reviewTypeId -> APPOINTMENT
                LOCATION.reviewTypeId -> LOCATION
                STAFF.reviewTypeId -> STAFF
                WORKSHOP.reviewTypeId -> WORKSHOP
                ENROLLMENT.reviewTypeId -> ENROLLMENT
                else -> CLASS
            }
    }
}
