/*
 * Stores a business location's info, either from a DalroNo location's separate fields or from a
 * complete entity.
 */
package app.datasource

import com.weldaza.fma.core.domain.BusinessLocationInfoEntity

interface BusinessLocationInfoRepository {
    suspend fun storeInfoFromDalroNoLocation(locationStandardId: String?, locationName: String, phoneNumber: String, timezoneId: String)
    suspend fun storeInfo(info: BusinessLocationInfoEntity)
}
