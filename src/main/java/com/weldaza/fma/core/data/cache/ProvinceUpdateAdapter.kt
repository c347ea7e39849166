/*
 * Binds an OptionEntity into a SQLite update of the province row with the same id. OR IGNORE skips
 * that row on a constraint clash instead of failing.
 */
package com.weldaza.fma.core.data.cache

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement
import com.weldaza.fma.core.data.cache.entities.OptionEntity

class ProvinceUpdateAdapter internal constructor() : EntityDeleteOrUpdateAdapter<OptionEntity>() {
    override fun createQuery(): String = "UPDATE OR IGNORE `province` SET `id` = ?,`name` = ?,`code` = ?,`countryCode` = ?,`countryId` = ?,`timestamp` = ? WHERE `id` = ?"
    override fun bind(statement: SQLiteStatement, entity: OptionEntity) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.name)
        statement.bindText(3, entity.code)
        statement.bindText(4, entity.countryCode)
        statement.bindLong(5, entity.countryId)
        statement.bindLong(6, entity.timestamp)
        // The seventh placeholder is the WHERE key, so id is bound twice: once as the new value
        // and once to find the row.
        statement.bindLong(7, entity.id)
    }
}
