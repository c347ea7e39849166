/*
 * Caches business details per site and location through a DAO. A new row is written when none
 * exists or the cached one is expired; otherwise only the cached row's missing fields are filled
 * in. The entry point that takes a raw standard id decodes it into site and location ids first. It
 * drops the data quietly when the id is null, decoding fails, or either id is null, and otherwise
 * delegates to storeInfo.
 */
package com.weldaza.fma.core.data

import app.cache.isExpired
import app.datasource.BusinessLocationInfoRepository
import com.weldaza.fma.core.data.cache.BusinessLocationInfoDao
import com.weldaza.fma.core.domain.BusinessLocationInfoEntity
import com.weldaza.fma.core.domain.interactor.GetStandardIdData
import com.weldaza.fma.core.domain.mapper.toCacheEntity
import com.weldaza.fma.core.domain.mapper.toDomain

internal class BusinessLocationInfoRepositoryImpl(
    private val businessLocationInfoDao: BusinessLocationInfoDao,
    private val decodeStandardId: GetStandardIdData
) : BusinessLocationInfoRepository {

    override suspend fun storeInfoFromDalroNoLocation(
        locationStandardId: String?,
        locationName: String,
        phoneNumber: String,
        timezoneId: String
    ) {
        if (locationStandardId == null) {
            return
        }

        // runCatching turns any decode exception into null, so a malformed id is skipped instead
        // of being thrown to the caller.
        val idModel = runCatching { decodeStandardId(locationStandardId) }.getOrNull() ?: return
        val siteId = idModel.businessId ?: return
        val locationId = idModel.sourceId ?: return

        storeInfo(
            BusinessLocationInfoEntity(
                siteId = siteId,
                locationId = locationId,
                locationName = locationName,
                phoneNumber = phoneNumber,
                timezoneId = timezoneId
            )
        )
    }

    override suspend fun storeInfo(info: BusinessLocationInfoEntity) {
        val existing = businessLocationInfoDao.findLocationInfo(info.siteId, info.locationId)
        if (existing == null || existing.isExpired()) {
            businessLocationInfoDao.upsert(info.toCacheEntity())
            return
        }

        // Cached values win; only missing ones are filled from the new info
        val existingInfo = existing.toDomain()
        val merged = existingInfo.copy(
            siteName = existingInfo.siteName ?: info.siteName,
            locationName = existingInfo.locationName ?: info.locationName,
            masterLocationId = existingInfo.masterLocationId ?: info.masterLocationId,
            phoneNumber = existingInfo.phoneNumber ?: info.phoneNumber,
            timezoneId = existingInfo.timezoneId ?: info.timezoneId
        )

        // The DAO is written only when a gap was actually filled, so a merge that adds nothing
        // costs no write.
        if (merged != existingInfo) {
            // Restoring the cached timestamp keeps a gap-filling merge from resetting the row's
            // age.
            businessLocationInfoDao.upsert(merged.toCacheEntity().apply { timestamp = existing.timestamp })
        }
    }
}
