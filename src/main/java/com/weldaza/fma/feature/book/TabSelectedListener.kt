/*
 * Calls the fragment's onTabChanged only when a tab becomes selected; reselecting the current tab
 * or unselecting one does nothing.
 */
package com.weldaza.fma.feature.book

import com.google.android.material.tabs.TabLayout

class TabSelectedListener(
    private val fragment: BookFragment,
) : TabLayout.OnTabSelectedListener {
    override fun onTabReselected(tab: TabLayout.Tab) {
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        fragment.onTabChanged()
    }
}
