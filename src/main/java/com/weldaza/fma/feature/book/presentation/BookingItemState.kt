/*
 * States a booking item can be in: nothing chosen, one catalog item or package chosen, or
 * dismissed.
 */
package com.weldaza.fma.feature.book.presentation

import com.galrelor.android.api.sales.model.pos.catalog.CatalogItemOrPackageContainer

sealed class BookingItemState {
    object EmptyState : BookingItemState()
    class ItemSelected(val item: CatalogItemOrPackageContainer) : BookingItemState()
    object DismissedState: BookingItemState()
}
