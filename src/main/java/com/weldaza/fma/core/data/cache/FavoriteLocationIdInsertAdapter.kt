/*
 * Binds a CachedFavoriteWapLocationId into an insert of one row, keyed by its location id,
 * together with its timestamp.
 */
package com.weldaza.fma.core.data.cache

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

import com.weldaza.fma.core.data.cache.entities.CachedFavoriteWapLocationId

internal class FavoriteLocationIdInsertAdapter : EntityInsertAdapter<CachedFavoriteWapLocationId>() {
        /**
         * An id that is already present is skipped, so its earlier timestamp stays.
         */
        override fun createQuery(): String =
            "INSERT OR IGNORE INTO `favorite_wap_location_id` (`wap_location_id`,`timestamp`) VALUES (?,?)"

        override fun bind(
            statement: SQLiteStatement,
            entity: CachedFavoriteWapLocationId,
        ) {
            statement.bindLong(1, entity.wapLocationId)
            statement.bindLong(2, entity.timestamp)
        }
    }
