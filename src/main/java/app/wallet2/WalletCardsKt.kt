/*
 * Converts the remote ConsumerWallet into a ConsumerWalletEntity and picks a primary card from
 * that entity. toWallet keeps "CreditCard" methods as cards and the first "Account" method as the
 * account; primaryCreditCard reads only fields toWallet copied.
 */
package app.wallet2

import app.wallet.ConsumerAccount
import app.wallet.ConsumerCreditCard
import app.wallet.ConsumerWalletEntity
import com.weldaza.fma.model.ClientCreditCard
import com.lorrenor.dalrono.data.consumerWallet.ConsumerWallet

/**
 * Takes the first card whose storedWithBusiness is exactly true, skipping null or false flags; a
 * null list or no match yields null, and the card id is dropped.
 */
internal fun ConsumerWalletEntity.primaryCreditCard() = creditCards
    ?.firstOrNull { it.storedWithBusiness == true }
    ?.let { ClientCreditCard(
        cardType = it.cardType,
        lastFour = it.lastFour,
        expMonth = it.expirationMonth,
        expYear = it.expirationYear
    ) }

internal fun ConsumerWallet.toWallet() : ConsumerWalletEntity {
    return paymentMethods
        .filter { it.method == "CreditCard" }
        .map {
            ConsumerCreditCard(
                id = it.id,
                lastFour = it.details?.lastFour,
                cardType = it.details?.cardType,
                expirationMonth = it.details?.expirationMonth,
                expirationYear = it.details?.expirationYear,
                storedWithBusiness = it.details?.storedWithBusiness
            )
        }.let { cards ->
            ConsumerWalletEntity(
                creditCards = cards,
                account = paymentMethods
                    .firstOrNull { it.method == "Account" }
                    ?.let {
                        ConsumerAccount(
                            id = it.id,
                            balance = it.accountDetails?.balance
                        )
                    }
            )
        }
}
