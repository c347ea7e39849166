/*
 * Writes each CachedWapSocialLink as one wap_location_info_links row, storing gymId in the id
 * column beside its label and url; a row that clashes with a stored key is replaced rather than
 * duplicated.
 */
package com.weldaza.fma.core.data.cache

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import app.cache.CachedWapSocialLink

// nullif(?, 0) lets a zero link_id fall back to an auto-generated key
class WapLocationInfoLinkInsertAdapter: EntityInsertAdapter<CachedWapSocialLink>() {
    override fun createQuery(): String = "INSERT OR REPLACE INTO `wap_location_info_links` (`link_id`,`id`,`label`,`url`) VALUES (nullif(?, 0),?,?,?)"
    override fun bind(statement: SQLiteStatement, entity: CachedWapSocialLink) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindLong(2, entity.gymId.toLong())
        statement.bindText(3, entity.label)
        statement.bindText(4, entity.url)
    }
}
