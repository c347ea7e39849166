/*
 * Extension functions that convert business settings, business standard configuration and standard
 * ids between their models and cached entities, in both directions. The functions that build an
 * entity take its key (site id or business standard id) as a parameter, and the reverse mappings
 * drop that key. Round trips are not exact: nulls are replaced on the way into the cache, so they
 * do not come back out.
 */
package com.weldaza.fma.core.data

import com.weldaza.fma.core.data.cache.entities.CachedBusinessSettings
import com.weldaza.fma.core.data.cache.entities.CachedConsumerProfileConfiguration
import com.weldaza.fma.core.data.cache.entities.CachedStandardId
import com.weldaza.fma.core.domain.BusinessStandardInfo
import com.weldaza.fma.core.domain.common.StandardIdDataModel
import com.lorrenor.dalrono.data.BusinessSettings
import com.lorrenor.dalrono.data.Currency

/**
 * Flattens the nested currency into five fields; when currency is null, all five cached currency
 * fields are null.
 */
internal fun BusinessSettings.toSettingsEntity(siteId: String): CachedBusinessSettings {
    return CachedBusinessSettings(
        siteId = siteId,
        currencyCode = currency?.currencyCode,
        currencySymbol = currency?.currencySymbol,
        isoDecimalDigits = currency?.isoDecimalDigits,
        subUnitMultiplier = currency?.subUnitMultiplier,
        roundingMethod = currency?.roundingMethod
    )
}

/**
 * Null requiredFields or referralTypes are stored as empty lists, so reading the entity back gives
 * empty lists, not null.
 */
internal fun BusinessStandardInfo.toBusinessStandardEntity(businessStandardId: String): CachedConsumerProfileConfiguration {
    return CachedConsumerProfileConfiguration(
        businessStandardId = businessStandardId,
        requiredFields = requiredFields ?: emptyList(),
        referralTypes = referralTypes ?: emptyList(),
    )
}

/**
 * A null standardId is stored as an empty string, and the reverse mapping does not turn it back
 * into null.
 */
internal fun StandardIdDataModel.toUserEntity(): CachedStandardId {
    return CachedStandardId(
        standardId = standardId ?: "",
        sourcePlatform = sourcePlatform,
        businessId = businessId,
        sourceModel = sourceModel,
        sourceId = sourceId,
    )
}

/**
 * Only the two lists are copied back; the businessStandardId key is not part of the result.
 */
internal fun CachedConsumerProfileConfiguration.toBusinessStandardModel(): BusinessStandardInfo {
    return BusinessStandardInfo(
        requiredFields = requiredFields,
        referralTypes = referralTypes,
    )
}

internal fun CachedStandardId.toStandardIdDataModel(): StandardIdDataModel {
    return StandardIdDataModel(
        standardId = standardId,
        sourcePlatform = sourcePlatform,
        businessId = businessId,
        sourceModel = sourceModel,
        sourceId = sourceId,
    )
}

/**
 * Always builds a Currency object, even when every cached currency field is null, so a business
 * setting that started with a null currency comes back with a non-null Currency whose fields are
 * null.
 */
internal fun CachedBusinessSettings.toBusinessSettings(): BusinessSettings {
    return BusinessSettings(
        currency = Currency(
            currencyCode = currencyCode,
            currencySymbol = currencySymbol,
            isoDecimalDigits = isoDecimalDigits,
            subUnitMultiplier = subUnitMultiplier,
            roundingMethod = roundingMethod
        )
    )
}
