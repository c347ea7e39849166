/*
 * Chooses the package sort order for catalog feeds from the gym's services sort setting.
 */
package app.mapping4

import com.weldaza.fma.core.data.remote.model.GymSettings
import com.weldaza.fma.model.enums.CatalogFeedItemPackageSortOrder

/**
 * Map WAP sort order to [CatalogFeedItemPackageSortOrder].
 */
internal fun GymSettings.toCatalogSortOrder(): CatalogFeedItemPackageSortOrder {
    // Any value other than the three known strings falls back to PRICE_ASC, the same result as
    // "price_asc".
    return when (getServicesSortOrder) {
        "alphabetically" -> CatalogFeedItemPackageSortOrder.ALPHABETICALLY
        "price_desc" -> CatalogFeedItemPackageSortOrder.PRICE_DESC
        "price_asc" -> CatalogFeedItemPackageSortOrder.PRICE_ASC
        else -> CatalogFeedItemPackageSortOrder.PRICE_ASC
    }
}
