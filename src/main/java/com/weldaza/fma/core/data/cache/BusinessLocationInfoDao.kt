/*
 * Room DAO that reads and writes BusinessLocationInfo rows through BaseDao. Its one query returns
 * the row matching both a site id and a location id, or null when no row matches.
 */
package com.weldaza.fma.core.data.cache

import androidx.room.Dao
import androidx.room.Query
import com.weldaza.fma.core.data.cache.entities.BusinessLocationInfo

@Dao
abstract class BusinessLocationInfoDao : BaseDao<BusinessLocationInfo>() {
    private val tableName = "business_location_info"

    /**
     * Both parameters must match. A row with the right site but a different location is not
     * returned. When no row matches, the nullable return type makes the result null rather than an
     * error.
     */
    @Query("SELECT * FROM business_location_info WHERE site_id = :siteId AND location_id = :locationId")
    abstract suspend fun findLocationInfo(
        siteId: String,
        locationId: String,
    ): BusinessLocationInfo?

    companion object
}
