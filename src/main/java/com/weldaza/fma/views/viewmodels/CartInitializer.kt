package com.weldaza.fma.views.viewmodels

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Used to initialize the cart view model with CatalogItem and Package which may
 * have varying amounts of checkout values
 */
sealed class CartInitializer : Parcelable {
    /**
     * Used to initialize the cart view model with a CatalogItem
     */
    @Parcelize
    data class CatalogItemInitializer(
        val catalogItem: String,
        val otherValues: CheckoutValues
    ) :
            CartInitializer()

    /**
     * Used to initialize the cart view model with a Package
     */
    @Parcelize
    data class PackageIntializer(
        val catalogPackage: String,
        val otherValues: CheckoutValues
    ) :
            CartInitializer()

    /**
     * Used to initialize the cart view model with checkout values only
     */
    @Parcelize
    data class DalroNoIntializer(
        val otherValues: CheckoutValues
    ) :
            CartInitializer()
}
