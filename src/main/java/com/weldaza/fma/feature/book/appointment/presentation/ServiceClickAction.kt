/*
 * Binds one service item to the item-click callback as a no-argument function, usable as a row's
 * click handler.
 */
package com.weldaza.fma.feature.book.appointment.presentation

import app.appointment.view.ServiceItemViewData

internal class ServiceClickAction(
    private val onItemClick: (ServiceItemViewData) -> Unit,
    private val item: ServiceItemViewData
) : () -> Unit {
    override fun invoke() = onItemClick(item)
}
