/*
 * Adapts the fragment's bottom sheet back handling into a no-argument callback.
 */
package com.weldaza.fma.feature.book

class BookingOptionsBackHandler(private val fragment: ClassDetailFragment) : () -> Unit {

    override fun invoke() {
        fragment.onBottomSheetBackPressed()
    }
}
