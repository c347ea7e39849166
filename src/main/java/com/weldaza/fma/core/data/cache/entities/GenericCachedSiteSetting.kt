package com.weldaza.fma.core.data.cache.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.TypeConverters
import converters.EnumConverter

/**
 * A cached site setting, stored as a string value together with its type.
 */
@Entity(tableName = "site_settings", primaryKeys = ["site_id", "name"])
@TypeConverters(GenericCachedSiteSetting.SiteSettingType.SiteSettingTypeConverter::class)
data class GenericCachedSiteSetting(
    @ColumnInfo(name = "site_id")
    val siteId: String,
    @ColumnInfo(name = "name")
    val name: String,
    @ColumnInfo(name = "type")
    val type: SiteSettingType,
    @ColumnInfo(name = "value")
    val value: String
): TimestampedEntity() {

    /**
     * Constructor for boolean site settings
     */
    constructor(siteId: String, name: String, value: Boolean) :
            this(siteId, name, SiteSettingType.BOOLEAN, value.toString())

    /**
     * Constructor for String site settings
     */
    constructor(siteId: String, name: String, value: String) :
            this(siteId, name, SiteSettingType.STRING, value)

    /**
     * Constructor for Int site settings
     */
    constructor(siteId: String, name: String, value: Int) :
            this(siteId, name, SiteSettingType.INT, value.toString())

    companion object {}

    /**
     * Records how the text in value should be read back, since every value is stored as a string.
     */
    enum class SiteSettingType {
        STRING, BOOLEAN, INT;

        /**
         * Decoding uses valueOf, so stored text must match a constant name, and renaming a
         * constant affects rows already saved. STRING is passed as the converter's default.
         */
        class SiteSettingTypeConverter : EnumConverter<SiteSettingType>(default = STRING, SiteSettingType::valueOf)
    }
}
