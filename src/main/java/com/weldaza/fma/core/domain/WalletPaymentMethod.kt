/*
 * Closed set of wallet payment options: an account balance, two credit card variants, a gift card
 * and an Unknown fallback. Each variant passes its uniqueIdentifier and studioId up to the sealed
 * parent, which keeps them private. Callers therefore reach them through the concrete variant,
 * typically after a when over the subtypes.
 */
package com.weldaza.fma.core.domain

import java.math.BigDecimal
import java.util.Date

sealed class WalletPaymentMethod(
    private val uniqueIdentifier: String,
    private val studioId: Int) {

    /**
     * Every field has a default, so Account() yields identifier "Account", zero balance, studio 0
     * and an empty studio name.
     */
    data class Account(
        val uniqueIdentifier: String = "Account",
        val balance: BigDecimal = BigDecimal.ZERO,
        val studioId: Int = 0,
        val studioName: String = "") :
        WalletPaymentMethod(uniqueIdentifier, studioId)

    data class SubscriberCreditCard(
        val uniqueIdentifier: String,
        val type: String,
        val lastFour: String,
        val expirationDate: Date,
        val studioId: Int,
        val studioName: String) :
        WalletPaymentMethod(uniqueIdentifier, studioId)

    /**
     * Unlike SubscriberCreditCard, this carries a billingInfoId and no studioName.
     */
    data class ConnectCreditCard(
        val uniqueIdentifier: String,
        val billingInfoId: Long,
        val type: String,
        val lastFour: String,
        val expirationDate: Date,
        val studioId: Int) :
        WalletPaymentMethod(uniqueIdentifier, studioId)

    data class GiftCard(
        val uniqueIdentifier: String,
        val balance: BigDecimal,
        val giftCardId: String,
        val studioId: Int) :
        WalletPaymentMethod(uniqueIdentifier, studioId)

    /**
     * Singleton fallback with fixed identifier "unknown" and studio 0.
     */
    object Unknown : WalletPaymentMethod("unknown", 0)

    companion object {

    }
}
