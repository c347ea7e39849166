/*
 * Maps a raw key string to its validation target kind by exact match.
 */
package com.lorrenor.dalrono.data.enums

enum class ValidationTargetKind(private val key: String) {
    ITEM("item"),
    PAYMENT_METHOD("paymentMethod"),
    DISCOUNT("discount"),
    UNKNOWN("Unknown");

    companion object {
        private val kindsByKey = entries.associateBy { it.key }

        /**
         * Null or unmatched keys, including ones that differ only in case, yield UNKNOWN.
         */
        fun fromKey(retrievedString: String?): ValidationTargetKind {
            return kindsByKey[retrievedString] ?: UNKNOWN
        }
    }
}
