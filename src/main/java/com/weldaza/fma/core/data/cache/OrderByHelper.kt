/*
 * Builds SQL sort text from (column, ascending) pairs, with or without an ORDER BY prefix; an
 * empty list yields an empty string.
 */
package com.weldaza.fma.core.data.cache

fun Iterable<Pair<String, Boolean>>.toOrderByClause(): String {
    if (!iterator().hasNext()) return ""
    return joinToString(prefix = "ORDER BY ", separator = ", ") { it.toSortExpression() }
}

fun Pair<String, Boolean>.toSortExpression(): String {
    // A true flag means ascending, so ("name", false) gives "name DESC".
    val direction = if (second) "ASC" else "DESC"
    return "$first $direction"
}

fun Iterable<Pair<String, Boolean>>.toSortClause(): String {
    return if (!iterator().hasNext()) {
        ""
    } else {
        joinToString(", ") { it.toSortExpression() }
    }
}
