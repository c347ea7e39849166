/*
 * Turns the cart's contract pricing option into three view models: widget details, a text summary
 * and a totals block. Each public method finds the first cart item whose type is the contract type
 * and looks up its pricing option by that item's contract id. The widget and the summary both read
 * the billing schedule from the option's policies. Start dates are read in the time zone of the
 * cart's location, or in the device default zone when the cart has none. The methods keep no state
 * between calls beyond the Context used for string resources, so they can be called in any order.
 */
package app.contract

import android.content.Context
import app.cart2.findPricingOptionById
import com.weldaza.fma.feature.buy.getCartTotal
import com.weldaza.fma.util.CurrencyFormatter
import com.weldaza.fma.util.StringHelper
import com.weldaza.fma.views.viewdata.ContractDetailsViewData
import com.weldaza.fma.views.widgets.BillingDurations
import com.weldaza.fma.views.widgets.ContractPricingOptionDetails
import com.weldaza.yogasenses.R
import com.lorrenor.dalrono.data.BillingInterval
import com.lorrenor.dalrono.data.BillingScheduleConfig
import com.lorrenor.dalrono.data.DalronoCart
import com.lorrenor.dalrono.data.RecurrenceType
import com.lorrenor.dalrono.data.enums.PricingOptionType
import com.galrelor.connect.utils.DateFormatUtils
import contract.ContractItemViewData
import app.date.DateFormats
import app.date.DateFormatUtil.formatDate
import app.date.isoInstantToLocalDate
import app.date.toStartOfDayDate
import text.OrdinalFormatter
import java.time.ZoneId
import java.util.Calendar
import java.util.TimeZone

/**
 * Maps the contract pricing option of a cart to contract widget and contract details view data.
 */
internal class ContractViewDataMapper(private val context: Context) {

    /**
     * Returns null when there is no contract item, no matching option, no contract details or no
     * billing schedule, so the caller can hide the widget.
     */
    fun buildContractWidget(cart: DalronoCart): ContractPricingOptionDetails? {
        val contractItem = cart.items.firstOrNull { it.itemType == PricingOptionType.CONTRACT.value }
        val selectedOption = cart.findPricingOptionById(contractItem?.contractId) ?: return null
        val contractDetails = selectedOption.contractPricingDetails ?: return null
        val daily = contractDetails.contractPolicies?.billingSchedule ?: return null

        val isContinuous = daily.configuration == BillingScheduleConfig.CONTINUOUS.value
        // Auto-renew is reported only when the flag is set and there is either a positive cycle
        // count or a continuous configuration. For example, with autoRenew true, cycles null and a
        // non-continuous configuration, term is 0 and the result is false.
        val autoRenew = if (daily.autoRenew == true) {
            val term = daily.cycles ?: 0
            term > 0 || isContinuous
        } else {
            false
        }

        val timeZoneId = cart.referenceDetails?.location?.localeDetails?.timezone ?: TimeZone.getDefault().id
        val itemStartDate = cart.items.firstOrNull { it.itemType == PricingOptionType.CONTRACT.value }?.startDate
        // The ISO instant is turned into a local date in the cart zone and then into the start of
        // that day, so the time of day is dropped. The value is null when the item has no start
        // date.
        val startDate = itemStartDate
            ?.isoInstantToLocalDate(timeZoneId)
            ?.toStartOfDayDate(timeZoneId)

        // Both free-payment flags are passed as null, so toWidgetState reports them as false.
        return ContractPricingOptionDetails(
            startDate = startDate,
            billingInterval = daily.interval,
            intervalCount = daily.intervalCount ?: 0,
            cycles = daily.cycles ?: 0,
            autoRenew = autoRenew,
            isFirstPaymentFree = null,
            isLastPaymentFree = null,
            durationDays = daily.durationDays,
            start = contractDetails.start?.let { ContractPricingOptionDetails.Start(it.mode) },
        )
    }

    /**
     * When no contract option is found, this returns a default summary. When the option has no
     * contract details, it still builds a summary and most fields come out null.
     */
    fun buildContractSummary(cart: DalronoCart): ContractDetailsViewData.ContractDetailsSummaryViewData {
        val contractItem = cart.items.firstOrNull { it.itemType == PricingOptionType.CONTRACT.value }
        val contract = cart.findPricingOptionById(contractItem?.contractId)
            ?: return ContractDetailsViewData.ContractDetailsSummaryViewData()

        val name = contract.name
        val description = contract.description
        val contractDetails = contract.contractPricingDetails
        val daily = contractDetails?.contractPolicies?.billingSchedule
        val isSingleCharge = BillingDurations.isSingleNonRenewing(daily)

        // Each included item is repeated once per unit of quantity, and a null quantity counts as
        // 1. For example, quantity 3 gives three identical rows. isRecurring is null for single
        // non-renewing schedules, so those rows show no recurring flag.
        val includedItems = contractDetails?.includedItems
            ?.flatMap { item ->
                val quantity = item.quantity ?: 1
                List(quantity) {
                    ContractItemViewData(
                        description = item.name,
                        isRecurring = if (isSingleCharge) null else item.recurrenceType == RecurrenceType.RECURRING.value,
                    )
                }
            }

        val intervalCodeRaw = daily?.interval
        val intervalCount = daily?.intervalCount ?: 0
        val term = daily?.cycles ?: 0
        // This is the total length of the contract in interval units. For example, 6 cycles billed
        // every 2 months gives 12, which the duration below shows as 12 months.
        val numberOfCharges = term * intervalCount
        val isOpenEnded = daily?.configuration == BillingScheduleConfig.CONTINUOUS.value

        val timeZoneId = cart.referenceDetails?.location?.localeDetails?.timezone ?: TimeZone.getDefault().id
        val timeZone = TimeZone.getTimeZone(timeZoneId)
        // The calendar stays at the current time in the cart zone unless the contract item has a
        // start date. Both the day of month used for the due date and the renewal date are derived
        // from it.
        val calendar = Calendar.getInstance(timeZone)
        cart.items.firstOrNull { it.itemType == PricingOptionType.CONTRACT.value }?.startDate?.let { startDate ->
            calendar.time = startDate.isoInstantToLocalDate(timeZoneId).toStartOfDayDate(timeZoneId)
        }

        val disclaimerFormatter = DateFormatUtils.getDateFormat(java.util.Locale.getDefault(), timeZone)
        val gridFormatter = DateFormats.shortDateYearFormat
        // Start-date text is produced only when the contract item has a start date, so the summary
        // never shows the current-time fallback as a start date.
        val startDateDisclaimer = cart.items.firstOrNull { it.itemType == PricingOptionType.CONTRACT.value }?.startDate?.let {
            disclaimerFormatter.format(calendar)
        }

        val price = contractDetails?.contractPolicies?.pricing?.recurringPrice?.discountedPrice
        // Null when the policies give no discounted recurring price. Otherwise the price is
        // formatted in the cart's currency.
        val recurringAmount = price?.let { CurrencyFormatter.cartCurrencyFormatter(cart).format(it) }

        val dateDue = if (isSingleCharge) {
            null
        } else {
            when {
                // Open-ended schedules take this branch whatever their interval. For example, a
                // start on the 15th gives the ordinal of 15 followed by the every-month text.
                // Monthly schedules with other counts fall through to the plural form below.
                isOpenEnded || (BillingInterval.MONTHLY.value == intervalCodeRaw && intervalCount == 1) -> {
                    val day = calendar.get(Calendar.DAY_OF_MONTH)
                    context.getString(R.string.of_every_month, OrdinalFormatter.formatDayOfMonth(context, day))
                }

                BillingInterval.MONTHLY.value == intervalCodeRaw ->
                    context.resources.getQuantityString(R.plurals.every_num_months, intervalCount, intervalCount)

                BillingInterval.WEEKLY.value == intervalCodeRaw ->
                    if (intervalCount == 1) {
                        context.getString(R.string.every_num_weeks_one)
                    } else {
                        context.resources.getQuantityString(R.plurals.every_num_weeks, intervalCount, intervalCount)
                    }

                BillingInterval.YEARLY.value == intervalCodeRaw ->
                    if (intervalCount == 1) {
                        context.getString(R.string.every_num_years_one)
                    } else {
                        context.resources.getQuantityString(R.plurals.every_num_years, intervalCount, intervalCount)
                    }

                else -> context.getString(R.string.due_until_pricing_options_run_out)
            }
        }

        // Short-term schedules show no duration, and open-ended ones show one month. Known
        // intervals show numberOfCharges in their own unit.
        val duration = when {
            BillingDurations.isShortTermSchedule(daily) -> null
            isOpenEnded -> context.resources.getQuantityString(R.plurals.num_months, 1, 1)
            intervalCodeRaw == BillingInterval.WEEKLY.value -> context.resources.getQuantityString(R.plurals.num_weeks, numberOfCharges, numberOfCharges)
            intervalCodeRaw == BillingInterval.MONTHLY.value -> context.resources.getQuantityString(R.plurals.num_months, numberOfCharges, numberOfCharges)
            intervalCodeRaw == BillingInterval.YEARLY.value -> context.resources.getQuantityString(R.plurals.num_years, numberOfCharges, numberOfCharges)
            // This is reached only for an unrecognised interval code with a positive cycle count,
            // and it then shows the count of cycles.
            term > 0 -> context.resources.getQuantityString(R.plurals.duration_contract, term, term)
            else -> null
        }

        val autoRenew = daily?.autoRenew == true
        // This applies the same rule as the widget's autoRenew: the flag must be set and there
        // must be positive cycles or an open-ended schedule.
        val hasAutoRenew = autoRenew && (term > 0 || isOpenEnded)
        val durationDays = daily?.durationDays ?: 0
        val (renewalInfo, renewalCallout) = if (hasAutoRenew) {
            // When the schedule is not open-ended and has no positive duration in days, renewal is
            // described by a count instead of a date. The same text is then used for both the info
            // and the callout.
            if (!isOpenEnded && durationDays <= 0) {
                // hasAutoRenew requires term > 0 when the schedule is not open-ended, so this
                // branch means exactly one cycle.
                val numRenews = if (term <= 1) {
                    context.getString(R.string.renews_until_pricing_options_run_out_one_zero)
                } else {
                    context.resources.getQuantityString(R.plurals.num_renews_when_pricing_option_runs_out, term, term)
                }
                val callout = context.getString(R.string.contract_autorenews_text, numRenews)
                callout to callout
            } else {
                // The renewal date is taken from a copy, so the shared calendar is left unchanged.
                // The copy moves one month ahead for open-ended schedules, otherwise durationDays
                // days ahead. For example, Jan 10 plus 30 days gives Feb 9.
                val renewalCalendar = Calendar.getInstance(timeZone)
                renewalCalendar.time = calendar.time
                if (isOpenEnded) renewalCalendar.add(Calendar.MONTH, 1) else renewalCalendar.add(Calendar.DATE, durationDays)
                // The short date-year format is tried first, and the locale disclaimer format is
                // used when its result is null or empty. renewalInfo gets the bare date, while the
                // callout wraps it in the renewal sentence.
                val formattedDate = formatDate(
                    renewalCalendar.time.toInstant().atZone(ZoneId.of(timeZoneId)).toLocalDate(),
                    gridFormatter,
                )
                    ?.ifEmpty { disclaimerFormatter.format(renewalCalendar) }
                    ?: disclaimerFormatter.format(renewalCalendar)
                val callout = context.getString(R.string.contract_autorenews_text, context.getString(R.string.contract_autorenews_on, formattedDate))
                formattedDate to callout
            }
        } else {
            null to null
        }

        // The HTML-stripped description from the contract details is preferred. The option's own
        // description is used when the details text is blank either before or after stripping.
        val cleanDescription = contractDetails?.description
            ?.takeIf { it.isNotBlank() }
            ?.let { StringHelper.stripHtml(it) }
            ?.takeIf { it.isNotBlank() }
            ?: description?.takeIf { it.isNotBlank() }

        // The tax disclaimer is shown only when the cart's total tax is above zero.
        val taxDisclaimer = if ((cart.totals?.totalTax ?: 0.0) > 0.0) {
            context.getString(R.string.contract_recurring_amount_subtext)
        } else {
            null
        }

        return ContractDetailsViewData.ContractDetailsSummaryViewData(
            contractItems = includedItems,
            dateDue = dateDue,
            recurringAmount = recurringAmount,
            name = name,
            description = cleanDescription,
            startDate = startDateDisclaimer,
            duration = duration,
            renewalInfo = renewalInfo,
            renewalCallout = renewalCallout,
            taxDisclaimer = taxDisclaimer,
            startType = contractDetails?.start?.mode,
            isSingleCharge = isSingleCharge,
        )
    }

    /**
     * hasOneTimeItems is true when any included item is not marked recurring. It is false when
     * there is no option or no included items.
     */
    fun buildContractTotals(cart: DalronoCart): ContractDetailsViewData.ContractDetailsTotalsViewData {
        val contractItem = cart.items.firstOrNull { it.itemType == PricingOptionType.CONTRACT.value }
        val selectedOption = cart.findPricingOptionById(contractItem?.contractId)
        val hasOneTimeItems = selectedOption
            ?.contractPricingDetails
            ?.includedItems
            ?.any { it.recurrenceType != RecurrenceType.RECURRING.value }
            ?: false

        // Missing or zero amounts become null so they can be hidden. Going through toString keeps
        // the double's shortest decimal form, so 19.99 becomes 19.99 rather than its binary
        // expansion. Today's total is always set, even when it is zero.
        return ContractDetailsViewData.ContractDetailsTotalsViewData(
            subTotal = cart.totals?.subTotal?.takeIf { it > 0.0 }?.toString()?.toBigDecimal(),
            tax = cart.totals?.totalTax?.takeIf { it > 0.0 }?.toString()?.toBigDecimal(),
            todaysTotal = cart.getCartTotal().toString().toBigDecimal(),
            discountTotal = cart.totals?.totalDiscount?.takeIf { it > 0.0 }?.toString()?.toBigDecimal(),
            hasOneTimeItems = hasOneTimeItems,
        )
    }
}
