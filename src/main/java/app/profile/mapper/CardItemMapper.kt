/*
 * Maps wallet payment methods into the view models the profile wallet screen shows, resolving
 * strings, drawables and theme colors through the given Context. Account balances, the two credit
 * card kinds and gift cards each have their own mapper. Each mapper accepts only certain subtypes
 * and calls error(), which throws IllegalStateException, for any other. Callers must therefore
 * pick the mapper by subtype first.
 */
package app.profile.mapper

import android.content.Context
import app.ui.util.getThemeColor
import com.weldaza.fma.core.domain.WalletPaymentMethod
import com.weldaza.fma.core.functional.isNegative
import com.weldaza.fma.feature.profile.formatCurrency
import com.weldaza.fma.feature.profile.presentation.AccountBalanceView
import com.weldaza.fma.feature.profile.presentation.PaymentMethodView
import com.weldaza.yogasenses.R
import com.galrelor.connect.utils.isCardExpired
import org.apache.commons.lang3.time.FastDateFormat
import java.util.Date
import java.util.Locale

/**
 * Only Account is accepted. The balance is formatted as currency and gets the error text color
 * when negative, otherwise the primary text color.
 */
@Suppress("NestedBlockDepth", "MagicNumber")
internal fun WalletPaymentMethod.toCreditCardItem(context: Context) = AccountBalanceView(
    locationName = when (this) {
        is WalletPaymentMethod.Account -> studioName
        else -> error("Incorrect card type")
    },
    balance = balance.formatCurrency(),
    balanceColor = context.getThemeColor(
        if (balance.isNegative()) {
            R.attr.errorTextColor
        } else {
            R.attr.primaryTextColor
        }
    )
)

@Suppress("NestedBlockDepth", "MagicNumber")
internal fun WalletPaymentMethod.toCardItem(context: Context): PaymentMethodView {
    // These are declared without values so each branch of the when below must assign all five;
    // Kotlin's definite-assignment check rejects a branch that misses one.
    val isBilledToStudio: Boolean
    val type: String
    val expiration: Date
    val lastFour: String
    val secondary: String

    when (this) {
        is WalletPaymentMethod.SubscriberCreditCard -> {
            // Subscriber cards are flagged as billed to the studio and show the studio name as
            // secondary info.
            isBilledToStudio = true
            type = this@toCardItem.type
            expiration = expirationDate
            lastFour = this@toCardItem.lastFour
            secondary = studioName
        }

        is WalletPaymentMethod.ConnectCreditCard -> {
            // Connect cards are not studio-billed and have an empty secondary line.
            isBilledToStudio = false
            type = this@toCardItem.type
            expiration = expirationDate
            lastFour = this@toCardItem.lastFour
            secondary = ""
        }

        else -> error("Incorrect card type")
    }

    // The match is exact and case-sensitive, so a type such as "visa" or an unknown brand falls
    // back to the generic image.
    val cardImage = when (type) {
        "AmericanExpress" -> R.drawable.ic_credit_card_amex
        "Discover" -> R.drawable.ic_credit_card_discover
        "MasterCard" -> R.drawable.ic_credit_card_mastercard
        "Visa" -> R.drawable.ic_credit_card_visa
        else -> R.drawable.ic_credit_card_generic
    }

    // Uses the same brand matching as the image, so the label and image always agree.
    val cardLabel = when (type) {
        "AmericanExpress" -> R.string.profile_wallet_credit_card_label_amex
        "Discover" -> R.string.profile_wallet_credit_card_label_discover
        "MasterCard" -> R.string.profile_wallet_credit_card_label_mastercard
        "Visa" -> R.string.profile_wallet_credit_card_label_visa
        else -> R.string.profile_wallet_credit_card_label_generic
    }
    // Expiry is checked from the month and year of the expiration date
    val isExpired = isCardExpired(
        FastDateFormat.getInstance("M", Locale.US).format(expiration),
        FastDateFormat.getInstance("yyyy", Locale.US).format(expiration)
    )
    // isCardExpired above gets an unpadded month and a four-digit year in Locale.US. A March 2026
    // date gives "3" and "2026" there, while the display text gets "03/2026" inside the expired or
    // future template.
    val expirationText = context.getString(
        if (isExpired) {
            R.string.profile_wallet_credit_card_expiration_date_expired
        } else {
            R.string.profile_wallet_credit_card_expiration_date_future
        },
        FastDateFormat.getInstance("MM/yyyy", Locale.getDefault()).format(expiration)
    )

    // Credit cards carry no gift card balance, so that field is blank.
    return PaymentMethodView(
        cardImageResource = cardImage,
        cardDescription = context.getString(cardLabel),
        cardLastFour = lastFour,
        giftCardBalance = "",
        cardSecondaryInfo = secondary,
        cardExpirationInfo = expirationText,
        isExpired = isExpired,
        isSubscriberCC = isBilledToStudio
    )
}

/**
 * Only GiftCard is accepted. Secondary info is "#" followed by giftCardId. Gift cards have no last
 * four or expiry and are never marked expired.
 */
@Suppress("NestedBlockDepth")
internal fun WalletPaymentMethod.toGiftCardItem(context: Context) = PaymentMethodView(
    cardImageResource = R.drawable.ic_gift_card,
    cardDescription = context.getString(R.string.profile_wallet_gift_card_label),
    cardLastFour = "",
    giftCardBalance = when (this) {
        is WalletPaymentMethod.GiftCard -> balance.formatCurrency()
        else -> error("Incorrect card type")
    },
    cardSecondaryInfo = "#" + when (this) {
        is WalletPaymentMethod.GiftCard -> giftCardId
        else -> error("Incorrect card type")
    },
    cardExpirationInfo = "",
    isExpired = false,
    isSubscriberCC = false
)
