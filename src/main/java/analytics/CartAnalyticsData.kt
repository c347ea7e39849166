package analytics

import breadcrumbs.AttributeKey

/** A cart's analytics attributes (cart id, client, items, payment types ...) by their keys. */
data class CartAnalyticsData(val attributes: Map<String, Any> = emptyMap())

fun toCartAnalyticsData(attributes: Map<AttributeKey, Any>): CartAnalyticsData =
    CartAnalyticsData(attributes.mapKeys { it.key.key })
