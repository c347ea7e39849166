package com.weldaza.fma.feature.location

/**
 * Content-type selector for the location picker's `LazyColumn` items; gives
 * every item a `null` content type.
 */
object NullKeySelector : (Any?) -> Any? {
    /**
     * Ignores its argument, so every row shares one content type.
     */
    override fun invoke(@Suppress("UNUSED_PARAMETER") value: Any?): Any? = null
}
