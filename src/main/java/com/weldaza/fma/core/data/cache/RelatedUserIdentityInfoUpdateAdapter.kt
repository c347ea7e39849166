/*
 * Binds a ClientEntity into a SQLite update of the related_user_identity_info row with the same
 * text id. OR IGNORE skips the row on a constraint clash.
 */
package com.weldaza.fma.core.data.cache

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement
import com.weldaza.fma.core.data.cache.entities.ClientEntity

class RelatedUserIdentityInfoUpdateAdapter internal constructor() : EntityDeleteOrUpdateAdapter<ClientEntity>() {
    override fun createQuery(): String = "UPDATE OR IGNORE `related_user_identity_info` SET `id` = ?,`first_name` = ?,`last_name` = ?,`role` = ?,`timestamp` = ? WHERE `id` = ?"
    override fun bind(statement: SQLiteStatement, entity: ClientEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.firstName)
        statement.bindText(3, entity.lastName)
        statement.bindText(4, entity.role)
        statement.bindLong(5, entity.timestamp)
        // The WHERE placeholder reuses the entity id, so the row is found by that same id.
        statement.bindText(6, entity.id)
    }
}
