/*
 * Four appointment booking configurations, each carrying a PascalCase string in value.
 */
package com.lorrenor.dalrono.data.enums

enum class AppointmentBookingConfigurationType(val value: String) {
    PAYMENT_REQUIRED("PaymentRequired"),
    BOOK_NOW_PAY_LATER("BookNowPayLater"),
    REQUEST("Request"),
    CALL_TO_BOOK("CallToBook")
}
