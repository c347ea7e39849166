/*
 * Wraps a WapLocationEntity-to-String map in a value class that implements Map by forwarding each
 * read to the wrapped map.
 */
package com.weldaza.fma.feature.location.domain.interactor

import com.weldaza.fma.core.domain.WapLocationEntity

@JvmInline
value class DistanceToLocationResult(private val value: Map<WapLocationEntity, String>) :
    Map<WapLocationEntity, String> {
    override val size: Int
        get() = value.size
    override val entries: Set<Map.Entry<WapLocationEntity, String>>
        get() = value.entries
    override val keys: Set<WapLocationEntity>
        get() = value.keys
    override val values: Collection<String>
        get() = value.values

    override fun isEmpty(): Boolean = value.isEmpty()
    override fun get(key: WapLocationEntity): String? = value[key]
    /**
     * The parameter named value shadows the property, so this.value is needed to reach the wrapped
     * map.
     */
    override fun containsValue(value: String): Boolean = this.value.containsValue(value)
    override fun containsKey(key: WapLocationEntity): Boolean = value.containsKey(key)
}
