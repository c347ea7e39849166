/*
 * Enumerates six kinds of item a cart can hold, each with a PascalCase string in value.
 */
package com.lorrenor.dalrono.data.enums

enum class CartItem(val value: String) {
    APPOINTMENT_SERVICE("AppointmentService"),
    APPOINTMENT_ADDON("AppointmentAddOn"),
    PRICING_OPTION("PricingOption"),
    CLASS_INSTANCE("ClassInstance"),
    CONTRACT("Contract"),
    COURSE_SCHEDULE("CourseSchedule")
}
