/*
 * Binds a CachedServiceCategory into a SQLite update of service_categories, matching the row on
 * both category_id and gym_id. OR IGNORE skips the row on a constraint clash.
 */
package com.weldaza.fma.core.data.cache

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement
import com.weldaza.fma.core.data.cache.entities.CachedServiceCategory

class ServiceCategoryUpdateAdapter internal constructor() : EntityDeleteOrUpdateAdapter<CachedServiceCategory>() {
    override fun createQuery(): String = "UPDATE OR IGNORE `service_categories` SET `category_id` = ?,`gym_id` = ?,`type` = ?,`name` = ?,`timestamp` = ? WHERE `category_id` = ? AND `gym_id` = ?"
    override fun bind(statement: SQLiteStatement, entity: CachedServiceCategory) {
        statement.bindLong(1, entity.categoryId)
        statement.bindLong(2, entity.gymId)
        statement.bindText(3, entity.type)
        statement.bindText(4, entity.name)
        statement.bindLong(5, entity.timestamp)
        // Slots 6 and 7 repeat the key pair for WHERE, so category 5 in gym 2 updates only the row
        // keyed (5, 2).
        statement.bindLong(6, entity.categoryId)
        statement.bindLong(7, entity.gymId)
    }
}
