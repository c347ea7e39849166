/*
 * Reads cached staff of one site from the staff table.
 */
package com.weldaza.fma.core.data.cache

import androidx.room.Dao
import androidx.room.Query
import com.weldaza.fma.core.data.cache.entities.CachedStaff

@Dao
abstract class StaffDao : BaseDao<CachedStaff>() {
    private val tableName = "staff"

    /**
     * There is no ORDER BY or offset, so this returns at most pageSize rows of the site, in
     * SQLite's order.
     */
    @Query("SELECT * FROM staff WHERE staff.site_id = :siteId LIMIT :pageSize")
    abstract suspend fun getStaffPage(siteId: String, pageSize: Int): List<CachedStaff>

    /**
     * LIMIT 1 yields one match, or null when no row has this id and site pair.
     */
    @Query(
        value =
            "SELECT * FROM staff WHERE staff.id = :staffId AND staff.site_id = :siteId LIMIT 1"

    )
    abstract suspend fun getStaffById(staffId: Long, siteId: String): CachedStaff?

    companion object
}
