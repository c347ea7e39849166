/*
 * True only while the first visible item is partly scrolled past.
 */
package com.weldaza.fma.feature.book.classes

import androidx.compose.foundation.lazy.LazyListState

val LazyListState.isScrolled: Boolean
    get() = firstVisibleItemScrollOffset != 0
