/*
 * Two constants, each carrying the string value RecurringBilling or OneTimeCharge.
 */
package com.lorrenor.dalrono.data

enum class RecurrenceType(val value: String) {
    RECURRING("RecurringBilling"),
    ONE_TIME("OneTimeCharge")
}
