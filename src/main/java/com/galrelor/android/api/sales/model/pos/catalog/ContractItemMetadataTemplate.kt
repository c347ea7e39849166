/*
 * Carries a package's contract terms as the sales API sends them. Start date, prorate date and
 * agreement acceptance are var and can change after deserialization, while the other fields stay
 * fixed. Booleans with defaults read false when absent, but the first-payment-free and
 * last-payment-free flags stay null, so absent can be told apart from false.
 */
package com.galrelor.android.api.sales.model.pos.catalog

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** The contract terms of a package: billing schedule, start rules and the agreement text. */
@Keep
data class ContractItemMetadataTemplate(
    @SerializedName("Description") val description: String? = null,
    @SerializedName("ContractTextHtml") val contractTextHtml: String? = null,
    @SerializedName("BillingFrequency") val billingFrequency: Int? = null,
    @SerializedName("BillingFrequencyType") val billingFrequencyType: String? = null,
    @SerializedName("DurationDays") val durationDays: Int? = null,
    @SerializedName("TotalNumberOfBillingCycles") val totalNumberOfBillingCycles: Int? = null,
    @SerializedName("IsAutoRenewing") val isAutoRenewing: Boolean = false,
    @SerializedName("IsMonthToMonth") val isMonthToMonth: Boolean = false,
    @SerializedName("StartType") val startType: String? = null,
    @SerializedName("FixedStartDate") val fixedStartDate: String? = null,
    @SerializedName("StartDate") var startDate: java.util.Date? = null,
    @SerializedName("ProrateDate") var prorateDate: java.util.Date? = null,
    @SerializedName("IsFirstPaymentFree") val isFirstPaymentFree: Boolean? = null,
    @SerializedName("IsLastPaymentFree") val isLastPaymentFree: Boolean? = null,
    @SerializedName("AgreementTermsAccepted") var agreementTermsAccepted: Boolean = false,
) {
    /**
     * Blank or whitespace-only HTML counts as not configured, just like null.
     */
    val isContractTextConfigured: Boolean
        get() = !contractTextHtml.isNullOrBlank()
}
