/*
 * Persists one gym location's information record, with its nested settings flattened into the same
 * 78-column row of wap_location_info, plus the promo groups and social links that belong to it in
 * wap_promo_groups and wap_location_info_links, and rebuilds them as a
 * CachedLocationInfoWithSettings. Writes go through prebuilt insert and update adapters whose bind
 * methods must keep the same column order as their SQL text, while reads look up columns by name.
 * Each read runs the parent SELECT twice on one statement: a first pass collects parent ids as
 * keys, two relationship helpers fill child lists with IN queries on those keys, then reset and a
 * second step build the result. observeInfo repeats this whenever any of the three tables changes,
 * findInfo runs it once, and storeWapInfo runs the inherited logic inside one transaction.
 */
package com.weldaza.fma.core.data.cache

import androidx.collection.LongSparseArray
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndex
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.room.util.recursiveFetchLongSparseArray
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.weldaza.fma.core.data.cache.entities.WapLocationInfo
import com.weldaza.fma.core.domain.WapLocationInfoEntity
import app.cache.CachedLocationInfoWithSettings
import app.cache.CachedPromoGroup
import app.cache.CachedWapLocationSettings
import app.cache.CachedWapSocialLink
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

/**
 * Concrete DAO over the RoomDatabase passed in. Every adapter is created once in init and reused
 * by each call, so the SQL strings and bind code are built only once per instance. Booleans are
 * stored as 0/1 integers and read back with != 0, and getRequiredConverters reports no type
 * converters, so each Kotlin property maps straight to an integer, REAL or text column. The
 * suppression covers the unchecked casts and the underscore-prefixed local names used throughout.
 */
@Suppress("UNCHECKED_CAST", "LocalVariableName")
public class WapLocationInfoDao_Impl(
  __db: RoomDatabase,
) : WapLocationInfoDao() {
  /**
   * The database every method works against. Each public method hands it to performSuspending,
   * createFlow or performInTransactionSuspending, which obtain the connection and, where the flag
   * asks for it, open the transaction around the work.
   */
  private val __db: RoomDatabase

  /**
   * Plain INSERT adapter used only by insert(). Unlike the OR REPLACE adapter below, a row that
   * collides with an existing key is not replaced; SQLite's default conflict handling applies,
   * which fails the statement unless the table declares otherwise. It is the only adapter whose
   * result is a row id, through insertAndReturnId.
   */
  private val __infoInsertAndReturnIdAdapter: EntityInsertAdapter<WapLocationInfo>

  /**
   * INSERT OR REPLACE adapter used by insertInfo(). On a key conflict SQLite deletes the existing
   * row and inserts this one, so writing the same id twice leaves a single row holding the newer
   * values.
   */
  private val __infoInsertAdapter: EntityInsertAdapter<WapLocationInfo>

  /**
   * OR ABORT insert into wap_promo_groups used by insertPromoGroups(); a constraint conflict fails
   * the statement rather than overwriting the stored group.
   */
  private val __promoGroupInsertAdapter: EntityInsertAdapter<CachedPromoGroup>

  /**
   * OR ABORT insert into wap_location_info_links used by insertLinks(); the link's own key goes
   * through nullif, so a zero key is written as NULL.
   */
  private val __linkInsertAdapter: EntityInsertAdapter<CachedWapSocialLink>

  /**
   * UPDATE adapter used by update(). It rewrites every column of the row matched on id and reports
   * how many rows it changed.
   */
  private val __infoDeleteOrUpdateAdapter: EntityDeleteOrUpdateAdapter<WapLocationInfo>

  init {
    // The constructor parameter has the same name as this field and shadows it, so the explicit
    // this. is what stores the database in the field.
    this.__db = __db
    // Anonymous adapter subclass: createQuery supplies the SQL once, and bind fills one prepared
    // statement for each entity passed to the adapter.
    this.__infoInsertAndReturnIdAdapter = object : EntityInsertAdapter<WapLocationInfo>() {
      // The column list and the VALUES placeholders must stay in step with bind(): 78 columns, 78
      // placeholders, and bind index n fills the nth column. The first placeholder is wrapped in
      // nullif(?, 0), so an entity whose id is 0 is written with NULL in `id`, while any other id
      // is written as given. Adding, removing or reordering a column means changing the list, the
      // placeholders and the bind indexes together.
      protected override fun createQuery(): String = "INSERT INTO `wap_location_info` (`id`,`site_id`,`location_id`,`name`,`address`,`address_2`,`comments`,`phone`,`email`,`website`,`monday`,`tuesday`,`wednesday`,`thursday`,`friday`,`saturday`,`sunday`,`latitude`,`longitude`,`fitmetrix_button_label`,`fitmetrix_url_template`,`timestamp`,`appointment_description_lines`,`appointments_days_ahead`,`enable_add_to_calendar`,`enable_appointment_booking`,`enable_appointments`,`enable_book_multiple`,`enable_buy`,`enable_cc_payments`,`enable_class_booking`,`enable_class_reviews`,`enable_classes`,`enable_create_account`,`enable_edit_profile`,`enable_enrollment_booking`,`enable_enrollments`,`enable_geo_fence`,`enable_membership_card`,`enable_perkville`,`enable_single_day_enrollments`,`enable_subscriber_tabs_appointments`,`enable_subscriber_tabs_classes`,`enable_subscriber_tabs_enrollments`,`enable_subscriber_tabs_management`,`enable_whats_hot`,`enabled`,`feedback_email`,`group_appointment_programs`,`mbo_tabs_deny_list`,`service_categories_ids_filter`,`show_appointment_length`,`show_book_filter`,`show_canceled_classes`,`show_class_capacity`,`show_class_duration`,`show_class_room_information`,`SHOW_INSTRUCTOR_NAME`,`show_map`,`show_membership_card_profile_info`,`show_user_photo`,`sort_appointments_by_date`,`barcode_type`,`services_sort_order`,`geo_fence_alarm_threshold_min`,`geo_fence_radius_meters`,`autopay_first`,`autopay_label`,`autopay_subheader`,`non_autopay_label`,`non_autopay_subheader`,`enable_messenger_ai`,`messenger_ai_token`,`enable_custom_tab`,`custom_tab_url`,`custom_tab_image`,`custom_tab_name`,`more_tab_custom_urls`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Fills the 78 placeholders in column-list order. Indexes 1 to 22 come from the entity
      // itself and 23 to 78 from its settings object, which is flattened into the same row rather
      // than kept in a separate table. Every Boolean becomes 1 or 0 through a temporary Int; for
      // example enableBuy = true binds 1 at index 29, and enableAddToCalendar = false binds 0 at
      // index 25.
      protected override fun bind(statement: SQLiteStatement, entity: WapLocationInfo) {
        // The Int id is widened to Long; a value of 0 here turns into NULL through the nullif in
        // the SQL.
        statement.bindLong(1, entity.id.toLong())
        // siteId is already a Long and is bound as is, unlike locationId at the next index, which
        // is an Int widened to Long.
        statement.bindLong(2, entity.siteId)
        statement.bindLong(3, entity.locationId.toLong())
        // bindText takes a non-null String, so every text column of this row is written as text
        // and none as NULL.
        statement.bindText(4, entity.name)
        statement.bindText(5, entity.address)
        statement.bindText(6, entity.address2)
        statement.bindText(7, entity.comments)
        statement.bindText(8, entity.phone)
        statement.bindText(9, entity.email)
        statement.bindText(10, entity.website)
        // The seven day columns (indexes 11 to 17) are plain text, one per weekday in
        // Monday-to-Sunday order, matching the monday to sunday columns.
        statement.bindText(11, entity.businessHourMonday)
        statement.bindText(12, entity.businessHourTuesday)
        statement.bindText(13, entity.businessHourWednesday)
        statement.bindText(14, entity.businessHourThursday)
        statement.bindText(15, entity.businessHourFriday)
        statement.bindText(16, entity.businessHourSaturday)
        statement.bindText(17, entity.businessHourSunday)
        // Latitude and longitude at 18 and 19 are the only values bound as REAL; the read path
        // takes them back with getDouble.
        statement.bindDouble(18, entity.latitude)
        statement.bindDouble(19, entity.longitude)
        statement.bindText(20, entity.fitmetrixButtonLabel)
        statement.bindText(21, entity.fitmetrixUrlTemplate)
        // timestamp is bound here like any other column, but on reading it is not a constructor
        // argument: observeInfo and findInfo set it afterwards through setTimestamp.
        statement.bindLong(22, entity.timestamp)
        // From here to index 78 every value comes from entity.settings;
        // appointmentDescriptionLines and appointmentsDaysAhead are Ints widened to Long.
        statement.bindLong(23, entity.settings.appointmentDescriptionLines.toLong())
        statement.bindLong(24, entity.settings.appointmentsDaysAhead.toLong())
        // Booleans are written as 1 or 0. The read path turns any nonzero value back into true, so
        // a stored 2 would also read as true.
        val _tmp: Int = if (entity.settings.enableAddToCalendar) 1 else 0
        statement.bindLong(25, _tmp.toLong())
        val _tmp_1: Int = if (entity.settings.enableAppointmentBooking) 1 else 0
        statement.bindLong(26, _tmp_1.toLong())
        val _tmp_2: Int = if (entity.settings.enableAppointments) 1 else 0
        statement.bindLong(27, _tmp_2.toLong())
        val _tmp_3: Int = if (entity.settings.enableBookMultiple) 1 else 0
        statement.bindLong(28, _tmp_3.toLong())
        val _tmp_4: Int = if (entity.settings.enableBuy) 1 else 0
        statement.bindLong(29, _tmp_4.toLong())
        // The property is spelled enableCCPayments while the column is enable_cc_payments; the
        // link between them is only the index, 30, not the name.
        val _tmp_5: Int = if (entity.settings.enableCCPayments) 1 else 0
        statement.bindLong(30, _tmp_5.toLong())
        val _tmp_6: Int = if (entity.settings.enableClassBooking) 1 else 0
        statement.bindLong(31, _tmp_6.toLong())
        val _tmp_7: Int = if (entity.settings.enableClassReviews) 1 else 0
        statement.bindLong(32, _tmp_7.toLong())
        val _tmp_8: Int = if (entity.settings.enableClasses) 1 else 0
        statement.bindLong(33, _tmp_8.toLong())
        val _tmp_9: Int = if (entity.settings.enableCreateAccount) 1 else 0
        statement.bindLong(34, _tmp_9.toLong())
        val _tmp_10: Int = if (entity.settings.enableEditProfile) 1 else 0
        statement.bindLong(35, _tmp_10.toLong())
        val _tmp_11: Int = if (entity.settings.enableEnrollmentBooking) 1 else 0
        statement.bindLong(36, _tmp_11.toLong())
        val _tmp_12: Int = if (entity.settings.enableEnrollments) 1 else 0
        statement.bindLong(37, _tmp_12.toLong())
        val _tmp_13: Int = if (entity.settings.enableGeoFence) 1 else 0
        statement.bindLong(38, _tmp_13.toLong())
        val _tmp_14: Int = if (entity.settings.enableMembershipCard) 1 else 0
        statement.bindLong(39, _tmp_14.toLong())
        val _tmp_15: Int = if (entity.settings.enablePerkville) 1 else 0
        statement.bindLong(40, _tmp_15.toLong())
        val _tmp_16: Int = if (entity.settings.enableSingleDayEnrollments) 1 else 0
        statement.bindLong(41, _tmp_16.toLong())
        val _tmp_17: Int = if (entity.settings.enableSubscriberTabsAppointments) 1 else 0
        statement.bindLong(42, _tmp_17.toLong())
        val _tmp_18: Int = if (entity.settings.enableSubscriberTabsClasses) 1 else 0
        statement.bindLong(43, _tmp_18.toLong())
        val _tmp_19: Int = if (entity.settings.enableSubscriberTabsEnrollments) 1 else 0
        statement.bindLong(44, _tmp_19.toLong())
        val _tmp_20: Int = if (entity.settings.enableSubscriberTabsManagement) 1 else 0
        statement.bindLong(45, _tmp_20.toLong())
        val _tmp_21: Int = if (entity.settings.enableWhatsHot) 1 else 0
        statement.bindLong(46, _tmp_21.toLong())
        val _tmp_22: Int = if (entity.settings.enabled) 1 else 0
        statement.bindLong(47, _tmp_22.toLong())
        // feedbackEmail is one of the text settings interleaved with the flags. The index sequence
        // has no gaps, so 48 here lines up with the 48th column in the list, feedback_email.
        statement.bindText(48, entity.settings.feedbackEmail)
        val _tmp_23: Int = if (entity.settings.groupAppointmentPrograms) 1 else 0
        statement.bindLong(49, _tmp_23.toLong())
        // The deny list and the category filter at 50 and 51 are each stored as a single text
        // value; this method writes them unchanged, with no splitting or joining.
        statement.bindText(50, entity.settings.mboTabsDenyList)
        statement.bindText(51, entity.settings.serviceCategoriesIdsFilter)
        val _tmp_24: Int = if (entity.settings.showAppointmentLength) 1 else 0
        statement.bindLong(52, _tmp_24.toLong())
        val _tmp_25: Int = if (entity.settings.showBookFilter) 1 else 0
        statement.bindLong(53, _tmp_25.toLong())
        val _tmp_26: Int = if (entity.settings.showCanceledClasses) 1 else 0
        statement.bindLong(54, _tmp_26.toLong())
        val _tmp_27: Int = if (entity.settings.showClassCapacity) 1 else 0
        statement.bindLong(55, _tmp_27.toLong())
        val _tmp_28: Int = if (entity.settings.showClassDuration) 1 else 0
        statement.bindLong(56, _tmp_28.toLong())
        val _tmp_29: Int = if (entity.settings.showClassRoomInformation) 1 else 0
        statement.bindLong(57, _tmp_29.toLong())
        // showInstructorName is bound at 58, the position of the column spelled
        // SHOW_INSTRUCTOR_NAME in upper case; the reads look the column up with that same
        // spelling.
        val _tmp_30: Int = if (entity.settings.showInstructorName) 1 else 0
        statement.bindLong(58, _tmp_30.toLong())
        val _tmp_31: Int = if (entity.settings.showMap) 1 else 0
        statement.bindLong(59, _tmp_31.toLong())
        val _tmp_32: Int = if (entity.settings.showMembershipCardProfileInfo) 1 else 0
        statement.bindLong(60, _tmp_32.toLong())
        val _tmp_33: Int = if (entity.settings.showUserPhoto) 1 else 0
        statement.bindLong(61, _tmp_33.toLong())
        val _tmp_34: Int = if (entity.settings.sortAppointmentsByDate) 1 else 0
        statement.bindLong(62, _tmp_34.toLong())
        // barcodeType and servicesSortOrder are kept as text at 63 and 64, not as numbers or
        // enums.
        statement.bindText(63, entity.settings.barcodeType)
        statement.bindText(64, entity.settings.servicesSortOrder)
        // The geofence threshold and radius are Int settings widened to Long at 65 and 66.
        statement.bindLong(65, entity.settings.geoFenceAlarmThresholdMin.toLong())
        statement.bindLong(66, entity.settings.geoFenceRadiusMeters.toLong())
        // The autopay block is one flag at 67 followed by four text values at 68 to 71.
        val _tmp_35: Int = if (entity.settings.autopayFirst) 1 else 0
        statement.bindLong(67, _tmp_35.toLong())
        statement.bindText(68, entity.settings.autopayLabel)
        statement.bindText(69, entity.settings.autopaySubheader)
        statement.bindText(70, entity.settings.nonAutopayLabel)
        statement.bindText(71, entity.settings.nonAutopaySubheader)
        val _tmp_36: Int = if (entity.settings.enableMessengerAi) 1 else 0
        statement.bindLong(72, _tmp_36.toLong())
        // The token at 73 is written as ordinary text like every other string column.
        statement.bindText(73, entity.settings.messengerAiToken)
        val _tmp_37: Int = if (entity.settings.enableCustomTab) 1 else 0
        statement.bindLong(74, _tmp_37.toLong())
        statement.bindText(75, entity.settings.customTabUrl)
        statement.bindText(76, entity.settings.customTabImage)
        statement.bindText(77, entity.settings.customTabName)
        // Index 78 is the last placeholder. Binding an index past the placeholder count fails, and
        // a placeholder left unbound is taken as NULL, so this number has to equal the column
        // count.
        statement.bindText(78, entity.settings.moreTabCustomUrls)
      }
    }
    // Same row mapping as the adapter above; only the conflict clause differs.
    this.__infoInsertAdapter = object : EntityInsertAdapter<WapLocationInfo>() {
      // OR REPLACE: when the new row's key collides with an existing row, SQLite removes the old
      // row and inserts this one, so insertInfo can be called again for the same id to overwrite
      // it. The nullif on the first placeholder still turns an id of 0 into NULL.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `wap_location_info` (`id`,`site_id`,`location_id`,`name`,`address`,`address_2`,`comments`,`phone`,`email`,`website`,`monday`,`tuesday`,`wednesday`,`thursday`,`friday`,`saturday`,`sunday`,`latitude`,`longitude`,`fitmetrix_button_label`,`fitmetrix_url_template`,`timestamp`,`appointment_description_lines`,`appointments_days_ahead`,`enable_add_to_calendar`,`enable_appointment_booking`,`enable_appointments`,`enable_book_multiple`,`enable_buy`,`enable_cc_payments`,`enable_class_booking`,`enable_class_reviews`,`enable_classes`,`enable_create_account`,`enable_edit_profile`,`enable_enrollment_booking`,`enable_enrollments`,`enable_geo_fence`,`enable_membership_card`,`enable_perkville`,`enable_single_day_enrollments`,`enable_subscriber_tabs_appointments`,`enable_subscriber_tabs_classes`,`enable_subscriber_tabs_enrollments`,`enable_subscriber_tabs_management`,`enable_whats_hot`,`enabled`,`feedback_email`,`group_appointment_programs`,`mbo_tabs_deny_list`,`service_categories_ids_filter`,`show_appointment_length`,`show_book_filter`,`show_canceled_classes`,`show_class_capacity`,`show_class_duration`,`show_class_room_information`,`SHOW_INSTRUCTOR_NAME`,`show_map`,`show_membership_card_profile_info`,`show_user_photo`,`sort_appointments_by_date`,`barcode_type`,`services_sort_order`,`geo_fence_alarm_threshold_min`,`geo_fence_radius_meters`,`autopay_first`,`autopay_label`,`autopay_subheader`,`non_autopay_label`,`non_autopay_subheader`,`enable_messenger_ai`,`messenger_ai_token`,`enable_custom_tab`,`custom_tab_url`,`custom_tab_image`,`custom_tab_name`,`more_tab_custom_urls`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Binding is identical, index for index, to the insert-and-return-id adapter. A column
      // change has to be made here, there and in the update adapter, or the three statements will
      // write different columns.
      protected override fun bind(statement: SQLiteStatement, entity: WapLocationInfo) {
        // A non-zero id is what makes REPLACE target an existing row; an id of 0 becomes NULL and
        // does not collide with a stored id.
        statement.bindLong(1, entity.id.toLong())
        statement.bindLong(2, entity.siteId)
        statement.bindLong(3, entity.locationId.toLong())
        statement.bindText(4, entity.name)
        statement.bindText(5, entity.address)
        statement.bindText(6, entity.address2)
        statement.bindText(7, entity.comments)
        statement.bindText(8, entity.phone)
        statement.bindText(9, entity.email)
        statement.bindText(10, entity.website)
        statement.bindText(11, entity.businessHourMonday)
        statement.bindText(12, entity.businessHourTuesday)
        statement.bindText(13, entity.businessHourWednesday)
        statement.bindText(14, entity.businessHourThursday)
        statement.bindText(15, entity.businessHourFriday)
        statement.bindText(16, entity.businessHourSaturday)
        statement.bindText(17, entity.businessHourSunday)
        statement.bindDouble(18, entity.latitude)
        statement.bindDouble(19, entity.longitude)
        statement.bindText(20, entity.fitmetrixButtonLabel)
        statement.bindText(21, entity.fitmetrixUrlTemplate)
        // timestamp again at 22; REPLACE rewrites it together with every other column, so there is
        // no partial update of a stored row.
        statement.bindLong(22, entity.timestamp)
        statement.bindLong(23, entity.settings.appointmentDescriptionLines.toLong())
        statement.bindLong(24, entity.settings.appointmentsDaysAhead.toLong())
        // Flags start at 25 here too, encoded as 1 or 0 in the same way as the first adapter.
        val _tmp: Int = if (entity.settings.enableAddToCalendar) 1 else 0
        statement.bindLong(25, _tmp.toLong())
        val _tmp_1: Int = if (entity.settings.enableAppointmentBooking) 1 else 0
        statement.bindLong(26, _tmp_1.toLong())
        val _tmp_2: Int = if (entity.settings.enableAppointments) 1 else 0
        statement.bindLong(27, _tmp_2.toLong())
        val _tmp_3: Int = if (entity.settings.enableBookMultiple) 1 else 0
        statement.bindLong(28, _tmp_3.toLong())
        val _tmp_4: Int = if (entity.settings.enableBuy) 1 else 0
        statement.bindLong(29, _tmp_4.toLong())
        val _tmp_5: Int = if (entity.settings.enableCCPayments) 1 else 0
        statement.bindLong(30, _tmp_5.toLong())
        val _tmp_6: Int = if (entity.settings.enableClassBooking) 1 else 0
        statement.bindLong(31, _tmp_6.toLong())
        val _tmp_7: Int = if (entity.settings.enableClassReviews) 1 else 0
        statement.bindLong(32, _tmp_7.toLong())
        val _tmp_8: Int = if (entity.settings.enableClasses) 1 else 0
        statement.bindLong(33, _tmp_8.toLong())
        val _tmp_9: Int = if (entity.settings.enableCreateAccount) 1 else 0
        statement.bindLong(34, _tmp_9.toLong())
        val _tmp_10: Int = if (entity.settings.enableEditProfile) 1 else 0
        statement.bindLong(35, _tmp_10.toLong())
        val _tmp_11: Int = if (entity.settings.enableEnrollmentBooking) 1 else 0
        statement.bindLong(36, _tmp_11.toLong())
        val _tmp_12: Int = if (entity.settings.enableEnrollments) 1 else 0
        statement.bindLong(37, _tmp_12.toLong())
        val _tmp_13: Int = if (entity.settings.enableGeoFence) 1 else 0
        statement.bindLong(38, _tmp_13.toLong())
        val _tmp_14: Int = if (entity.settings.enableMembershipCard) 1 else 0
        statement.bindLong(39, _tmp_14.toLong())
        val _tmp_15: Int = if (entity.settings.enablePerkville) 1 else 0
        statement.bindLong(40, _tmp_15.toLong())
        val _tmp_16: Int = if (entity.settings.enableSingleDayEnrollments) 1 else 0
        statement.bindLong(41, _tmp_16.toLong())
        val _tmp_17: Int = if (entity.settings.enableSubscriberTabsAppointments) 1 else 0
        statement.bindLong(42, _tmp_17.toLong())
        val _tmp_18: Int = if (entity.settings.enableSubscriberTabsClasses) 1 else 0
        statement.bindLong(43, _tmp_18.toLong())
        val _tmp_19: Int = if (entity.settings.enableSubscriberTabsEnrollments) 1 else 0
        statement.bindLong(44, _tmp_19.toLong())
        val _tmp_20: Int = if (entity.settings.enableSubscriberTabsManagement) 1 else 0
        statement.bindLong(45, _tmp_20.toLong())
        val _tmp_21: Int = if (entity.settings.enableWhatsHot) 1 else 0
        statement.bindLong(46, _tmp_21.toLong())
        // enabled sits at 47 among the settings flags and is stored as 1 or 0 like the rest.
        val _tmp_22: Int = if (entity.settings.enabled) 1 else 0
        statement.bindLong(47, _tmp_22.toLong())
        statement.bindText(48, entity.settings.feedbackEmail)
        val _tmp_23: Int = if (entity.settings.groupAppointmentPrograms) 1 else 0
        statement.bindLong(49, _tmp_23.toLong())
        statement.bindText(50, entity.settings.mboTabsDenyList)
        statement.bindText(51, entity.settings.serviceCategoriesIdsFilter)
        val _tmp_24: Int = if (entity.settings.showAppointmentLength) 1 else 0
        statement.bindLong(52, _tmp_24.toLong())
        val _tmp_25: Int = if (entity.settings.showBookFilter) 1 else 0
        statement.bindLong(53, _tmp_25.toLong())
        val _tmp_26: Int = if (entity.settings.showCanceledClasses) 1 else 0
        statement.bindLong(54, _tmp_26.toLong())
        val _tmp_27: Int = if (entity.settings.showClassCapacity) 1 else 0
        statement.bindLong(55, _tmp_27.toLong())
        val _tmp_28: Int = if (entity.settings.showClassDuration) 1 else 0
        statement.bindLong(56, _tmp_28.toLong())
        val _tmp_29: Int = if (entity.settings.showClassRoomInformation) 1 else 0
        statement.bindLong(57, _tmp_29.toLong())
        val _tmp_30: Int = if (entity.settings.showInstructorName) 1 else 0
        statement.bindLong(58, _tmp_30.toLong())
        val _tmp_31: Int = if (entity.settings.showMap) 1 else 0
        statement.bindLong(59, _tmp_31.toLong())
        val _tmp_32: Int = if (entity.settings.showMembershipCardProfileInfo) 1 else 0
        statement.bindLong(60, _tmp_32.toLong())
        val _tmp_33: Int = if (entity.settings.showUserPhoto) 1 else 0
        statement.bindLong(61, _tmp_33.toLong())
        val _tmp_34: Int = if (entity.settings.sortAppointmentsByDate) 1 else 0
        statement.bindLong(62, _tmp_34.toLong())
        // Text settings at 63 and 64 are written as given, matching the first adapter.
        statement.bindText(63, entity.settings.barcodeType)
        statement.bindText(64, entity.settings.servicesSortOrder)
        statement.bindLong(65, entity.settings.geoFenceAlarmThresholdMin.toLong())
        statement.bindLong(66, entity.settings.geoFenceRadiusMeters.toLong())
        val _tmp_35: Int = if (entity.settings.autopayFirst) 1 else 0
        statement.bindLong(67, _tmp_35.toLong())
        statement.bindText(68, entity.settings.autopayLabel)
        statement.bindText(69, entity.settings.autopaySubheader)
        statement.bindText(70, entity.settings.nonAutopayLabel)
        statement.bindText(71, entity.settings.nonAutopaySubheader)
        val _tmp_36: Int = if (entity.settings.enableMessengerAi) 1 else 0
        statement.bindLong(72, _tmp_36.toLong())
        statement.bindText(73, entity.settings.messengerAiToken)
        val _tmp_37: Int = if (entity.settings.enableCustomTab) 1 else 0
        statement.bindLong(74, _tmp_37.toLong())
        statement.bindText(75, entity.settings.customTabUrl)
        statement.bindText(76, entity.settings.customTabImage)
        statement.bindText(77, entity.settings.customTabName)
        // Closing index 78 of 78, the same count as the placeholders in this adapter's SQL.
        statement.bindText(78, entity.settings.moreTabCustomUrls)
      }
    }
    // Promo groups are written through this adapter. Its four columns match its four placeholders,
    // none wrapped in nullif, so a promo group id of 0 is stored as 0.
    this.__promoGroupInsertAdapter = object : EntityInsertAdapter<CachedPromoGroup>() {
      // OR ABORT: a constraint conflict stops this statement with an error instead of replacing
      // the stored row.
      protected override fun createQuery(): String = "INSERT OR ABORT INTO `wap_promo_groups` (`promo_group_id`,`name`,`promo_group_gym_id`,`sort_order`) VALUES (?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: CachedPromoGroup) {
        // entity.id is already a Long and becomes promo_group_id.
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.name)
        // gymId is the parent location id; deletePromoGroups and
        // __fetchRelationshipCachedPromoGroup both match rows on this promo_group_gym_id column.
        statement.bindLong(3, entity.gymId.toLong())
        // sortOrder is stored, but the fetch below has no ORDER BY, so it does not decide the
        // order of the lists returned by findInfo or observeInfo.
        statement.bindLong(4, entity.sortOrder.toLong())
      }
    }
    // Social links: each row carries its own key and the id of the location it belongs to.
    this.__linkInsertAdapter = object : EntityInsertAdapter<CachedWapSocialLink>() {
      // In this table `link_id` is the link's own key, wrapped in nullif so that 0 becomes NULL,
      // while the column named `id` holds the parent location's id, not the link's.
      protected override fun createQuery(): String = "INSERT OR ABORT INTO `wap_location_info_links` (`link_id`,`id`,`label`,`url`) VALUES (nullif(?, 0),?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: CachedWapSocialLink) {
        statement.bindLong(1, entity.id.toLong())
        // gymId goes into the `id` column; deleteLinks and __fetchRelationshipCachedWapSocialLink
        // select rows by that column.
        statement.bindLong(2, entity.gymId.toLong())
        // label and url are bound as non-null text.
        statement.bindText(3, entity.label)
        statement.bindText(4, entity.url)
      }
    }
    // Rewrites an existing location row in place, matched on its current id.
    this.__infoDeleteOrUpdateAdapter = object : EntityDeleteOrUpdateAdapter<WapLocationInfo>() {
      // OR ABORT UPDATE with 78 SET placeholders followed by one WHERE placeholder, 79 in all. It
      // touches only rows whose id equals the 79th value, so an entity with no stored row changes
      // nothing and inserts nothing.
      protected override fun createQuery(): String = "UPDATE OR ABORT `wap_location_info` SET `id` = ?,`site_id` = ?,`location_id` = ?,`name` = ?,`address` = ?,`address_2` = ?,`comments` = ?,`phone` = ?,`email` = ?,`website` = ?,`monday` = ?,`tuesday` = ?,`wednesday` = ?,`thursday` = ?,`friday` = ?,`saturday` = ?,`sunday` = ?,`latitude` = ?,`longitude` = ?,`fitmetrix_button_label` = ?,`fitmetrix_url_template` = ?,`timestamp` = ?,`appointment_description_lines` = ?,`appointments_days_ahead` = ?,`enable_add_to_calendar` = ?,`enable_appointment_booking` = ?,`enable_appointments` = ?,`enable_book_multiple` = ?,`enable_buy` = ?,`enable_cc_payments` = ?,`enable_class_booking` = ?,`enable_class_reviews` = ?,`enable_classes` = ?,`enable_create_account` = ?,`enable_edit_profile` = ?,`enable_enrollment_booking` = ?,`enable_enrollments` = ?,`enable_geo_fence` = ?,`enable_membership_card` = ?,`enable_perkville` = ?,`enable_single_day_enrollments` = ?,`enable_subscriber_tabs_appointments` = ?,`enable_subscriber_tabs_classes` = ?,`enable_subscriber_tabs_enrollments` = ?,`enable_subscriber_tabs_management` = ?,`enable_whats_hot` = ?,`enabled` = ?,`feedback_email` = ?,`group_appointment_programs` = ?,`mbo_tabs_deny_list` = ?,`service_categories_ids_filter` = ?,`show_appointment_length` = ?,`show_book_filter` = ?,`show_canceled_classes` = ?,`show_class_capacity` = ?,`show_class_duration` = ?,`show_class_room_information` = ?,`SHOW_INSTRUCTOR_NAME` = ?,`show_map` = ?,`show_membership_card_profile_info` = ?,`show_user_photo` = ?,`sort_appointments_by_date` = ?,`barcode_type` = ?,`services_sort_order` = ?,`geo_fence_alarm_threshold_min` = ?,`geo_fence_radius_meters` = ?,`autopay_first` = ?,`autopay_label` = ?,`autopay_subheader` = ?,`non_autopay_label` = ?,`non_autopay_subheader` = ?,`enable_messenger_ai` = ?,`messenger_ai_token` = ?,`enable_custom_tab` = ?,`custom_tab_url` = ?,`custom_tab_image` = ?,`custom_tab_name` = ?,`more_tab_custom_urls` = ? WHERE `id` = ?"

      // Indexes 1 to 78 mirror the insert adapters exactly; only index 79 is added.
      protected override fun bind(statement: SQLiteStatement, entity: WapLocationInfo) {
        // Unlike the inserts there is no nullif here: id is written as given, so an id of 0 stays
        // 0 in the SET clause.
        statement.bindLong(1, entity.id.toLong())
        statement.bindLong(2, entity.siteId)
        statement.bindLong(3, entity.locationId.toLong())
        statement.bindText(4, entity.name)
        statement.bindText(5, entity.address)
        statement.bindText(6, entity.address2)
        statement.bindText(7, entity.comments)
        statement.bindText(8, entity.phone)
        statement.bindText(9, entity.email)
        statement.bindText(10, entity.website)
        statement.bindText(11, entity.businessHourMonday)
        statement.bindText(12, entity.businessHourTuesday)
        statement.bindText(13, entity.businessHourWednesday)
        statement.bindText(14, entity.businessHourThursday)
        statement.bindText(15, entity.businessHourFriday)
        statement.bindText(16, entity.businessHourSaturday)
        statement.bindText(17, entity.businessHourSunday)
        statement.bindDouble(18, entity.latitude)
        statement.bindDouble(19, entity.longitude)
        statement.bindText(20, entity.fitmetrixButtonLabel)
        statement.bindText(21, entity.fitmetrixUrlTemplate)
        statement.bindLong(22, entity.timestamp)
        statement.bindLong(23, entity.settings.appointmentDescriptionLines.toLong())
        statement.bindLong(24, entity.settings.appointmentsDaysAhead.toLong())
        // Flags are encoded as 1 or 0 in the same order as the inserts, so a row written by either
        // insert and later updated keeps every column in the same place.
        val _tmp: Int = if (entity.settings.enableAddToCalendar) 1 else 0
        statement.bindLong(25, _tmp.toLong())
        val _tmp_1: Int = if (entity.settings.enableAppointmentBooking) 1 else 0
        statement.bindLong(26, _tmp_1.toLong())
        val _tmp_2: Int = if (entity.settings.enableAppointments) 1 else 0
        statement.bindLong(27, _tmp_2.toLong())
        val _tmp_3: Int = if (entity.settings.enableBookMultiple) 1 else 0
        statement.bindLong(28, _tmp_3.toLong())
        val _tmp_4: Int = if (entity.settings.enableBuy) 1 else 0
        statement.bindLong(29, _tmp_4.toLong())
        val _tmp_5: Int = if (entity.settings.enableCCPayments) 1 else 0
        statement.bindLong(30, _tmp_5.toLong())
        val _tmp_6: Int = if (entity.settings.enableClassBooking) 1 else 0
        statement.bindLong(31, _tmp_6.toLong())
        val _tmp_7: Int = if (entity.settings.enableClassReviews) 1 else 0
        statement.bindLong(32, _tmp_7.toLong())
        val _tmp_8: Int = if (entity.settings.enableClasses) 1 else 0
        statement.bindLong(33, _tmp_8.toLong())
        val _tmp_9: Int = if (entity.settings.enableCreateAccount) 1 else 0
        statement.bindLong(34, _tmp_9.toLong())
        val _tmp_10: Int = if (entity.settings.enableEditProfile) 1 else 0
        statement.bindLong(35, _tmp_10.toLong())
        val _tmp_11: Int = if (entity.settings.enableEnrollmentBooking) 1 else 0
        statement.bindLong(36, _tmp_11.toLong())
        val _tmp_12: Int = if (entity.settings.enableEnrollments) 1 else 0
        statement.bindLong(37, _tmp_12.toLong())
        val _tmp_13: Int = if (entity.settings.enableGeoFence) 1 else 0
        statement.bindLong(38, _tmp_13.toLong())
        val _tmp_14: Int = if (entity.settings.enableMembershipCard) 1 else 0
        statement.bindLong(39, _tmp_14.toLong())
        val _tmp_15: Int = if (entity.settings.enablePerkville) 1 else 0
        statement.bindLong(40, _tmp_15.toLong())
        val _tmp_16: Int = if (entity.settings.enableSingleDayEnrollments) 1 else 0
        statement.bindLong(41, _tmp_16.toLong())
        val _tmp_17: Int = if (entity.settings.enableSubscriberTabsAppointments) 1 else 0
        statement.bindLong(42, _tmp_17.toLong())
        val _tmp_18: Int = if (entity.settings.enableSubscriberTabsClasses) 1 else 0
        statement.bindLong(43, _tmp_18.toLong())
        val _tmp_19: Int = if (entity.settings.enableSubscriberTabsEnrollments) 1 else 0
        statement.bindLong(44, _tmp_19.toLong())
        val _tmp_20: Int = if (entity.settings.enableSubscriberTabsManagement) 1 else 0
        statement.bindLong(45, _tmp_20.toLong())
        val _tmp_21: Int = if (entity.settings.enableWhatsHot) 1 else 0
        statement.bindLong(46, _tmp_21.toLong())
        val _tmp_22: Int = if (entity.settings.enabled) 1 else 0
        statement.bindLong(47, _tmp_22.toLong())
        // feedbackEmail again at 48, matching `feedback_email` = ? in the SET list.
        statement.bindText(48, entity.settings.feedbackEmail)
        val _tmp_23: Int = if (entity.settings.groupAppointmentPrograms) 1 else 0
        statement.bindLong(49, _tmp_23.toLong())
        statement.bindText(50, entity.settings.mboTabsDenyList)
        statement.bindText(51, entity.settings.serviceCategoriesIdsFilter)
        val _tmp_24: Int = if (entity.settings.showAppointmentLength) 1 else 0
        statement.bindLong(52, _tmp_24.toLong())
        val _tmp_25: Int = if (entity.settings.showBookFilter) 1 else 0
        statement.bindLong(53, _tmp_25.toLong())
        val _tmp_26: Int = if (entity.settings.showCanceledClasses) 1 else 0
        statement.bindLong(54, _tmp_26.toLong())
        val _tmp_27: Int = if (entity.settings.showClassCapacity) 1 else 0
        statement.bindLong(55, _tmp_27.toLong())
        val _tmp_28: Int = if (entity.settings.showClassDuration) 1 else 0
        statement.bindLong(56, _tmp_28.toLong())
        val _tmp_29: Int = if (entity.settings.showClassRoomInformation) 1 else 0
        statement.bindLong(57, _tmp_29.toLong())
        val _tmp_30: Int = if (entity.settings.showInstructorName) 1 else 0
        statement.bindLong(58, _tmp_30.toLong())
        val _tmp_31: Int = if (entity.settings.showMap) 1 else 0
        statement.bindLong(59, _tmp_31.toLong())
        val _tmp_32: Int = if (entity.settings.showMembershipCardProfileInfo) 1 else 0
        statement.bindLong(60, _tmp_32.toLong())
        val _tmp_33: Int = if (entity.settings.showUserPhoto) 1 else 0
        statement.bindLong(61, _tmp_33.toLong())
        val _tmp_34: Int = if (entity.settings.sortAppointmentsByDate) 1 else 0
        statement.bindLong(62, _tmp_34.toLong())
        // barcodeType and servicesSortOrder at 63 and 64, the same positions as in both inserts.
        statement.bindText(63, entity.settings.barcodeType)
        statement.bindText(64, entity.settings.servicesSortOrder)
        statement.bindLong(65, entity.settings.geoFenceAlarmThresholdMin.toLong())
        statement.bindLong(66, entity.settings.geoFenceRadiusMeters.toLong())
        val _tmp_35: Int = if (entity.settings.autopayFirst) 1 else 0
        statement.bindLong(67, _tmp_35.toLong())
        statement.bindText(68, entity.settings.autopayLabel)
        statement.bindText(69, entity.settings.autopaySubheader)
        statement.bindText(70, entity.settings.nonAutopayLabel)
        statement.bindText(71, entity.settings.nonAutopaySubheader)
        val _tmp_36: Int = if (entity.settings.enableMessengerAi) 1 else 0
        statement.bindLong(72, _tmp_36.toLong())
        statement.bindText(73, entity.settings.messengerAiToken)
        val _tmp_37: Int = if (entity.settings.enableCustomTab) 1 else 0
        statement.bindLong(74, _tmp_37.toLong())
        statement.bindText(75, entity.settings.customTabUrl)
        statement.bindText(76, entity.settings.customTabImage)
        statement.bindText(77, entity.settings.customTabName)
        statement.bindText(78, entity.settings.moreTabCustomUrls)
        // Index 79 is the WHERE key. It is the same entity.id as index 1, so the update keeps the
        // row's id unchanged; for example id 12 gives SET `id` = 12, and so on, WHERE `id` = 12.
        statement.bindLong(79, entity.id.toLong())
      }
    }
  }

  /**
   * Fills the lists in _map with the links whose `id` column equals each key. The caller creates
   * one empty list per parent id and keeps the same map, so the lists it holds are filled in place
   * and nothing is returned.
   */
  private fun __fetchRelationshipCachedWapSocialLink(_connection: SQLiteConnection, _map: LongSparseArray<MutableList<CachedWapSocialLink>>) {
    // No parent ids means no query at all; the lists stay as they are.
    if (_map.isEmpty()) {
      return
    }
    // Large key sets are fetched in chunks to stay within SQLite's bound-parameter limit
    if (_map.size() > 999) {
      // Each smaller map handed to the lambda re-enters this method, so the IN query below is only
      // built with 999 or fewer keys; 2500 keys, for instance, need at least three chunked
      // queries.
      recursiveFetchLongSparseArray(_map, true) { _tmpMap ->
        __fetchRelationshipCachedWapSocialLink(_connection, _tmpMap)
      }
      // Returning here keeps the full-size map from reaching the IN query.
      return
    }
    // One placeholder per key; with three parent ids the query ends in IN (?,?,?).
    val _sql: String = buildString {
      // Columns are selected in a fixed order that the row reader below depends on: link_id, id,
      // label, url.
      append("SELECT `link_id`,`id`,`label`,`url` FROM `wap_location_info_links` WHERE `id` IN (")
      val _inputSize: Int = _map.size()
      appendPlaceholders(this, _inputSize)
      append(")")
    }
    // The statement is closed in the finally block below, including on the early return when the
    // key column is missing.
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    var _argIndex: Int = 1
    // Binds each key of the LongSparseArray in its index order, starting at parameter 1; the count
    // matches the placeholders because both come from _map.size().
    for (i in 0 until _map.size()) {
      val _item: Long = _map.keyAt(i)
      _stmt.bindLong(_argIndex, _item)
      _argIndex++
    }
    try {
      // getColumnIndex returns -1 instead of throwing. Without the key column no row could be
      // matched to a parent, so the method leaves every list empty.
      val _itemKeyIndex: Int = getColumnIndex(_stmt, "id")
      if (_itemKeyIndex == -1) {
        return
      }
      // Each result row is assigned by its parent id. The lookup returns null only for a key not
      // in _map, and such a row is skipped.
      while (_stmt.step()) {
        val _tmpKey: Long = _stmt.getLong(_itemKeyIndex)
        // The list fetched here is the same object the caller stored, so adding to it is how
        // results reach the caller.
        val _tmpRelation: MutableList<CachedWapSocialLink>? = _map.get(_tmpKey)
        if (_tmpRelation != null) {
          val _item_1: CachedWapSocialLink
          val _tmpLinkId: Int
          // Values are read by position 0 to 3 in the SELECT's column order, not by name; link_id
          // is narrowed from Long to Int.
          _tmpLinkId = _stmt.getLong(0).toInt()
          val _tmpGymId: Int
          _tmpGymId = _stmt.getLong(1).toInt()
          val _tmpLabel: String
          // label and url are read with getText, the counterpart of the non-null bindText used
          // when links are written.
          _tmpLabel = _stmt.getText(2)
          val _tmpUrl: String
          _tmpUrl = _stmt.getText(3)
          // The new link is appended to its parent's list, so a location with three links ends
          // with a three-element list, and a parent with none keeps its empty list.
          _item_1 = CachedWapSocialLink(_tmpLinkId,_tmpGymId,_tmpLabel,_tmpUrl)
          _tmpRelation.add(_item_1)
        }
      }
    } finally {
      _stmt.close()
    }
  }

  /**
   * Same batching scheme as the link fetch, but promo groups are matched on promo_group_gym_id
   * instead of `id`.
   */
  private fun __fetchRelationshipCachedPromoGroup(_connection: SQLiteConnection, _map: LongSparseArray<MutableList<CachedPromoGroup>>) {
    // Empty key set: skip the query and leave the lists untouched.
    if (_map.isEmpty()) {
      return
    }
    // Large key sets are fetched in chunks to stay within SQLite's bound-parameter limit
    if (_map.size() > 999) {
      // Chunks of at most 999 keys are fed back into this method, and the return below stops the
      // oversized map from being queried directly.
      recursiveFetchLongSparseArray(_map, true) { _tmpMap ->
        __fetchRelationshipCachedPromoGroup(_connection, _tmpMap)
      }
      return
    }
    val _sql: String = buildString {
      // Selects the four promo group columns for every parent id at once; the IN list gets one
      // placeholder per key.
      append("SELECT `promo_group_id`,`name`,`promo_group_gym_id`,`sort_order` FROM `wap_promo_groups` WHERE `promo_group_gym_id` IN (")
      val _inputSize: Int = _map.size()
      appendPlaceholders(this, _inputSize)
      append(")")
    }
    // Prepared here and closed in the finally block below.
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    var _argIndex: Int = 1
    // Parameter n takes the key at index n-1 of _map.
    for (i in 0 until _map.size()) {
      val _item: Long = _map.keyAt(i)
      _stmt.bindLong(_argIndex, _item)
      _argIndex++
    }
    try {
      // Key column looked up by name; -1 means the rows cannot be assigned to a parent, so the
      // lists stay empty.
      val _itemKeyIndex: Int = getColumnIndex(_stmt, "promo_group_gym_id")
      if (_itemKeyIndex == -1) {
        return
      }
      // No ORDER BY: rows arrive in whatever order SQLite produces, and that becomes the order of
      // each list, not sort_order.
      while (_stmt.step()) {
        val _tmpKey: Long = _stmt.getLong(_itemKeyIndex)
        // A row is kept only if its gym id is one of the registered keys.
        val _tmpRelation: MutableList<CachedPromoGroup>? = _map.get(_tmpKey)
        if (_tmpRelation != null) {
          val _item_1: CachedPromoGroup
          val _tmpPromoGroupId: Long
          // Positions follow the SELECT: 0 promo_group_id as Long, 1 name, 2 promo_group_gym_id
          // narrowed to Int, 3 sort_order narrowed to Int.
          _tmpPromoGroupId = _stmt.getLong(0)
          val _tmpName: String
          _tmpName = _stmt.getText(1)
          val _tmpPromoGroupGymId: Int
          _tmpPromoGroupGymId = _stmt.getLong(2).toInt()
          val _tmpSortOrder: Int
          _tmpSortOrder = _stmt.getLong(3).toInt()
          _item_1 = CachedPromoGroup(_tmpPromoGroupId,_tmpName,_tmpPromoGroupGymId,_tmpSortOrder)
          // Appending mutates the list the caller still holds in its map.
          _tmpRelation.add(_item_1)
        }
      }
    } finally {
      _stmt.close()
    }
  }

  /**
   * Inserts through the plain-INSERT adapter on a writable connection inside a transaction
   * (performSuspending with read-only false and transaction true) and returns the row id reported
   * by insertAndReturnId. An entity with id 0 reaches the id column as NULL through nullif.
   */
  public override suspend fun insert(obj: WapLocationInfo): Long = performSuspending(__db, false, true) { _connection ->
    val _result: Long = __infoInsertAndReturnIdAdapter.insertAndReturnId(_connection, obj)
    _result
  }

  /**
   * Runs the UPDATE adapter once and returns how many rows it changed; it is 0 when no row has
   * that id, and the call never inserts a missing row.
   */
  public override suspend fun update(obj: WapLocationInfo): Int = performSuspending(__db, false, true) { _connection ->
    var _result: Int = 0
    // The running total starts at 0, so the result stays 0 if the adapter matches nothing.
    _result += __infoDeleteOrUpdateAdapter.handle(_connection, obj)
    _result
  }

  /**
   * Deletes every link row whose `id` column holds gymId, which is the parent location id rather
   * than a link key, and returns the number of rows removed. It runs on a writable connection
   * inside a transaction.
   */
  public override suspend fun deleteLinks(gymId: Int): Int = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM wap_location_info_links where id = ?"
    // Prepared before the try; from the try onward, the finally block closes it.
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      // The single placeholder is bound as a Long widened from the Int gymId.
      _stmt.bindLong(_argIndex, gymId.toLong())
      // A DELETE yields no rows, so one step executes it and its return value is not needed.
      _stmt.step()
      // Reads SQLite's changed-row count for the statement just run. With three links stored for
      // gymId 7, deleteLinks(7) returns 3; with none, 0. This is the value of the try block and so
      // the method's result.
      getTotalChangedRows(_connection)
    } finally {
      // The statement is closed whether the delete succeeds or throws.
      _stmt.close()
    }
  }

  /**
   * Same pattern as deleteLinks, matching promo groups on promo_group_gym_id instead of `id`.
   */
  public override suspend fun deletePromoGroups(gymId: Int): Int = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM wap_promo_groups where promo_group_gym_id = ?"
    // Prepared before the try and closed in the finally block.
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      // gymId widened to Long for the single placeholder.
      _stmt.bindLong(_argIndex, gymId.toLong())
      _stmt.step()
      // Number of promo groups removed, 0 if the location had none.
      getTotalChangedRows(_connection)
    } finally {
      _stmt.close()
    }
  }

  /**
   * Returns a Flow that runs the same two-pass read as findInfo and runs it again whenever
   * wap_promo_groups, wap_location_info_links or wap_location_info changes, so editing only a link
   * or a promo group also produces a new emission. Emits null when no location row has this id.
   */
  public override fun observeInfo(gymId: Int): Flow<CachedLocationInfoWithSettings?> {
    // SELECT * means each column's position depends on the table definition, so every column is
    // located by name below.
    val _sql: String = "SELECT * FROM wap_location_info WHERE id = ?"
    // The second argument puts each run of the query in a transaction, so the parent SELECT and
    // both child queries read the same state of the three tables.
    return createFlow(__db, true, arrayOf("wap_promo_groups", "wap_location_info_links", "wap_location_info")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The single parameter is bound once; reset() later keeps this binding, so the second pass
        // reruns the same query for the same id.
        _stmt.bindLong(_argIndex, gymId.toLong())
        // getColumnIndexOrThrow fails the read if any expected column is absent, unlike the -1
        // result the relationship helpers accept.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfSiteId: Int = getColumnIndexOrThrow(_stmt, "site_id")
        val _columnIndexOfLocationId: Int = getColumnIndexOrThrow(_stmt, "location_id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfAddress: Int = getColumnIndexOrThrow(_stmt, "address")
        val _columnIndexOfAddress2: Int = getColumnIndexOrThrow(_stmt, "address_2")
        val _columnIndexOfComments: Int = getColumnIndexOrThrow(_stmt, "comments")
        val _columnIndexOfPhone: Int = getColumnIndexOrThrow(_stmt, "phone")
        val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
        val _columnIndexOfWebsite: Int = getColumnIndexOrThrow(_stmt, "website")
        val _columnIndexOfMonday: Int = getColumnIndexOrThrow(_stmt, "monday")
        val _columnIndexOfTuesday: Int = getColumnIndexOrThrow(_stmt, "tuesday")
        val _columnIndexOfWednesday: Int = getColumnIndexOrThrow(_stmt, "wednesday")
        val _columnIndexOfThursday: Int = getColumnIndexOrThrow(_stmt, "thursday")
        val _columnIndexOfFriday: Int = getColumnIndexOrThrow(_stmt, "friday")
        val _columnIndexOfSaturday: Int = getColumnIndexOrThrow(_stmt, "saturday")
        val _columnIndexOfSunday: Int = getColumnIndexOrThrow(_stmt, "sunday")
        val _columnIndexOfLatitude: Int = getColumnIndexOrThrow(_stmt, "latitude")
        val _columnIndexOfLongitude: Int = getColumnIndexOrThrow(_stmt, "longitude")
        val _columnIndexOfFitmetrixButtonLabel: Int = getColumnIndexOrThrow(_stmt, "fitmetrix_button_label")
        val _columnIndexOfFitmetrixUrlTemplate: Int = getColumnIndexOrThrow(_stmt, "fitmetrix_url_template")
        // timestamp's index is resolved here with the rest but only used inside the apply block
        // after the entity is built.
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfAppointmentDescriptionLines: Int = getColumnIndexOrThrow(_stmt, "appointment_description_lines")
        val _columnIndexOfAppointmentsDaysAhead: Int = getColumnIndexOrThrow(_stmt, "appointments_days_ahead")
        val _columnIndexOfEnableAddToCalendar: Int = getColumnIndexOrThrow(_stmt, "enable_add_to_calendar")
        val _columnIndexOfEnableAppointmentBooking: Int = getColumnIndexOrThrow(_stmt, "enable_appointment_booking")
        val _columnIndexOfEnableAppointments: Int = getColumnIndexOrThrow(_stmt, "enable_appointments")
        val _columnIndexOfEnableBookMultiple: Int = getColumnIndexOrThrow(_stmt, "enable_book_multiple")
        val _columnIndexOfEnableBuy: Int = getColumnIndexOrThrow(_stmt, "enable_buy")
        // The lookup uses the column name enable_cc_payments; the local name differs in case from
        // the property it later fills.
        val _columnIndexOfEnableCcPayments: Int = getColumnIndexOrThrow(_stmt, "enable_cc_payments")
        val _columnIndexOfEnableClassBooking: Int = getColumnIndexOrThrow(_stmt, "enable_class_booking")
        val _columnIndexOfEnableClassReviews: Int = getColumnIndexOrThrow(_stmt, "enable_class_reviews")
        val _columnIndexOfEnableClasses: Int = getColumnIndexOrThrow(_stmt, "enable_classes")
        val _columnIndexOfEnableCreateAccount: Int = getColumnIndexOrThrow(_stmt, "enable_create_account")
        val _columnIndexOfEnableEditProfile: Int = getColumnIndexOrThrow(_stmt, "enable_edit_profile")
        val _columnIndexOfEnableEnrollmentBooking: Int = getColumnIndexOrThrow(_stmt, "enable_enrollment_booking")
        val _columnIndexOfEnableEnrollments: Int = getColumnIndexOrThrow(_stmt, "enable_enrollments")
        val _columnIndexOfEnableGeoFence: Int = getColumnIndexOrThrow(_stmt, "enable_geo_fence")
        val _columnIndexOfEnableMembershipCard: Int = getColumnIndexOrThrow(_stmt, "enable_membership_card")
        val _columnIndexOfEnablePerkville: Int = getColumnIndexOrThrow(_stmt, "enable_perkville")
        val _columnIndexOfEnableSingleDayEnrollments: Int = getColumnIndexOrThrow(_stmt, "enable_single_day_enrollments")
        val _columnIndexOfEnableSubscriberTabsAppointments: Int = getColumnIndexOrThrow(_stmt, "enable_subscriber_tabs_appointments")
        val _columnIndexOfEnableSubscriberTabsClasses: Int = getColumnIndexOrThrow(_stmt, "enable_subscriber_tabs_classes")
        val _columnIndexOfEnableSubscriberTabsEnrollments: Int = getColumnIndexOrThrow(_stmt, "enable_subscriber_tabs_enrollments")
        val _columnIndexOfEnableSubscriberTabsManagement: Int = getColumnIndexOrThrow(_stmt, "enable_subscriber_tabs_management")
        val _columnIndexOfEnableWhatsHot: Int = getColumnIndexOrThrow(_stmt, "enable_whats_hot")
        val _columnIndexOfEnabled: Int = getColumnIndexOrThrow(_stmt, "enabled")
        val _columnIndexOfFeedbackEmail: Int = getColumnIndexOrThrow(_stmt, "feedback_email")
        val _columnIndexOfGroupAppointmentPrograms: Int = getColumnIndexOrThrow(_stmt, "group_appointment_programs")
        val _columnIndexOfMboTabsDenyList: Int = getColumnIndexOrThrow(_stmt, "mbo_tabs_deny_list")
        val _columnIndexOfServiceCategoriesIdsFilter: Int = getColumnIndexOrThrow(_stmt, "service_categories_ids_filter")
        val _columnIndexOfShowAppointmentLength: Int = getColumnIndexOrThrow(_stmt, "show_appointment_length")
        val _columnIndexOfShowBookFilter: Int = getColumnIndexOrThrow(_stmt, "show_book_filter")
        val _columnIndexOfShowCanceledClasses: Int = getColumnIndexOrThrow(_stmt, "show_canceled_classes")
        val _columnIndexOfShowClassCapacity: Int = getColumnIndexOrThrow(_stmt, "show_class_capacity")
        val _columnIndexOfShowClassDuration: Int = getColumnIndexOrThrow(_stmt, "show_class_duration")
        val _columnIndexOfShowClassRoomInformation: Int = getColumnIndexOrThrow(_stmt, "show_class_room_information")
        // Upper-case spelling, the same as in the write SQL.
        val _columnIndexOfShowInstructorName: Int = getColumnIndexOrThrow(_stmt, "SHOW_INSTRUCTOR_NAME")
        val _columnIndexOfShowMap: Int = getColumnIndexOrThrow(_stmt, "show_map")
        val _columnIndexOfShowMembershipCardProfileInfo: Int = getColumnIndexOrThrow(_stmt, "show_membership_card_profile_info")
        val _columnIndexOfShowUserPhoto: Int = getColumnIndexOrThrow(_stmt, "show_user_photo")
        val _columnIndexOfSortAppointmentsByDate: Int = getColumnIndexOrThrow(_stmt, "sort_appointments_by_date")
        val _columnIndexOfBarcodeType: Int = getColumnIndexOrThrow(_stmt, "barcode_type")
        val _columnIndexOfServicesSortOrder: Int = getColumnIndexOrThrow(_stmt, "services_sort_order")
        val _columnIndexOfGeoFenceAlarmThresholdMin: Int = getColumnIndexOrThrow(_stmt, "geo_fence_alarm_threshold_min")
        val _columnIndexOfGeoFenceRadiusMeters: Int = getColumnIndexOrThrow(_stmt, "geo_fence_radius_meters")
        val _columnIndexOfAutopayFirst: Int = getColumnIndexOrThrow(_stmt, "autopay_first")
        val _columnIndexOfAutopayLabel: Int = getColumnIndexOrThrow(_stmt, "autopay_label")
        val _columnIndexOfAutopaySubheader: Int = getColumnIndexOrThrow(_stmt, "autopay_subheader")
        val _columnIndexOfNonAutopayLabel: Int = getColumnIndexOrThrow(_stmt, "non_autopay_label")
        val _columnIndexOfNonAutopaySubheader: Int = getColumnIndexOrThrow(_stmt, "non_autopay_subheader")
        val _columnIndexOfEnableMessengerAi: Int = getColumnIndexOrThrow(_stmt, "enable_messenger_ai")
        val _columnIndexOfMessengerAiToken: Int = getColumnIndexOrThrow(_stmt, "messenger_ai_token")
        val _columnIndexOfEnableCustomTab: Int = getColumnIndexOrThrow(_stmt, "enable_custom_tab")
        val _columnIndexOfCustomTabUrl: Int = getColumnIndexOrThrow(_stmt, "custom_tab_url")
        val _columnIndexOfCustomTabImage: Int = getColumnIndexOrThrow(_stmt, "custom_tab_image")
        val _columnIndexOfCustomTabName: Int = getColumnIndexOrThrow(_stmt, "custom_tab_name")
        val _columnIndexOfMoreTabCustomUrls: Int = getColumnIndexOrThrow(_stmt, "more_tab_custom_urls")
        // Maps from parent id to the list the helpers will fill. Both start empty and receive one
        // entry per distinct id seen in the first pass.
        val _collectionPromoGroups: LongSparseArray<MutableList<CachedPromoGroup>> = LongSparseArray<MutableList<CachedPromoGroup>>()
        val _collectionLinks: LongSparseArray<MutableList<CachedWapSocialLink>> = LongSparseArray<MutableList<CachedWapSocialLink>>()
        // First pass: only each row's id is read, to register a list for it in both maps.
        while (_stmt.step()) {
          val _tmpKey: Long
          // Read once for the promo group map and again just below for the link map; both keys
          // come from the same column.
          _tmpKey = _stmt.getLong(_columnIndexOfId)
          // containsKey keeps an id seen twice from replacing a list already registered.
          if (!_collectionPromoGroups.containsKey(_tmpKey)) {
            _collectionPromoGroups.put(_tmpKey, arrayListOf<CachedPromoGroup>())
          }
          val _tmpKey_1: Long
          _tmpKey_1 = _stmt.getLong(_columnIndexOfId)
          if (!_collectionLinks.containsKey(_tmpKey_1)) {
            _collectionLinks.put(_tmpKey_1, arrayListOf<CachedWapSocialLink>())
          }
        }
        // Rewinds the statement to before its first row so the same query can be stepped again
        // after the child fetches; without it the second step would continue past the rows already
        // read and find nothing.
        _stmt.reset()
        // Child rows must be loaded before the parent is built, because the lists attached to the
        // result are the ones these calls fill. With no matching parent row both maps are empty
        // and both helpers return without querying.
        __fetchRelationshipCachedPromoGroup(_connection, _collectionPromoGroups)
        __fetchRelationshipCachedWapSocialLink(_connection, _collectionLinks)
        val _result: CachedLocationInfoWithSettings?
        if (_stmt.step()) {
          val _tmpInfo: WapLocationInfo
          // The id column is narrowed from Long to Int for the entity constructor.
          val _tmpId: Int = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpSiteId: Long
          _tmpSiteId = _stmt.getLong(_columnIndexOfSiteId)
          val _tmpLocationId: Int
          _tmpLocationId = _stmt.getLong(_columnIndexOfLocationId).toInt()
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpAddress: String
          _tmpAddress = _stmt.getText(_columnIndexOfAddress)
          val _tmpAddress2: String
          _tmpAddress2 = _stmt.getText(_columnIndexOfAddress2)
          val _tmpComments: String
          _tmpComments = _stmt.getText(_columnIndexOfComments)
          val _tmpPhone: String
          _tmpPhone = _stmt.getText(_columnIndexOfPhone)
          val _tmpEmail: String
          _tmpEmail = _stmt.getText(_columnIndexOfEmail)
          val _tmpWebsite: String
          _tmpWebsite = _stmt.getText(_columnIndexOfWebsite)
          val _tmpMonday: String
          _tmpMonday = _stmt.getText(_columnIndexOfMonday)
          val _tmpTuesday: String
          _tmpTuesday = _stmt.getText(_columnIndexOfTuesday)
          val _tmpWednesday: String
          _tmpWednesday = _stmt.getText(_columnIndexOfWednesday)
          val _tmpThursday: String
          _tmpThursday = _stmt.getText(_columnIndexOfThursday)
          val _tmpFriday: String
          _tmpFriday = _stmt.getText(_columnIndexOfFriday)
          val _tmpSaturday: String
          _tmpSaturday = _stmt.getText(_columnIndexOfSaturday)
          val _tmpSunday: String
          _tmpSunday = _stmt.getText(_columnIndexOfSunday)
          val _tmpLatitude: Double
          // Coordinates are read as Double, the same type the adapters bound.
          _tmpLatitude = _stmt.getDouble(_columnIndexOfLatitude)
          val _tmpLongitude: Double
          _tmpLongitude = _stmt.getDouble(_columnIndexOfLongitude)
          val _tmpFitmetrixButtonLabel: String
          _tmpFitmetrixButtonLabel = _stmt.getText(_columnIndexOfFitmetrixButtonLabel)
          val _tmpFitmetrixUrlTemplate: String
          _tmpFitmetrixUrlTemplate = _stmt.getText(_columnIndexOfFitmetrixUrlTemplate)
          // The settings object is rebuilt from the columns the adapters wrote at indexes 23
          // onward and passed to the info constructor; its constructor takes its arguments by
          // position, so their order must follow the declaration of CachedWapLocationSettings.
          val _tmpSettings: CachedWapLocationSettings
          val _tmpAppointmentDescriptionLines: Int
          _tmpAppointmentDescriptionLines = _stmt.getLong(_columnIndexOfAppointmentDescriptionLines).toInt()
          val _tmpAppointmentsDaysAhead: Int
          _tmpAppointmentsDaysAhead = _stmt.getLong(_columnIndexOfAppointmentsDaysAhead).toInt()
          val _tmpEnableAddToCalendar: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfEnableAddToCalendar).toInt()
          // Stored flags are decoded with != 0, the inverse of the 1 or 0 written by the adapters.
          _tmpEnableAddToCalendar = _tmp != 0
          val _tmpEnableAppointmentBooking: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfEnableAppointmentBooking).toInt()
          _tmpEnableAppointmentBooking = _tmp_1 != 0
          val _tmpEnableAppointments: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfEnableAppointments).toInt()
          _tmpEnableAppointments = _tmp_2 != 0
          val _tmpEnableBookMultiple: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfEnableBookMultiple).toInt()
          _tmpEnableBookMultiple = _tmp_3 != 0
          val _tmpEnableBuy: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfEnableBuy).toInt()
          _tmpEnableBuy = _tmp_4 != 0
          val _tmpEnableCcPayments: Boolean
          val _tmp_5: Int
          _tmp_5 = _stmt.getLong(_columnIndexOfEnableCcPayments).toInt()
          _tmpEnableCcPayments = _tmp_5 != 0
          val _tmpEnableClassBooking: Boolean
          val _tmp_6: Int
          _tmp_6 = _stmt.getLong(_columnIndexOfEnableClassBooking).toInt()
          _tmpEnableClassBooking = _tmp_6 != 0
          val _tmpEnableClassReviews: Boolean
          val _tmp_7: Int
          _tmp_7 = _stmt.getLong(_columnIndexOfEnableClassReviews).toInt()
          _tmpEnableClassReviews = _tmp_7 != 0
          val _tmpEnableClasses: Boolean
          val _tmp_8: Int
          _tmp_8 = _stmt.getLong(_columnIndexOfEnableClasses).toInt()
          _tmpEnableClasses = _tmp_8 != 0
          val _tmpEnableCreateAccount: Boolean
          val _tmp_9: Int
          _tmp_9 = _stmt.getLong(_columnIndexOfEnableCreateAccount).toInt()
          _tmpEnableCreateAccount = _tmp_9 != 0
          val _tmpEnableEditProfile: Boolean
          val _tmp_10: Int
          _tmp_10 = _stmt.getLong(_columnIndexOfEnableEditProfile).toInt()
          _tmpEnableEditProfile = _tmp_10 != 0
          val _tmpEnableEnrollmentBooking: Boolean
          val _tmp_11: Int
          _tmp_11 = _stmt.getLong(_columnIndexOfEnableEnrollmentBooking).toInt()
          _tmpEnableEnrollmentBooking = _tmp_11 != 0
          val _tmpEnableEnrollments: Boolean
          val _tmp_12: Int
          _tmp_12 = _stmt.getLong(_columnIndexOfEnableEnrollments).toInt()
          _tmpEnableEnrollments = _tmp_12 != 0
          val _tmpEnableGeoFence: Boolean
          val _tmp_13: Int
          _tmp_13 = _stmt.getLong(_columnIndexOfEnableGeoFence).toInt()
          _tmpEnableGeoFence = _tmp_13 != 0
          val _tmpEnableMembershipCard: Boolean
          val _tmp_14: Int
          _tmp_14 = _stmt.getLong(_columnIndexOfEnableMembershipCard).toInt()
          _tmpEnableMembershipCard = _tmp_14 != 0
          val _tmpEnablePerkville: Boolean
          val _tmp_15: Int
          _tmp_15 = _stmt.getLong(_columnIndexOfEnablePerkville).toInt()
          _tmpEnablePerkville = _tmp_15 != 0
          val _tmpEnableSingleDayEnrollments: Boolean
          val _tmp_16: Int
          _tmp_16 = _stmt.getLong(_columnIndexOfEnableSingleDayEnrollments).toInt()
          _tmpEnableSingleDayEnrollments = _tmp_16 != 0
          val _tmpEnableSubscriberTabsAppointments: Boolean
          val _tmp_17: Int
          _tmp_17 = _stmt.getLong(_columnIndexOfEnableSubscriberTabsAppointments).toInt()
          _tmpEnableSubscriberTabsAppointments = _tmp_17 != 0
          val _tmpEnableSubscriberTabsClasses: Boolean
          val _tmp_18: Int
          _tmp_18 = _stmt.getLong(_columnIndexOfEnableSubscriberTabsClasses).toInt()
          _tmpEnableSubscriberTabsClasses = _tmp_18 != 0
          val _tmpEnableSubscriberTabsEnrollments: Boolean
          val _tmp_19: Int
          _tmp_19 = _stmt.getLong(_columnIndexOfEnableSubscriberTabsEnrollments).toInt()
          _tmpEnableSubscriberTabsEnrollments = _tmp_19 != 0
          val _tmpEnableSubscriberTabsManagement: Boolean
          val _tmp_20: Int
          _tmp_20 = _stmt.getLong(_columnIndexOfEnableSubscriberTabsManagement).toInt()
          _tmpEnableSubscriberTabsManagement = _tmp_20 != 0
          val _tmpEnableWhatsHot: Boolean
          val _tmp_21: Int
          _tmp_21 = _stmt.getLong(_columnIndexOfEnableWhatsHot).toInt()
          _tmpEnableWhatsHot = _tmp_21 != 0
          val _tmpEnabled: Boolean
          val _tmp_22: Int
          _tmp_22 = _stmt.getLong(_columnIndexOfEnabled).toInt()
          _tmpEnabled = _tmp_22 != 0
          val _tmpFeedbackEmail: String
          _tmpFeedbackEmail = _stmt.getText(_columnIndexOfFeedbackEmail)
          val _tmpGroupAppointmentPrograms: Boolean
          val _tmp_23: Int
          _tmp_23 = _stmt.getLong(_columnIndexOfGroupAppointmentPrograms).toInt()
          _tmpGroupAppointmentPrograms = _tmp_23 != 0
          val _tmpMboTabsDenyList: String
          _tmpMboTabsDenyList = _stmt.getText(_columnIndexOfMboTabsDenyList)
          val _tmpServiceCategoriesIdsFilter: String
          _tmpServiceCategoriesIdsFilter = _stmt.getText(_columnIndexOfServiceCategoriesIdsFilter)
          val _tmpShowAppointmentLength: Boolean
          val _tmp_24: Int
          _tmp_24 = _stmt.getLong(_columnIndexOfShowAppointmentLength).toInt()
          _tmpShowAppointmentLength = _tmp_24 != 0
          val _tmpShowBookFilter: Boolean
          val _tmp_25: Int
          _tmp_25 = _stmt.getLong(_columnIndexOfShowBookFilter).toInt()
          _tmpShowBookFilter = _tmp_25 != 0
          val _tmpShowCanceledClasses: Boolean
          val _tmp_26: Int
          _tmp_26 = _stmt.getLong(_columnIndexOfShowCanceledClasses).toInt()
          _tmpShowCanceledClasses = _tmp_26 != 0
          val _tmpShowClassCapacity: Boolean
          val _tmp_27: Int
          _tmp_27 = _stmt.getLong(_columnIndexOfShowClassCapacity).toInt()
          _tmpShowClassCapacity = _tmp_27 != 0
          val _tmpShowClassDuration: Boolean
          val _tmp_28: Int
          _tmp_28 = _stmt.getLong(_columnIndexOfShowClassDuration).toInt()
          _tmpShowClassDuration = _tmp_28 != 0
          val _tmpShowClassRoomInformation: Boolean
          val _tmp_29: Int
          _tmp_29 = _stmt.getLong(_columnIndexOfShowClassRoomInformation).toInt()
          _tmpShowClassRoomInformation = _tmp_29 != 0
          val _tmpShowInstructorName: Boolean
          val _tmp_30: Int
          _tmp_30 = _stmt.getLong(_columnIndexOfShowInstructorName).toInt()
          _tmpShowInstructorName = _tmp_30 != 0
          val _tmpShowMap: Boolean
          val _tmp_31: Int
          _tmp_31 = _stmt.getLong(_columnIndexOfShowMap).toInt()
          _tmpShowMap = _tmp_31 != 0
          val _tmpShowMembershipCardProfileInfo: Boolean
          val _tmp_32: Int
          _tmp_32 = _stmt.getLong(_columnIndexOfShowMembershipCardProfileInfo).toInt()
          _tmpShowMembershipCardProfileInfo = _tmp_32 != 0
          val _tmpShowUserPhoto: Boolean
          val _tmp_33: Int
          _tmp_33 = _stmt.getLong(_columnIndexOfShowUserPhoto).toInt()
          _tmpShowUserPhoto = _tmp_33 != 0
          val _tmpSortAppointmentsByDate: Boolean
          val _tmp_34: Int
          _tmp_34 = _stmt.getLong(_columnIndexOfSortAppointmentsByDate).toInt()
          _tmpSortAppointmentsByDate = _tmp_34 != 0
          val _tmpBarcodeType: String
          _tmpBarcodeType = _stmt.getText(_columnIndexOfBarcodeType)
          val _tmpServicesSortOrder: String
          _tmpServicesSortOrder = _stmt.getText(_columnIndexOfServicesSortOrder)
          val _tmpGeoFenceAlarmThresholdMin: Int
          // Int settings are read as Long and narrowed with toInt(), so a stored value outside the
          // Int range would wrap.
          _tmpGeoFenceAlarmThresholdMin = _stmt.getLong(_columnIndexOfGeoFenceAlarmThresholdMin).toInt()
          val _tmpGeoFenceRadiusMeters: Int
          _tmpGeoFenceRadiusMeters = _stmt.getLong(_columnIndexOfGeoFenceRadiusMeters).toInt()
          val _tmpAutopayFirst: Boolean
          val _tmp_35: Int
          _tmp_35 = _stmt.getLong(_columnIndexOfAutopayFirst).toInt()
          _tmpAutopayFirst = _tmp_35 != 0
          val _tmpAutopayLabel: String
          _tmpAutopayLabel = _stmt.getText(_columnIndexOfAutopayLabel)
          val _tmpAutopaySubheader: String
          _tmpAutopaySubheader = _stmt.getText(_columnIndexOfAutopaySubheader)
          val _tmpNonAutopayLabel: String
          _tmpNonAutopayLabel = _stmt.getText(_columnIndexOfNonAutopayLabel)
          val _tmpNonAutopaySubheader: String
          _tmpNonAutopaySubheader = _stmt.getText(_columnIndexOfNonAutopaySubheader)
          val _tmpEnableMessengerAi: Boolean
          val _tmp_36: Int
          _tmp_36 = _stmt.getLong(_columnIndexOfEnableMessengerAi).toInt()
          _tmpEnableMessengerAi = _tmp_36 != 0
          val _tmpMessengerAiToken: String
          _tmpMessengerAiToken = _stmt.getText(_columnIndexOfMessengerAiToken)
          val _tmpEnableCustomTab: Boolean
          val _tmp_37: Int
          _tmp_37 = _stmt.getLong(_columnIndexOfEnableCustomTab).toInt()
          _tmpEnableCustomTab = _tmp_37 != 0
          val _tmpCustomTabUrl: String
          _tmpCustomTabUrl = _stmt.getText(_columnIndexOfCustomTabUrl)
          val _tmpCustomTabImage: String
          _tmpCustomTabImage = _stmt.getText(_columnIndexOfCustomTabImage)
          val _tmpCustomTabName: String
          _tmpCustomTabName = _stmt.getText(_columnIndexOfCustomTabName)
          val _tmpMoreTabCustomUrls: String
          _tmpMoreTabCustomUrls = _stmt.getText(_columnIndexOfMoreTabCustomUrls)
          // Positional call with 56 arguments; a new settings column needs its own read above and
          // its own slot here at the matching position.
          _tmpSettings = CachedWapLocationSettings(_tmpAppointmentDescriptionLines,_tmpAppointmentsDaysAhead,_tmpEnableAddToCalendar,_tmpEnableAppointmentBooking,_tmpEnableAppointments,_tmpEnableBookMultiple,_tmpEnableBuy,_tmpEnableCcPayments,_tmpEnableClassBooking,_tmpEnableClassReviews,_tmpEnableClasses,_tmpEnableCreateAccount,_tmpEnableEditProfile,_tmpEnableEnrollmentBooking,_tmpEnableEnrollments,_tmpEnableGeoFence,_tmpEnableMembershipCard,_tmpEnablePerkville,_tmpEnableSingleDayEnrollments,_tmpEnableSubscriberTabsAppointments,_tmpEnableSubscriberTabsClasses,_tmpEnableSubscriberTabsEnrollments,_tmpEnableSubscriberTabsManagement,_tmpEnableWhatsHot,_tmpEnabled,_tmpFeedbackEmail,_tmpGroupAppointmentPrograms,_tmpMboTabsDenyList,_tmpServiceCategoriesIdsFilter,_tmpShowAppointmentLength,_tmpShowBookFilter,_tmpShowCanceledClasses,_tmpShowClassCapacity,_tmpShowClassDuration,_tmpShowClassRoomInformation,_tmpShowInstructorName,_tmpShowMap,_tmpShowMembershipCardProfileInfo,_tmpShowUserPhoto,_tmpSortAppointmentsByDate,_tmpBarcodeType,_tmpServicesSortOrder,_tmpGeoFenceAlarmThresholdMin,_tmpGeoFenceRadiusMeters,_tmpAutopayFirst,_tmpAutopayLabel,_tmpAutopaySubheader,_tmpNonAutopayLabel,_tmpNonAutopaySubheader,_tmpEnableMessengerAi,_tmpMessengerAiToken,_tmpEnableCustomTab,_tmpCustomTabUrl,_tmpCustomTabImage,_tmpCustomTabName,_tmpMoreTabCustomUrls)
          // timestamp is not a constructor parameter, so it is applied after construction through
          // setTimestamp inside apply, reading from the same current row.
          _tmpInfo = WapLocationInfo(_tmpId,_tmpSiteId,_tmpLocationId,_tmpName,_tmpAddress,_tmpAddress2,_tmpComments,_tmpPhone,_tmpEmail,_tmpWebsite,_tmpMonday,_tmpTuesday,_tmpWednesday,_tmpThursday,_tmpFriday,_tmpSaturday,_tmpSunday,_tmpLatitude,_tmpLongitude,_tmpFitmetrixButtonLabel,_tmpFitmetrixUrlTemplate,_tmpSettings).apply {
              val _tmpTimestamp: Long
              _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
              setTimestamp(_tmpTimestamp)
          }
          val _tmpPromoGroupsCollection: MutableList<CachedPromoGroup>
          val _tmpKey_2: Long
          // The key is read again from the current row, which is one of the rows seen in the first
          // pass.
          _tmpKey_2 = _stmt.getLong(_columnIndexOfId)
          // checkNotNull holds because the first pass registered a list for every id it saw and
          // the second pass reads one of those same rows; if the key were missing it would throw
          // IllegalStateException.
          _tmpPromoGroupsCollection = checkNotNull(_collectionPromoGroups.get(_tmpKey_2))
          val _tmpLinksCollection: MutableList<CachedWapSocialLink>
          val _tmpKey_3: Long
          _tmpKey_3 = _stmt.getLong(_columnIndexOfId)
          // Same guarantee for the link map, filled under the same id.
          _tmpLinksCollection = checkNotNull(_collectionLinks.get(_tmpKey_3))
          // The result bundles the entity with the two lists the helpers filled, which may be
          // empty but are never null.
          _result = CachedLocationInfoWithSettings(_tmpInfo,_tmpPromoGroupsCollection,_tmpLinksCollection)
        } else {
          // No row for gymId: the flow emits null instead of an empty object.
          _result = null
        }
        _result
      } finally {
        // Closed after the value is computed, also when a column lookup or row read throws.
        _stmt.close()
      }
    }
  }

  /**
   * One-shot version of observeInfo: the same SELECT, the same two passes and the same null result
   * for an unknown id, run once through performSuspending instead of being repeated on table
   * changes.
   */
  public override suspend fun findInfo(gymId: Int): CachedLocationInfoWithSettings? {
    val _sql: String = "SELECT * FROM wap_location_info WHERE id = ?"
    // Read-only connection (second argument true) inside a transaction (third argument true), so
    // the parent row and its children are read together.
    return performSuspending(__db, true, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // gymId is bound once and survives the reset before the second pass.
        _stmt.bindLong(_argIndex, gymId.toLong())
        // Any missing column fails the whole read rather than returning a partial entity.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfSiteId: Int = getColumnIndexOrThrow(_stmt, "site_id")
        val _columnIndexOfLocationId: Int = getColumnIndexOrThrow(_stmt, "location_id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfAddress: Int = getColumnIndexOrThrow(_stmt, "address")
        val _columnIndexOfAddress2: Int = getColumnIndexOrThrow(_stmt, "address_2")
        val _columnIndexOfComments: Int = getColumnIndexOrThrow(_stmt, "comments")
        val _columnIndexOfPhone: Int = getColumnIndexOrThrow(_stmt, "phone")
        val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
        val _columnIndexOfWebsite: Int = getColumnIndexOrThrow(_stmt, "website")
        val _columnIndexOfMonday: Int = getColumnIndexOrThrow(_stmt, "monday")
        val _columnIndexOfTuesday: Int = getColumnIndexOrThrow(_stmt, "tuesday")
        val _columnIndexOfWednesday: Int = getColumnIndexOrThrow(_stmt, "wednesday")
        val _columnIndexOfThursday: Int = getColumnIndexOrThrow(_stmt, "thursday")
        val _columnIndexOfFriday: Int = getColumnIndexOrThrow(_stmt, "friday")
        val _columnIndexOfSaturday: Int = getColumnIndexOrThrow(_stmt, "saturday")
        val _columnIndexOfSunday: Int = getColumnIndexOrThrow(_stmt, "sunday")
        val _columnIndexOfLatitude: Int = getColumnIndexOrThrow(_stmt, "latitude")
        val _columnIndexOfLongitude: Int = getColumnIndexOrThrow(_stmt, "longitude")
        val _columnIndexOfFitmetrixButtonLabel: Int = getColumnIndexOrThrow(_stmt, "fitmetrix_button_label")
        val _columnIndexOfFitmetrixUrlTemplate: Int = getColumnIndexOrThrow(_stmt, "fitmetrix_url_template")
        // Resolved here, used after construction through setTimestamp.
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfAppointmentDescriptionLines: Int = getColumnIndexOrThrow(_stmt, "appointment_description_lines")
        val _columnIndexOfAppointmentsDaysAhead: Int = getColumnIndexOrThrow(_stmt, "appointments_days_ahead")
        val _columnIndexOfEnableAddToCalendar: Int = getColumnIndexOrThrow(_stmt, "enable_add_to_calendar")
        val _columnIndexOfEnableAppointmentBooking: Int = getColumnIndexOrThrow(_stmt, "enable_appointment_booking")
        val _columnIndexOfEnableAppointments: Int = getColumnIndexOrThrow(_stmt, "enable_appointments")
        val _columnIndexOfEnableBookMultiple: Int = getColumnIndexOrThrow(_stmt, "enable_book_multiple")
        val _columnIndexOfEnableBuy: Int = getColumnIndexOrThrow(_stmt, "enable_buy")
        val _columnIndexOfEnableCcPayments: Int = getColumnIndexOrThrow(_stmt, "enable_cc_payments")
        val _columnIndexOfEnableClassBooking: Int = getColumnIndexOrThrow(_stmt, "enable_class_booking")
        val _columnIndexOfEnableClassReviews: Int = getColumnIndexOrThrow(_stmt, "enable_class_reviews")
        val _columnIndexOfEnableClasses: Int = getColumnIndexOrThrow(_stmt, "enable_classes")
        val _columnIndexOfEnableCreateAccount: Int = getColumnIndexOrThrow(_stmt, "enable_create_account")
        val _columnIndexOfEnableEditProfile: Int = getColumnIndexOrThrow(_stmt, "enable_edit_profile")
        val _columnIndexOfEnableEnrollmentBooking: Int = getColumnIndexOrThrow(_stmt, "enable_enrollment_booking")
        val _columnIndexOfEnableEnrollments: Int = getColumnIndexOrThrow(_stmt, "enable_enrollments")
        val _columnIndexOfEnableGeoFence: Int = getColumnIndexOrThrow(_stmt, "enable_geo_fence")
        val _columnIndexOfEnableMembershipCard: Int = getColumnIndexOrThrow(_stmt, "enable_membership_card")
        val _columnIndexOfEnablePerkville: Int = getColumnIndexOrThrow(_stmt, "enable_perkville")
        val _columnIndexOfEnableSingleDayEnrollments: Int = getColumnIndexOrThrow(_stmt, "enable_single_day_enrollments")
        val _columnIndexOfEnableSubscriberTabsAppointments: Int = getColumnIndexOrThrow(_stmt, "enable_subscriber_tabs_appointments")
        val _columnIndexOfEnableSubscriberTabsClasses: Int = getColumnIndexOrThrow(_stmt, "enable_subscriber_tabs_classes")
        val _columnIndexOfEnableSubscriberTabsEnrollments: Int = getColumnIndexOrThrow(_stmt, "enable_subscriber_tabs_enrollments")
        val _columnIndexOfEnableSubscriberTabsManagement: Int = getColumnIndexOrThrow(_stmt, "enable_subscriber_tabs_management")
        val _columnIndexOfEnableWhatsHot: Int = getColumnIndexOrThrow(_stmt, "enable_whats_hot")
        val _columnIndexOfEnabled: Int = getColumnIndexOrThrow(_stmt, "enabled")
        val _columnIndexOfFeedbackEmail: Int = getColumnIndexOrThrow(_stmt, "feedback_email")
        val _columnIndexOfGroupAppointmentPrograms: Int = getColumnIndexOrThrow(_stmt, "group_appointment_programs")
        val _columnIndexOfMboTabsDenyList: Int = getColumnIndexOrThrow(_stmt, "mbo_tabs_deny_list")
        val _columnIndexOfServiceCategoriesIdsFilter: Int = getColumnIndexOrThrow(_stmt, "service_categories_ids_filter")
        val _columnIndexOfShowAppointmentLength: Int = getColumnIndexOrThrow(_stmt, "show_appointment_length")
        val _columnIndexOfShowBookFilter: Int = getColumnIndexOrThrow(_stmt, "show_book_filter")
        val _columnIndexOfShowCanceledClasses: Int = getColumnIndexOrThrow(_stmt, "show_canceled_classes")
        val _columnIndexOfShowClassCapacity: Int = getColumnIndexOrThrow(_stmt, "show_class_capacity")
        val _columnIndexOfShowClassDuration: Int = getColumnIndexOrThrow(_stmt, "show_class_duration")
        val _columnIndexOfShowClassRoomInformation: Int = getColumnIndexOrThrow(_stmt, "show_class_room_information")
        val _columnIndexOfShowInstructorName: Int = getColumnIndexOrThrow(_stmt, "SHOW_INSTRUCTOR_NAME")
        val _columnIndexOfShowMap: Int = getColumnIndexOrThrow(_stmt, "show_map")
        val _columnIndexOfShowMembershipCardProfileInfo: Int = getColumnIndexOrThrow(_stmt, "show_membership_card_profile_info")
        val _columnIndexOfShowUserPhoto: Int = getColumnIndexOrThrow(_stmt, "show_user_photo")
        val _columnIndexOfSortAppointmentsByDate: Int = getColumnIndexOrThrow(_stmt, "sort_appointments_by_date")
        val _columnIndexOfBarcodeType: Int = getColumnIndexOrThrow(_stmt, "barcode_type")
        val _columnIndexOfServicesSortOrder: Int = getColumnIndexOrThrow(_stmt, "services_sort_order")
        val _columnIndexOfGeoFenceAlarmThresholdMin: Int = getColumnIndexOrThrow(_stmt, "geo_fence_alarm_threshold_min")
        val _columnIndexOfGeoFenceRadiusMeters: Int = getColumnIndexOrThrow(_stmt, "geo_fence_radius_meters")
        val _columnIndexOfAutopayFirst: Int = getColumnIndexOrThrow(_stmt, "autopay_first")
        val _columnIndexOfAutopayLabel: Int = getColumnIndexOrThrow(_stmt, "autopay_label")
        val _columnIndexOfAutopaySubheader: Int = getColumnIndexOrThrow(_stmt, "autopay_subheader")
        val _columnIndexOfNonAutopayLabel: Int = getColumnIndexOrThrow(_stmt, "non_autopay_label")
        val _columnIndexOfNonAutopaySubheader: Int = getColumnIndexOrThrow(_stmt, "non_autopay_subheader")
        val _columnIndexOfEnableMessengerAi: Int = getColumnIndexOrThrow(_stmt, "enable_messenger_ai")
        val _columnIndexOfMessengerAiToken: Int = getColumnIndexOrThrow(_stmt, "messenger_ai_token")
        val _columnIndexOfEnableCustomTab: Int = getColumnIndexOrThrow(_stmt, "enable_custom_tab")
        val _columnIndexOfCustomTabUrl: Int = getColumnIndexOrThrow(_stmt, "custom_tab_url")
        val _columnIndexOfCustomTabImage: Int = getColumnIndexOrThrow(_stmt, "custom_tab_image")
        val _columnIndexOfCustomTabName: Int = getColumnIndexOrThrow(_stmt, "custom_tab_name")
        val _columnIndexOfMoreTabCustomUrls: Int = getColumnIndexOrThrow(_stmt, "more_tab_custom_urls")
        // One map per child relation, keyed by location id, each value an empty list the helpers
        // will fill.
        val _collectionPromoGroups: LongSparseArray<MutableList<CachedPromoGroup>> = LongSparseArray<MutableList<CachedPromoGroup>>()
        val _collectionLinks: LongSparseArray<MutableList<CachedWapSocialLink>> = LongSparseArray<MutableList<CachedWapSocialLink>>()
        // First pass registers a list per id; no other column is read yet.
        while (_stmt.step()) {
          val _tmpKey: Long
          // The same id column feeds both maps, so both always hold the same keys.
          _tmpKey = _stmt.getLong(_columnIndexOfId)
          if (!_collectionPromoGroups.containsKey(_tmpKey)) {
            _collectionPromoGroups.put(_tmpKey, arrayListOf<CachedPromoGroup>())
          }
          val _tmpKey_1: Long
          _tmpKey_1 = _stmt.getLong(_columnIndexOfId)
          if (!_collectionLinks.containsKey(_tmpKey_1)) {
            _collectionLinks.put(_tmpKey_1, arrayListOf<CachedWapSocialLink>())
          }
        }
        // Rewind for the second pass; the bound gymId stays in place.
        _stmt.reset()
        // Fill promo groups, then links, on the same connection and inside the same transaction
        // before the parent is built.
        __fetchRelationshipCachedPromoGroup(_connection, _collectionPromoGroups)
        __fetchRelationshipCachedWapSocialLink(_connection, _collectionLinks)
        val _result: CachedLocationInfoWithSettings?
        if (_stmt.step()) {
          val _tmpInfo: WapLocationInfo
          // Narrowed to Int for the constructor, as in observeInfo.
          val _tmpId: Int = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpSiteId: Long
          _tmpSiteId = _stmt.getLong(_columnIndexOfSiteId)
          val _tmpLocationId: Int
          _tmpLocationId = _stmt.getLong(_columnIndexOfLocationId).toInt()
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpAddress: String
          _tmpAddress = _stmt.getText(_columnIndexOfAddress)
          val _tmpAddress2: String
          _tmpAddress2 = _stmt.getText(_columnIndexOfAddress2)
          val _tmpComments: String
          _tmpComments = _stmt.getText(_columnIndexOfComments)
          val _tmpPhone: String
          _tmpPhone = _stmt.getText(_columnIndexOfPhone)
          val _tmpEmail: String
          _tmpEmail = _stmt.getText(_columnIndexOfEmail)
          val _tmpWebsite: String
          _tmpWebsite = _stmt.getText(_columnIndexOfWebsite)
          val _tmpMonday: String
          _tmpMonday = _stmt.getText(_columnIndexOfMonday)
          val _tmpTuesday: String
          _tmpTuesday = _stmt.getText(_columnIndexOfTuesday)
          val _tmpWednesday: String
          _tmpWednesday = _stmt.getText(_columnIndexOfWednesday)
          val _tmpThursday: String
          _tmpThursday = _stmt.getText(_columnIndexOfThursday)
          val _tmpFriday: String
          _tmpFriday = _stmt.getText(_columnIndexOfFriday)
          val _tmpSaturday: String
          _tmpSaturday = _stmt.getText(_columnIndexOfSaturday)
          val _tmpSunday: String
          _tmpSunday = _stmt.getText(_columnIndexOfSunday)
          val _tmpLatitude: Double
          // latitude and longitude are the only REAL columns read.
          _tmpLatitude = _stmt.getDouble(_columnIndexOfLatitude)
          val _tmpLongitude: Double
          _tmpLongitude = _stmt.getDouble(_columnIndexOfLongitude)
          val _tmpFitmetrixButtonLabel: String
          _tmpFitmetrixButtonLabel = _stmt.getText(_columnIndexOfFitmetrixButtonLabel)
          val _tmpFitmetrixUrlTemplate: String
          _tmpFitmetrixUrlTemplate = _stmt.getText(_columnIndexOfFitmetrixUrlTemplate)
          val _tmpSettings: CachedWapLocationSettings
          val _tmpAppointmentDescriptionLines: Int
          _tmpAppointmentDescriptionLines = _stmt.getLong(_columnIndexOfAppointmentDescriptionLines).toInt()
          val _tmpAppointmentsDaysAhead: Int
          _tmpAppointmentsDaysAhead = _stmt.getLong(_columnIndexOfAppointmentsDaysAhead).toInt()
          val _tmpEnableAddToCalendar: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfEnableAddToCalendar).toInt()
          // Any non-zero stored value reads as true.
          _tmpEnableAddToCalendar = _tmp != 0
          val _tmpEnableAppointmentBooking: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfEnableAppointmentBooking).toInt()
          _tmpEnableAppointmentBooking = _tmp_1 != 0
          val _tmpEnableAppointments: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfEnableAppointments).toInt()
          _tmpEnableAppointments = _tmp_2 != 0
          val _tmpEnableBookMultiple: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfEnableBookMultiple).toInt()
          _tmpEnableBookMultiple = _tmp_3 != 0
          val _tmpEnableBuy: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfEnableBuy).toInt()
          _tmpEnableBuy = _tmp_4 != 0
          val _tmpEnableCcPayments: Boolean
          val _tmp_5: Int
          _tmp_5 = _stmt.getLong(_columnIndexOfEnableCcPayments).toInt()
          _tmpEnableCcPayments = _tmp_5 != 0
          val _tmpEnableClassBooking: Boolean
          val _tmp_6: Int
          _tmp_6 = _stmt.getLong(_columnIndexOfEnableClassBooking).toInt()
          _tmpEnableClassBooking = _tmp_6 != 0
          val _tmpEnableClassReviews: Boolean
          val _tmp_7: Int
          _tmp_7 = _stmt.getLong(_columnIndexOfEnableClassReviews).toInt()
          _tmpEnableClassReviews = _tmp_7 != 0
          val _tmpEnableClasses: Boolean
          val _tmp_8: Int
          _tmp_8 = _stmt.getLong(_columnIndexOfEnableClasses).toInt()
          _tmpEnableClasses = _tmp_8 != 0
          val _tmpEnableCreateAccount: Boolean
          val _tmp_9: Int
          _tmp_9 = _stmt.getLong(_columnIndexOfEnableCreateAccount).toInt()
          _tmpEnableCreateAccount = _tmp_9 != 0
          val _tmpEnableEditProfile: Boolean
          val _tmp_10: Int
          _tmp_10 = _stmt.getLong(_columnIndexOfEnableEditProfile).toInt()
          _tmpEnableEditProfile = _tmp_10 != 0
          val _tmpEnableEnrollmentBooking: Boolean
          val _tmp_11: Int
          _tmp_11 = _stmt.getLong(_columnIndexOfEnableEnrollmentBooking).toInt()
          _tmpEnableEnrollmentBooking = _tmp_11 != 0
          val _tmpEnableEnrollments: Boolean
          val _tmp_12: Int
          _tmp_12 = _stmt.getLong(_columnIndexOfEnableEnrollments).toInt()
          _tmpEnableEnrollments = _tmp_12 != 0
          val _tmpEnableGeoFence: Boolean
          val _tmp_13: Int
          _tmp_13 = _stmt.getLong(_columnIndexOfEnableGeoFence).toInt()
          _tmpEnableGeoFence = _tmp_13 != 0
          val _tmpEnableMembershipCard: Boolean
          val _tmp_14: Int
          _tmp_14 = _stmt.getLong(_columnIndexOfEnableMembershipCard).toInt()
          _tmpEnableMembershipCard = _tmp_14 != 0
          val _tmpEnablePerkville: Boolean
          val _tmp_15: Int
          _tmp_15 = _stmt.getLong(_columnIndexOfEnablePerkville).toInt()
          _tmpEnablePerkville = _tmp_15 != 0
          val _tmpEnableSingleDayEnrollments: Boolean
          val _tmp_16: Int
          _tmp_16 = _stmt.getLong(_columnIndexOfEnableSingleDayEnrollments).toInt()
          _tmpEnableSingleDayEnrollments = _tmp_16 != 0
          val _tmpEnableSubscriberTabsAppointments: Boolean
          val _tmp_17: Int
          _tmp_17 = _stmt.getLong(_columnIndexOfEnableSubscriberTabsAppointments).toInt()
          _tmpEnableSubscriberTabsAppointments = _tmp_17 != 0
          val _tmpEnableSubscriberTabsClasses: Boolean
          val _tmp_18: Int
          _tmp_18 = _stmt.getLong(_columnIndexOfEnableSubscriberTabsClasses).toInt()
          _tmpEnableSubscriberTabsClasses = _tmp_18 != 0
          val _tmpEnableSubscriberTabsEnrollments: Boolean
          val _tmp_19: Int
          _tmp_19 = _stmt.getLong(_columnIndexOfEnableSubscriberTabsEnrollments).toInt()
          _tmpEnableSubscriberTabsEnrollments = _tmp_19 != 0
          val _tmpEnableSubscriberTabsManagement: Boolean
          val _tmp_20: Int
          _tmp_20 = _stmt.getLong(_columnIndexOfEnableSubscriberTabsManagement).toInt()
          _tmpEnableSubscriberTabsManagement = _tmp_20 != 0
          val _tmpEnableWhatsHot: Boolean
          val _tmp_21: Int
          _tmp_21 = _stmt.getLong(_columnIndexOfEnableWhatsHot).toInt()
          _tmpEnableWhatsHot = _tmp_21 != 0
          val _tmpEnabled: Boolean
          val _tmp_22: Int
          _tmp_22 = _stmt.getLong(_columnIndexOfEnabled).toInt()
          _tmpEnabled = _tmp_22 != 0
          val _tmpFeedbackEmail: String
          _tmpFeedbackEmail = _stmt.getText(_columnIndexOfFeedbackEmail)
          val _tmpGroupAppointmentPrograms: Boolean
          val _tmp_23: Int
          _tmp_23 = _stmt.getLong(_columnIndexOfGroupAppointmentPrograms).toInt()
          _tmpGroupAppointmentPrograms = _tmp_23 != 0
          val _tmpMboTabsDenyList: String
          _tmpMboTabsDenyList = _stmt.getText(_columnIndexOfMboTabsDenyList)
          val _tmpServiceCategoriesIdsFilter: String
          _tmpServiceCategoriesIdsFilter = _stmt.getText(_columnIndexOfServiceCategoriesIdsFilter)
          val _tmpShowAppointmentLength: Boolean
          val _tmp_24: Int
          _tmp_24 = _stmt.getLong(_columnIndexOfShowAppointmentLength).toInt()
          _tmpShowAppointmentLength = _tmp_24 != 0
          val _tmpShowBookFilter: Boolean
          val _tmp_25: Int
          _tmp_25 = _stmt.getLong(_columnIndexOfShowBookFilter).toInt()
          _tmpShowBookFilter = _tmp_25 != 0
          val _tmpShowCanceledClasses: Boolean
          val _tmp_26: Int
          _tmp_26 = _stmt.getLong(_columnIndexOfShowCanceledClasses).toInt()
          _tmpShowCanceledClasses = _tmp_26 != 0
          val _tmpShowClassCapacity: Boolean
          val _tmp_27: Int
          _tmp_27 = _stmt.getLong(_columnIndexOfShowClassCapacity).toInt()
          _tmpShowClassCapacity = _tmp_27 != 0
          val _tmpShowClassDuration: Boolean
          val _tmp_28: Int
          _tmp_28 = _stmt.getLong(_columnIndexOfShowClassDuration).toInt()
          _tmpShowClassDuration = _tmp_28 != 0
          val _tmpShowClassRoomInformation: Boolean
          val _tmp_29: Int
          _tmp_29 = _stmt.getLong(_columnIndexOfShowClassRoomInformation).toInt()
          _tmpShowClassRoomInformation = _tmp_29 != 0
          val _tmpShowInstructorName: Boolean
          val _tmp_30: Int
          _tmp_30 = _stmt.getLong(_columnIndexOfShowInstructorName).toInt()
          _tmpShowInstructorName = _tmp_30 != 0
          val _tmpShowMap: Boolean
          val _tmp_31: Int
          _tmp_31 = _stmt.getLong(_columnIndexOfShowMap).toInt()
          _tmpShowMap = _tmp_31 != 0
          val _tmpShowMembershipCardProfileInfo: Boolean
          val _tmp_32: Int
          _tmp_32 = _stmt.getLong(_columnIndexOfShowMembershipCardProfileInfo).toInt()
          _tmpShowMembershipCardProfileInfo = _tmp_32 != 0
          val _tmpShowUserPhoto: Boolean
          val _tmp_33: Int
          _tmp_33 = _stmt.getLong(_columnIndexOfShowUserPhoto).toInt()
          _tmpShowUserPhoto = _tmp_33 != 0
          val _tmpSortAppointmentsByDate: Boolean
          val _tmp_34: Int
          _tmp_34 = _stmt.getLong(_columnIndexOfSortAppointmentsByDate).toInt()
          _tmpSortAppointmentsByDate = _tmp_34 != 0
          val _tmpBarcodeType: String
          _tmpBarcodeType = _stmt.getText(_columnIndexOfBarcodeType)
          val _tmpServicesSortOrder: String
          _tmpServicesSortOrder = _stmt.getText(_columnIndexOfServicesSortOrder)
          val _tmpGeoFenceAlarmThresholdMin: Int
          _tmpGeoFenceAlarmThresholdMin = _stmt.getLong(_columnIndexOfGeoFenceAlarmThresholdMin).toInt()
          val _tmpGeoFenceRadiusMeters: Int
          _tmpGeoFenceRadiusMeters = _stmt.getLong(_columnIndexOfGeoFenceRadiusMeters).toInt()
          val _tmpAutopayFirst: Boolean
          val _tmp_35: Int
          _tmp_35 = _stmt.getLong(_columnIndexOfAutopayFirst).toInt()
          _tmpAutopayFirst = _tmp_35 != 0
          val _tmpAutopayLabel: String
          _tmpAutopayLabel = _stmt.getText(_columnIndexOfAutopayLabel)
          val _tmpAutopaySubheader: String
          _tmpAutopaySubheader = _stmt.getText(_columnIndexOfAutopaySubheader)
          val _tmpNonAutopayLabel: String
          _tmpNonAutopayLabel = _stmt.getText(_columnIndexOfNonAutopayLabel)
          val _tmpNonAutopaySubheader: String
          _tmpNonAutopaySubheader = _stmt.getText(_columnIndexOfNonAutopaySubheader)
          val _tmpEnableMessengerAi: Boolean
          val _tmp_36: Int
          _tmp_36 = _stmt.getLong(_columnIndexOfEnableMessengerAi).toInt()
          _tmpEnableMessengerAi = _tmp_36 != 0
          val _tmpMessengerAiToken: String
          _tmpMessengerAiToken = _stmt.getText(_columnIndexOfMessengerAiToken)
          val _tmpEnableCustomTab: Boolean
          val _tmp_37: Int
          _tmp_37 = _stmt.getLong(_columnIndexOfEnableCustomTab).toInt()
          _tmpEnableCustomTab = _tmp_37 != 0
          val _tmpCustomTabUrl: String
          _tmpCustomTabUrl = _stmt.getText(_columnIndexOfCustomTabUrl)
          val _tmpCustomTabImage: String
          _tmpCustomTabImage = _stmt.getText(_columnIndexOfCustomTabImage)
          val _tmpCustomTabName: String
          _tmpCustomTabName = _stmt.getText(_columnIndexOfCustomTabName)
          val _tmpMoreTabCustomUrls: String
          _tmpMoreTabCustomUrls = _stmt.getText(_columnIndexOfMoreTabCustomUrls)
          // Positional rebuild of the settings, in the same argument order as observeInfo.
          _tmpSettings = CachedWapLocationSettings(_tmpAppointmentDescriptionLines,_tmpAppointmentsDaysAhead,_tmpEnableAddToCalendar,_tmpEnableAppointmentBooking,_tmpEnableAppointments,_tmpEnableBookMultiple,_tmpEnableBuy,_tmpEnableCcPayments,_tmpEnableClassBooking,_tmpEnableClassReviews,_tmpEnableClasses,_tmpEnableCreateAccount,_tmpEnableEditProfile,_tmpEnableEnrollmentBooking,_tmpEnableEnrollments,_tmpEnableGeoFence,_tmpEnableMembershipCard,_tmpEnablePerkville,_tmpEnableSingleDayEnrollments,_tmpEnableSubscriberTabsAppointments,_tmpEnableSubscriberTabsClasses,_tmpEnableSubscriberTabsEnrollments,_tmpEnableSubscriberTabsManagement,_tmpEnableWhatsHot,_tmpEnabled,_tmpFeedbackEmail,_tmpGroupAppointmentPrograms,_tmpMboTabsDenyList,_tmpServiceCategoriesIdsFilter,_tmpShowAppointmentLength,_tmpShowBookFilter,_tmpShowCanceledClasses,_tmpShowClassCapacity,_tmpShowClassDuration,_tmpShowClassRoomInformation,_tmpShowInstructorName,_tmpShowMap,_tmpShowMembershipCardProfileInfo,_tmpShowUserPhoto,_tmpSortAppointmentsByDate,_tmpBarcodeType,_tmpServicesSortOrder,_tmpGeoFenceAlarmThresholdMin,_tmpGeoFenceRadiusMeters,_tmpAutopayFirst,_tmpAutopayLabel,_tmpAutopaySubheader,_tmpNonAutopayLabel,_tmpNonAutopaySubheader,_tmpEnableMessengerAi,_tmpMessengerAiToken,_tmpEnableCustomTab,_tmpCustomTabUrl,_tmpCustomTabImage,_tmpCustomTabName,_tmpMoreTabCustomUrls)
          // The constructor takes everything except timestamp, which is set on the built entity
          // from the same row.
          _tmpInfo = WapLocationInfo(_tmpId,_tmpSiteId,_tmpLocationId,_tmpName,_tmpAddress,_tmpAddress2,_tmpComments,_tmpPhone,_tmpEmail,_tmpWebsite,_tmpMonday,_tmpTuesday,_tmpWednesday,_tmpThursday,_tmpFriday,_tmpSaturday,_tmpSunday,_tmpLatitude,_tmpLongitude,_tmpFitmetrixButtonLabel,_tmpFitmetrixUrlTemplate,_tmpSettings).apply {
              val _tmpTimestamp: Long
              _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
              setTimestamp(_tmpTimestamp)
          }
          val _tmpPromoGroupsCollection: MutableList<CachedPromoGroup>
          val _tmpKey_2: Long
          _tmpKey_2 = _stmt.getLong(_columnIndexOfId)
          // Guaranteed present by the first pass, which put a list under this id.
          _tmpPromoGroupsCollection = checkNotNull(_collectionPromoGroups.get(_tmpKey_2))
          val _tmpLinksCollection: MutableList<CachedWapSocialLink>
          val _tmpKey_3: Long
          _tmpKey_3 = _stmt.getLong(_columnIndexOfId)
          _tmpLinksCollection = checkNotNull(_collectionLinks.get(_tmpKey_3))
          // Entity plus its promo group and link lists, with empty lists when nothing matched.
          _result = CachedLocationInfoWithSettings(_tmpInfo,_tmpPromoGroupsCollection,_tmpLinksCollection)
        } else {
          // Unknown id: null, the same as observeInfo.
          _result = null
        }
        _result
      } finally {
        // Statement released on every path out of the block.
        _stmt.close()
      }
    }
  }

  /**
   * Inserts the links within one transaction. If any row hits a constraint, OR ABORT raises and
   * the exception leaves the block, so rows from the same call are not committed. An empty list
   * inserts nothing.
   */
  public override suspend fun insertLinks(groups: List<CachedWapSocialLink>): Unit = performSuspending(__db, false, true) { _connection ->
    __linkInsertAdapter.insert(_connection, groups)
  }

  /**
   * Same for promo groups: one transaction, abort on conflict, nothing written for an empty list.
   * Because promo_group_id is not wrapped in nullif, each item is written with exactly the id it
   * carries.
   */
  public override suspend fun insertPromoGroups(groups: List<CachedPromoGroup>): Unit = performSuspending(__db, false, true) { _connection ->
    __promoGroupInsertAdapter.insert(_connection, groups)
  }

  /**
   * Writes the info row through the OR REPLACE adapter, so calling it again for an id already
   * stored overwrites that row instead of failing. Child rows are not touched here: promo groups
   * and links are written and deleted by their own methods.
   */
  public override suspend fun insertInfo(info: WapLocationInfo): Unit = performSuspending(__db, false, true) { _connection ->
    __infoInsertAdapter.insert(_connection, info)
  }

  /**
   * Runs the inherited storeWapInfo inside one transaction opened on __db, so the DAO calls it
   * makes commit together, or, if it throws, none of them is committed.
   */
  public override suspend fun storeWapInfo(info: WapLocationInfoEntity) {
    performInTransactionSuspending(__db) {
      // super@ selects the superclass body, not this override, so the call does not recurse.
      super@WapLocationInfoDao_Impl.storeWapInfo(info)
    }
  }

  /**
   * Companion with the class-level list of required type converters.
   */
  public companion object {
    /**
     * Empty because every column here maps straight to an integer, REAL or text value without a
     * converter.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
