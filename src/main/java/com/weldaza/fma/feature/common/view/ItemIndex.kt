/*
 * Picks the adapter position a PaddingItemDecoration targets: the first, the last, or a fixed one.
 */
package com.weldaza.fma.feature.common.view

sealed class ItemIndex {
    object FirstIndex : ItemIndex()
    object LastIndex : ItemIndex()
    data class Index(val position: Int) : ItemIndex()
}
