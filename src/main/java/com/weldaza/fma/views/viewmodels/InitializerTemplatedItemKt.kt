package com.weldaza.fma.views.viewmodels

import com.galrelor.android.api.sales.model.pos.ITemplatedItem
import com.galrelor.android.api.sales.model.pos.catalog.CatalogItem
import com.galrelor.android.api.sales.model.pos.packages.CatalogPackage
import json.GsonHelper

/**
 * If the initializer has a CatalogItem or Package as a String in it,
 * convert that to the template item object.
 */
fun CartInitializer.toTemplatedItem(): ITemplatedItem? {
    // Any exception thrown while parsing the JSON string is caught, so malformed input returns
    // null, as the checkout-values-only initializer does.
    try {
        return when(this) {
            is CartInitializer.CatalogItemInitializer -> {
                return GsonHelper.fromJson(
                    catalogItem,
                    CatalogItem::class.java
                )
            }
            is CartInitializer.PackageIntializer -> return GsonHelper.fromJson(
                catalogPackage,
                CatalogPackage::class.java
            )
            else -> null
    }
    } catch (e : Exception) {}
    return null
}
