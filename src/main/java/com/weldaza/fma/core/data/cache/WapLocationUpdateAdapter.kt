/*
 * Rewrites one wap_location row from a WapLocationEntity, matched by id alone; OR IGNORE skips the
 * update without an error on a constraint conflict.
 */
package com.weldaza.fma.core.data.cache

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement
import com.weldaza.fma.core.data.cache.entities.WapLocationEntity

internal class WapLocationUpdateAdapter : EntityDeleteOrUpdateAdapter<WapLocationEntity>() {
    /**
     * Twelve SET placeholders plus one WHERE placeholder give thirteen bind positions. name maps
     * to location_name, and isFavorite is stored as 1 or 0.
     */
    override fun createQuery(): String = "UPDATE OR IGNORE `wap_location` SET `id` = ?,`location_name` = ?,`country` = ?,`city` = ?,`state` = ?,`address` = ?,`site_id` = ?,`location_id` = ?,`latitude` = ?,`longitude` = ?,`is_favorite` = ?,`timestamp` = ? WHERE `id` = ?"

    override fun bind(statement: SQLiteStatement, entity: WapLocationEntity) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.name)
        statement.bindText(3, entity.country)
        statement.bindText(4, entity.city)
        statement.bindText(5, entity.state)
        statement.bindText(6, entity.address)
        statement.bindLong(7, entity.siteId)
        statement.bindLong(8, entity.locationId)
        statement.bindDouble(9, entity.latitude)
        statement.bindDouble(10, entity.longitude)
        statement.bindLong(11, if (entity.isFavorite) 1L else 0L)
        statement.bindLong(12, entity.timestamp)
        // Position 13 repeats the entity's id for the WHERE, so the row is found and rewritten
        // under the same id it already has.
        statement.bindLong(13, entity.id)
    }
}
