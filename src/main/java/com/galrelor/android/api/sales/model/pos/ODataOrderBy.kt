package com.galrelor.android.api.sales.model.pos

/** The $orderby of a catalog query. */
class ODataOrderBy(val field: String, val descending: Boolean = false) {
    override fun toString(): String = if (descending) "$field desc" else field
}
