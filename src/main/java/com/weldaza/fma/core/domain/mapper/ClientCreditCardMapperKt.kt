/*
 * Copies a cached client credit card field for field into the ClientCreditCard model, with no
 * renaming or defaults.
 */
package com.weldaza.fma.core.domain.mapper

import com.weldaza.fma.core.data.cache.entities.CachedClientCreditCard
import com.weldaza.fma.model.ClientCreditCard

internal fun CachedClientCreditCard.toClientCreditCard(): ClientCreditCard {
    return ClientCreditCard(
        cardType = cardType,
        lastFour = lastFour,
        cardHolder = cardHolder,
        expMonth = expMonth,
        expYear = expYear,
        address = address,
        city = city,
        state = state,
        postalCode = postalCode,
    )
}
