/*
 * Five communication-consent states, held in stringValue: not collected, opted in, opted out, and
 * pending verification of either.
 */
package com.lorrenor.dalrono.data.enums

enum class TypeCommunicationValue(val stringValue: String) {
    NOT_COLLECTED("NotCollected"),
    OPTED_IN("OptedIn"),
    OPTED_OUT("OptedOut"),
    PENDING_OPT_IN_VERIFICATION("PendingOptInVerification"),
    PENDING_OPT_OUT_VERIFICATION("PendingOptOutVerification");
}
