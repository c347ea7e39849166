/*
 * Reads and writes rows of the wap_global_settings table, one settings row per id, directly on a
 * RoomDatabase connection. Two statement adapters built once in init bind an entity's fields to
 * positional parameters for insert and update. observeSettings and getSettings run the same SELECT
 * and map its first result row back to an entity by column name. Booleans travel as 0 or 1
 * integers and the two strings as text. Reads and writes go through createFlow or
 * performSuspending, which supply the connection and, for writes, wrap the call in a transaction.
 */
package com.weldaza.fma.core.data.cache

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.weldaza.fma.core.data.cache.entities.WapGlobalSettingsEntity

import kotlinx.coroutines.flow.Flow

import kotlin.reflect.KClass

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST")
public class WapGlobalSettingsDaoImpl(
  private val __db: RoomDatabase,
) : WapGlobalSettingsDao() {
  /**
   * Built once in init. Its INSERT OR IGNORE statement skips a row that hits a constraint conflict
   * instead of failing the call.
   */
  private val __insertAdapterOfWapGlobalSettingsEntity: EntityInsertAdapter<WapGlobalSettingsEntity>

  /**
   * Built once in init. It changes only the row whose id equals the entity's id and changes
   * nothing when no such row exists.
   */
  private val __updateAdapterOfWapGlobalSettingsEntity: EntityDeleteOrUpdateAdapter<WapGlobalSettingsEntity>
  init {
    this.__insertAdapterOfWapGlobalSettingsEntity = object : EntityInsertAdapter<WapGlobalSettingsEntity>() {
      // The column order here fixes the parameter indices used in bind: position 1 is id and
      // position 12 is timestamp. Adding a column therefore needs one more placeholder and
      // renumbered binds, here and in the update adapter.
      protected override fun createQuery(): String = "INSERT OR IGNORE INTO `wap_global_settings` (`id`,`show_signed_in_visits_only`,`show_visit_class_count`,`defer_add_user`,`hide_home_screen`,`video_tab`,`sync_credit_card_with_profile`,`enable_metrics`,`whats_hot_label`,`enable_achievements_feature`,`enable_invite_a_friend`,`timestamp`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)"

      // Parameter indices are 1-based, and each index from 1 to 12 is bound before the statement
      // runs.
      protected override fun bind(statement: SQLiteStatement, entity: WapGlobalSettingsEntity) {
        statement.bindLong(1, entity.id.toLong())
        // Booleans are stored as integers, true as 1 and false as 0, which the read methods turn
        // back with a nonzero test.
        val _tmp: Int = if (entity.showSignedInVisitsOnly) 1 else 0
        statement.bindLong(2, _tmp.toLong())
        val _tmp_1: Int = if (entity.showVisitClassCount) 1 else 0
        statement.bindLong(3, _tmp_1.toLong())
        val _tmp_2: Int = if (entity.deferAddUser) 1 else 0
        statement.bindLong(4, _tmp_2.toLong())
        val _tmp_3: Int = if (entity.hideHomeScreen) 1 else 0
        statement.bindLong(5, _tmp_3.toLong())
        // Strings bind directly as text; this column and whatsHotLabel at index 9 are the only
        // text columns.
        statement.bindText(6, entity.videoTab)
        val _tmp_4: Int = if (entity.syncCreditCardWithProfile) 1 else 0
        statement.bindLong(7, _tmp_4.toLong())
        val _tmp_5: Int = if (entity.enableMetrics) 1 else 0
        statement.bindLong(8, _tmp_5.toLong())
        statement.bindText(9, entity.whatsHotLabel)
        val _tmp_6: Int = if (entity.enableAchievements) 1 else 0
        statement.bindLong(10, _tmp_6.toLong())
        val _tmp_7: Int = if (entity.enableInviteAFriend) 1 else 0
        statement.bindLong(11, _tmp_7.toLong())
        // timestamp binds as a Long without conversion. It is not a constructor argument of the
        // entity, so the reads set it separately.
        statement.bindLong(12, entity.timestamp)
      }
    }
    this.__updateAdapterOfWapGlobalSettingsEntity = object : EntityDeleteOrUpdateAdapter<WapGlobalSettingsEntity>() {
      // The SET list repeats all twelve columns, including id set to its own value, and the WHERE
      // clause takes a thirteenth parameter.
      protected override fun createQuery(): String = "UPDATE OR IGNORE `wap_global_settings` SET `id` = ?,`show_signed_in_visits_only` = ?,`show_visit_class_count` = ?,`defer_add_user` = ?,`hide_home_screen` = ?,`video_tab` = ?,`sync_credit_card_with_profile` = ?,`enable_metrics` = ?,`whats_hot_label` = ?,`enable_achievements_feature` = ?,`enable_invite_a_friend` = ?,`timestamp` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: WapGlobalSettingsEntity) {
        statement.bindLong(1, entity.id.toLong())
        val _tmp: Int = if (entity.showSignedInVisitsOnly) 1 else 0
        statement.bindLong(2, _tmp.toLong())
        val _tmp_1: Int = if (entity.showVisitClassCount) 1 else 0
        statement.bindLong(3, _tmp_1.toLong())
        val _tmp_2: Int = if (entity.deferAddUser) 1 else 0
        statement.bindLong(4, _tmp_2.toLong())
        val _tmp_3: Int = if (entity.hideHomeScreen) 1 else 0
        statement.bindLong(5, _tmp_3.toLong())
        statement.bindText(6, entity.videoTab)
        val _tmp_4: Int = if (entity.syncCreditCardWithProfile) 1 else 0
        statement.bindLong(7, _tmp_4.toLong())
        val _tmp_5: Int = if (entity.enableMetrics) 1 else 0
        statement.bindLong(8, _tmp_5.toLong())
        statement.bindText(9, entity.whatsHotLabel)
        val _tmp_6: Int = if (entity.enableAchievements) 1 else 0
        statement.bindLong(10, _tmp_6.toLong())
        val _tmp_7: Int = if (entity.enableInviteAFriend) 1 else 0
        statement.bindLong(11, _tmp_7.toLong())
        statement.bindLong(12, entity.timestamp)
        // Binds the id a second time for the WHERE clause, so the update targets the row whose id
        // equals entity.id. With no such row, the update changes 0 rows.
        statement.bindLong(13, entity.id.toLong())
      }
    }
  }

  /**
   * Emits the settings row for ownerId, or null when there is none, and emits again each time the
   * wap_global_settings table changes.
   */
  public override fun observeSettings(ownerId: Int): Flow<WapGlobalSettingsEntity?> {
    val _sql: String = "SELECT * FROM wap_global_settings where id = ?"
    // The table name array tells createFlow which table's changes re-run this block. The false
    // runs the query outside a transaction.
    return createFlow(__db, false, arrayOf("wap_global_settings")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // The finally block closes the statement on a normal return and also when a column lookup or
      // read throws.
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, ownerId.toLong())
        // Column positions are looked up by name in the SELECT * result, so the mapping does not
        // depend on the table's column order. A missing column throws here, before any row is
        // read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfShowSignedInVisitsOnly: Int = getColumnIndexOrThrow(_stmt, "show_signed_in_visits_only")
        val _columnIndexOfShowVisitClassCount: Int = getColumnIndexOrThrow(_stmt, "show_visit_class_count")
        val _columnIndexOfDeferAddUser: Int = getColumnIndexOrThrow(_stmt, "defer_add_user")
        val _columnIndexOfHideHomeScreen: Int = getColumnIndexOrThrow(_stmt, "hide_home_screen")
        val _columnIndexOfVideoTab: Int = getColumnIndexOrThrow(_stmt, "video_tab")
        val _columnIndexOfSyncCreditCardWithProfile: Int = getColumnIndexOrThrow(_stmt, "sync_credit_card_with_profile")
        val _columnIndexOfEnableMetrics: Int = getColumnIndexOrThrow(_stmt, "enable_metrics")
        val _columnIndexOfWhatsHotLabel: Int = getColumnIndexOrThrow(_stmt, "whats_hot_label")
        val _columnIndexOfEnableAchievements: Int = getColumnIndexOrThrow(_stmt, "enable_achievements_feature")
        val _columnIndexOfEnableInviteAFriend: Int = getColumnIndexOrThrow(_stmt, "enable_invite_a_friend")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _result: WapGlobalSettingsEntity?
        if (_stmt.step()) {
          val _tmpId: Int
          // id is written from an Int and read back as a Long, so toInt returns the original
          // value.
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpShowSignedInVisitsOnly: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfShowSignedInVisitsOnly).toInt()
          // Any nonzero stored value reads as true: 1 gives true and 0 gives false.
          _tmpShowSignedInVisitsOnly = _tmp != 0
          val _tmpShowVisitClassCount: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfShowVisitClassCount).toInt()
          _tmpShowVisitClassCount = _tmp_1 != 0
          val _tmpDeferAddUser: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfDeferAddUser).toInt()
          _tmpDeferAddUser = _tmp_2 != 0
          val _tmpHideHomeScreen: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfHideHomeScreen).toInt()
          _tmpHideHomeScreen = _tmp_3 != 0
          val _tmpVideoTab: String
          _tmpVideoTab = _stmt.getText(_columnIndexOfVideoTab)
          val _tmpSyncCreditCardWithProfile: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfSyncCreditCardWithProfile).toInt()
          _tmpSyncCreditCardWithProfile = _tmp_4 != 0
          val _tmpEnableMetrics: Boolean
          val _tmp_5: Int
          _tmp_5 = _stmt.getLong(_columnIndexOfEnableMetrics).toInt()
          _tmpEnableMetrics = _tmp_5 != 0
          val _tmpWhatsHotLabel: String
          _tmpWhatsHotLabel = _stmt.getText(_columnIndexOfWhatsHotLabel)
          val _tmpEnableAchievements: Boolean
          val _tmp_6: Int
          _tmp_6 = _stmt.getLong(_columnIndexOfEnableAchievements).toInt()
          _tmpEnableAchievements = _tmp_6 != 0
          val _tmpEnableInviteAFriend: Boolean
          val _tmp_7: Int
          _tmp_7 = _stmt.getLong(_columnIndexOfEnableInviteAFriend).toInt()
          _tmpEnableInviteAFriend = _tmp_7 != 0
          // The constructor takes eleven values in declaration order; timestamp is not among them.
          _result = WapGlobalSettingsEntity(_tmpId,_tmpShowSignedInVisitsOnly,_tmpShowVisitClassCount,_tmpDeferAddUser,_tmpHideHomeScreen,_tmpVideoTab,_tmpSyncCreditCardWithProfile,_tmpEnableMetrics,_tmpWhatsHotLabel,_tmpEnableAchievements,_tmpEnableInviteAFriend)
          // Assigned after construction, replacing whatever timestamp the constructor set, so the
          // entity carries the stored value.
          _result.timestamp = _stmt.getLong(_columnIndexOfTimestamp)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The one-shot form of observeSettings, with the same query and mapping. A column change must be
   * made in both read methods.
   */
  public override suspend fun getSettings(ownerId: Int): WapGlobalSettingsEntity? {
    val _sql: String = "SELECT * FROM wap_global_settings where id = ?"
    // The true marks the work as read-only, and the false runs it without a transaction.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, ownerId.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfShowSignedInVisitsOnly: Int = getColumnIndexOrThrow(_stmt, "show_signed_in_visits_only")
        val _columnIndexOfShowVisitClassCount: Int = getColumnIndexOrThrow(_stmt, "show_visit_class_count")
        val _columnIndexOfDeferAddUser: Int = getColumnIndexOrThrow(_stmt, "defer_add_user")
        val _columnIndexOfHideHomeScreen: Int = getColumnIndexOrThrow(_stmt, "hide_home_screen")
        val _columnIndexOfVideoTab: Int = getColumnIndexOrThrow(_stmt, "video_tab")
        val _columnIndexOfSyncCreditCardWithProfile: Int = getColumnIndexOrThrow(_stmt, "sync_credit_card_with_profile")
        val _columnIndexOfEnableMetrics: Int = getColumnIndexOrThrow(_stmt, "enable_metrics")
        val _columnIndexOfWhatsHotLabel: Int = getColumnIndexOrThrow(_stmt, "whats_hot_label")
        val _columnIndexOfEnableAchievements: Int = getColumnIndexOrThrow(_stmt, "enable_achievements_feature")
        val _columnIndexOfEnableInviteAFriend: Int = getColumnIndexOrThrow(_stmt, "enable_invite_a_friend")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _result: WapGlobalSettingsEntity?
        if (_stmt.step()) {
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpShowSignedInVisitsOnly: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfShowSignedInVisitsOnly).toInt()
          _tmpShowSignedInVisitsOnly = _tmp != 0
          val _tmpShowVisitClassCount: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfShowVisitClassCount).toInt()
          _tmpShowVisitClassCount = _tmp_1 != 0
          val _tmpDeferAddUser: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfDeferAddUser).toInt()
          _tmpDeferAddUser = _tmp_2 != 0
          val _tmpHideHomeScreen: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfHideHomeScreen).toInt()
          _tmpHideHomeScreen = _tmp_3 != 0
          val _tmpVideoTab: String
          _tmpVideoTab = _stmt.getText(_columnIndexOfVideoTab)
          val _tmpSyncCreditCardWithProfile: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfSyncCreditCardWithProfile).toInt()
          _tmpSyncCreditCardWithProfile = _tmp_4 != 0
          val _tmpEnableMetrics: Boolean
          val _tmp_5: Int
          _tmp_5 = _stmt.getLong(_columnIndexOfEnableMetrics).toInt()
          _tmpEnableMetrics = _tmp_5 != 0
          val _tmpWhatsHotLabel: String
          _tmpWhatsHotLabel = _stmt.getText(_columnIndexOfWhatsHotLabel)
          val _tmpEnableAchievements: Boolean
          val _tmp_6: Int
          _tmp_6 = _stmt.getLong(_columnIndexOfEnableAchievements).toInt()
          _tmpEnableAchievements = _tmp_6 != 0
          val _tmpEnableInviteAFriend: Boolean
          val _tmp_7: Int
          _tmp_7 = _stmt.getLong(_columnIndexOfEnableInviteAFriend).toInt()
          _tmpEnableInviteAFriend = _tmp_7 != 0
          _result = WapGlobalSettingsEntity(_tmpId,_tmpShowSignedInVisitsOnly,_tmpShowVisitClassCount,_tmpDeferAddUser,_tmpHideHomeScreen,_tmpVideoTab,_tmpSyncCreditCardWithProfile,_tmpEnableMetrics,_tmpWhatsHotLabel,_tmpEnableAchievements,_tmpEnableInviteAFriend)
          _result.timestamp = _stmt.getLong(_columnIndexOfTimestamp)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Runs as a write inside a transaction. Returns the new row id, or -1 when INSERT OR IGNORE
   * leaves the table unchanged because of a conflict.
   */
  public override suspend fun insert(obj: WapGlobalSettingsEntity): Long = performSuspending(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfWapGlobalSettingsEntity.insertAndReturnId(_connection, obj)
    _result
  }

  /**
   * Runs as a write inside a transaction. Returns the count of rows the UPDATE changed, which is 0
   * when no row has this id.
   */
  public override suspend fun update(obj: WapGlobalSettingsEntity): Int = performSuspending(__db, false, true) { _connection ->
    val _result: Int = __updateAdapterOfWapGlobalSettingsEntity.handle(_connection, obj)
    _result
  }

  public companion object {
    /**
     * No column needs a type converter, because each field maps directly to an integer or text
     * column.
     */
    public fun getRequiredTypeConverters(): List<KClass<*>> = emptyList()
  }
}
