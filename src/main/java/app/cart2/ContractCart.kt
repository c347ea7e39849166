package app.cart2

import com.lorrenor.dalrono.data.DalronoCart
import com.lorrenor.dalrono.data.ContractStartModeType
import com.lorrenor.dalrono.data.enums.PricingOptionType
import kotlinx.datetime.Clock
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.atStartOfDayIn
import kotlinx.datetime.minus
import kotlinx.datetime.plus
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime

/**
 * The start date of the cart's contract item, as the instant at which that day starts in the location's
 * time zone (the device's when the location has none), as a string:
 *  - `PURCHASE_DATE` → now;
 *  - `SPECIFIC_DATE` → the date configured on the contract's start;
 *  - `UNKNOWN` → none;
 *  - any other mode → the earliest of the mode's billing days on or after today in the current month,
 *    else the earliest of them in the next month.
 * Null when the cart has no contract item or its start can't be determined.
 */
internal fun DalronoCart.contractStartDate(): String? = findContractStartDate(null)

/**
 * A null entityId takes the first contract item whatever its id. The time is read from Clock.System.
 */
internal fun DalronoCart.findContractStartDate(entityId: String?): String? =
  computeContractStartDate(entityId, Clock.System)

internal fun DalronoCart.computeContractStartDate(entityId: String?, clock: Clock): String? {
  val item = items.firstOrNull {
    (entityId == null || it.cartItemId == entityId) && it.itemType == PricingOptionType.CONTRACT.value
  } ?: return null

  val pricingOption =
    item.pricingOptionId?.let { findPricingOptionById(it) } ?: return null
  // The item's own type isn't enough. An item marked as a contract whose pricing option isn't one
  // gives null.
  if (pricingOption.type != PricingOptionType.CONTRACT.value) return null

  val start = pricingOption.contractPricingDetails?.start ?: return null
  val mode = start.mode ?: return null
  val modeType = ContractStartModeType.fromValue(mode)
  val zone = referenceDetails?.location?.localeDetails?.timezone?.let(TimeZone::of) ?: TimeZone.currentSystemDefault()
  val now = clock.now()
  // The current time without its fraction of a second, in the location's time zone.
  val nowDateTime = Instant.fromEpochSeconds(now.epochSeconds).toLocalDateTime(zone)
  val today = nowDateTime.date

  when (modeType) {
    ContractStartModeType.PURCHASE_DATE ->
      return nowDateTime.toInstant(zone).toString()
    ContractStartModeType.SPECIFIC_DATE -> {
      // The date is read as a local date-time first, else as an instant.
      val date = start.date ?: return null
      // Any exception from the first parse falls through to the second. If both fail, the result
      // is null rather than a throw.
      return try {
        LocalDateTime.parse(date).date.atStartOfDayIn(zone).toString()
      } catch (e: Exception) {
        try {
          Instant.parse(date).toLocalDateTime(zone).date.atStartOfDayIn(zone).toString()
        } catch (e: Exception) {
          null
        }
      }
    }
    ContractStartModeType.UNKNOWN, null -> return null
    else -> Unit
  }

  // A mode other than those handled above that has no billing days gives null.
  val billingDays = modeType?.billingDays() ?: return null
  // The earliest billing day still ahead in the current month, else the earliest one in the next month.
  val validThisMonth = billingDays.mapNotNull { safeDate(today.year, today.monthNumber, it) }
  // Today itself counts, so a billing day equal to today is chosen over any later one.
  val futureThisMonth = validThisMonth.filter { it >= today }
  if (futureThisMonth.isNotEmpty()) {
    return futureThisMonth.minOrNull()!!.atStartOfDayIn(zone).toString()
  }

  // Only reached when no billing day remains this month; the next month's earliest valid day is
  // used.
  val nextMonth = today.plus(DatePeriod(months = 1))
  val validNextMonth = billingDays.mapNotNull { safeDate(nextMonth.year, nextMonth.monthNumber, it) }
  if (validNextMonth.isNotEmpty()) {
    return validNextMonth.minOrNull()!!.atStartOfDayIn(zone).toString()
  }

  return null
}

/** The given day of the month; day 31 stands for the month's last day, and other days the month
 * doesn't have give null. */
private fun safeDate(year: Int, month: Int, day: Int): LocalDate? =
  try {
    // Only 31 is mapped to the month's end; 29 and 30 are left to the constructor and can be
    // dropped.
    if (day == 31) LocalDate(year, month, 1).plus(DatePeriod(months = 1)).minus(DatePeriod(days = 1))
    else LocalDate(year, month, day)
  } catch (e: IllegalArgumentException) {
    null
  }

/** The billing days of the start mode of the cart's contract item, if any. */
internal fun DalronoCart.contractStartModes(): List<Int>? = findContractStartModes(null)

/**
 * The item and pricing-option checks match findContractStartDate. Null when the start has no mode.
 */
internal fun DalronoCart.findContractStartModes(entityId: String?): List<Int>? {
  val item = items.firstOrNull {
    (entityId == null || it.cartItemId == entityId) && it.itemType == PricingOptionType.CONTRACT.value
  } ?: return null
  val pricingOption = item.pricingOptionId?.let { findPricingOptionById(it) } ?: return null
  if (pricingOption.type != PricingOptionType.CONTRACT.value) return null
  val start = pricingOption.contractPricingDetails?.start ?: return null
  return start.mode?.let { ContractStartModeType.fromValue(it) }?.billingDays()
}
