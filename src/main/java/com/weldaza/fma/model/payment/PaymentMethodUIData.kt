/*
 * Maps each payment type string to the icon, label resource and breadcrumb screen name shown for
 * it. The lookup ignores case and falls back to the credit card entry.
 */
package com.weldaza.fma.model.payment

import com.weldaza.yogasenses.R

enum class PaymentMethodUIData(
    val paymentType: String,
    var iconResource: Int,
    var methodName: Int,
    var breadcrumbScreenName: String
) {
    /**
     * The iDeal resources are read from the cobranding flag once, when the enum is first
     * initialized, so later flag changes do not show here.
     */
    IDEAL("iDeal", getIdealIconResource(), getIdealDisplayNameResource(), "stripe-payment"),
    BANCONTACT("Bancontact", R.drawable.ic_bancontact, R.string.bancontact_label, "stripe-payment"),
    KLARNA("Klarna", R.drawable.ic_klarna, R.string.klarna_label, "stripe-payment"),
    GOOGLEPAY("GooglePay", R.drawable.ic_googlepay, R.string.googlepay_label, "google-pay-payment"),
    ALIPAY("Alipay", R.drawable.ic_alipay, R.string.alipay_label, "stripe-payment"),
    TWINT("Twint", R.drawable.ic_twint, R.string.twint_label, "stripe-payment"),
    FPX("Fpx", R.drawable.ic_fpx, R.string.fpx_label, "stripe-payment"),
    PAYNOW("PayNow", R.drawable.ic_paynow, R.string.paynow_label, "stripe-payment"),
    WECHAT("WeChatPay", R.drawable.ic_wechat, R.string.wechat_label, "stripe-payment"),
    PROMPTPAY("PromptPay", R.drawable.ic_promptpay_logo, R.string.promptpay_label, "cart-checkout"),
    QRIS("Qris", R.drawable.ic_qris_logo, R.string.qris_label, "cart-checkout"),
    CC("CreditCard", R.drawable.ic_generic_cc, R.string.profile_wallet_credit_card_label_generic, "cart-checkout");

    companion object {
        /**
         * Matching ignores case, so "googlepay" finds GOOGLEPAY, and any type that matches no
         * entry returns CC.
         */
        fun getPaymentMethodUIData(paymentType: String): PaymentMethodUIData {
            return PaymentMethodUIData.values()
                .find { it.paymentType.equals(paymentType, ignoreCase = true) } ?: CC
        }
    }
}
