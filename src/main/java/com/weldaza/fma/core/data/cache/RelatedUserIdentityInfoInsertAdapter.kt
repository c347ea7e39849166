/*
 * Binds a ClientEntity into a SQLite insert for related_user_identity_info, with the id bound as
 * text. OR IGNORE skips a row that clashes with an existing key or other constraint instead of
 * failing.
 */
package com.weldaza.fma.core.data.cache

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import com.weldaza.fma.core.data.cache.entities.ClientEntity

class RelatedUserIdentityInfoInsertAdapter internal constructor() : EntityInsertAdapter<ClientEntity>() {
    override fun createQuery(): String = "INSERT OR IGNORE INTO `related_user_identity_info` (`id`,`first_name`,`last_name`,`role`,`timestamp`) VALUES (?,?,?,?,?)"
    override fun bind(statement: SQLiteStatement, entity: ClientEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.firstName)
        statement.bindText(3, entity.lastName)
        statement.bindText(4, entity.role)
        statement.bindLong(5, entity.timestamp)
    }
}
