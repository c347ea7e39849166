package com.weldaza.fma.core.domain.mapper

import com.weldaza.fma.core.data.cache.entities.PaymentMethodEntity
import com.weldaza.fma.core.domain.PaymentMethod2
import com.galrelor.connect.utils.time.FastDateFormat
import java.math.BigDecimal

/**
 * The kind picks the subtype, and any kind not listed throws IllegalStateException.
 */
fun PaymentMethodEntity.toPaymentMethod() = when (kind) {
    "Account" -> PaymentMethod2.Account(
        id = uniqueIdentifier,
        balance = BigDecimal(balance),
        siteId = studioId,
        siteName = studioName,
    )
    "GiftCard" -> PaymentMethod2.GiftCard2(
        id = uniqueIdentifier,
        balance = BigDecimal(balance),
        identifier = giftCardId,
        siteId = studioId,
    )
    "CreditCard" -> when {
        // A card with a non-blank studio name maps to a site card, otherwise to a Connect card
        // carrying billingInfoId. Expiry must read "yyyy-MM", like "2027-03", and a null parse
        // throws.
        studioName.isNotBlank() -> PaymentMethod2.SubscriberCreditCard(
            id = uniqueIdentifier,
            cardType = type,
            last4 = lastFour,
            expirationDate = FastDateFormat.getInstance("yyyy-MM").parse(expirationDate)
                ?: throw IllegalStateException(),
            siteId = studioId,
            siteName = studioName,
        )
        else -> PaymentMethod2.ConnectCreditCard(
            id = uniqueIdentifier,
            billingInfoId = billingInfoId,
            cardType = type,
            last4 = lastFour,
            expirationDate = FastDateFormat.getInstance("yyyy-MM").parse(expirationDate)
                ?: throw IllegalStateException(),
            siteId = studioId,
        )
    }
    else -> throw IllegalStateException()
}
