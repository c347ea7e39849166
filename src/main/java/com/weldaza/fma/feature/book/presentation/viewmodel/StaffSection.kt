/*
 * Wraps the rows passed to the staffAndAssistants binding attribute.
 */
package com.weldaza.fma.feature.book.presentation.viewmodel

class StaffSection(
        val staffAndAssistants: List<StaffModel>
)
