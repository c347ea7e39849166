/*
 * Binds a CachedGenderOption into an update of the genderOptions row matched by both site id and
 * option id, rewriting all six columns.
 */
package com.weldaza.fma.core.data.cache

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement

import com.weldaza.fma.core.data.cache.entities.CachedGenderOption

internal class GenderOptionsUpdateAdapter : EntityDeleteOrUpdateAdapter<CachedGenderOption>() {
        /**
         * The WHERE clause uses both keys, so an option with the same id under another site is
         * untouched. For example, site 3 with id 7 updates only that pair.
         */
        override fun createQuery(): String =
            "UPDATE OR IGNORE `genderOptions` SET `id` = ?,`site_id` = ?,`gender_option_name` = ?,`is_active` = ?,`is_system` = ?,`timestamp` = ? WHERE `site_id` = ? AND `id` = ?"

        override fun bind(
            statement: SQLiteStatement,
            entity: CachedGenderOption,
        ) {
            statement.bindLong(1, entity.id.toLong())
            statement.bindLong(2, entity.siteId.toLong())
            statement.bindText(3, entity.genderOptionName)
            // The flags are bound as 1 or 0, matching the insert adapter.
            val _tmp =
                if (entity.isActive) {
                    1L
                } else {
                    0L
                }
            statement.bindLong(4, _tmp)
            val _tmp_1 =
                if (entity.isSystem) {
                    1L
                } else {
                    0L
                }
            statement.bindLong(5, _tmp_1)
            statement.bindLong(6, entity.timestamp)
            // Placeholders 7 and 8 carry the match keys, in the same order as the WHERE clause.
            statement.bindLong(7, entity.siteId.toLong())
            statement.bindLong(8, entity.id.toLong())
        }
    }
