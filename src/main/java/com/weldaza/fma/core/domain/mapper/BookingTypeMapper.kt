package com.weldaza.fma.core.domain.mapper

import com.weldaza.fma.core.data.cache.CachedSiteSetting
import com.weldaza.fma.core.domain.SiteSettingEntity

fun CachedSiteSetting.toBookingType(): SiteSettingEntity {
    // The when has no else branch, so each CachedSiteSetting subtype maps to its own typed factory and
    // a new subtype must be handled here.
    return when (val setting = this) {
        is CachedSiteSetting.IntSiteSetting -> SiteSettingEntity.createInt(
            siteId = setting.siteId,
            name = setting.name,
            value = setting.value,
        )
        is CachedSiteSetting.BooleanSiteSetting -> SiteSettingEntity.createBoolean(
            siteId = setting.siteId,
            name = setting.name,
            value = setting.value,
        )
        is CachedSiteSetting.StringSiteSetting -> SiteSettingEntity.createString(
            siteId = setting.siteId,
            name = setting.name,
            value = setting.value,
        )
    }
}

/**
 * Keeps the order and size of the input list.
 */
fun List<CachedSiteSetting>.toBookingTypes(): List<SiteSettingEntity> = map { it.toBookingType() }
