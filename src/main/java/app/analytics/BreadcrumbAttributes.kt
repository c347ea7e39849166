/*
 * Converts between maps keyed by AttributeKey and BreadcrumbContext. On the write side,
 * putIfNotBlank drops null or blank strings. On the read side, getStringAttribute and
 * getBooleanAttribute return null for missing or blank entries, so round trips keep absent fields
 * null rather than empty. toAttributeMap clears cardScheme before calling toMap, while
 * toStringKeyMap calls toMap on the context as given and swaps each AttributeKey for its string
 * key.
 */
package app.analytics

import breadcrumbs.AttributeKey

/**
 * Helpers for building [breadcrumbs.AttributeKey] maps and for converting maps back into [BreadcrumbContext].
 */
object BreadcrumbAttributes {

    /**
     * Puts [value] under [key] unless it is null or blank.
     */
    @JvmStatic
    fun addAttribute(
        map: MutableMap<breadcrumbs.AttributeKey, Any>,
        key: breadcrumbs.AttributeKey,
        value: String?,
    ) {
        putIfNotBlank(map, key, value)
    }

    /**
     * Some context fields read keys under other names: siteId from studioId, flowTypeName from
     * checkoutFlowType and isOnBehalf from isBookingForGuest. Non-string values come back as
     * strings, so an Int 3 under numberOfItems becomes itemCount "3".
     */
    @JvmStatic
    fun fromAttributeMap(map: Map<breadcrumbs.AttributeKey, Any>): BreadcrumbContext =
        BreadcrumbContext(
            cartId = getStringAttribute(map, Analytics.ParamKey.cartId),
            siteId = getStringAttribute(map, Analytics.ParamKey.studioId),
            clientId = getStringAttribute(map, Analytics.ParamKey.clientId),
            locationId = getStringAttribute(map, Analytics.ParamKey.locationId),
            country = getStringAttribute(map, Analytics.ParamKey.country),
            currency = getStringAttribute(map, Analytics.ParamKey.currency),
            itemCount = getStringAttribute(map, Analytics.ParamKey.numberOfItems),
            paymentCount = getStringAttribute(map, Analytics.ParamKey.numberOfPaymentMethods),
            paymentMethods = getStringAttribute(map, Analytics.ParamKey.paymentMethods),
            amount = getStringAttribute(map, Analytics.ParamKey.cartTotal),
            isContractPurchased = getBooleanAttribute(map, Analytics.ParamKey.isContractPurchase),
            serviceFeeMap = getStringAttribute(map, Analytics.ParamKey.serviceFeeMap),
            serviceFeeTotalAmount = getStringAttribute(map, Analytics.ParamKey.serviceFeeTotalAmount),
            flowTypeName = getStringAttribute(map, Analytics.ParamKey.checkoutFlowType),
            isOnBehalf = getBooleanAttribute(map, Analytics.ParamKey.isBookingForGuest),
            isApm = getBooleanAttribute(map, Analytics.ParamKey.isApm),
            hasGiftCard = getBooleanAttribute(map, Analytics.ParamKey.hasGiftCard),
            hasPromo = getBooleanAttribute(map, Analytics.ParamKey.hasPromoCode),
            hasAccountCredit = getBooleanAttribute(map, Analytics.ParamKey.hasAccountCredit),
            checkoutType = getStringAttribute(map, Analytics.ParamKey.checkoutType),
            cardScheme = getStringAttribute(map, Analytics.ParamKey.cardScheme),
        )

    private fun putIfNotBlank(
        map: MutableMap<breadcrumbs.AttributeKey, Any>,
        key: breadcrumbs.AttributeKey,
        value: String?,
    ) {
        // A null, empty or whitespace-only value returns here without touching the map, so any
        // entry already stored under key is kept rather than removed.
        val nonBlank = value?.takeIf { it.isNotBlank() } ?: return
        map[key] = nonBlank
    }

    private fun getStringAttribute(map: Map<breadcrumbs.AttributeKey, Any>, attributeKey: breadcrumbs.AttributeKey): String? {
        val raw = map[attributeKey] ?: return null
        // Values that are not strings are rendered with toString, for example an Int 2 becomes
        // "2".
        val text = when (raw) {
            is String -> raw
            else -> raw.toString()
        }
        // A stored blank string reads back as null, the same as a missing key.
        return text.takeIf { it.isNotBlank() }
    }

    private fun getBooleanAttribute(map: Map<breadcrumbs.AttributeKey, Any>, attributeKey: breadcrumbs.AttributeKey): Boolean? {
        // A missing key gives null rather than false, so absent and false stay distinct.
        if (!map.containsKey(attributeKey)) return null
        val raw = map[attributeKey]
        // Non-Boolean values are compared as text ignoring case: "TRUE" gives true, while "yes" or
        // 1 gives false.
        return when (raw) {
            is Boolean -> raw
            // Covers a null value that a Java caller may have put in the map despite the non-null
            // value type.
            null -> null
            else -> raw.toString().equals("true", ignoreCase = true)
        }
    }

    /** Returns the context as an attribute map, leaving out the card scheme. */
    @JvmStatic
    fun toAttributeMap(context: BreadcrumbContext): Map<breadcrumbs.AttributeKey, Any> {
        // copy is only made when a card scheme is set; otherwise the context is converted as is.
        return if (context.cardScheme == null) context.toMap() else context.copy(cardScheme = null).toMap()
    }

    /** Converts each [AttributeKey] to its string [AttributeKey.key]. */
    @JvmStatic
    fun toStringKeyMap(context: BreadcrumbContext): Map<String, Any> =
        context.toMap().entries.associate { (key, value) -> key.key to value }
}
