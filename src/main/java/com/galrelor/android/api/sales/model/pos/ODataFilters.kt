package com.galrelor.android.api.sales.model.pos

import com.galrelor.android.api.sales.model.pos.odata.FilterGrouping
import com.galrelor.android.api.sales.model.pos.odata.FilterPair

/**
 * The $filter of a catalog query. Each term is a pair or a grouping; a term for a field already
 * filtered replaces the earlier one. Terms are joined with "and".
 */
class ODataFilters {
    enum class Operator(val token: String) { AND("and"), OR("or") }

    enum class FilterType(val token: String) { EQ("eq"), NE("ne"), GT("gt"), GE("ge"), LT("lt"), LE("le") }

    private val terms = LinkedHashMap<String, Any>()

    fun addOrSet(pair: FilterPair): ODataFilters = apply { terms[pair.field] = pair }

    fun addOrSet(grouping: FilterGrouping): ODataFilters = apply { terms[grouping.key] = grouping }

    fun isEmpty(): Boolean = terms.isEmpty()

    /** The $filter value, e.g. "ServiceCategoryId eq 12 and (ItemType eq 'Package' and HasContract eq true)". */
    override fun toString(): String = terms.values.joinToString(" ${Operator.AND.token} ") {
        when (it) {
            is FilterGrouping -> "($it)"
            else -> it.toString()
        }
    }
}
