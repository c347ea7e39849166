/*
 * Implements UserDao over the user table, whose rows map to CachedConnectUserProfile, are keyed by
 * id and are looked up by identity_user_id. Each public method hands a private query helper to
 * performSuspending or createFlow, which supplies the connection the helper runs on. Writes go
 * through two adapters built once in init: an insert that skips conflicting rows and an update
 * that matches on id. corporation_names and birth_date are stored as text through the two
 * converter fields, and marketing_opt_in is stored as 1 or 0.
 */
package com.weldaza.fma.core.data.cache

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.weldaza.fma.core.data.cache.entities.CachedConnectUserProfile
import converters.LocalDateConverter
import converters.StringListConverter
import java.time.LocalDate
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

/**
 * The database passed in is copied to the private field in init and is used by every public method
 * to get connections.
 */
internal class UserDao_Impl(
  __db: RoomDatabase,
) : UserDao() {
  public companion object {
    /**
     * Empty, so the database has no converter instances to hand this class; the two converters it
     * needs are built as fields below.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }

  /**
   * Turns corporationNames into the text kept in corporation_names and back again; insert, update
   * and both reads share this one instance.
   */
  private val __stringListConverter: StringListConverter = StringListConverter()

  /**
   * Turns birthDate to and from the text kept in birth_date; the reads call fromLocalDateString on
   * the stored text.
   */
  private val __localDateConverter: LocalDateConverter = LocalDateConverter()

  private val __db: RoomDatabase

  /**
   * Built in init and used only by insert; it writes all 17 columns of one profile.
   */
  private val __insertAdapterOfCachedConnectUserProfile: EntityInsertAdapter<CachedConnectUserProfile>

  /**
   * Built in init and used only by update; handle reports how many rows changed.
   */
  private val __updateAdapterOfCachedConnectUserProfile: EntityDeleteOrUpdateAdapter<CachedConnectUserProfile>

  init {
    this.__db = __db
    this.__insertAdapterOfCachedConnectUserProfile = object :
        EntityInsertAdapter<CachedConnectUserProfile>() {
      // OR IGNORE makes a row that would break a table constraint be skipped instead of raising an
      // error.
      protected override fun createQuery(): String = "INSERT OR IGNORE INTO `user` (`id`,`username`,`First_name`,`last_name`,`address`,`city`,`state`,`zip`,`gender`,`country`,`marketing_opt_in`,`mobile_phone`,`profile_image_url`,`identity_user_id`,`corporation_names`,`birth_date`,`timestamp`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Placeholder n takes the nth column in the list above, so reordering one side without the
      // other writes values into the wrong columns.
      protected override fun bind(statement: SQLiteStatement, entity: CachedConnectUserProfile) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.username)
        statement.bindText(3, entity.firstName)
        statement.bindText(4, entity.lastName)
        statement.bindText(5, entity.address)
        statement.bindText(6, entity.city)
        statement.bindText(7, entity.state)
        statement.bindText(8, entity.zip)
        statement.bindText(9, entity.gender)
        statement.bindText(10, entity.country)
        // SQLite has no boolean type, so true is stored as 1 and false as 0; the reads treat any
        // nonzero value as true.
        val _tmp: Int = if (entity.marketingOptIn) 1 else 0
        statement.bindLong(11, _tmp.toLong())
        statement.bindText(12, entity.mobilePhone)
        statement.bindText(13, entity.profileImageUrl)
        statement.bindText(14, entity.identityUserId)
        // Both values become text through the converters, and the reads reverse them with
        // fromString and fromLocalDateString.
        statement.bindText(15, __stringListConverter.toString(entity.corporationNames))
        statement.bindText(16, __localDateConverter.toString(entity.birthDate))
        statement.bindLong(17, entity.timestamp)
      }
    }
    this.__updateAdapterOfCachedConnectUserProfile = object :
        EntityDeleteOrUpdateAdapter<CachedConnectUserProfile>() {
      // Sets every column, id included, and finds the row by id; OR IGNORE skips a change that
      // would break a constraint instead of failing.
      protected override fun createQuery(): String = "UPDATE OR IGNORE `user` SET `id` = ?,`username` = ?,`First_name` = ?,`last_name` = ?,`address` = ?,`city` = ?,`state` = ?,`zip` = ?,`gender` = ?,`country` = ?,`marketing_opt_in` = ?,`mobile_phone` = ?,`profile_image_url` = ?,`identity_user_id` = ?,`corporation_names` = ?,`birth_date` = ?,`timestamp` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: CachedConnectUserProfile) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.username)
        statement.bindText(3, entity.firstName)
        statement.bindText(4, entity.lastName)
        statement.bindText(5, entity.address)
        statement.bindText(6, entity.city)
        statement.bindText(7, entity.state)
        statement.bindText(8, entity.zip)
        statement.bindText(9, entity.gender)
        statement.bindText(10, entity.country)
        val _tmp: Int = if (entity.marketingOptIn) 1 else 0
        statement.bindLong(11, _tmp.toLong())
        statement.bindText(12, entity.mobilePhone)
        statement.bindText(13, entity.profileImageUrl)
        statement.bindText(14, entity.identityUserId)
        statement.bindText(15, __stringListConverter.toString(entity.corporationNames))
        statement.bindText(16, __localDateConverter.toString(entity.birthDate))
        statement.bindLong(17, entity.timestamp)
        // The 18th placeholder is the WHERE id, taken from the same entity. If no row has that id,
        // nothing changes and handle counts zero.
        statement.bindLong(18, entity.id)
      }
    }
  }

  /**
   * Reads the first user whose identity_user_id equals the argument, or null when none matches. It
   * prepares, binds, steps once and closes the statement on the connection it is given;
   * observeUser runs it.
   */
  private fun __getUser_Query(identityUserId: String, _connection: SQLiteConnection):
      CachedConnectUserProfile? {
    val _sql: String = "SELECT * FROM user WHERE identity_user_id = ? LIMIT 1"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, identityUserId)
      // Column positions are looked up by name once, before stepping; getColumnIndexOrThrow throws
      // if the result lacks any of the 17 names.
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfUsername: Int = getColumnIndexOrThrow(_stmt, "username")
      val _columnIndexOfFirstName: Int = getColumnIndexOrThrow(_stmt, "First_name")
      val _columnIndexOfLastName: Int = getColumnIndexOrThrow(_stmt, "last_name")
      val _columnIndexOfAddress: Int = getColumnIndexOrThrow(_stmt, "address")
      val _columnIndexOfCity: Int = getColumnIndexOrThrow(_stmt, "city")
      val _columnIndexOfState: Int = getColumnIndexOrThrow(_stmt, "state")
      val _columnIndexOfZip: Int = getColumnIndexOrThrow(_stmt, "zip")
      val _columnIndexOfGender: Int = getColumnIndexOrThrow(_stmt, "gender")
      val _columnIndexOfCountry: Int = getColumnIndexOrThrow(_stmt, "country")
      val _columnIndexOfMarketingOptIn: Int = getColumnIndexOrThrow(_stmt, "marketing_opt_in")
      val _columnIndexOfMobilePhone: Int = getColumnIndexOrThrow(_stmt, "mobile_phone")
      val _columnIndexOfProfileImageUrl: Int = getColumnIndexOrThrow(_stmt, "profile_image_url")
      val _columnIndexOfIdentityUserId: Int = getColumnIndexOrThrow(_stmt, "identity_user_id")
      val _columnIndexOfCorporationNames: Int = getColumnIndexOrThrow(_stmt, "corporation_names")
      val _columnIndexOfBirthDate: Int = getColumnIndexOrThrow(_stmt, "birth_date")
      val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
      val _result: CachedConnectUserProfile?
      if (_stmt.step()) {
        val _tmpUserId: Long
        _tmpUserId = _stmt.getLong(_columnIndexOfId)
        val _tmpUsername: String
        _tmpUsername = _stmt.getText(_columnIndexOfUsername)
        val _tmpFirstName: String
        _tmpFirstName = _stmt.getText(_columnIndexOfFirstName)
        val _tmpLastName: String
        _tmpLastName = _stmt.getText(_columnIndexOfLastName)
        val _tmpAddress: String
        _tmpAddress = _stmt.getText(_columnIndexOfAddress)
        val _tmpCity: String
        _tmpCity = _stmt.getText(_columnIndexOfCity)
        val _tmpState: String
        _tmpState = _stmt.getText(_columnIndexOfState)
        val _tmpZip: String
        _tmpZip = _stmt.getText(_columnIndexOfZip)
        val _tmpGender: String
        _tmpGender = _stmt.getText(_columnIndexOfGender)
        val _tmpCountry: String
        _tmpCountry = _stmt.getText(_columnIndexOfCountry)
        val _tmpMarketingOptIn: Boolean
        val _tmp: Int
        // The column is read as a long and narrowed; the next line counts any nonzero value, such
        // as 1, as true.
        _tmp = _stmt.getLong(_columnIndexOfMarketingOptIn).toInt()
        _tmpMarketingOptIn = _tmp != 0
        val _tmpMobilePhone: String
        _tmpMobilePhone = _stmt.getText(_columnIndexOfMobilePhone)
        val _tmpProfileImageUrl: String
        _tmpProfileImageUrl = _stmt.getText(_columnIndexOfProfileImageUrl)
        val _tmpIdentityUserId: String
        _tmpIdentityUserId = _stmt.getText(_columnIndexOfIdentityUserId)
        val _tmpCorporationNames: List<String>
        val _tmp_1: String
        _tmp_1 = _stmt.getText(_columnIndexOfCorporationNames)
        _tmpCorporationNames = __stringListConverter.fromString(_tmp_1)
        val _tmpBirthDate: LocalDate
        val _tmp_2: String
        _tmp_2 = _stmt.getText(_columnIndexOfBirthDate)
        _tmpBirthDate = __localDateConverter.fromLocalDateString(_tmp_2)
        // The constructor takes 16 values and not timestamp, so timestamp is set on the built
        // object right after.
        _result = CachedConnectUserProfile(_tmpUserId,_tmpUsername,_tmpFirstName,_tmpLastName,_tmpAddress,_tmpCity,_tmpState,_tmpZip,_tmpGender,_tmpCountry,_tmpMarketingOptIn,_tmpMobilePhone,_tmpProfileImageUrl,_tmpIdentityUserId,_tmpCorporationNames,_tmpBirthDate)
        _result.timestamp = _stmt.getLong(_columnIndexOfTimestamp)
      } else {
        _result = null
      }
      return _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * Same query and mapping as __getUser_Query. getUser calls this one while observeUser calls the
   * other, so a change to the mapping has to be made in both.
   */
  private fun __getUserAsync_Query(identityUserId: String, connection: SQLiteConnection):
      CachedConnectUserProfile? {
    val _sql: String = "SELECT * FROM user WHERE identity_user_id = ? LIMIT 1"
    val _stmt: SQLiteStatement = connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, identityUserId)
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfUsername: Int = getColumnIndexOrThrow(_stmt, "username")
      val _columnIndexOfFirstName: Int = getColumnIndexOrThrow(_stmt, "First_name")
      val _columnIndexOfLastName: Int = getColumnIndexOrThrow(_stmt, "last_name")
      val _columnIndexOfAddress: Int = getColumnIndexOrThrow(_stmt, "address")
      val _columnIndexOfCity: Int = getColumnIndexOrThrow(_stmt, "city")
      val _columnIndexOfState: Int = getColumnIndexOrThrow(_stmt, "state")
      val _columnIndexOfZip: Int = getColumnIndexOrThrow(_stmt, "zip")
      val _columnIndexOfGender: Int = getColumnIndexOrThrow(_stmt, "gender")
      val _columnIndexOfCountry: Int = getColumnIndexOrThrow(_stmt, "country")
      val _columnIndexOfMarketingOptIn: Int = getColumnIndexOrThrow(_stmt, "marketing_opt_in")
      val _columnIndexOfMobilePhone: Int = getColumnIndexOrThrow(_stmt, "mobile_phone")
      val _columnIndexOfProfileImageUrl: Int = getColumnIndexOrThrow(_stmt, "profile_image_url")
      val _columnIndexOfIdentityUserId: Int = getColumnIndexOrThrow(_stmt, "identity_user_id")
      val _columnIndexOfCorporationNames: Int = getColumnIndexOrThrow(_stmt, "corporation_names")
      val _columnIndexOfBirthDate: Int = getColumnIndexOrThrow(_stmt, "birth_date")
      val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
      val _result: CachedConnectUserProfile?
      if (_stmt.step()) {
        val _tmpUserId: Long
        _tmpUserId = _stmt.getLong(_columnIndexOfId)
        val _tmpUsername: String
        _tmpUsername = _stmt.getText(_columnIndexOfUsername)
        val _tmpFirstName: String
        _tmpFirstName = _stmt.getText(_columnIndexOfFirstName)
        val _tmpLastName: String
        _tmpLastName = _stmt.getText(_columnIndexOfLastName)
        val _tmpAddress: String
        _tmpAddress = _stmt.getText(_columnIndexOfAddress)
        val _tmpCity: String
        _tmpCity = _stmt.getText(_columnIndexOfCity)
        val _tmpState: String
        _tmpState = _stmt.getText(_columnIndexOfState)
        val _tmpZip: String
        _tmpZip = _stmt.getText(_columnIndexOfZip)
        val _tmpGender: String
        _tmpGender = _stmt.getText(_columnIndexOfGender)
        val _tmpCountry: String
        _tmpCountry = _stmt.getText(_columnIndexOfCountry)
        val _tmpMarketingOptIn: Boolean
        val _tmp: Int
        _tmp = _stmt.getLong(_columnIndexOfMarketingOptIn).toInt()
        _tmpMarketingOptIn = _tmp != 0
        val _tmpMobilePhone: String
        _tmpMobilePhone = _stmt.getText(_columnIndexOfMobilePhone)
        val _tmpProfileImageUrl: String
        _tmpProfileImageUrl = _stmt.getText(_columnIndexOfProfileImageUrl)
        val _tmpIdentityUserId: String
        _tmpIdentityUserId = _stmt.getText(_columnIndexOfIdentityUserId)
        val _tmpCorporationNames: List<String>
        val _tmp_1: String
        _tmp_1 = _stmt.getText(_columnIndexOfCorporationNames)
        _tmpCorporationNames = __stringListConverter.fromString(_tmp_1)
        val _tmpBirthDate: LocalDate
        val _tmp_2: String
        _tmp_2 = _stmt.getText(_columnIndexOfBirthDate)
        _tmpBirthDate = __localDateConverter.fromLocalDateString(_tmp_2)
        _result = CachedConnectUserProfile(_tmpUserId,_tmpUsername,_tmpFirstName,_tmpLastName,_tmpAddress,_tmpCity,_tmpState,_tmpZip,_tmpGender,_tmpCountry,_tmpMarketingOptIn,_tmpMobilePhone,_tmpProfileImageUrl,_tmpIdentityUserId,_tmpCorporationNames,_tmpBirthDate)
        _result.timestamp = _stmt.getLong(_columnIndexOfTimestamp)
      } else {
        _result = null
      }
      return _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * Runs the INSERT OR IGNORE statement from init with the entity's fields bound and returns the
   * id that insertAndReturnId reports.
   */
  private fun __insert_Query(entity: CachedConnectUserProfile, _connection: SQLiteConnection):
      Long {
    val _result: Long = __insertAdapterOfCachedConnectUserProfile.insertAndReturnId(_connection,
        entity)
    return _result
  }

  /**
   * Steps the DELETE once, then returns the number of rows the connection reports as changed; for
   * example, 3 when three users were stored.
   */
  private fun __deleteAllUsers_Query(_sql: String, _connection: SQLiteConnection): Int {
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      _stmt.step()
      return getTotalChangedRows(_connection)
    } finally {
      _stmt.close()
    }
  }

  /**
   * Returns the number of rows the UPDATE changed: 1 when a row has the entity's id, and 0 when
   * none does or the change was ignored.
   */
  private fun __update_Query(entity: CachedConnectUserProfile, _connection: SQLiteConnection):
      Int {
    val _result: Int = __updateAdapterOfCachedConnectUserProfile.handle(_connection, entity)
    return _result
  }

  /**
   * Runs the read when collected and again whenever the user table changes, emitting null while no
   * profile matches; false runs each read outside a transaction.
   */
  public override fun observeUser(identityUserId: String): Flow<CachedConnectUserProfile?> =
      createFlow(
    this.__db,
    false,
    arrayOf("user")
  ) { connection ->
    __getUser_Query(identityUserId, connection)
  }

  /**
   * The flags true, false ask for a read-only connection with no transaction, and the helper's row
   * or null is returned as is.
   */
  public override suspend fun getUser(identityUserId: String): CachedConnectUserProfile? {
    val _result: CachedConnectUserProfile? = performSuspending(this.__db, true, false) { _connection
        ->
      __getUserAsync_Query(identityUserId, _connection)
    }
    return _result
  }

  /**
   * Write methods pass false, true, which gives a writable connection with the work inside a
   * transaction; this returns how many rows were removed.
   */
  public override suspend fun deleteAllUsers(): Int {
    val _result: Int = performSuspending(this.__db, false, true) { _connection ->
      __deleteAllUsers_Query(_sql = "DELETE FROM user", _connection)
    }
    return _result
  }

  /**
   * Returns the id reported by the insert adapter; a row skipped by OR IGNORE adds nothing to the
   * table.
   */
  public override suspend fun insert(entity: CachedConnectUserProfile): Long {
    val _result: Long = performSuspending(this.__db, false, true) { _connection ->
      __insert_Query(entity, _connection)
    }
    return _result
  }

  /**
   * Runs the id-matched UPDATE in a write transaction and returns the changed-row count from
   * handle.
   */
  public override suspend fun update(entity: CachedConnectUserProfile): Int {
    val _result: Int = performSuspending(this.__db, false, true) { _connection ->
      __update_Query(entity, _connection)
    }
    return _result
  }
}
