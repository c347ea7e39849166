/*
 * Forwards every ViewPager2 page selection to the fragment's onPageChanged, after the base
 * callback runs.
 */
package com.weldaza.fma.feature.book

import androidx.viewpager2.widget.ViewPager2

class PageChangeListener(
    private val fragment: BookFragment,
) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        fragment.onPageChanged()
    }
}
