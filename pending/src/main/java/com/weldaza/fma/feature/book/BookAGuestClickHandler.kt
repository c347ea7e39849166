/*
 * Adapts the fragment's book-a-guest click handling into a plain no-argument callback.
 */
package com.weldaza.fma.feature.book

class BookAGuestClickHandler(private val fragment: ClassDetailFragment) : () -> Unit {
    override fun invoke() {
        fragment.onBookAGuestClicked()
    }
}
