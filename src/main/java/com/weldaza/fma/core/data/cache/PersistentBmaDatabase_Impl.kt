/*
 * Implements the database declared in PersistentBmaDatabase. The open delegate creates, drops and
 * validates the blocked_reviews table. The other overrides register that table for invalidation
 * tracking and clearing, and report the DAO's type converters. After a fresh creation or a
 * migration, Room checks the schema through onValidateSchema, and onOpen starts invalidation
 * tracking. The DAO is built on first request and reused afterwards.
 */
package com.weldaza.fma.core.data.cache

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import kotlin.reflect.KClass

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "LOCAL_VARIABLE_EMPTY_INITIALIZER", "REDUNDANT_NULLABLE", "REMOVE_REDUNDANT_CALLS_OF_CONVERSION_METHOD", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
public class PersistentBmaDatabase_Impl : PersistentBmaDatabase() {
  /**
   * Lazy so the DAO is built only on the first getBlockedReviewDao call; the default lazy mode
   * synchronizes that first creation.
   */
  private val blockedReviewDao: Lazy<BlockedReviewDao>

  init {
    this.blockedReviewDao = lazy {
      BlockedReviewDao_Impl(this)
    }
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // The first hash is the schema identity stored in room_master_table and compared when an
    // existing file is opened, so it has to change whenever the table definitions do.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1, "6c2af717f3552f289b9a373479b946f0", "0185653d2921169debb8f8cda35345a2") {
      public override fun createAllTables(connection: SQLiteConnection) {
        connection.execSQL("CREATE TABLE IF NOT EXISTS `blocked_reviews` (`review_id` TEXT NOT NULL, `site_id` TEXT NOT NULL, `location_id` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`review_id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // Records the identity hash so a later open can tell whether the stored schema matches
        // this code.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6c2af717f3552f289b9a373479b946f0')")
      }

      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `blocked_reviews`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Builds the expected description of blocked_reviews and compares it with what the
      // connection reports. Any difference in columns, types, nullability, primary key position,
      // foreign keys or indices fails validation, and the message shows both versions.
      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsBlockedReviews: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // The 1 marks review_id as the first and only primary key column; 0 on the other columns
        // means they are not part of the key.
        _columnsBlockedReviews.put("review_id", TableInfo.Column("review_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBlockedReviews.put("site_id", TableInfo.Column("site_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBlockedReviews.put("location_id", TableInfo.Column("location_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBlockedReviews.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysBlockedReviews: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesBlockedReviews: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoBlockedReviews: TableInfo = TableInfo("blocked_reviews", _columnsBlockedReviews, _foreignKeysBlockedReviews, _indicesBlockedReviews)
        val _existingBlockedReviews: TableInfo = read(connection, "blocked_reviews")
        if (!_infoBlockedReviews.equals(_existingBlockedReviews)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |blocked_reviews(com.weldaza.fma.core.data.cache.entities.CachedBlockedReview).
              | Expected:
              |""".trimMargin() + _infoBlockedReviews + """
              |
              | Found:
              |""".trimMargin() + _existingBlockedReviews)
        }
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    // Only blocked_reviews is tracked, with no shadow tables or views mapped onto it.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "blocked_reviews")
  }

  public override fun clearAllTables() {
    // Empties blocked_reviews; the false flag says there are no foreign keys whose checks would
    // need deferring.
    super.performClear(false, "blocked_reviews")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(BlockedReviewDao::class, BlockedReviewDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * At version 1 there are no auto migrations, so this method and the next return empty
   * collections.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  public override fun getBlockedReviewDao(): BlockedReviewDao = blockedReviewDao.value
}
