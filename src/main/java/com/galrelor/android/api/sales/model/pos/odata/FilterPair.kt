/*
 * Renders one OData comparison term as text.
 */
package com.galrelor.android.api.sales.model.pos.odata

import com.galrelor.android.api.sales.model.pos.ODataFilters

/** One "field op value" term; strings are quoted. */
class FilterPair(val field: String, val type: ODataFilters.FilterType, val value: Any?) {
    override fun toString(): String {
        // Example: O'Neil becomes 'O''Neil', since OData escapes a quote by doubling it. Numbers
        // and booleans print bare, for example true.
        val literal = when (value) {
            is String -> "'${value.replace("'", "''")}'"
            null -> "null"
            else -> value.toString()
        }
        return "$field ${type.token} $literal"
    }
}
