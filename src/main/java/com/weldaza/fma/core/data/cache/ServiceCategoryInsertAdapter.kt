/*
 * Binds a CachedServiceCategory into a SQLite insert for service_categories. OR IGNORE skips a row
 * that clashes with a constraint, such as an existing key, instead of failing.
 */
package com.weldaza.fma.core.data.cache

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import com.weldaza.fma.core.data.cache.entities.CachedServiceCategory

class ServiceCategoryInsertAdapter internal constructor() : EntityInsertAdapter<CachedServiceCategory>() {
    override fun createQuery(): String = "INSERT OR IGNORE INTO `service_categories` (`category_id`,`gym_id`,`type`,`name`,`timestamp`) VALUES (?,?,?,?,?)"
    override fun bind(statement: SQLiteStatement, entity: CachedServiceCategory) {
        // Bind order matches the column list in createQuery.
        statement.bindLong(1, entity.categoryId)
        statement.bindLong(2, entity.gymId)
        statement.bindText(3, entity.type)
        statement.bindText(4, entity.name)
        statement.bindLong(5, entity.timestamp)
    }
}
