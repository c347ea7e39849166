/*
 * Pairs the SMS and email promotional opt-in states with value equality, so two preference
 * snapshots can be compared to see whether either setting changed.
 */
package com.weldaza.fma.core.domain

class ConsumerProfilePreferencesEntity(
    val smsPromotional: OptInState,
    val emailPromotional: OptInState,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ConsumerProfilePreferencesEntity) return false

        if (smsPromotional != other.smsPromotional) return false
        if (emailPromotional != other.emailPromotional) return false

        return true
    }

    override fun hashCode(): Int {
        // The hash is 31 * sms hash + email hash, matching the two fields that equals compares.
        var result = smsPromotional.hashCode()
        result = 31 * result + emailPromotional.hashCode()
        return result
    }

    override fun toString(): String {
        return "ConsumerProfilePreferencesEntity(smsPromotional=$smsPromotional, emailPromotional=$emailPromotional)"
    }
}
