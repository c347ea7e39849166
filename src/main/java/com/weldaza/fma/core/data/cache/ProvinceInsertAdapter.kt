/*
 * Binds an OptionEntity into a SQLite insert for the province table. OR IGNORE makes a row that
 * breaks a constraint, such as an existing key, get skipped instead of failing.
 */
package com.weldaza.fma.core.data.cache

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import com.weldaza.fma.core.data.cache.entities.OptionEntity

class ProvinceInsertAdapter internal constructor() : EntityInsertAdapter<OptionEntity>() {
    override fun createQuery(): String = "INSERT OR IGNORE INTO `province` (`id`,`name`,`code`,`countryCode`,`countryId`,`timestamp`) VALUES (?,?,?,?,?,?)"
    override fun bind(statement: SQLiteStatement, entity: OptionEntity) {
        // Placeholder indexes start at 1 and follow the column order in createQuery.
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.name)
        statement.bindText(3, entity.code)
        statement.bindText(4, entity.countryCode)
        statement.bindLong(5, entity.countryId)
        statement.bindLong(6, entity.timestamp)
    }
}
