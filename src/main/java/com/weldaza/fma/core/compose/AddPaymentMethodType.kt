package com.weldaza.fma.core.compose

import com.weldaza.yogasenses.R

/**
 * The payment methods a card or wallet can be added with. paymentMethodId is the key the
 * alternate-payments config and the payment screens use (see PaymentMethodUIData).
 */
enum class AddPaymentMethodType(
    val paymentMethodId: String,
    val iconResource: Int,
    val displayNameResource: Int,
    val descriptionResource: Int
) {
    CC("CreditCard", R.drawable.ic_generic_cc, R.string.profile_wallet_credit_card_label_generic, R.string.add_payment_option_card_description),
    IDEAL("iDeal", R.drawable.ic_ideal, R.string.ideal_label, R.string.add_payment_option_redirect_description),
    KLARNA("Klarna", R.drawable.ic_klarna, R.string.klarna_label, R.string.add_payment_option_redirect_description),
    BANCONTACT("Bancontact", R.drawable.ic_bancontact, R.string.bancontact_label, R.string.add_payment_option_redirect_description),
    GOOGLEPAY("GooglePay", R.drawable.ic_googlepay, R.string.googlepay_label, R.string.add_payment_option_wallet_description),
    ALIPAY("Alipay", R.drawable.ic_alipay, R.string.alipay_label, R.string.add_payment_option_redirect_description),
    TWINT("Twint", R.drawable.ic_twint, R.string.twint_label, R.string.add_payment_option_redirect_description),
    FPX("Fpx", R.drawable.ic_fpx, R.string.fpx_label, R.string.add_payment_option_redirect_description),
    PAYNOW("PayNow", R.drawable.ic_paynow, R.string.paynow_label, R.string.add_payment_option_qr_description),
    WECHAT("WeChatPay", R.drawable.ic_wechat, R.string.wechat_label, R.string.add_payment_option_qr_description),
    PROMPTPAY("PromptPay", R.drawable.ic_promptpay_logo, R.string.promptpay_label, R.string.add_payment_option_qr_description),
    QRIS("Qris", R.drawable.ic_qris_logo, R.string.qris_label, R.string.add_payment_option_qr_description),
}
