/*
 * Binds a CachedCountry into an update of the country row with the same id, rewriting every column
 * with the entity's values.
 */
package com.weldaza.fma.core.data.cache

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement

import com.weldaza.fma.core.data.cache.entities.CachedCountry

internal class CountryUpdateAdapter : EntityDeleteOrUpdateAdapter<CachedCountry>() {
        /**
         * OR IGNORE makes a constraint conflict skip this row instead of failing. If no row has
         * that id, nothing changes.
         */
        override fun createQuery(): String =
            "UPDATE OR IGNORE `country` SET `id` = ?,`name` = ?,`code` = ?,`phone_code` = ?,`timestamp` = ? WHERE `id` = ?"

        override fun bind(
            statement: SQLiteStatement,
            entity: CachedCountry,
        ) {
            statement.bindLong(1, entity.id.toLong())
            statement.bindText(2, entity.name)
            statement.bindText(3, entity.code)
            val _tmpPhoneCode = entity.phoneCode
            if (_tmpPhoneCode == null) {
                statement.bindNull(4)
            } else {
                statement.bindText(4, _tmpPhoneCode)
            }
            statement.bindLong(5, entity.timestamp)
            // The sixth placeholder is the WHERE id, so the id keeps its value.
            statement.bindLong(6, entity.id.toLong())
        }
    }
