/*
 * Two styles of list loading: per list item or full screen.
 */
package com.weldaza.fma.feature.book.appointment.domain.model

enum class ListLoadingType {
    LIST_ITEM,
    FULL_SCREEN
}
