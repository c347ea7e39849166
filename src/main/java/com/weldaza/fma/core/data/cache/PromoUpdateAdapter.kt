/*
 * Builds the UPDATE OR IGNORE statement for promos and binds a cached promo to it. Positions 1 to
 * 8 set every column, and position 9 binds the id again for the WHERE clause, so the promo with
 * that id is overwritten in place.
 */
package com.weldaza.fma.core.data.cache

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement
import com.weldaza.fma.core.data.cache.entities.CachedPromo

public class PromoUpdateAdapter : EntityDeleteOrUpdateAdapter<CachedPromo>() {
  protected override fun createQuery(): String =
      "UPDATE OR IGNORE `promos` SET `id` = ?,`gym_id` = ?,`group_id` = ?,`number` = ?,`title` = ?,`url` = ?,`link` = ?,`timestamp` = ? WHERE `id` = ?"

  protected override fun bind(statement: SQLiteStatement, entity: CachedPromo) {
    statement.bindText(1, entity.id)
    statement.bindText(2, entity.gymId)
    statement.bindText(3, entity.groupId)
    statement.bindLong(4, entity.number)
    statement.bindText(5, entity.title)
    statement.bindText(6, entity.url)
    statement.bindText(7, entity.link)
    statement.bindLong(8, entity.timestamp)
    statement.bindText(9, entity.id)
  }
}
