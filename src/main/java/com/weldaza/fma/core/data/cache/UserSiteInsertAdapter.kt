/*
 * Inserts one UserSiteEntity into user_site with INSERT OR IGNORE, binding the six columns in
 * query order and skipping any row that conflicts with one already stored.
 */
package com.weldaza.fma.core.data.cache

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import com.weldaza.fma.core.data.cache.entities.UserSiteEntity

internal class UserSiteInsertAdapter : EntityInsertAdapter<UserSiteEntity>() {
    override fun createQuery(): String = "INSERT OR IGNORE INTO `user_site` (`id`,`connect_user_id`,`site_id`,`site_name`,`site_client_id`,`timestamp`) VALUES (?,?,?,?,?,?)"

    override fun bind(statement: SQLiteStatement, entity: UserSiteEntity) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.connectUserId)
        // siteId and siteClientId go through toLong so they can be bound as integers.
        statement.bindLong(3, entity.siteId.toLong())
        statement.bindText(4, entity.siteName)
        statement.bindLong(5, entity.siteClientId.toLong())
        statement.bindLong(6, entity.timestamp)
    }
}
