package com.galrelor.android.api.sales.model.pos.odata

import com.galrelor.android.api.sales.model.pos.ODataFilters

/** Terms joined by one operator, written in parentheses by the enclosing filter. */
class FilterGrouping(val operator: ODataFilters.Operator) {
    private val pairs = mutableListOf<FilterPair>()

    val key: String get() = pairs.joinToString("|") { it.field }

    fun add(pair: FilterPair): FilterGrouping = apply { pairs.add(pair) }

    override fun toString(): String = pairs.joinToString(" ${operator.token} ")
}
