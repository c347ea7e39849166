package com.weldaza.fma.views.viewmodels

import app.cart2.findPricingOptionById
import com.lorrenor.dalrono.data.DalronoCart
import com.lorrenor.dalrono.data.ContractDetails
import com.lorrenor.dalrono.data.ContractStartModeType
import com.lorrenor.dalrono.data.DocumentType
import com.lorrenor.dalrono.data.enums.CartItem
import com.lorrenor.dalrono.data.enums.PricingOptionType
import java.time.LocalDate
import java.time.YearMonth

/**
 * Get all billing dates based on the given start mode.
 *
 * @param startMonth Used as the first month to pull billing dates from
 * @param endMonth Used as the last month to pull billing dates from
 * @param today Dates before this one are left out
 * @return List of dates the billing would be applied to
 */
fun ContractStartModeType.getScheduledBillingDates(
    startMonth: YearMonth,
    endMonth: YearMonth,
    today: LocalDate
): List<LocalDate> {
    val requestedDates = mutableListOf<LocalDate>()

    // No scheduled billing for specific date or purchase date
    if (this == ContractStartModeType.SPECIFIC_DATE || this == ContractStartModeType.PURCHASE_DATE) {
        // These modes have no recurring day of the month, so the result is empty whatever the
        // month range.
        return emptyList()
    }

    var curMonth = startMonth
    // Both ends are inclusive; if startMonth is after endMonth the loop never runs and the result
    // is empty.
    while (!curMonth.isAfter(endMonth)) {
        // Add the billing dates of this month for the start mode
        when (this) {
            ContractStartModeType.FIRST_MONTH -> requestedDates.addDayOfMonth(curMonth, 1)
            ContractStartModeType.FIFTEENTH_MONTH -> requestedDates.addDayOfMonth(curMonth, 15)
            // The last day follows the month's length, e.g. 28 or 29 for February and 30 for
            // April.
            ContractStartModeType.END_MONTH -> requestedDates.add(curMonth.atEndOfMonth())
            ContractStartModeType.FIRST_FIFTEENTH_MONTH -> {
                requestedDates.addDayOfMonth(curMonth, 1)
                requestedDates.addDayOfMonth(curMonth, 15)
            }

            ContractStartModeType.FIRST_SIXTEENTH_MONTH -> {
                requestedDates.addDayOfMonth(curMonth, 1)
                requestedDates.addDayOfMonth(curMonth, 16)
            }

            ContractStartModeType.FIFTEENTH_END_MONTH -> {
                requestedDates.addDayOfMonth(curMonth, 15)
                // For June this adds June 15 and June 30.
                requestedDates.add(curMonth.atEndOfMonth())
            }
            else -> {}
        }
        curMonth = curMonth.plusMonths(1)
    }

    // Remove prior dates
    val validDates = mutableListOf<LocalDate>()
    for (date in requestedDates.distinct().sorted()) {
        // Dates equal to today are kept; only dates strictly before it are dropped.
        if (!date.isBefore(today)) {
            validDates.add(date)
        }
    }

    return validDates
}

/**
 * atDay throws for a day past the month's length, so such days are skipped instead.
 */
private fun MutableList<LocalDate>.addDayOfMonth(month: YearMonth, day: Int) {
    if (day <= month.lengthOfMonth()) {
        add(month.atDay(day))
    }
}

/**
 * Returns the [ContractDetails] associated with the signed contract document in this [DalronoCart],
 * or null if no such document exists.
 */
fun DalronoCart.findContractDetails(): ContractDetails? =
    items.firstOrNull { it.itemType == CartItem.CONTRACT.value }?.cartItemId?.let { cartItemId ->
        documents.find { document ->
            document.cartItemId == cartItemId &&
                    document.documentType == DocumentType.CONTRACT_ACCEPTANCE.value
        }
    }?.contractDetails

/**
 * Returns the [ContractStartModeType] associated with the contract item in this [DalronoCart],
 * or null if no such contract exists otherwise matches the start mode type
 */
fun DalronoCart.findContractStartMode(): ContractStartModeType? =
    items.firstOrNull { it.itemType == CartItem.CONTRACT.value }
        ?.let { contractItem ->
            contractItem.contractId?.let { contractId ->
                findPricingOptionById(contractId)
                    ?.let { option ->
                        if (option.type == PricingOptionType.CONTRACT.value) option else null
                    }
                    ?.contractPricingDetails
                    ?.start
                    ?.mode
                    ?.let { ContractStartModeType.fromValue(it) }
            }
        }
