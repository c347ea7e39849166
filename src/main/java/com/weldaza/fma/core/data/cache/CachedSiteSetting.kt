/*
 * Represents a cached site setting as a closed set of three data classes, each with a siteId, a
 * name and a value of its own type, so a when over CachedSiteSetting can be exhaustive. Each one
 * extends TimestampedEntity through the sealed parent.
 */
package com.weldaza.fma.core.data.cache

import com.weldaza.fma.core.data.cache.entities.TimestampedEntity

/** A named setting of a site, holding a string, boolean or int value. */
sealed class CachedSiteSetting(
    open val siteId: String,
    open val name: String
) : TimestampedEntity() {
    /**
     * Data class equality covers siteId, name and value only; state inherited from
     * TimestampedEntity is not compared.
     */
    data class StringSiteSetting(
        override val siteId: String,
        override val name: String,
        val value: String
    ) : CachedSiteSetting(siteId, name)

    data class BooleanSiteSetting(
        override val siteId: String,
        override val name: String,
        val value: Boolean
    ) : CachedSiteSetting(siteId, name)

    data class IntSiteSetting(
        override val siteId: String,
        override val name: String,
        val value: Int
    ) : CachedSiteSetting(siteId, name)

    /**
     * The factories return the concrete subtype, not CachedSiteSetting.
     */
    companion object FACTORY {
        fun createStringSetting(siteId: String, name: String, value: String) =
            StringSiteSetting(siteId, name, value)

        fun createBooleanSetting(siteId: String, name: String, value: Boolean) =
            BooleanSiteSetting(siteId, name, value)

        fun createIntSetting(siteId: String, name: String, value: Int) =
            IntSiteSetting(siteId, name, value)
    }
}
