/*
 * Inserts one WapLocationEntity into wap_location with INSERT OR IGNORE, so a conflicting row is
 * skipped without an error; the twelve bind calls follow the column order of the query.
 */
package com.weldaza.fma.core.data.cache

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import com.weldaza.fma.core.data.cache.entities.WapLocationEntity

internal class WapLocationInsertAdapter : EntityInsertAdapter<WapLocationEntity>() {
    override fun createQuery(): String = "INSERT OR IGNORE INTO `wap_location` (`id`,`location_name`,`country`,`city`,`state`,`address`,`site_id`,`location_id`,`latitude`,`longitude`,`is_favorite`,`timestamp`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)"

    override fun bind(statement: SQLiteStatement, entity: WapLocationEntity) {
        statement.bindLong(1, entity.id)
        // The entity's name is stored in the location_name column.
        statement.bindText(2, entity.name)
        statement.bindText(3, entity.country)
        statement.bindText(4, entity.city)
        statement.bindText(5, entity.state)
        statement.bindText(6, entity.address)
        statement.bindLong(7, entity.siteId)
        statement.bindLong(8, entity.locationId)
        // Latitude and longitude are bound as doubles, so they are stored as floating-point
        // values, not text.
        statement.bindDouble(9, entity.latitude)
        statement.bindDouble(10, entity.longitude)
        // isFavorite is stored as 1 or 0.
        statement.bindLong(11, if (entity.isFavorite) 1L else 0L)
        statement.bindLong(12, entity.timestamp)
    }
}
