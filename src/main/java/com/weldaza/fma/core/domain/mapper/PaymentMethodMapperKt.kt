/*
 * Maps a cached payment method row to a WalletPaymentMethod variant. The variant is chosen by the
 * type string and, for credit cards, by whether a site name is present.
 */
package com.weldaza.fma.core.domain.mapper

import com.weldaza.fma.core.data.cache.entities.PaymentMethodEntity
import com.weldaza.fma.core.domain.WalletPaymentMethod
import org.apache.commons.lang3.time.FastDateFormat
import java.math.BigDecimal

/**
 * Any type other than Account, GiftCard or CreditCard throws IllegalStateException, so one unknown
 * row stops the mapping.
 */
fun PaymentMethodEntity.toPaymentMethod() = when (type) {
    "Account" -> WalletPaymentMethod.Account(
        uniqueIdentifier = id,
        balance = BigDecimal(balance),
        studioId = siteId,
        studioName = siteName,
    )
    "GiftCard" -> WalletPaymentMethod.GiftCard(
        uniqueIdentifier = id,
        balance = BigDecimal(balance),
        giftCardId = giftCardId,
        studioId = siteId,
    )
    "CreditCard" -> when {
        // A non-blank siteName gives a SubscriberCreditCard with the studio name. A blank one
        // gives a ConnectCreditCard that carries billingInfoId instead.
        siteName.isNotBlank() -> WalletPaymentMethod.SubscriberCreditCard(
            uniqueIdentifier = id,
            type = creditCardType,
            lastFour = creditCardLastFourDigits,
            expirationDate = FastDateFormat.getInstance("yyyy-MM").parse(expirationDate)
                ?: throw IllegalStateException(),
            studioId = siteId,
            studioName = siteName,
        )
        else -> WalletPaymentMethod.ConnectCreditCard(
            uniqueIdentifier = id,
            billingInfoId = billingInfoId,
            type = creditCardType,
            lastFour = creditCardLastFourDigits,
            expirationDate = FastDateFormat.getInstance("yyyy-MM").parse(expirationDate)
                ?: throw IllegalStateException(),
            studioId = siteId,
        )
    }
    else -> throw IllegalStateException()
}
