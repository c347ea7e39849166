package com.weldaza.fma.model.payment

import com.weldaza.fma.core.compose.AddPaymentMethodType

/**
 * Maps a payment key such as "iDeal" to a pair: whether it is shown in the payment method list,
 * and whether it is allowed for contract purchases.
 */
data class AlternatePaymentsConfigData(
    val supportedPaymentsMap: MutableMap<String, Pair<Boolean,Boolean>>
) {
    /**
     * There are two types of Configuration flags for each Alternate Payments Method.
     * One - Generic - isEnabled
     *      To check whether the APM method is listed in the PaymentMethod list.
     * Two - Contract Specific - supportedForContract
     *      To check for contract specific enablement for any given APM method.
     */
    fun isPaymentMethodEnabled(paymentType: String): Boolean {
        // Unknown keys count as disabled.
        return supportedPaymentsMap[paymentType]?.first ?: false
    }

    fun isAnyAPMFlagEnabled() : Boolean{
        // True for any configured key, whatever its two flags are.
        return supportedPaymentsMap.isNotEmpty()
    }

    fun isContractPaymentMethodEnabled(paymentType: String): Boolean {
        return supportedPaymentsMap[paymentType]?.second ?: false
    }

    /**
     * Returns the payment method types of all configured payment keys, skipping unknown keys.
     */
    fun fetchAllAlternativePaymentOptions(): MutableList<AddPaymentMethodType> {
        val apmTypes = mutableListOf<AddPaymentMethodType>()
        supportedPaymentsMap.keys.forEach {
            // Keys match case-sensitively here, while PaymentMethodUIData ignores case. The result
            // follows the map's key order.
            when (it) {
                "GooglePay" -> AddPaymentMethodType.GOOGLEPAY
                "WeChatPay" -> AddPaymentMethodType.WECHAT
                "Alipay" -> AddPaymentMethodType.ALIPAY
                "PromptPay" -> AddPaymentMethodType.PROMPTPAY
                "Qris" -> AddPaymentMethodType.QRIS
                "Fpx" -> AddPaymentMethodType.FPX
                "PayNow" -> AddPaymentMethodType.PAYNOW
                "iDeal" -> AddPaymentMethodType.IDEAL
                "Klarna" -> AddPaymentMethodType.KLARNA
                "Twint" -> AddPaymentMethodType.TWINT
                "Bancontact" -> AddPaymentMethodType.BANCONTACT
                else -> null
            }?.let { addPaymentType ->
                apmTypes.add(addPaymentType)
            }
        }
        return apmTypes
    }
}
