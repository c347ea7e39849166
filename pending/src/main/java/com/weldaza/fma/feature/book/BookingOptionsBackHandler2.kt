/*
 * Gives the same bottom sheet back forwarding as a separate no-argument callback.
 */
package com.weldaza.fma.feature.book

class BookingOptionsBackHandler2(private val fragment: ClassDetailFragment) : () -> Unit {

    override fun invoke() {
        fragment.onBottomSheetBackPressed()
    }
}
