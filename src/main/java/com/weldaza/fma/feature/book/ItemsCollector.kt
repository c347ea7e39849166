/*
 * Reacts to each emitted list of locations by refreshing the fragment's page state, then aligning
 * the book filter with multi-location mode and the selected tab.
 */
package com.weldaza.fma.feature.book

import com.weldaza.fma.core.domain.Tab
import com.weldaza.fma.core.domain.WapLocationEntity
import kotlinx.coroutines.flow.FlowCollector

internal class ItemsCollector(private val fragment: BookFragment) :
    FlowCollector<List<WapLocationEntity?>> {

    override suspend fun emit(value: List<WapLocationEntity?>) {
        onItemsEmitted(value)
    }

    private suspend fun onItemsEmitted(list: List<WapLocationEntity?>) {
        fragment.onPageChanged()
        val multiLocationSelectorViewModel = fragment.multiLocationSelectorViewModel
        val isMultiLocationModeActive = multiLocationSelectorViewModel.isMultiLocationModeActive()

        // The filter's enabled state depends on both multi-location mode and whether the classes
        // tab is currently selected.
        fragment.bookViewModel.updateEnableFilter(
            isMultiLocationModeActive,
            fragment.selectedTab is Tab.TabClasses
        )
        // In multi-location mode any checked staff filter is reset to an empty list.
        if (isMultiLocationModeActive) {
            fragment.bookFilterViewModel.checkedStaffFilter = emptyList()
        }
    }
}
