/*
 * Filters remote site settings and converts the ones that are kept into typed domain entities
 * tagged with the given site id.
 */
package com.weldaza.fma.core.domain.mapper

import com.weldaza.fma.core.data.remote.model.SiteSetting
import com.weldaza.fma.core.domain.SiteSettingEntity

private val VALID_VALUE_TYPES = listOf("String", "Boolean", "Int32")

/**
 * Returns null when value, name or valueType is missing, or when valueType is not listed. The
 * entity kind follows the runtime value, not valueType: a String value with valueType "Int32"
 * still gives a string entity, and a number that is not an Int gives null.
 */
fun SiteSetting<*>.toDomainSetting(siteId: String): SiteSettingEntity? {
    val rawValue = value ?: return null
    val settingName = name ?: return null
    val type = valueType ?: return null

    if (type !in VALID_VALUE_TYPES) return null

    return when (rawValue) {
        is String -> SiteSettingEntity.StringSiteSettingsEntity(
            siteId = siteId,
            name = settingName,
            value = rawValue,
        )
        is Boolean -> SiteSettingEntity.BooleanSiteSettingsEntity(
            siteId = siteId,
            name = settingName,
            value = rawValue,
        )
        is Int -> SiteSettingEntity.IntSiteSettingsEntity(
            siteId = siteId,
            name = settingName,
            value = rawValue,
        )
        else -> null
    }
}


fun List<SiteSetting<*>>.toDomainSettings(siteId: String): List<SiteSettingEntity> {
    return mapNotNull { it.toDomainSetting(siteId) }
}
