package com.lorrenor.dalrono.data

/** How a contract's start (and billing) date is chosen; [value] is the API's name for it. */
enum class ContractStartModeType(val value: String) {
    PURCHASE_DATE("PurchaseDate"),
    SPECIFIC_DATE("SpecificDate"),
    FIRST_MONTH("FirstOfMonth"),
    FIFTEENTH_MONTH("FifteenthOfMonth"),
    END_MONTH("EndOfMonth"),
    FIRST_FIFTEENTH_MONTH("FirstOrFifteenthOfMonth"),
    FIRST_SIXTEENTH_MONTH("FirstOrSixteenthOfMonth"),
    FIFTEENTH_END_MONTH("FifteenthOrEndOfMonth"),
    UNKNOWN("Unknown");

    /** The days of the month billing falls on (31 = the month's last day); null for date modes. */
    fun billingDays(): List<Int>? = when (this) {
        FIRST_MONTH -> listOf(1)
        FIFTEENTH_MONTH -> listOf(15)
        END_MONTH -> listOf(31)
        FIRST_FIFTEENTH_MONTH -> listOf(1, 15)
        FIRST_SIXTEENTH_MONTH -> listOf(1, 16)
        FIFTEENTH_END_MONTH -> listOf(15, 31)
        PURCHASE_DATE, SPECIFIC_DATE, UNKNOWN -> null
    }

    companion object {
        /** The mode named [value] (case-insensitive), or UNKNOWN. */
        @JvmStatic
        fun fromValue(value: String): ContractStartModeType =
            entries.firstOrNull { it.value.equals(value, ignoreCase = true) } ?: UNKNOWN
    }
}
