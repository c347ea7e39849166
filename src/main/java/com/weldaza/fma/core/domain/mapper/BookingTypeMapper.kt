package com.weldaza.fma.core.domain.mapper

import com.weldaza.fma.core.data.cache.SiteSetting2
import com.weldaza.fma.core.domain.SiteSettingEntity

fun SiteSetting2.toBookingType(): SiteSettingEntity {
    // The when has no else branch, so each SiteSetting2 subtype maps to its own typed factory and
    // a new subtype must be handled here.
    return when (val setting = this) {
        is SiteSetting2.IntSiteSetting -> SiteSettingEntity.createInt(
            siteId = setting.siteId,
            name = setting.name,
            value = setting.value,
        )
        is SiteSetting2.BooleanSiteSetting -> SiteSettingEntity.createBoolean(
            siteId = setting.siteId,
            name = setting.name,
            value = setting.value,
        )
        is SiteSetting2.StringSiteSetting -> SiteSettingEntity.createString(
            siteId = setting.siteId,
            name = setting.name,
            value = setting.value,
        )
    }
}

/**
 * Keeps the order and size of the input list.
 */
fun List<SiteSetting2>.toBookingTypes(): List<SiteSettingEntity> = map { it.toBookingType() }
