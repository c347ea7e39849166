/*
 * Binds a CachedCountry's fields into a statement that adds one row to the country table, for use
 * by Room's insert code.
 */
package com.weldaza.fma.core.data.cache

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

import com.weldaza.fma.core.data.cache.entities.CachedCountry

internal class CountryInsertAdapter : EntityInsertAdapter<CachedCountry>() {
        /**
         * OR IGNORE skips a row whose key already exists, so an existing country stays unchanged
         * rather than being refreshed.
         */
        override fun createQuery(): String =
            "INSERT OR IGNORE INTO `country` (`id`,`name`,`code`,`phone_code`,`timestamp`) VALUES (?,?,?,?,?)"

        override fun bind(
            statement: SQLiteStatement,
            entity: CachedCountry,
        ) {
            statement.bindLong(1, entity.id.toLong())
            statement.bindText(2, entity.name)
            statement.bindText(3, entity.code)
            // phoneCode may be null, and a null is stored as SQL NULL.
            val _tmpPhoneCode = entity.phoneCode
            if (_tmpPhoneCode == null) {
                statement.bindNull(4)
            } else {
                statement.bindText(4, _tmpPhoneCode)
            }
            statement.bindLong(5, entity.timestamp)
        }
    }
