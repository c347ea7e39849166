package com.galrelor.android.api.sales.model.payments

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** The payment methods a client may use at a site, and how the site prices taxes. */
@Keep
data class PaymentConfiguration(
    @SerializedName("PaymentMethods") var paymentMethods: MutableList<PaymentMethod> = mutableListOf(),
    @SerializedName("TaxInclusivePricing") private val taxInclusivePricing: Boolean = false,
    @SerializedName("CreditCardRules") val creditCardRules: CreditCardRules? = null,
) {
    /** The card schemes the site takes ("Visa", "AmericanExpress", ...). */
    @Keep
    data class CreditCardRules(@SerializedName("CreditCardTypesAccepted") val creditCardTypesAccepted: Array<String>? = null)

    fun isTaxInclusivePricing(): Boolean = taxInclusivePricing

    /** Adds [paymentMethod] unless one with the same id is already there. */
    fun addPaymentMethod(paymentMethod: PaymentMethod): Boolean {
        if (paymentMethods.any { it.id != null && it.id == paymentMethod.id }) return false
        return paymentMethods.add(paymentMethod)
    }

    /** Gives each stored card the id of the billing entry that holds it. */
    fun assignBillingInfoItemIds(items: Array<BillingInfoItem>) {
        paymentMethods.forEach { method ->
            items.firstOrNull { it.paymentMethodId != null && it.paymentMethodId == method.id }
                ?.let { method.billingInfoItemId = it.id }
        }
    }
}
