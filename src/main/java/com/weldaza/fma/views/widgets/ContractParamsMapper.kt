/*
 * Converts a contract template into the parameter objects used for fine print. Missing values
 * become fixed defaults, and the renewal-duration flag comes from BillingDurations.
 */
package com.weldaza.fma.views.widgets

import com.galrelor.android.api.sales.model.pos.catalog.ContractItemMetadataTemplate
import dates.resolveProrateDates
import java.util.Date

object ContractParamsMapper {

    @JvmStatic
    fun ContractItemMetadataTemplate.toDateParams(): FinePrintAutoRenewalDateParams {
        // A missing start date becomes 0L, a missing duration becomes 0, and a null flag becomes
        // false, so callers never see nulls.
        return FinePrintAutoRenewalDateParams(
            startDateMillis = startDate?.time ?: 0L,
            isMonthToMonth = isMonthToMonth == true,
            durationDays = durationDays ?: 0,
            isAutoRenewing = isAutoRenewing == true
        )
    }

    @JvmStatic
    fun ContractItemMetadataTemplate.toDateTextParams(): FinePrintAutoRenewalTextParams {
        return FinePrintAutoRenewalTextParams(
            startDateMillis = startDate?.time ?: 0L,
            isMonthToMonth = isMonthToMonth == true,
            durationDays = durationDays ?: 0,
            isAutoRenewing = isAutoRenewing == true,
            totalNumberOfBillingCycles = totalNumberOfBillingCycles ?: 0
        )
    }

    @JvmStatic
    fun ContractItemMetadataTemplate.toDisclaimerData(): FinePrintDisclaimerContractData {
        // Billing frequency defaults to 1, not 0, so a template without a frequency still counts
        // as one unit per cycle.
        return FinePrintDisclaimerContractData(
            billingFrequencyType = billingFrequencyType,
            billingFrequency = billingFrequency ?: 1,
            totalNumberOfBillingCycles = totalNumberOfBillingCycles ?: 0,
            isMonthToMonth = isMonthToMonth == true,
            isAutoRenewing = isAutoRenewing == true,
            isFirstPaymentFree = isFirstPaymentFree == true,
            isLastPaymentFree = isLastPaymentFree == true,
            hidesRenewalDuration = BillingDurations.isShortTermTemplate(this),
        )
    }

    @JvmStatic
    fun ContractItemMetadataTemplate.toProrateDates(): Pair<Date, Date> {
        // Passes prorateDate first and startDate second. The pair is whatever resolveProrateDates
        // returns for them.
        return resolveProrateDates(prorateDate, startDate)
    }
}
