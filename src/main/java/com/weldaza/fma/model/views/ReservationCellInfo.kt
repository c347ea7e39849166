/*
 * Mutable data for a reservation cell, whose texts default to null and whose arrow flag defaults
 * to false.
 */
package com.weldaza.fma.model.views

data class ReservationCellInfo(
    var title: String? = null,
    var text: String? = null,
    var textDescription: String? = null,
    var isShowArrow: Boolean = false
)
