/*
 * Adds a fixed offset to one side, or to all four sides, of the single RecyclerView item picked by
 * an ItemIndex. Every other item gets no offset from this decoration.
 */
package com.weldaza.fma.feature.common.view

import android.graphics.Rect
import androidx.recyclerview.widget.RecyclerView

class PaddingItemDecoration(
    private val index: ItemIndex,
    private val direction: PaddingDirection,
    private val value: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, itemPosition: Int, parent: RecyclerView) {
        when (index) {
            is ItemIndex.Index -> {
                // Returning early leaves outRect as it was received, so items that are not
                // targeted get no padding.
                if (itemPosition != index.position) return
            }
            is ItemIndex.FirstIndex -> {
                if (itemPosition != 0) return
            }
            is ItemIndex.LastIndex -> {
                // The last position is read from the adapter on each call, so 5 items pads
                // position 4; with no adapter the target is -1, which matches no item.
                if (itemPosition != (parent.adapter?.itemCount ?: 0) - 1) return
            }
        }

        when (direction) {
            PaddingDirection.TOP -> outRect.top = value
            PaddingDirection.LEFT -> outRect.left = value
            PaddingDirection.RIGHT -> outRect.right = value
            PaddingDirection.BOTTOM -> outRect.bottom = value
            PaddingDirection.ALL -> {
                outRect.top = value
                outRect.left = value
                outRect.right = value
                outRect.bottom = value
            }
        }
    }

}
