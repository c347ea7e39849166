/*
 * Builds the concrete Room database. Each DAO is created lazily on first request and then kept,
 * and the open delegate creates, drops and checks the six tables of schema version 1. The
 * invalidation tracker watches the same six tables, which lets the Flow and paging queries of the
 * DAOs run again after writes, and clearAllTables empties them. No auto-migrations, auto-migration
 * specs or type converter classes are required.
 */
package com.galrelor.videoplayer.data.cache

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

@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class VirtualWellnessDatabase_Impl : VirtualWellnessDatabase() {
  /**
   * Kotlin's lazy is synchronized by default, so concurrent first calls still build one instance.
   * videoDao is served by VideoDaoImpl.
   */
  private val _videoDao: Lazy<VideoDao> = lazy {
    VideoDaoImpl(this)
  }

  private val _collectionDao: Lazy<CollectionDao> = lazy {
    CollectionDao_Impl(this)
  }

  private val _catalogDao: Lazy<CatalogDao> = lazy {
    CatalogDao_Impl(this)
  }

  private val _settingsDao: Lazy<SettingsDao> = lazy {
    SettingsDao_Impl(this)
  }

  private val _downloadDao: Lazy<DownloadDao> = lazy {
    DownloadDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // Passes version 1 and the identity hash. createAllTables writes the same hash into
    // room_master_table, and Room compares the two on later opens to detect a schema change.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1,
        "3dcb0ea51865f4be538094418f3ebcf4", "3dcb0ea51865f4be538094418f3ebcf4") {
      public override fun createAllTables(connection: SQLiteConnection) {
        connection.execSQL("CREATE TABLE IF NOT EXISTS `videos` (`id` TEXT NOT NULL, `studio_id` INTEGER NOT NULL, `title` TEXT NOT NULL, `description` TEXT NOT NULL, `created` TEXT NOT NULL, `last_modified` TEXT NOT NULL, `popularity` INTEGER NOT NULL, `duration_seconds` INTEGER NOT NULL, `playback_url` TEXT NOT NULL, `thumbnail_url` TEXT, `instructor` TEXT NOT NULL, `category_id` TEXT NOT NULL, `difficulty_id` TEXT NOT NULL, `diff_timestamp` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `categories` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `description` TEXT NOT NULL, `diff_timestamp` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `difficulties` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `diff_timestamp` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // studio_categories has a composite key, so there is one row per studio and category pair,
        // and inserting the same pair again replaces that row.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `studio_categories` (`studio_id` INTEGER NOT NULL, `category_id` TEXT NOT NULL, `count` INTEGER NOT NULL, `aggregated_timestamp` INTEGER NOT NULL, PRIMARY KEY(`studio_id`, `category_id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `video_states` (`video_id` TEXT NOT NULL, `state` TEXT NOT NULL, `progress_seconds` INTEGER NOT NULL, PRIMARY KEY(`video_id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `video_settings` (`key` TEXT NOT NULL, `value` TEXT NOT NULL, `expires_at` INTEGER NOT NULL, PRIMARY KEY(`key`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3dcb0ea51865f4be538094418f3ebcf4')")
      }

      // Only the six entity tables are dropped; room_master_table is left in place.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `videos`")
        connection.execSQL("DROP TABLE IF EXISTS `categories`")
        connection.execSQL("DROP TABLE IF EXISTS `difficulties`")
        connection.execSQL("DROP TABLE IF EXISTS `studio_categories`")
        connection.execSQL("DROP TABLE IF EXISTS `video_states`")
        connection.execSQL("DROP TABLE IF EXISTS `video_settings`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        // Sets up the invalidation tracker on this connection at every open, which the flows and
        // paging sources rely on to learn of table changes.
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        // Runs before migrations to drop Room's FTS sync triggers.
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Checks the key table of each entity; a file whose tables lack their keys fails the check.
      public override fun onValidateSchema(connection: SQLiteConnection):
          RoomOpenDelegate.ValidationResult {
        // Only one column per table is checked. For example, a video_states table without video_id
        // fails with a message naming the table, the column and the table info that was read.
        // Extra or retyped columns still pass.
        val _keys = mapOf(
          "videos" to "id", "categories" to "id", "difficulties" to "id",
          "studio_categories" to "category_id", "video_states" to "video_id", "video_settings" to "key",
        )
        // Stops at the first table that fails, so the order of the map decides which table is
        // reported.
        for ((_table, _key) in _keys) {
          val _existing: TableInfo = read(connection, _table)
          if (!_existing.columns.containsKey(_key)) {
            return RoomOpenDelegate.ValidationResult(false, "$_table is missing column $_key.\n Found:\n$_existing")
          }
        }
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * There are no shadow or view tables. These six names are the ones the DAOs pass when observing,
   * e.g. studio_categories and categories for observeStudioCategories.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "videos", "categories",
        "difficulties", "studio_categories", "video_states", "video_settings")
  }

  public override fun clearAllTables() {
    // false states that no table has foreign keys, as none is declared in createAllTables, so the
    // tables are emptied without deferring foreign-key checks.
    super.performClear(false, "videos", "categories", "difficulties", "studio_categories",
        "video_states", "video_settings")
  }

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>,
      AutoMigrationSpec>): List<Migration> {
    // Schema version 1 declares no auto-migrations, so this list is empty.
    val autoMigrations: MutableList<Migration> = mutableListOf()
    return autoMigrations
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    // No DAO requires a type converter class.
    _typeConvertersMap.put(VideoDao::class, emptyList())
    _typeConvertersMap.put(CollectionDao::class, emptyList())
    _typeConvertersMap.put(CatalogDao::class, emptyList())
    _typeConvertersMap.put(SettingsDao::class, emptyList())
    _typeConvertersMap.put(DownloadDao::class, emptyList())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * Each accessor returns the single lazily built instance, so repeated calls share one DAO.
   */
  public override fun videoDao(): VideoDao = _videoDao.value

  public override fun collectionDao(): CollectionDao = _collectionDao.value

  public override fun catalogDao(): CatalogDao = _catalogDao.value

  public override fun settingsDao(): SettingsDao = _settingsDao.value

  public override fun downloadDao(): DownloadDao = _downloadDao.value
}
