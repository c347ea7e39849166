package app.cache.mapping

import com.weldaza.fma.core.data.cache.SiteSetting2
import com.weldaza.fma.core.domain.SiteSettingEntity

/**
 * Each SiteSettingEntity subtype uses the factory method for its value type. With no else branch,
 * a new subtype won't compile until it is mapped here.
 */
fun SiteSettingEntity.toEntity(): SiteSetting2 = when (this) {
    is SiteSettingEntity.IntSiteSettingsEntity -> {
        SiteSetting2.FACTORY.createIntSetting(
            siteId = siteId,
            name = name,
            value = value,
        )
    }
    is SiteSettingEntity.StringSiteSettingsEntity -> {
        SiteSetting2.FACTORY.createStringSetting(
            siteId = siteId,
            name = name,
            value = value,
        )
    }
    is SiteSettingEntity.BooleanSiteSettingsEntity -> {
        SiteSetting2.FACTORY.createBooleanSetting(
            siteId = siteId,
            name = name,
            value = value,
        )
    }
}

fun List<SiteSettingEntity>.toEntities(): List<SiteSetting2> = map { it.toEntity() }
