/*
 * Maps Category objects onto SQL statements for the categories table, with id as the key. Four
 * nested adapters each supply one statement text and bind the entity's fields to its positional
 * parameters. The two insert adapters differ only in how they handle a conflict, and the update
 * and delete adapters find the row by id.
 */
package com.galrelor.videoplayer.data.cache

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteStatement
import entities.Category

@Suppress("ktlint")
class CategoryDao_Impl(db: RoomDatabase) {
  class InsertIgnoreAdapter : EntityInsertAdapter<Category>() {
    /**
     * A row whose id already exists is skipped rather than overwritten, so the stored data is
     * kept.
     */
    protected override fun createQuery(): String =
        "INSERT OR IGNORE INTO `categories` (`id`,`name`,`description`,`diff_timestamp`) VALUES (?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: Category) {
      statement.bindText(1, entity.id)
      statement.bindText(2, entity.name)
      statement.bindText(3, entity.description)
      statement.bindLong(4, entity.diffTimestamp)
    }
  }

  class InsertReplaceAdapter : EntityInsertAdapter<Category>() {
    /**
     * On an id conflict SQLite removes the existing row and inserts this one, so the entity's
     * values replace the stored ones.
     */
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `categories` (`id`,`name`,`description`,`diff_timestamp`) VALUES (?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: Category) {
      statement.bindText(1, entity.id)
      statement.bindText(2, entity.name)
      statement.bindText(3, entity.description)
      statement.bindLong(4, entity.diffTimestamp)
    }
  }

  class DeleteAdapter : EntityDeleteOrUpdateAdapter<Category>() {
    protected override fun createQuery(): String = "DELETE FROM `categories` WHERE `id` = ?"

    protected override fun bind(statement: SQLiteStatement, entity: Category) {
      statement.bindText(1, entity.id)
    }
  }

  class UpdateAdapter : EntityDeleteOrUpdateAdapter<Category>() {
    protected override fun createQuery(): String =
        "UPDATE OR IGNORE `categories` SET `id` = ?,`name` = ?,`description` = ?,`diff_timestamp` = ? WHERE `id` = ?"

    protected override fun bind(statement: SQLiteStatement, entity: Category) {
      statement.bindText(1, entity.id)
      statement.bindText(2, entity.name)
      statement.bindText(3, entity.description)
      statement.bindLong(4, entity.diffTimestamp)
      statement.bindText(5, entity.id)
    }
  }
}
