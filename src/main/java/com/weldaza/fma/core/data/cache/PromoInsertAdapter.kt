/*
 * Builds the INSERT OR IGNORE statement for the promos table and binds a cached promo's eight
 * fields in the same order as the column list. A promo that breaks a constraint is dropped without
 * error.
 */
package com.weldaza.fma.core.data.cache

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import com.weldaza.fma.core.data.cache.entities.CachedPromo

public class PromoInsertAdapter : EntityInsertAdapter<CachedPromo>() {
  protected override fun createQuery(): String =
      "INSERT OR IGNORE INTO `promos` (`id`,`gym_id`,`group_id`,`number`,`title`,`url`,`link`,`timestamp`) VALUES (?,?,?,?,?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: CachedPromo) {
    statement.bindText(1, entity.id)
    statement.bindText(2, entity.gymId)
    statement.bindText(3, entity.groupId)
    statement.bindLong(4, entity.number)
    statement.bindText(5, entity.title)
    statement.bindText(6, entity.url)
    statement.bindText(7, entity.link)
    statement.bindLong(8, entity.timestamp)
  }
}
