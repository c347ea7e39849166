/*
 * Three reasons a class counts as bookable, each with a string value.
 */
package com.lorrenor.dalrono.data.enums

enum class ClassBookabilityReason(val value: String) {
    BOOKABLE_FREE("BookableFree"),
    BOOKABLE_UNPAID("BookableUnpaid"),
    BOOKABLE_WITH_PASS_ON_FILE("BookableWithPassOnFile")
}
