/*
 * Converts typed site settings into cached site settings, calling the factory method that matches
 * each setting's value type; the list form maps every element in order.
 */
package app.cache.mapping

import com.weldaza.fma.core.data.cache.CachedSiteSetting
import com.weldaza.fma.core.domain.SiteSettingEntity

/**
 * The when has no else branch, so adding a SiteSettingEntity subtype stops this compiling until it
 * gets a branch.
 */
fun SiteSettingEntity.toEntity(): CachedSiteSetting = when (this) {
    is SiteSettingEntity.IntSiteSettingsEntity -> {
        CachedSiteSetting.FACTORY.createIntSetting(
            siteId = siteId,
            name = name,
            value = value,
        )
    }
    is SiteSettingEntity.StringSiteSettingsEntity -> {
        CachedSiteSetting.FACTORY.createStringSetting(
            siteId = siteId,
            name = name,
            value = value,
        )
    }
    is SiteSettingEntity.BooleanSiteSettingsEntity -> {
        CachedSiteSetting.FACTORY.createBooleanSetting(
            siteId = siteId,
            name = name,
            value = value,
        )
    }
}

fun List<SiteSettingEntity>.toEntities(): List<CachedSiteSetting> = map { it.toEntity() }
