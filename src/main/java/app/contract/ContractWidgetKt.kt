/*
 * Converts contract pricing details into disclaimer widget state. The billing interval code is
 * reduced to weekly, monthly, yearly or a fallback label, and monthly schedules with zero cycles
 * are flagged as open-ended. The reduced code, not the raw one, is then passed to the short-term
 * check.
 */
package app.contract

import com.weldaza.fma.views.widgets.BillingDurations
import com.weldaza.fma.views.widgets.ContractPricingOptionDetails
import com.weldaza.fma.views.widgets.DisclaimerContractData
import com.lorrenor.dalrono.data.BillingInterval

/**
 * Any code other than the three known intervals maps to the fallback label.
 */
private fun ContractPricingOptionDetails.billingIntervalOrDefault(): String =
    when (billingInterval) {
        BillingInterval.WEEKLY.value,
        BillingInterval.MONTHLY.value,
        BillingInterval.YEARLY.value -> billingInterval

        else -> "WhenThePricingOptionRunsOut"
    }

/**
 * For example, monthly with 0 cycles gives true, while weekly with 0 cycles or monthly with 12
 * cycles gives false.
 */
private fun ContractPricingOptionDetails.isMonthlyOpenEnded(): Boolean =
    billingInterval == BillingInterval.MONTHLY.value && cycles == 0

/**
 * Maps contract pricing details to the [DisclaimerContractData] used by the disclaimer widget.
 */
fun ContractPricingOptionDetails.toWidgetState(): DisclaimerContractData {
    // Null free-payment flags are read as false.
    val billingType = billingIntervalOrDefault()
    return DisclaimerContractData(
        billingType = billingType,
        billingIntervalUnit = intervalCount,
        term = cycles,
        isMonthlyOpenEnded = isMonthlyOpenEnded(),
        isAutoRenew = autoRenew,
        hasFreeFirstCharge = isFirstPaymentFree == true,
        hasFreeLastPayment = isLastPaymentFree == true,
        isShortTermType = BillingDurations.isShortTermFrequency(
            billingType,
            intervalCount,
            cycles,
            durationDays,
        ),
    )
}
