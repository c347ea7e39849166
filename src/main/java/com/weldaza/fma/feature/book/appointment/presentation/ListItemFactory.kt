/*
 * Supplies one stored composable for lazy-list items that draws only a divider, and the getter
 * returns that same instance each time.
 */
package com.weldaza.fma.feature.book.appointment.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.weldaza.fma.core.compose.ListItemDivider

internal object ListItemFactory {

    private val serviceListItemLambda: @Composable LazyItemScope.() -> Unit = {
        ListItemDivider()
    }

    internal val serviceListItem: (@Composable LazyItemScope.() -> Unit)
        get() = serviceListItemLambda
}
