/*
 * Implements SubscriberUserProfileDao against a RoomDatabase by mapping each column of
 * subscriber_user_profile to and from a field of CachedSubscriberClientProfile. Writes go through
 * two adapter objects, each pairing an SQL string with a bind routine that fills its placeholders
 * by position. Reads prepare a SELECT keyed by userId and siteId, look up column indices by name,
 * turn the first row into a profile and always close the statement in a finally block. One
 * LocalDateConverter turns birthDate into text and back, and Boolean fields are stored as the
 * integers 1 and 0. getProfile and the writes suspend through performSuspending, while
 * observeProfile wraps the same read in a Flow tied to the table.
 */
package com.weldaza.fma.core.data.cache

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.weldaza.fma.core.data.cache.entities.CachedSubscriberClientProfile
import converters.LocalDateConverter
import java.time.LocalDate
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress(
	names = [
		"CAST_NEVER_SUCCEEDS",
		"ABSTRACT_METHOD_IN_DAO_CLASS",
		"FINAL_CLASS_OPEN_METHOD",
		"JAVA_ABSTRACT_METHOD_CALLED_IN_KOTLIN",
		"KOTLIN_ABSTRACT_MEMBER_NOT_IMPLEMENTED",
		"KOTLIN_ABSTRACT_PROPERTY_NOT_IMPLEMENTED",
		"REDUNDANT_NULLABLE",
		"REDUNDANT_PROJECTION",
		"REMOVE_REDUNDANT_CALL_TO_STUB",
		"REMOVE_REDUNDANT_NULLABLE",
		"RESULT_CLASS_WITHOUT_EQUALS_OR_HASHCODE",
		"SENSELESS_COMPARISON",
		"UNCHECKED_CAST",
		"UNNECESSARY_NOT_NULL_ASSERTION",
		"UNUSED",
		"UNUSED_ANONYMOUS_PARAMETER",
		"UNUSED_EXPRESSION",
		"UNUSED_PARAMETER",
		"UNUSED_VALUE",
		"USELESS_CAST",
		"UNUSED_VARIABLE",
		"USELESS_ELVIS",
		"UNREACHABLE_CODE"
	]
)
/**
 * Every method takes its connection from __db, through performSuspending for one-shot work or
 * createFlow for observation. The class therefore holds no connection of its own, and its only
 * state is the converter and the two adapters built here.
 */
public class SubscriberUserProfileDaoImpl(
	private val __db: RoomDatabase,
) : SubscriberUserProfileDao() {
	/**
	 * Shared by both bind routines and both readers. birthDate is stored as the string from
	 * toDateString and read back with toLocalDate, so both directions depend on this one converter
	 * agreeing with itself on the text format.
	 */
	private val dateConverter: LocalDateConverter = LocalDateConverter()

	/**
	 * INSERT OR IGNORE makes SQLite skip a row that would break a table constraint instead of
	 * raising an error. Inserting a profile whose row conflicts therefore leaves the stored row as
	 * it was, and changing stored values has to go through the update adapter.
	 */
	private val __insertAdapterOfCachedSubscriberClientProfile: EntityInsertAdapter<CachedSubscriberClientProfile> =
			object : EntityInsertAdapter<CachedSubscriberClientProfile>() {
		protected override fun createQuery(): String =
				"INSERT OR IGNORE INTO `subscriber_user_profile` (`userId`,`siteId`,`addressLine`,`birthDate`,`city`,`country`,`email`,`emailOptIn`,`emergencyContactInfoEmail`,`emergencyContactInfoName`,`emergencyContactInfoPhone`,`emergencyContactInfoRelationship`,`firstName`,`gender`,`homePhone`,`isCompany`,`isMale`,`lastName`,`liabilityRelease`,`middleName`,`mobilePhone`,`postalCode`,`referredBy`,`state`,`workPhone`,`timestamp`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

		// Placeholder numbers 1 to 26 follow the column list in createQuery exactly. Adding,
		// removing or reordering a column means changing the SQL, this routine, the update adapter
		// and both readers together, or values land in the wrong columns.
		protected override fun bind(statement: SQLiteStatement, entity: CachedSubscriberClientProfile) {
			statement.bindText(1, entity.userId)
			statement.bindText(2, entity.siteId)
			statement.bindText(3, entity.addressLine)
			statement.bindText(4, dateConverter.toDateString(entity.birthDate))
			statement.bindText(5, entity.city)
			statement.bindText(6, entity.country)
			statement.bindText(7, entity.email)
			// SQLite has no Boolean type, so flags are written as integers: emailOptIn true binds
			// 1, false binds 0. The readers turn any nonzero value back into true.
			val __tmp: Int = if (entity.emailOptIn) 1 else 0
			statement.bindLong(8, __tmp.toLong())
			statement.bindText(9, entity.emergencyContactInfoEmail)
			statement.bindText(10, entity.emergencyContactInfoName)
			statement.bindText(11, entity.emergencyContactInfoPhone)
			statement.bindText(12, entity.emergencyContactInfoRelationship)
			statement.bindText(13, entity.firstName)
			statement.bindText(14, entity.gender)
			statement.bindText(15, entity.homePhone)
			val __tmp_1: Int = if (entity.isCompany) 1 else 0
			statement.bindLong(16, __tmp_1.toLong())
			val __tmp_2: Int = if (entity.isMale) 1 else 0
			statement.bindLong(17, __tmp_2.toLong())
			statement.bindText(18, entity.lastName)
			val __tmp_3: Int = if (entity.liabilityRelease) 1 else 0
			statement.bindLong(19, __tmp_3.toLong())
			statement.bindText(20, entity.middleName)
			statement.bindText(21, entity.mobilePhone)
			statement.bindText(22, entity.postalCode)
			statement.bindText(23, entity.referredBy)
			statement.bindText(24, entity.state)
			statement.bindText(25, entity.workPhone)
			// timestamp is bound straight as a long and is the last column. The readers set it
			// after construction rather than passing it to the constructor.
			statement.bindLong(26, entity.timestamp)
		}
	}

	/**
	 * The SET list rewrites all 26 columns, including the two key columns, on the row picked out
	 * by the WHERE clause. OR IGNORE means an update that would break a constraint is skipped, not
	 * raised.
	 */
	private val __updateAdapterOfCachedSubscriberClientProfile: EntityDeleteOrUpdateAdapter<CachedSubscriberClientProfile>
			=
			object : EntityDeleteOrUpdateAdapter<CachedSubscriberClientProfile>() {
		protected override fun createQuery(): String =
				"UPDATE OR IGNORE `subscriber_user_profile` SET `userId` = ?,`siteId` = ?,`addressLine` = ?,`birthDate` = ?,`city` = ?,`country` = ?,`email` = ?,`emailOptIn` = ?,`emergencyContactInfoEmail` = ?,`emergencyContactInfoName` = ?,`emergencyContactInfoPhone` = ?,`emergencyContactInfoRelationship` = ?,`firstName` = ?,`gender` = ?,`homePhone` = ?,`isCompany` = ?,`isMale` = ?,`lastName` = ?,`liabilityRelease` = ?,`middleName` = ?,`mobilePhone` = ?,`postalCode` = ?,`referredBy` = ?,`state` = ?,`workPhone` = ?,`timestamp` = ? WHERE `userId` = ? AND `siteId` = ?"

		// Positions 1 to 26 match the SET list in the same order as the insert routine. Positions
		// 27 and 28 fill the WHERE clause.
		protected override fun bind(statement: SQLiteStatement, entity: CachedSubscriberClientProfile) {
			statement.bindText(1, entity.userId)
			statement.bindText(2, entity.siteId)
			statement.bindText(3, entity.addressLine)
			statement.bindText(4, dateConverter.toDateString(entity.birthDate))
			statement.bindText(5, entity.city)
			statement.bindText(6, entity.country)
			statement.bindText(7, entity.email)
			val __tmp: Int = if (entity.emailOptIn) 1 else 0
			statement.bindLong(8, __tmp.toLong())
			statement.bindText(9, entity.emergencyContactInfoEmail)
			statement.bindText(10, entity.emergencyContactInfoName)
			statement.bindText(11, entity.emergencyContactInfoPhone)
			statement.bindText(12, entity.emergencyContactInfoRelationship)
			statement.bindText(13, entity.firstName)
			statement.bindText(14, entity.gender)
			statement.bindText(15, entity.homePhone)
			val __tmp_1: Int = if (entity.isCompany) 1 else 0
			statement.bindLong(16, __tmp_1.toLong())
			val __tmp_2: Int = if (entity.isMale) 1 else 0
			statement.bindLong(17, __tmp_2.toLong())
			statement.bindText(18, entity.lastName)
			val __tmp_3: Int = if (entity.liabilityRelease) 1 else 0
			statement.bindLong(19, __tmp_3.toLong())
			statement.bindText(20, entity.middleName)
			statement.bindText(21, entity.mobilePhone)
			statement.bindText(22, entity.postalCode)
			statement.bindText(23, entity.referredBy)
			statement.bindText(24, entity.state)
			statement.bindText(25, entity.workPhone)
			statement.bindLong(26, entity.timestamp)
			// The key columns are bound again from the same entity. The WHERE clause therefore
			// selects the row that already has this profile's userId and siteId, and the SET
			// clause writes those same values back, so a profile cannot be moved to another key
			// this way.
			statement.bindText(27, entity.userId)
			statement.bindText(28, entity.siteId)
		}
	}

	/**
	 * Runs read-only and outside a transaction (performSuspending arguments true, false). Returns
	 * the single profile stored for this userId and siteId pair, or null when there is none.
	 */
	public override suspend fun getProfile(userId: String, siteId: String): CachedSubscriberClientProfile? {
		val _sql: String =
				"SELECT * FROM subscriber_user_profile WHERE userId = ? AND siteId = ?"
		return performSuspending(__db, true, false) { _connection ->
			val _stmt: SQLiteStatement = _connection.prepare(_sql)
			try {
				_stmt.bindText(1, userId)
				_stmt.bindText(2, siteId)
				// Indices are resolved by column name, so the column order produced by SELECT *
				// does not matter. A column missing from the table makes getColumnIndexOrThrow
				// throw before any row is read.
				val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
				val _columnIndexOfSiteId: Int = getColumnIndexOrThrow(_stmt, "siteId")
				val _columnIndexOfAddressLine: Int = getColumnIndexOrThrow(_stmt, "addressLine")
				val _columnIndexOfBirthDate: Int = getColumnIndexOrThrow(_stmt, "birthDate")
				val _columnIndexOfCity: Int = getColumnIndexOrThrow(_stmt, "city")
				val _columnIndexOfCountry: Int = getColumnIndexOrThrow(_stmt, "country")
				val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
				val _columnIndexOfIsEmailOptIn: Int = getColumnIndexOrThrow(_stmt, "emailOptIn")
				val _columnIndexOfEmergencyContactInfoEmail: Int = getColumnIndexOrThrow(_stmt,
						"emergencyContactInfoEmail")
				val _columnIndexOfEmergencyContactInfoName: Int = getColumnIndexOrThrow(_stmt,
						"emergencyContactInfoName")
				val _columnIndexOfEmergencyContactInfoPhone: Int = getColumnIndexOrThrow(_stmt,
						"emergencyContactInfoPhone")
				val _columnIndexOfEmergencyContactInfoRelationship: Int = getColumnIndexOrThrow(_stmt,
						"emergencyContactInfoRelationship")
				val _columnIndexOfFirstName: Int = getColumnIndexOrThrow(_stmt, "firstName")
				val _columnIndexOfGender: Int = getColumnIndexOrThrow(_stmt, "gender")
				val _columnIndexOfHomePhone: Int = getColumnIndexOrThrow(_stmt, "homePhone")
				val _columnIndexOfIsCompany: Int = getColumnIndexOrThrow(_stmt, "isCompany")
				val _columnIndexOfIsMale: Int = getColumnIndexOrThrow(_stmt, "isMale")
				val _columnIndexOfLastName: Int = getColumnIndexOrThrow(_stmt, "lastName")
				val _columnIndexOfIsLiabilityRelease: Int = getColumnIndexOrThrow(_stmt,
						"liabilityRelease")
				val _columnIndexOfMiddleName: Int = getColumnIndexOrThrow(_stmt, "middleName")
				val _columnIndexOfMobilePhone: Int = getColumnIndexOrThrow(_stmt, "mobilePhone")
				val _columnIndexOfPostalCode: Int = getColumnIndexOrThrow(_stmt, "postalCode")
				val _columnIndexOfReferredBy: Int = getColumnIndexOrThrow(_stmt, "referredBy")
				val _columnIndexOfState: Int = getColumnIndexOrThrow(_stmt, "state")
				val _columnIndexOfWorkPhone: Int = getColumnIndexOrThrow(_stmt, "workPhone")
				val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
				val _result: CachedSubscriberClientProfile?
				if (_stmt.step()) {
					val _tmpUserId: String
					_tmpUserId = _stmt.getText(_columnIndexOfUserId)
					val _tmpSiteId: String
					_tmpSiteId = _stmt.getText(_columnIndexOfSiteId)
					val _tmpAddressLine: String
					_tmpAddressLine = _stmt.getText(_columnIndexOfAddressLine)
					// birthDate comes back as text and is parsed by the shared converter into the
					// LocalDate the entity expects.
					val _tmp: LocalDate
					val _tmp_1: String
					_tmp_1 = _stmt.getText(_columnIndexOfBirthDate)
					_tmp = dateConverter.toLocalDate(_tmp_1)
					val _tmpCity: String
					_tmpCity = _stmt.getText(_columnIndexOfCity)
					val _tmpCountry: String
					_tmpCountry = _stmt.getText(_columnIndexOfCountry)
					val _tmpEmail: String
					_tmpEmail = _stmt.getText(_columnIndexOfEmail)
					val _tmpIsEmailOptIn: Boolean
					val _tmp_2: Int
					// Any nonzero stored value counts as true. Stored 1 gives true and 0 gives
					// false.
					_tmp_2 = _stmt.getLong(_columnIndexOfIsEmailOptIn).toInt()
					_tmpIsEmailOptIn = _tmp_2 != 0
					val _tmpEmergencyContactInfoEmail: String
					_tmpEmergencyContactInfoEmail = _stmt.getText(_columnIndexOfEmergencyContactInfoEmail)
					val _tmpEmergencyContactInfoName: String
					_tmpEmergencyContactInfoName = _stmt.getText(_columnIndexOfEmergencyContactInfoName)
					val _tmpEmergencyContactInfoPhone: String
					_tmpEmergencyContactInfoPhone = _stmt.getText(_columnIndexOfEmergencyContactInfoPhone)
					val _tmpEmergencyContactInfoRelationship: String
					_tmpEmergencyContactInfoRelationship = _stmt.getText(_columnIndexOfEmergencyContactInfoRelationship)
					val _tmpFirstName: String
					_tmpFirstName = _stmt.getText(_columnIndexOfFirstName)
					val _tmpGender: String
					_tmpGender = _stmt.getText(_columnIndexOfGender)
					val _tmpHomePhone: String
					_tmpHomePhone = _stmt.getText(_columnIndexOfHomePhone)
					val _tmpIsCompany: Boolean
					val _tmp_3: Int
					_tmp_3 = _stmt.getLong(_columnIndexOfIsCompany).toInt()
					_tmpIsCompany = _tmp_3 != 0
					val _tmpIsMale: Boolean
					val _tmp_4: Int
					_tmp_4 = _stmt.getLong(_columnIndexOfIsMale).toInt()
					_tmpIsMale = _tmp_4 != 0
					val _tmpLastName: String
					_tmpLastName = _stmt.getText(_columnIndexOfLastName)
					val _tmpIsLiabilityRelease: Boolean
					val _tmp_5: Int
					_tmp_5 = _stmt.getLong(_columnIndexOfIsLiabilityRelease).toInt()
					_tmpIsLiabilityRelease = _tmp_5 != 0
					val _tmpMiddleName: String
					_tmpMiddleName = _stmt.getText(_columnIndexOfMiddleName)
					val _tmpMobilePhone: String
					_tmpMobilePhone = _stmt.getText(_columnIndexOfMobilePhone)
					val _tmpPostalCode: String
					_tmpPostalCode = _stmt.getText(_columnIndexOfPostalCode)
					val _tmpReferredBy: String
					_tmpReferredBy = _stmt.getText(_columnIndexOfReferredBy)
					val _tmpState: String
					_tmpState = _stmt.getText(_columnIndexOfState)
					val _tmpWorkPhone: String
					_tmpWorkPhone = _stmt.getText(_columnIndexOfWorkPhone)
					// Arguments are passed by position in the constructor's parameter order, which
					// differs from the name order of the local variables. Reordering the entity's
					// constructor parameters would silently swap values of the same type.
					_result = CachedSubscriberClientProfile(_tmpUserId,_tmpSiteId,_tmpAddressLine,_tmp,_tmpCity,_tmpCountry,_tmpEmail,_tmpIsEmailOptIn,_tmpEmergencyContactInfoEmail,_tmpEmergencyContactInfoName,_tmpEmergencyContactInfoPhone,_tmpEmergencyContactInfoRelationship,_tmpFirstName,_tmpGender,_tmpHomePhone,_tmpIsCompany,_tmpIsMale,_tmpLastName,_tmpIsLiabilityRelease,_tmpMiddleName,_tmpMobilePhone,_tmpPostalCode,_tmpReferredBy,_tmpState,_tmpWorkPhone)
					// timestamp is not a constructor parameter, so it is assigned afterwards. This
					// replaces whatever value the constructor set with the one stored in the row.
					_result.timestamp = _stmt.getLong(_columnIndexOfTimestamp)
				} else {
					_result = null
				}
				_result
			} finally {
				// The statement is closed in finally, so it is released even when a column lookup
				// or the date conversion throws.
				_stmt.close()
			}
		}
	}

	/**
	 * Not a suspend function. createFlow runs the query when the Flow is collected and again
	 * whenever subscriber_user_profile changes, outside a transaction. Because it watches the
	 * whole table, a write to any user's row triggers a re-query. Each run emits the profile, or
	 * null when no row matches.
	 */
	public override fun observeProfile(userId: String, siteId: String): Flow<CachedSubscriberClientProfile?> {
		val _sql: String =
				"SELECT * FROM subscriber_user_profile WHERE userId = ? AND siteId = ?"
		// The lambda body is the same read-and-map logic as getProfile. Any change to the column
		// mapping has to be made in both places.
		return createFlow(__db, false, arrayOf("subscriber_user_profile")) { _connection ->
			val _stmt: SQLiteStatement = _connection.prepare(_sql)
			try {
				_stmt.bindText(1, userId)
				_stmt.bindText(2, siteId)
				val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
				val _columnIndexOfSiteId: Int = getColumnIndexOrThrow(_stmt, "siteId")
				val _columnIndexOfAddressLine: Int = getColumnIndexOrThrow(_stmt, "addressLine")
				val _columnIndexOfBirthDate: Int = getColumnIndexOrThrow(_stmt, "birthDate")
				val _columnIndexOfCity: Int = getColumnIndexOrThrow(_stmt, "city")
				val _columnIndexOfCountry: Int = getColumnIndexOrThrow(_stmt, "country")
				val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
				val _columnIndexOfIsEmailOptIn: Int = getColumnIndexOrThrow(_stmt, "emailOptIn")
				val _columnIndexOfEmergencyContactInfoEmail: Int = getColumnIndexOrThrow(_stmt,
						"emergencyContactInfoEmail")
				val _columnIndexOfEmergencyContactInfoName: Int = getColumnIndexOrThrow(_stmt,
						"emergencyContactInfoName")
				val _columnIndexOfEmergencyContactInfoPhone: Int = getColumnIndexOrThrow(_stmt,
						"emergencyContactInfoPhone")
				val _columnIndexOfEmergencyContactInfoRelationship: Int = getColumnIndexOrThrow(_stmt,
						"emergencyContactInfoRelationship")
				val _columnIndexOfFirstName: Int = getColumnIndexOrThrow(_stmt, "firstName")
				val _columnIndexOfGender: Int = getColumnIndexOrThrow(_stmt, "gender")
				val _columnIndexOfHomePhone: Int = getColumnIndexOrThrow(_stmt, "homePhone")
				val _columnIndexOfIsCompany: Int = getColumnIndexOrThrow(_stmt, "isCompany")
				val _columnIndexOfIsMale: Int = getColumnIndexOrThrow(_stmt, "isMale")
				val _columnIndexOfLastName: Int = getColumnIndexOrThrow(_stmt, "lastName")
				val _columnIndexOfIsLiabilityRelease: Int = getColumnIndexOrThrow(_stmt,
						"liabilityRelease")
				val _columnIndexOfMiddleName: Int = getColumnIndexOrThrow(_stmt, "middleName")
				val _columnIndexOfMobilePhone: Int = getColumnIndexOrThrow(_stmt, "mobilePhone")
				val _columnIndexOfPostalCode: Int = getColumnIndexOrThrow(_stmt, "postalCode")
				val _columnIndexOfReferredBy: Int = getColumnIndexOrThrow(_stmt, "referredBy")
				val _columnIndexOfState: Int = getColumnIndexOrThrow(_stmt, "state")
				val _columnIndexOfWorkPhone: Int = getColumnIndexOrThrow(_stmt, "workPhone")
				val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
				val _result: CachedSubscriberClientProfile?
				if (_stmt.step()) {
					val _tmpUserId: String
					_tmpUserId = _stmt.getText(_columnIndexOfUserId)
					val _tmpSiteId: String
					_tmpSiteId = _stmt.getText(_columnIndexOfSiteId)
					val _tmpAddressLine: String
					_tmpAddressLine = _stmt.getText(_columnIndexOfAddressLine)
					val _tmp: LocalDate
					val _tmp_1: String
					_tmp_1 = _stmt.getText(_columnIndexOfBirthDate)
					_tmp = dateConverter.toLocalDate(_tmp_1)
					val _tmpCity: String
					_tmpCity = _stmt.getText(_columnIndexOfCity)
					val _tmpCountry: String
					_tmpCountry = _stmt.getText(_columnIndexOfCountry)
					val _tmpEmail: String
					_tmpEmail = _stmt.getText(_columnIndexOfEmail)
					val _tmpIsEmailOptIn: Boolean
					val _tmp_2: Int
					_tmp_2 = _stmt.getLong(_columnIndexOfIsEmailOptIn).toInt()
					_tmpIsEmailOptIn = _tmp_2 != 0
					val _tmpEmergencyContactInfoEmail: String
					_tmpEmergencyContactInfoEmail = _stmt.getText(_columnIndexOfEmergencyContactInfoEmail)
					val _tmpEmergencyContactInfoName: String
					_tmpEmergencyContactInfoName = _stmt.getText(_columnIndexOfEmergencyContactInfoName)
					val _tmpEmergencyContactInfoPhone: String
					_tmpEmergencyContactInfoPhone = _stmt.getText(_columnIndexOfEmergencyContactInfoPhone)
					val _tmpEmergencyContactInfoRelationship: String
					_tmpEmergencyContactInfoRelationship = _stmt.getText(_columnIndexOfEmergencyContactInfoRelationship)
					val _tmpFirstName: String
					_tmpFirstName = _stmt.getText(_columnIndexOfFirstName)
					val _tmpGender: String
					_tmpGender = _stmt.getText(_columnIndexOfGender)
					val _tmpHomePhone: String
					_tmpHomePhone = _stmt.getText(_columnIndexOfHomePhone)
					val _tmpIsCompany: Boolean
					val _tmp_3: Int
					_tmp_3 = _stmt.getLong(_columnIndexOfIsCompany).toInt()
					_tmpIsCompany = _tmp_3 != 0
					val _tmpIsMale: Boolean
					val _tmp_4: Int
					_tmp_4 = _stmt.getLong(_columnIndexOfIsMale).toInt()
					_tmpIsMale = _tmp_4 != 0
					val _tmpLastName: String
					_tmpLastName = _stmt.getText(_columnIndexOfLastName)
					val _tmpIsLiabilityRelease: Boolean
					val _tmp_5: Int
					_tmp_5 = _stmt.getLong(_columnIndexOfIsLiabilityRelease).toInt()
					_tmpIsLiabilityRelease = _tmp_5 != 0
					val _tmpMiddleName: String
					_tmpMiddleName = _stmt.getText(_columnIndexOfMiddleName)
					val _tmpMobilePhone: String
					_tmpMobilePhone = _stmt.getText(_columnIndexOfMobilePhone)
					val _tmpPostalCode: String
					_tmpPostalCode = _stmt.getText(_columnIndexOfPostalCode)
					val _tmpReferredBy: String
					_tmpReferredBy = _stmt.getText(_columnIndexOfReferredBy)
					val _tmpState: String
					_tmpState = _stmt.getText(_columnIndexOfState)
					val _tmpWorkPhone: String
					_tmpWorkPhone = _stmt.getText(_columnIndexOfWorkPhone)
					_result = CachedSubscriberClientProfile(_tmpUserId,_tmpSiteId,_tmpAddressLine,_tmp,_tmpCity,_tmpCountry,_tmpEmail,_tmpIsEmailOptIn,_tmpEmergencyContactInfoEmail,_tmpEmergencyContactInfoName,_tmpEmergencyContactInfoPhone,_tmpEmergencyContactInfoRelationship,_tmpFirstName,_tmpGender,_tmpHomePhone,_tmpIsCompany,_tmpIsMale,_tmpLastName,_tmpIsLiabilityRelease,_tmpMiddleName,_tmpMobilePhone,_tmpPostalCode,_tmpReferredBy,_tmpState,_tmpWorkPhone)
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
	 * Runs as a write inside a transaction (performSuspending arguments false, true). It removes
	 * every profile for every site and user. One step() runs the DELETE, which returns no rows.
	 */
	public override suspend fun deleteAllProfiles() {
		val _sql: String = "DELETE FROM subscriber_user_profile"
		return performSuspending(__db, false, true) { _connection ->
			val _stmt: SQLiteStatement = _connection.prepare(_sql)
			try {
				_stmt.step()
			} finally {
				_stmt.close()
			}
		}
	}

	/**
	 * Runs as a write inside a transaction. Returns the Long that insertAndReturnId gives for the
	 * insert adapter's INSERT OR IGNORE statement.
	 */
	public override suspend fun insert(obj: CachedSubscriberClientProfile): Long =
			performSuspending(__db, false, true) { _connection ->
		__insertAdapterOfCachedSubscriberClientProfile.insertAndReturnId(_connection, obj)
	}

	/**
	 * Runs as a write inside a transaction. Returns the number of rows changed, which is 0 when no
	 * row has this profile's userId and siteId or when OR IGNORE skipped the update.
	 */
	public override suspend fun update(obj: CachedSubscriberClientProfile): Int =
			performSuspending(__db, false, true) { _connection ->
		__updateAdapterOfCachedSubscriberClientProfile.handle(_connection, obj)
	}

	public companion object {
		/**
		 * The list is empty because the date converter is created directly in the class rather
		 * than supplied from outside.
		 */
		public fun getRequiredConverters(): List<KClass<*>> = emptyList()
	}
}
