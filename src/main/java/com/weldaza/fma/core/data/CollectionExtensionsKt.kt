package com.weldaza.fma.core.data

/**
 * Entries whose value is null are dropped, so {a=1, b=null} becomes {a=1}.
 */
fun <K, V> Map<K, V?>.filterNonNullValues(): Map<K, V> {
    return mapNotNull { (key, value) -> value?.let { key to it } }.toMap()
}

/**
 * Returns the elements sorted with [comparator], or a copy in the original order
 * when [comparator] is null.
 */
internal fun <T> Iterable<T>.sortedOrCopy(comparator: Comparator<in T>?): List<T> {
    return when {
        comparator == null -> toList() // Don't sort, return as a List/copy
        else -> sortedWith(comparator)
    }
}
