/*
 * Maps Difficulty objects onto SQL statements for the difficulties table through four nested
 * adapters. Each adapter pairs one statement text with a bind method that fills its positional
 * parameters in column order. The inserts either skip or replace a row with the same id, while
 * update and delete match on id.
 */
package com.galrelor.videoplayer.data.cache

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteStatement
import entities.Difficulty

@Suppress("ktlint")
class DifficultyDao_Impl(db: RoomDatabase) {
  class InsertIgnoreAdapter : EntityInsertAdapter<Difficulty>() {
    protected override fun createQuery(): String =
        "INSERT OR IGNORE INTO `difficulties` (`id`,`name`,`diff_timestamp`) VALUES (?,?,?)"

    /**
     * Parameter positions follow the column list in the query text, so adding a column means
     * changing both together.
     */
    protected override fun bind(statement: SQLiteStatement, entity: Difficulty) {
      statement.bindText(1, entity.id)
      statement.bindText(2, entity.name)
      statement.bindLong(3, entity.diffTimestamp)
    }
  }

  class InsertReplaceAdapter : EntityInsertAdapter<Difficulty>() {
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `difficulties` (`id`,`name`,`diff_timestamp`) VALUES (?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: Difficulty) {
      statement.bindText(1, entity.id)
      statement.bindText(2, entity.name)
      statement.bindLong(3, entity.diffTimestamp)
    }
  }

  class DeleteAdapter : EntityDeleteOrUpdateAdapter<Difficulty>() {
    protected override fun createQuery(): String = "DELETE FROM `difficulties` WHERE `id` = ?"

    protected override fun bind(statement: SQLiteStatement, entity: Difficulty) {
      statement.bindText(1, entity.id)
    }
  }

  class UpdateAdapter : EntityDeleteOrUpdateAdapter<Difficulty>() {
    /**
     * OR IGNORE makes a conflicting update leave the row unchanged instead of failing the call.
     */
    protected override fun createQuery(): String =
        "UPDATE OR IGNORE `difficulties` SET `id` = ?,`name` = ?,`diff_timestamp` = ? WHERE `id` = ?"

    protected override fun bind(statement: SQLiteStatement, entity: Difficulty) {
      statement.bindText(1, entity.id)
      statement.bindText(2, entity.name)
      statement.bindLong(3, entity.diffTimestamp)
      // The fourth parameter is the WHERE key, bound from the same id as the new value in position
      // one.
      statement.bindText(4, entity.id)
    }
  }
}
