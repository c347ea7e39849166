@file:JvmName("AlternatePaymentsConfigDataKt")

package com.weldaza.fma.model.payment

import com.weldaza.fma.core.flags.DevelopmentFlags
import com.weldaza.fma.util.POSCache
import com.weldaza.yogasenses.R

/**
 * A null payment method list gives an empty config, so isAnyAPMFlagEnabled() is false.
 */
fun getAlternatePaymentsConfigData(hasContractItemsInCart: Boolean, posCache: POSCache): AlternatePaymentsConfigData {
    val supportedPaymentsMap = mutableMapOf<String, Pair<Boolean, Boolean>>()
    posCache.paymentMethods?.forEach {
        // Only the first matching branch runs for each method, so branch order decides the key
        // when one method has several flags set. A method that matches no branch adds nothing.
        when {
            // There are two flags here, isEnabled and contractSpecific;
            // iDeal's contract flag follows whether the cart has contract items
            it.isIdeal -> {
                // put overwrites, so repeated methods leave one entry per key.
                supportedPaymentsMap.put(
                    "iDeal",
                    Pair(true, hasContractItemsInCart)
                )
            }
            // klarna by default is considered as there is no support for the purchase with contract
            it.isKlarna && !hasContractItemsInCart -> {
                // With contract items in the cart, Klarna gets no entry at all, so it is neither
                // listed nor contract-enabled. The same holds for every branch that tests
                // !hasContractItemsInCart.
                supportedPaymentsMap.put(
                    "Klarna",
                    Pair(true, false)
                )
            }
            // the contract flag follows whether the cart has contract items
            it.isBanContact -> {
                supportedPaymentsMap.put(
                    "Bancontact",
                    Pair(true, hasContractItemsInCart)
                )
            }
            //By default, it is considered as there is no support for the purchase with contract
            it.isAlipay && !hasContractItemsInCart -> {
                supportedPaymentsMap.put(
                    "Alipay",
                    Pair(true, false)
                )
            }
            //By default, it is considered as there is no support for the purchase with contract
            it.isTwint && !hasContractItemsInCart -> {
                supportedPaymentsMap.put(
                    "Twint",
                    Pair(true, false)
                )
            }
            //By default, it is considered as there is no support for the purchase with contract
            it.isFpx && !hasContractItemsInCart -> {
                supportedPaymentsMap.put(
                    "Fpx",
                    Pair(true, false)
                )
            }
            //By default, it is considered as there is no support for the purchase with contract
            it.isPayNow && !hasContractItemsInCart -> {
                supportedPaymentsMap.put(
                    "PayNow",
                    Pair(true, false)
                )
            }
            //By default, it is considered as there is no support for the purchase with contract
            it.isWeChatPAY && DevelopmentFlags.WECHAT.isEnabled() && !hasContractItemsInCart -> {
                // "WeChatPay" also needs its development flag; with the flag off the method is
                // skipped.
                supportedPaymentsMap.put(
                    "WeChatPay",
                    Pair(true, false)
                )
            }
            // "PromptPay" and "Qris" both need the QR payment development flag.
            it.isPromptPay && DevelopmentFlags.XENDIT_QR_PAYMENT_METHODS.isEnabled() && !hasContractItemsInCart -> {
                supportedPaymentsMap.put(
                    "PromptPay",
                    Pair(true, false)
                )
            }
            //By default, it is considered as there is no support for the purchase with contract
            it.isQRIS && DevelopmentFlags.XENDIT_QR_PAYMENT_METHODS.isEnabled() && !hasContractItemsInCart -> {
                supportedPaymentsMap.put(
                    "Qris",
                    Pair(true, false)
                )
            }
            // the contract flag follows whether the cart has contract items
            it.isGooglePay && DevelopmentFlags.GOOGLEPAY.isEnabled() -> {
                // "GooglePay" needs its development flag but, like "iDeal" and "Bancontact", stays
                // listed when the cart has contract items.
                supportedPaymentsMap.put(
                    "GooglePay",
                    Pair(true, hasContractItemsInCart)
                )
            }
        }
    }
    return AlternatePaymentsConfigData(supportedPaymentsMap)
}

/**
 * The flag is read on each call. PaymentMethodUIData.IDEAL reads it only once, when that enum is
 * first initialized.
 */
fun getIdealIconResource(): Int {
    return if (DevelopmentFlags.IDEAL_WERO_COBRANDING.isEnabled()) R.drawable.ic_ideal_wero else R.drawable.ic_ideal
}

fun getIdealDisplayNameResource(): Int {
    return if (DevelopmentFlags.IDEAL_WERO_COBRANDING.isEnabled()) R.string.ideal_wero_label else R.string.ideal_label
}
