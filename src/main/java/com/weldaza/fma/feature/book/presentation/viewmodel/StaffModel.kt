/*
 * Row data for one staff entry; data-class equality also compares the staffAction lambda, by
 * reference.
 */
package com.weldaza.fma.feature.book.presentation.viewmodel

data class StaffModel(
        val name: String,
        val imageUrl: String?,
        val showStaffLabel: Boolean,
        val isSub: Boolean,
        val isAssistant: Boolean,
        val nameColor: Int,
        val staffAction: () -> Unit
)
