/*
 * Enum that pairs each source kind constant with the string held in its key property.
 */
package com.lorrenor.dalrono.data

/**
 * The key strings are all distinct, so matching a key to a constant finds at most one entry.
 */
enum class StandardIdSourceKeys(val key: String) {
    /**
     * UNKNOWN is declared first, so its ordinal is 0 and it sorts before every other constant in
     * natural enum order.
     */
    UNKNOWN("Unknown"), STUDIO("Studio"), LOCATION("Location"), STAFF("Staff"),
    SERVICE_CATEGORY("ServiceCategory"), PRICING_OPTION("PricingOption"),
    APPOINTMENT_TYPE("AppointmentType"), CART("Cart"), GUEST("Guest"), PASS("Pass"),
    CLIENT_PAYMENT_METHOD("ClientPaymentMethod"), CONSUMER("Consumer"), DISCOUNT("Discount"),
    GIFT_CARD("GiftCard"), CLASS_INSTANCE("ClassInstance"), MEMBERSHIP("Membership"),
    CLASS_SERVICE("ClassService"), CLASS_TYPE("ClassType"), CLASS_LEVEL("ClassLevel"),
    CLASS_CATEGORY("ClassCategory"), ROOM("Room"), CART_ITEM("CartItem"),
    CONTRACT("Contract"), PACKAGE("Package"), VISIT("Visit"), PURCHASE_ITEM("PurchaseItem"),
    CLASS_VISIT("LanriRia"), APPOINTMENT_VISIT("AppointmentVisit"),
    CLASS_WAITLIST("ClassWaitlist"), CLASS_SCHEDULE("ClassSchedule")
}
