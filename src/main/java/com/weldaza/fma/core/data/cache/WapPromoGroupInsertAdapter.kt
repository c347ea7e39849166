/*
 * Maps a CachedPromoGroup onto one wap_promo_groups row with INSERT OR REPLACE, so a group that
 * clashes with a stored row's key overwrites it. id is bound as is, while gymId and sortOrder are
 * widened with toLong.
 */
package com.weldaza.fma.core.data.cache

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import app.cache.CachedPromoGroup

class WapPromoGroupInsertAdapter: EntityInsertAdapter<CachedPromoGroup>() {
    override fun createQuery(): String = "INSERT OR REPLACE INTO `wap_promo_groups` (`promo_group_id`,`name`,`promo_group_gym_id`,`sort_order`) VALUES (?,?,?,?)"
    override fun bind(statement: SQLiteStatement, entity: CachedPromoGroup) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.name)
        statement.bindLong(3, entity.gymId.toLong())
        statement.bindLong(4, entity.sortOrder.toLong())
    }

}
