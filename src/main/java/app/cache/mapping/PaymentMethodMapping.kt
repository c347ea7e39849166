package app.cache.mapping

import com.weldaza.fma.core.data.cache.entities.PaymentMethodEntity
import com.weldaza.fma.core.domain.WalletPaymentMethod
import org.apache.commons.lang3.time.FastDateFormat

/**
 * Returns null for any other WalletPaymentMethod subtype, so callers must skip nulls. Fields that don't
 * apply to a type are stored as empty strings, and billingInfoId is stored as 0 except for
 * ConnectCreditCard. Card expiry keeps only year and month. Balances use toPlainString, so 1E+2 is
 * stored as "100" rather than in exponent form.
 */
internal fun WalletPaymentMethod.toEntity(): PaymentMethodEntity? = when (this) {
    is WalletPaymentMethod.Account ->
        PaymentMethodEntity(
            id = uniqueIdentifier,
            billingInfoId = 0L,
            type = "Account",
            creditCardType = "",
            creditCardLastFourDigits = "",
            expirationDate = "",
            giftCardId = "",
            balance = balance.toPlainString(),
            siteId = studioId,
            siteName = studioName
        )
    is WalletPaymentMethod.SubscriberCreditCard ->
        PaymentMethodEntity(
            id = uniqueIdentifier,
            billingInfoId = 0L,
            type = "CreditCard",
            creditCardType = type,
            creditCardLastFourDigits = lastFour,
            expirationDate = FastDateFormat.getInstance("yyyy-MM").format(expirationDate),
            giftCardId = "",
            balance = "",
            siteId = studioId,
            siteName = studioName
        )
    is WalletPaymentMethod.ConnectCreditCard ->
        PaymentMethodEntity(
            id = uniqueIdentifier,
            billingInfoId = billingInfoId,
            type = "CreditCard",
            creditCardType = type,
            creditCardLastFourDigits = lastFour,
            expirationDate = FastDateFormat.getInstance("yyyy-MM").format(expirationDate),
            giftCardId = "",
            balance = "",
            siteId = studioId,
            siteName = ""
        )
    is WalletPaymentMethod.GiftCard ->
        PaymentMethodEntity(
            id = uniqueIdentifier,
            billingInfoId = 0L,
            type = "GiftCard",
            creditCardType = "",
            creditCardLastFourDigits = "",
            expirationDate = "",
            giftCardId = giftCardId,
            balance = balance.toPlainString(),
            siteId = studioId,
            siteName = ""
        )
    else -> null
}
