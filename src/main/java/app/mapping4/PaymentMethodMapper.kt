package app.mapping4

import com.weldaza.fma.core.domain.WalletPaymentMethod
import com.galrelor.android.api.sales.model.payments.PaymentMethod
import java.math.BigDecimal

/**
 * Extension function for [PaymentMethod] to build an identifier based on its type.
 * Constructs a composite ID for credit cards and gift cards, "account" for accounts,
 * otherwise returns the token as is.
 * @return The composite ID string for credit cards and gift cards, "account" for accounts, otherwise the token.
 */
internal fun PaymentMethod.toCompositeId(): String {
    // Builds a stable key per type, e.g. card 1234 of type Visa gives "1234_Visa_" followed by
    // expiry epoch millis. A null expiry or field is written as "null" by string templates. Every
    // Account maps to the same id, and other types use the token.
    return when (type) {
        "CreditCard" -> {
            val expDateMils = expirationDate?.toInstant()?.toEpochMilli()
            "${cardLastFour}_${cardType}_$expDateMils"
        }

        "GiftCard" -> {
            "${subscriberId}_${externalId}"
        }

        "Account" -> {
            "account"
        }

        else -> {
            token
        }
    }
}

/**
 * Helper function to determine if a given [PaymentMethod] is subscriber-sourced.
 *
 * A subscriber-sourced payment method is a credit card whose value of "SourceType"
 * from the secure payment template equals "Subscriber".
 *
 * @return `true` if the payment method is subscriber-sourced; `false` otherwise.
 */
internal fun PaymentMethod.isSubscriberSourced(): Boolean {
    // Only credit cards can be subscriber-sourced; the template value must equal "Subscriber"
    // exactly.
    return when (type) {
        "CreditCard" -> getValueFromSecurePaymentTemplate("SourceType") == "Subscriber"
        else -> false
    }
}

/**
 * Converts a legacy [PaymentMethod] to a [WalletPaymentMethod].
 * This function determines the payment method type and creates the appropriate
 * [WalletPaymentMethod] instance with relevant data extracted from the input.
 */
internal fun PaymentMethod.toPaymentMethod(): WalletPaymentMethod {
    return when (type) {
        "CreditCard" -> {
            // Subscriber cards carry the owner name; other cards instead carry billingInfoItemId.
            // Both use the same composite id.
            if (isSubscriberSourced()) {
                WalletPaymentMethod.SubscriberCreditCard(
                    uniqueIdentifier = toCompositeId(),
                    type = this.cardType,
                    lastFour = this.cardLastFour,
                    expirationDate = this.expirationDate,
                    studioId = this.subscriberId?.toInt() ?: 0,
                    studioName = this.subscriberName,
                )
            } else {
                WalletPaymentMethod.ConnectCreditCard(
                    uniqueIdentifier = toCompositeId(),
                    billingInfoId = this.billingInfoItemId,
                    type = this.cardType,
                    lastFour = this.cardLastFour,
                    expirationDate = this.expirationDate,
                    studioId = this.subscriberId?.toInt() ?: 0
                )
            }
        }

        "GiftCard" -> {
            // A missing balance becomes zero and a missing externalId an empty string, though the
            // id is built from the raw externalId.
            WalletPaymentMethod.GiftCard(
                uniqueIdentifier = toCompositeId(),
                balance = balance ?: BigDecimal.ZERO,
                giftCardId = externalId.orEmpty(),
                studioId = subscriberId?.toInt() ?: 0,
            )
        }

        "Account" -> {
            WalletPaymentMethod.Account(
                uniqueIdentifier = toCompositeId(),
                balance = this.balance ?: BigDecimal.ZERO,
                studioId = this.subscriberId?.toInt() ?: 0,
                studioName = this.subscriberName,
            )
        }

        else -> {
            // Unknown types carry no id or owner, so they cannot be matched back to the source.
            WalletPaymentMethod.Unknown
        }
    }
}
