/*
 * Data-binding handler for the staffAndAssistants attribute, which turns a section into a vertical
 * staff list.
 */
package com.weldaza.fma.feature.book.presentation.viewmodel

import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

object StaffBindingAdapter {

    @JvmStatic
    @BindingAdapter("staffAndAssistants")
    fun bindStaffAndAssistants(recyclerView: RecyclerView, data: StaffSection?) {
        // A null section leaves the existing layout manager and adapter in place.
        if (data != null) {
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, LinearLayoutManager.VERTICAL, false)
            // Each call creates a new adapter and layout manager, so every rebind rebuilds the
            // list from scratch.
            val staffListAdapter = StaffAdapter()
            staffListAdapter.setStaff(data.staffAndAssistants)
            recyclerView.adapter = staffListAdapter
        }
    }
}
