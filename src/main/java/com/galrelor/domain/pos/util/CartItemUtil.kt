package com.galrelor.domain.pos.util

import com.galrelor.android.api.sales.model.pos.cart.Cart
import com.galrelor.android.api.sales.model.pos.catalog.CatalogFeedResponse
import com.galrelor.android.api.sales.model.pos.catalog.CatalogItem
import com.galrelor.android.api.sales.model.pos.catalog.CatalogItemOrPackageContainer
import com.galrelor.android.api.sales.model.pos.packages.CartPackage
import com.galrelor.android.api.sales.model.pos.packages.CatalogPackage

/** What the POS screens ask of catalog items and packages. */
object CartItemUtil {

    /** The items and packages of one catalog feed page, in feed order. */
    @JvmStatic
    fun getListFromCatalogFeedResponse(response: CatalogFeedResponse?): List<CatalogItemOrPackageContainer> =
        response?.items.orEmpty()

    /** A package is a deal when any of its items is one. */
    @JvmStatic
    fun isDeal(pack: CatalogPackage?): Boolean = pack?.items?.any { it.isDeal } ?: false

    /**
     * A contract's recurring part is its time-based membership; anything else it includes (class packs,
     * fees) is charged once, with today's total.
     */
    @JvmStatic
    fun hasOneTimeItems(pack: CatalogPackage?): Boolean =
        pack != null && pack.isContract && pack.items.any { it.seriesType != CatalogItem.SeriesType.Time }

    @JvmStatic
    fun hasOneTimeItems(cart: Cart?, cartPackage: CartPackage?): Boolean = hasOneTimeItems(cartPackage?.catalogPackage)
}
