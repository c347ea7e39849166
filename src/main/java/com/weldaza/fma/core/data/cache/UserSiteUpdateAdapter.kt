/*
 * Rewrites one user_site row from a UserSiteEntity, matched by id alone; OR IGNORE skips the
 * update without an error on a constraint conflict.
 */
package com.weldaza.fma.core.data.cache

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement
import com.weldaza.fma.core.data.cache.entities.UserSiteEntity

internal class UserSiteUpdateAdapter : EntityDeleteOrUpdateAdapter<UserSiteEntity>() {
    override fun createQuery(): String = "UPDATE OR IGNORE `user_site` SET `id` = ?,`connect_user_id` = ?,`site_id` = ?,`site_name` = ?,`site_client_id` = ?,`timestamp` = ? WHERE `id` = ?"

    override fun bind(statement: SQLiteStatement, entity: UserSiteEntity) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.connectUserId)
        statement.bindLong(3, entity.siteId.toLong())
        statement.bindText(4, entity.siteName)
        statement.bindLong(5, entity.siteClientId.toLong())
        statement.bindLong(6, entity.timestamp)
        // The WHERE id comes from the entity's own id, so an entity with id 3 rewrites only row 3
        // and leaves its id at 3.
        statement.bindLong(7, entity.id)
    }
}
