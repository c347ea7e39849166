package com.weldaza.fma.feature.location

/**
 * Adapts an item selector to the index-based lambdas of `LazyListScope.items`
 * by applying it to the list entry at each index.
 */
class IndexedKeyFunction(
    private val selector: (Any?) -> Any?,
    private val list: List<Any?>,
) : (Int) -> Any? {
    /**
     * Throws IndexOutOfBoundsException when index falls outside list.
     */
    override fun invoke(index: Int): Any? = selector(list[index])
}
