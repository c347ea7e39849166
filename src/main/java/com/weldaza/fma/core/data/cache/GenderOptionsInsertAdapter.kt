/*
 * Binds a CachedGenderOption into an insert of one genderOptions row, converting its two flags to
 * integers for SQLite.
 */
package com.weldaza.fma.core.data.cache

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

import com.weldaza.fma.core.data.cache.entities.CachedGenderOption

internal class GenderOptionsInsertAdapter : EntityInsertAdapter<CachedGenderOption>() {
        /**
         * OR IGNORE skips a row that would clash with an existing key, keeping the stored option
         * as it was.
         */
        override fun createQuery(): String =
            "INSERT OR IGNORE INTO `genderOptions` (`id`,`site_id`,`gender_option_name`,`is_active`,`is_system`,`timestamp`) VALUES (?,?,?,?,?,?)"

        override fun bind(
            statement: SQLiteStatement,
            entity: CachedGenderOption,
        ) {
            statement.bindLong(1, entity.id.toLong())
            statement.bindLong(2, entity.siteId.toLong())
            statement.bindText(3, entity.genderOptionName)
            // SQLite has no boolean column type, so true is stored as 1 and false as 0. Reading
            // code must map them back the same way.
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
        }
    }
