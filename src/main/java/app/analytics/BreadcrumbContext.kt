package app.analytics

import android.os.Parcelable
import app.analytics.Analytics.ParamKey
import breadcrumbs.AttributeKey
import kotlinx.parcelize.Parcelize

/**
 * The cart's breadcrumb attributes, carried from one screen to the next (intent extra). Each field
 * is the attribute [BreadcrumbAttributes.fromAttributeMap] reads it from; null means not known.
 */
@Parcelize
data class BreadcrumbContext(
    val cartId: String? = null,
    val siteId: String? = null,
    val clientId: String? = null,
    val locationId: String? = null,
    val country: String? = null,
    val currency: String? = null,
    val itemCount: String? = null,
    val paymentCount: String? = null,
    val paymentMethods: String? = null,
    val amount: String? = null,
    val isContractPurchased: Boolean? = null,
    val serviceFeeMap: String? = null,
    val serviceFeeTotalAmount: String? = null,
    val flowTypeName: String? = null,
    val isOnBehalf: Boolean? = null,
    val isApm: Boolean? = null,
    val hasGiftCard: Boolean? = null,
    val hasPromo: Boolean? = null,
    val hasAccountCredit: Boolean? = null,
    val checkoutType: String? = null,
    val cardScheme: String? = null,
) : Parcelable {

    /** The known fields as attributes; null fields are left out. */
    fun toMap(): Map<AttributeKey, Any> = listOf(
        ParamKey.cartId to cartId,
        ParamKey.studioId to siteId,
        ParamKey.clientId to clientId,
        ParamKey.locationId to locationId,
        ParamKey.country to country,
        ParamKey.currency to currency,
        ParamKey.numberOfItems to itemCount,
        ParamKey.numberOfPaymentMethods to paymentCount,
        ParamKey.paymentMethods to paymentMethods,
        ParamKey.cartTotal to amount,
        ParamKey.isContractPurchase to isContractPurchased,
        ParamKey.serviceFeeMap to serviceFeeMap,
        ParamKey.serviceFeeTotalAmount to serviceFeeTotalAmount,
        ParamKey.checkoutFlowType to flowTypeName,
        ParamKey.isBookingForGuest to isOnBehalf,
        ParamKey.isApm to isApm,
        ParamKey.hasGiftCard to hasGiftCard,
        ParamKey.hasPromoCode to hasPromo,
        ParamKey.hasAccountCredit to hasAccountCredit,
        ParamKey.checkoutType to checkoutType,
        ParamKey.cardScheme to cardScheme,
    ).mapNotNull { (key, value) -> value?.let { key to it } }.toMap()
}
