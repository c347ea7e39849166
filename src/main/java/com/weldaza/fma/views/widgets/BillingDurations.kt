/*
 * Decides from billing settings whether a contract runs long enough to be flagged, and whether a
 * schedule is one payment that does not renew. The schedule and template paths each turn their
 * inputs into cycles times days per unit. They then share one check that also weighs an explicit
 * positive day count. Missing or non-positive cycle counts and open-ended billing give false.
 */
package com.weldaza.fma.views.widgets

import com.lorrenor.dalrono.data.BillingInterval
import com.lorrenor.dalrono.data.BillingSchedule
import com.lorrenor.dalrono.data.BillingScheduleConfig
import com.galrelor.android.api.sales.model.pos.catalog.ContractItemMetadataTemplate

object BillingDurations {
    /**
     * Checks the configured duration in days (when positive) together with a fallback from cycle math:
     * `cycles * intervalCount * days_per_interval`. Returns true when either exceeds 630 days.
     * Continuous schedules always return false.
     */
    @JvmStatic
    fun isShortTermSchedule(billingSchedule: BillingSchedule?): Boolean {
        // A null schedule gets past this check and is then rejected because its interval count and
        // cycles are null.
        if (billingSchedule?.configuration == BillingScheduleConfig.CONTINUOUS.value) return false

        val intervalCount = billingSchedule?.intervalCount
        val cycles = billingSchedule?.cycles
        if (intervalCount == null || cycles == null) return false
        if (cycles <= 0 || intervalCount <= 0) return false

        // Example: intervalCount 2, cycles 12 and MONTHLY give 24 * 30 = 720 days, which is
        // flagged even when durationDays is 300.
        val totalCycles = intervalCount.times(cycles)
        val totalDuration = billingSchedule.durationDays

        // An unrecognized interval gives no fallback, so only the configured duration decides.
        val fallbackDays = when (val interval = billingSchedule.interval) {
            BillingInterval.WEEKLY.value -> totalCycles * 7
            BillingInterval.MONTHLY.value -> totalCycles * 30
            BillingInterval.YEARLY.value -> totalCycles * 365
            else -> null
        }

        return isWithinDurationLimit(totalDuration, fallbackDays)
    }

    @JvmStatic
    fun isShortTermTemplate(template: ContractItemMetadataTemplate?): Boolean {
        return isShortTermFrequency(
            template?.billingFrequencyType,
            template?.billingFrequency,
            template?.totalNumberOfBillingCycles,
            template?.durationDays,
        )
    }

    private fun isWithinDurationLimit(durationDays: Int?, fallbackDurationDays: Int?): Boolean {
        // A zero or negative configured duration counts as absent, not as a real length.
        val normalizedDurationDays = durationDays?.takeIf { it > 0 }
        val daysToCheck = listOfNotNull(normalizedDurationDays, fallbackDurationDays)
        // Reached when durationDays is missing or non-positive and the unit was unrecognized.
        if (daysToCheck.isEmpty()) {
            return false
        }

        return daysToCheck.any { it > 630 }
    }

    @JvmStatic
    fun isShortTermFrequency(
        billingFrequencyType: String?,
        billingFrequency: Int?,
        totalNumberOfBillingCycles: Int?,
        durationDays: Int?,
    ): Boolean {
        // Open-ended billing has no fixed end, so it is never flagged.
        if (billingFrequencyType == "WhenThePricingOptionRunsOut") {
            return false
        }

        if (totalNumberOfBillingCycles == null || billingFrequency == null) {
            return false
        }
        if (totalNumberOfBillingCycles <= 0 || billingFrequency <= 0) {
            return false
        }

        val totalCycles = totalNumberOfBillingCycles.times(billingFrequency)

        // Both the spelled-out units and the BillingInterval values map to the same day counts.
        // For example, "Month" with frequency 1 and 12 cycles gives 360 days, which is flagged
        // only if durationDays exceeds 630.
        val fallbackDurationDays = when (billingFrequencyType) {
            "Week", BillingInterval.WEEKLY.value -> totalCycles * 7
            "Month", BillingInterval.MONTHLY.value -> totalCycles * 30
            "Year", BillingInterval.YEARLY.value -> totalCycles * 365
            else -> null
        }

        return isWithinDurationLimit(durationDays, fallbackDurationDays)
    }

    @JvmStatic
    fun isSingleNonRenewing(billingSchedule: BillingSchedule?): Boolean {
        val cycles = billingSchedule?.cycles
        val autoRenew = billingSchedule?.autoRenew
        // A null schedule or a missing field gives false, because autoRenew must be explicitly
        // false and cycles exactly 1.
        return cycles == 1 && autoRenew == false
    }
}
