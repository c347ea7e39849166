/*
 * Binds a CachedFavoriteWapLocationId into an update of the row with the same location id. In
 * effect only its timestamp is rewritten.
 */
package com.weldaza.fma.core.data.cache

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement

import com.weldaza.fma.core.data.cache.entities.CachedFavoriteWapLocationId

internal class FavoriteLocationIdUpdateAdapter : EntityDeleteOrUpdateAdapter<CachedFavoriteWapLocationId>() {
        override fun createQuery(): String =
            "UPDATE OR IGNORE `favorite_wap_location_id` SET `wap_location_id` = ?,`timestamp` = ? WHERE `wap_location_id` = ?"

        override fun bind(
            statement: SQLiteStatement,
            entity: CachedFavoriteWapLocationId,
        ) {
            statement.bindLong(1, entity.wapLocationId)
            statement.bindLong(2, entity.timestamp)
            // The third placeholder is the WHERE key. Binding the same id as in SET leaves the key
            // unchanged.
            statement.bindLong(3, entity.wapLocationId)
        }
    }
