package com.weldaza.fma.core.domain

/**
 * An entity type that represents site related settings.
 *
 * @param siteId a unique identifier for related site.
 * @param name setting's unique name identifier.
 */
sealed class SiteSettingEntity(open val siteId: String, open val name: String) {

    /**
     * A object that represents a boolean type site setting, [value].
     *
     * @param value the current value of the setting identified with by [siteId] and [name].
     */
    data class BooleanSiteSettingsEntity(
        override val siteId: String,
        override val name: String,
        val value: Boolean) : SiteSettingEntity(siteId, name)

    /**
     * A object that represents an int type site setting, [value].
     *
     * @param value the current value of the setting identified with by [siteId] and [name].
     */
    data class IntSiteSettingsEntity(
        override val siteId: String,
        override val name: String,
        val value: Int) : SiteSettingEntity(siteId, name)

    /**
     * A object that represents a String type site setting, [value].
     *
     * @param value the current value of the setting identified with by [siteId] and [name].
     */
    data class StringSiteSettingsEntity(
        override val siteId: String,
        override val name: String,
        val value: String) : SiteSettingEntity(siteId, name)

    /**
     * Each factory returns its concrete subtype, so callers can read value without casting.
     * Because the class is sealed, a when over the three subtypes is exhaustive.
     */
    companion object {
        /**
         * Equality of the data subclasses covers siteId, name and value.
         */
        fun createBoolean(siteId: String, name: String, value: Boolean): BooleanSiteSettingsEntity =
            BooleanSiteSettingsEntity(siteId, name, value)

        fun createInt(siteId: String, name: String, value: Int): IntSiteSettingsEntity =
            IntSiteSettingsEntity(siteId, name, value)

        fun createString(siteId: String, name: String, value: String): StringSiteSettingsEntity =
            StringSiteSettingsEntity(siteId, name, value)
    }
}
