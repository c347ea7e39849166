/*
 * Turns a contract's renewal settings into display text: a renewal date, an auto-renew sentence, a
 * prorate date and HTML fine print. formatFinePrint chooses a legal template from the promo,
 * month-to-month, refill-renewal and hidden-duration flags. It fills that template with a
 * price-with-tax string, a per-frequency label and a duration label, all read from
 * FinePrintParam.contractData. The only shared state is the locale, resolved lazily from the
 * stored language tag and read only when per-frequency labels are lowercased.
 */
package com.weldaza.fma.views.widgets

import android.content.Context
import android.text.Html
import android.text.Spanned
import app.credentials.CredentialsManager
import app.date.DateFormatUtil
import app.date.DateFormats
import com.weldaza.fma.model.LocationMBOSettings
import com.weldaza.yogasenses.R
import java.time.ZoneId
import java.util.Calendar
import java.util.Date
import java.util.Locale

class ContractTextFormatter(private val context: Context) : AutoRenewalTextFormatter {
    /**
     * Resolution may yield null, in which case lowercasing falls back to Locale.ROOT.
     */
    private val localeLazy = lazy {
        // Locale resolution happens only once and only once we actually need to format disclaimer text.
        resolveLocale(context)
    }

    /**
     * Returns "" when not auto-renewing or when durationDays is zero or negative. Otherwise it
     * adds one calendar month for month-to-month contracts, ignoring durationDays, or durationDays
     * days for others. The result is converted to a date in the system time zone and formatted; a
     * null from the formatter also becomes "". Calendar clamps month addition, so a January 31
     * start renews on the last day of February.
     */
    override fun formatAutoRenewalText(
        startDateMillis: Long,
        isMonthToMonth: Boolean,
        durationDays: Int,
        isAutoRenewing: Boolean
    ): String {
        if (!isAutoRenewing) return ""
        if (durationDays <= 0) return ""
        val calendar = Calendar.getInstance().apply { timeInMillis = startDateMillis }
        if (isMonthToMonth) calendar.add(Calendar.MONTH, 1)
        else calendar.add(Calendar.DATE, durationDays)
        return DateFormatUtil.formatDate(
            calendar.time.toInstant().atZone(ZoneId.systemDefault()).toLocalDate(),
            DATE_FORMATTER
        ) ?: ""
    }

    /**
     * Returns null for one-time contracts. A free first or last payment routes to the promo
     * templates; otherwise buildLegalText picks one. The template is parsed in legacy HTML mode,
     * so its markup becomes spans.
     */
    fun formatFinePrint(param: FinePrintParam): Spanned? {
        return if (isOneTimeContract(param)) {
            null
        } else {
            val promoText = getPromoLabel(param)
            val legalText = if (promoText == null) buildLegalText(param) else buildPromoLegal(param, promoText)
            Html.fromHtml(legalText, Html.FROM_HTML_MODE_LEGACY)
        }
    }

    /**
     * Wraps one of three phrases in contract_autorenews_text. A positive durationDays gives the
     * computed renewal date. Otherwise a cycle count of 1 or less uses a fixed string, and larger
     * counts use the plural. For example, 3 cycles supplies 3 both to pick the plural form and as
     * its format argument.
     */
    fun formatAutoRenewText(
        startDateMillis: Long,
        isMonthToMonth: Boolean,
        durationDays: Int,
        isAutoRenewing: Boolean,
        totalNumberOfBillingCycles: Int
    ): String {
        if (!isAutoRenewing) return ""
        val autoRenewText = if (durationDays > 0) {
            context.resources.getString(
                R.string.contract_autorenews_on,
                formatAutoRenewalText(startDateMillis, isMonthToMonth, durationDays, isAutoRenewing)
            )
        } else if (totalNumberOfBillingCycles <= 1) {
            context.resources.getString(R.string.renews_until_pricing_options_run_out_one_zero)
        } else {
            context.resources.getQuantityString(
                R.plurals.num_renews_when_pricing_option_runs_out,
                totalNumberOfBillingCycles,
                totalNumberOfBillingCycles
            )
        }
        return context.resources.getString(
            R.string.contract_autorenews_text,
            autoRenewText
        )
    }

    fun formatProrateDate(prorateDate: Date?, startDate: Date?): String {
        // Prefers the prorate date, then the start date, and returns "" when both are null.
        val prorateDateToUse = prorateDate ?: startDate ?: return ""
        return DateFormatUtil.formatDate(
            prorateDateToUse.toInstant().atZone(ZoneId.systemDefault()).toLocalDate(),
            DATE_FORMATTER
        ) ?: ""
    }

    /**
     * A count of exactly 1 uses dedicated singular strings rather than the plural resource; every
     * 2 months, for instance, uses per_num_months with 2. Frequency types outside Year, Month and
     * Week give "". Matched labels are lowercased and get a trailing space appended.
     */
    private fun getPerFrequencyLabel(params: FinePrintParam): String {
        return when (getBillingFrequencyType(params)) {
            "Year" -> {
                if (getFrequencyCount(params) == 1) {
                    context.resources.getString(R.string.per_num_years_one)
                } else {
                    context.resources.getQuantityString(
                        R.plurals.per_num_years,
                        getFrequencyCount(params),
                        getFrequencyCount(params)
                    )
                }
            }

            "Month" -> {
                if (getFrequencyCount(params) == 1) {
                    context.resources.getString(R.string.per_num_months_one)
                } else {
                    context.resources.getQuantityString(
                        R.plurals.per_num_months,
                        getFrequencyCount(params),
                        getFrequencyCount(params)
                    )
                }
            }

            "Week" -> {
                if (getFrequencyCount(params) == 1) {
                    context.resources.getString(R.string.per_num_weeks_one)
                } else {
                    context.resources.getQuantityString(
                        R.plurals.per_num_weeks,
                        getFrequencyCount(params),
                        getFrequencyCount(params)
                    )
                }
            }

            else -> null
        }?.let { resource ->
            "${locale?.let { resource.lowercase(it) } ?: resource.lowercase(Locale.ROOT)} "
        } ?: ""
    }

    /**
     * Year and Week use the total billing count, so 6 cycles billed every 2 weeks reads as 12
     * weeks. Month uses 1 for month-to-month and the total otherwise. WhenThePricingOptionRunsOut
     * uses the raw cycle count. A null or empty type returns "".
     */
    private fun getDurationLabel(params: FinePrintParam): String {
        val frequencyType = getBillingFrequencyType(params)
        return if (!frequencyType.isNullOrEmpty()) {
            // Week keeps this default because its branch never reassigns the resource.
            var pluralResourcesId = R.plurals.num_weeks
            var labelData = emptyList<Int>()
            when (frequencyType) {
                "Year" -> {
                    labelData = listOf(getTotalBillingCount(params), getTotalBillingCount(params))
                    pluralResourcesId = R.plurals.num_years
                }

                "Month" -> {
                    labelData = if (isMonthToMonth(params)) {
                        listOf(1, 1)
                    } else {
                        listOf(
                            getTotalBillingCount(params),
                            getTotalBillingCount(params)
                        )
                    }
                    pluralResourcesId = R.plurals.num_months
                }

                "Week" -> {
                    labelData = listOf(getTotalBillingCount(params), getTotalBillingCount(params))
                }

                "WhenThePricingOptionRunsOut" -> {
                    labelData = listOf(getBillingCycleCount(params), getBillingCycleCount(params))
                    pluralResourcesId = R.plurals.duration_contract
                }
            }
            // The first entry selects the plural form and the second fills the placeholder; every
            // branch sets them equal. Only the four listed types fill labelData.
            context.resources.getQuantityString(pluralResourcesId, labelData[0], labelData[1])
        } else {
            ""
        }
    }

    private fun getPromoLabel(params: FinePrintParam): String? {
        // Either free payment selects the same generic promo text; null means no promo applies.
        val resId = if (params.contractData.isFirstPaymentFree || params.contractData.isLastPaymentFree) {
            R.string.contract_details_generic_promo
        } else {
            null
        }
        return resId?.let { context.getString(it) }
    }

    private fun getFrequencyCount(params: FinePrintParam): Int = params.contractData.billingFrequency

    private fun getTotalBillingCount(params: FinePrintParam): Int =
        getBillingCycleCount(params) * getFrequencyCount(params)

    private fun getBillingCycleCount(params: FinePrintParam): Int =
        params.contractData.totalNumberOfBillingCycles

    private fun isMonthToMonth(params: FinePrintParam): Boolean = params.contractData.isMonthToMonth

    private fun isOneTimeContract(params: FinePrintParam): Boolean {
        // Such contracts get no fine print, since formatFinePrint returns null for them.
        return getBillingCycleCount(params) == 0 || !params.contractData.isAutoRenewing
    }

    private fun isRefillRenewal(params: FinePrintParam): Boolean {
        return getBillingFrequencyType(params) == "WhenThePricingOptionRunsOut"
    }

    private fun getBillingFrequencyType(params: FinePrintParam) = params.contractData.billingFrequencyType

    private fun buildLegalText(params: FinePrintParam): String {
        // Month-to-month takes precedence over refill renewal; every other case uses the
        // dated-renewal template.
        return if (isMonthToMonth(params)) {
            buildMonthToMonthLegal(params)
        } else if (isRefillRenewal(params)) {
            buildRefillRenewalLegal(params)
        } else {
            buildRenewalLegal(params)
        }
    }

    private fun buildMonthToMonthLegal(params: FinePrintParam): String {
        return context.getString(
            R.string.contract_details_month_to_month_renewal_legal_v2,
            params.ctaLabel,
            getPriceWithTax(params),
            getDurationLabel(params),
            params.cancelDestination
        )
    }

    private fun buildRenewalLegal(params: FinePrintParam): String {
        // The evergreen variant omits the duration label when hidesRenewalDuration is set.
        return if (params.contractData.hidesRenewalDuration) {
            context.getString(
                R.string.contract_details_date_renewal_legal_v2_evergreen,
                params.ctaLabel,
                getPriceWithTax(params),
                getPerFrequencyLabel(params),
                params.cancelDestination
            )
        } else {
            context.getString(
                R.string.contract_details_date_renewal_legal_v2,
                params.ctaLabel,
                getPriceWithTax(params),
                getPerFrequencyLabel(params),
                getDurationLabel(params),
                params.cancelDestination
            )
        }
    }

    private fun buildRefillRenewalLegal(params: FinePrintParam): String {
        return context.getString(
            R.string.contract_details_refill_renewal_legal_v2,
            params.ctaLabel,
            getPriceWithTax(params),
            getDurationLabel(params),
            params.cancelDestination
        )
    }

    private fun buildPromoLegal(params: FinePrintParam, promoText: String): String {
        // The refill variant ignores hidesRenewalDuration. Month-to-month contracts with a promo
        // fall through to the date-renewal promo templates, since this method has no
        // month-to-month branch.
        return if (isRefillRenewal(params)) {
            context.getString(
                R.string.contract_details_refill_promo_legal_v2,
                params.ctaLabel,
                getPriceWithTax(params),
                promoText,
                getDurationLabel(params),
                params.cancelDestination
            )
        } else {
            if (params.contractData.hidesRenewalDuration) {
                context.getString(
                    R.string.contract_details_date_renewal_promo_legal_v2_evergreen,
                    params.ctaLabel,
                    getPriceWithTax(params),
                    getPerFrequencyLabel(params),
                    promoText,
                    params.cancelDestination
                )
            } else {
                context.getString(
                    R.string.contract_details_date_renewal_promo_legal_v2,
                    params.ctaLabel,
                    getPriceWithTax(params),
                    getPerFrequencyLabel(params),
                    promoText,
                    getDurationLabel(params),
                    params.cancelDestination
                )
            }
        }
    }

    private fun getPriceWithTax(params: FinePrintParam): String {
        // With tax applied, a price such as "$50" becomes "$50" plus a space and the plus-tax
        // string.
        val taxLabel = if (params.isTaxApplied) " " + context.getString(R.string.contract_plus_tax) else ""
        return params.autopayPrice + taxLabel
    }

    private val locale: Locale?
        get() = localeLazy.value

    companion object {
        private val DATE_FORMATTER = DateFormats.shortDateYearFormat

        private fun resolveLocale(context: Context): Locale? {
            // The locale comes from the language tag held by CredentialsManager for this context.
            return LocationMBOSettings.getLocale(CredentialsManager.getInstance(context).languageTag)
        }
    }
}
