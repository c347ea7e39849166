/*
 * Writes a WapLocationInfo entity back to its wap_location_info row, matched by id, through one
 * UPDATE OR IGNORE statement with 79 placeholders. createQuery supplies the SQL, and bind fills
 * every placeholder in that same order. First come 22 top-level location fields, then 56 values
 * flattened from the entity's settings object, then the id again for the WHERE clause. Booleans
 * are stored as 1 or 0, integer fields are widened to long, and text and doubles are bound
 * directly.
 */
package com.weldaza.fma.core.data.cache

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement
import com.weldaza.fma.core.data.cache.entities.WapLocationInfo
import app.cache.CachedWapLocationSettings

/**
 * The internal constructor limits creation to code in the same module. The class declares no
 * fields of its own, so all its behaviour comes from the two overrides.
 */
public class WapLocationInfoUpdateAdapter internal constructor() : EntityDeleteOrUpdateAdapter<WapLocationInfo>() {
  /**
   * Each index must match the position of its column in createQuery. Adding a column means
   * inserting a binding at the same position and shifting every later index, including the final
   * WHERE id.
   */
  protected override fun bind(statement: SQLiteStatement, entity: WapLocationInfo) {
    // id is widened to long here and bound again at index 79. Both carry the same value, so the
    // SET leaves the row's id unchanged.
    statement.bindLong(index = 1, value = entity.id.toLong())
    // siteId is bound without conversion, unlike id and locationId.
    statement.bindLong(index = 2, value = entity.siteId)
    statement.bindLong(index = 3, value = entity.locationId.toLong())
    statement.bindText(index = 4, value = entity.name)
    statement.bindText(index = 5, value = entity.address)
    statement.bindText(index = 6, value = entity.address2)
    statement.bindText(index = 7, value = entity.comments)
    statement.bindText(index = 8, value = entity.phone)
    statement.bindText(index = 9, value = entity.email)
    statement.bindText(index = 10, value = entity.website)
    // The seven businessHour properties fill the monday through sunday columns, indexes 11 to 17.
    statement.bindText(index = 11, value = entity.businessHourMonday)
    statement.bindText(index = 12, value = entity.businessHourTuesday)
    statement.bindText(index = 13, value = entity.businessHourWednesday)
    statement.bindText(index = 14, value = entity.businessHourThursday)
    statement.bindText(index = 15, value = entity.businessHourFriday)
    statement.bindText(index = 16, value = entity.businessHourSaturday)
    statement.bindText(index = 17, value = entity.businessHourSunday)
    // Latitude and longitude are bound as floating-point values with bindDouble.
    statement.bindDouble(index = 18, value = entity.latitude)
    statement.bindDouble(index = 19, value = entity.longitude)
    statement.bindText(index = 20, value = entity.fitmetrixButtonLabel)
    statement.bindText(index = 21, value = entity.fitmetrixUrlTemplate)
    statement.bindLong(index = 22, value = entity.timestamp)
    // settings is read once, and each of its fields fills its own column from index 23 to 78
    // rather than being stored as one combined value.
    val _tmpSettings: CachedWapLocationSettings = entity.settings
    statement.bindLong(index = 23, value = _tmpSettings.appointmentDescriptionLines.toLong())
    statement.bindLong(index = 24, value = _tmpSettings.appointmentsDaysAhead.toLong())
    // Booleans become 1 or 0 before binding, so enableAddToCalendar = true binds 1 at index 25 and
    // false binds 0. The same conversion repeats for every flag below.
    val _tmp: Int = if (_tmpSettings.enableAddToCalendar) 1 else 0
    statement.bindLong(index = 25, value = _tmp.toLong())
    val _tmp_1: Int = if (_tmpSettings.enableAppointmentBooking) 1 else 0
    statement.bindLong(index = 26, value = _tmp_1.toLong())
    val _tmp_2: Int = if (_tmpSettings.enableAppointments) 1 else 0
    statement.bindLong(index = 27, value = _tmp_2.toLong())
    val _tmp_3: Int = if (_tmpSettings.enableBookMultiple) 1 else 0
    statement.bindLong(index = 28, value = _tmp_3.toLong())
    val _tmp_4: Int = if (_tmpSettings.enableBuy) 1 else 0
    statement.bindLong(index = 29, value = _tmp_4.toLong())
    val _tmp_5: Int = if (_tmpSettings.enableCCPayments) 1 else 0
    statement.bindLong(index = 30, value = _tmp_5.toLong())
    val _tmp_6: Int = if (_tmpSettings.enableClassBooking) 1 else 0
    statement.bindLong(index = 31, value = _tmp_6.toLong())
    val _tmp_7: Int = if (_tmpSettings.enableClassReviews) 1 else 0
    statement.bindLong(index = 32, value = _tmp_7.toLong())
    val _tmp_8: Int = if (_tmpSettings.enableClasses) 1 else 0
    statement.bindLong(index = 33, value = _tmp_8.toLong())
    val _tmp_9: Int = if (_tmpSettings.enableCreateAccount) 1 else 0
    statement.bindLong(index = 34, value = _tmp_9.toLong())
    val _tmp_10: Int = if (_tmpSettings.enableEditProfile) 1 else 0
    statement.bindLong(index = 35, value = _tmp_10.toLong())
    val _tmp_11: Int = if (_tmpSettings.enableEnrollmentBooking) 1 else 0
    statement.bindLong(index = 36, value = _tmp_11.toLong())
    val _tmp_12: Int = if (_tmpSettings.enableEnrollments) 1 else 0
    statement.bindLong(index = 37, value = _tmp_12.toLong())
    val _tmp_13: Int = if (_tmpSettings.enableGeoFence) 1 else 0
    statement.bindLong(index = 38, value = _tmp_13.toLong())
    val _tmp_14: Int = if (_tmpSettings.enableMembershipCard) 1 else 0
    statement.bindLong(index = 39, value = _tmp_14.toLong())
    val _tmp_15: Int = if (_tmpSettings.enablePerkville) 1 else 0
    statement.bindLong(index = 40, value = _tmp_15.toLong())
    val _tmp_16: Int = if (_tmpSettings.enableSingleDayEnrollments) 1 else 0
    statement.bindLong(index = 41, value = _tmp_16.toLong())
    val _tmp_17: Int = if (_tmpSettings.enableSubscriberTabsAppointments) 1 else 0
    statement.bindLong(index = 42, value = _tmp_17.toLong())
    val _tmp_18: Int = if (_tmpSettings.enableSubscriberTabsClasses) 1 else 0
    statement.bindLong(index = 43, value = _tmp_18.toLong())
    val _tmp_19: Int = if (_tmpSettings.enableSubscriberTabsEnrollments) 1 else 0
    statement.bindLong(index = 44, value = _tmp_19.toLong())
    val _tmp_20: Int = if (_tmpSettings.enableSubscriberTabsManagement) 1 else 0
    statement.bindLong(index = 45, value = _tmp_20.toLong())
    val _tmp_21: Int = if (_tmpSettings.enableWhatsHot) 1 else 0
    statement.bindLong(index = 46, value = _tmp_21.toLong())
    val _tmp_22: Int = if (_tmpSettings.enabled) 1 else 0
    statement.bindLong(index = 47, value = _tmp_22.toLong())
    // feedbackEmail sits between two flags, so text and boolean columns interleave here. The index
    // order, not the type, decides which value lands in which column.
    statement.bindText(index = 48, value = _tmpSettings.feedbackEmail)
    val _tmp_23: Int = if (_tmpSettings.groupAppointmentPrograms) 1 else 0
    statement.bindLong(index = 49, value = _tmp_23.toLong())
    statement.bindText(index = 50, value = _tmpSettings.mboTabsDenyList)
    statement.bindText(index = 51, value = _tmpSettings.serviceCategoriesIdsFilter)
    val _tmp_24: Int = if (_tmpSettings.showAppointmentLength) 1 else 0
    statement.bindLong(index = 52, value = _tmp_24.toLong())
    val _tmp_25: Int = if (_tmpSettings.showBookFilter) 1 else 0
    statement.bindLong(index = 53, value = _tmp_25.toLong())
    val _tmp_26: Int = if (_tmpSettings.showCanceledClasses) 1 else 0
    statement.bindLong(index = 54, value = _tmp_26.toLong())
    val _tmp_27: Int = if (_tmpSettings.showClassCapacity) 1 else 0
    statement.bindLong(index = 55, value = _tmp_27.toLong())
    val _tmp_28: Int = if (_tmpSettings.showClassDuration) 1 else 0
    statement.bindLong(index = 56, value = _tmp_28.toLong())
    val _tmp_29: Int = if (_tmpSettings.showClassRoomInformation) 1 else 0
    statement.bindLong(index = 57, value = _tmp_29.toLong())
    val _tmp_30: Int = if (_tmpSettings.showInstructorName) 1 else 0
    statement.bindLong(index = 58, value = _tmp_30.toLong())
    val _tmp_31: Int = if (_tmpSettings.showMap) 1 else 0
    statement.bindLong(index = 59, value = _tmp_31.toLong())
    val _tmp_32: Int = if (_tmpSettings.showMembershipCardProfileInfo) 1 else 0
    statement.bindLong(index = 60, value = _tmp_32.toLong())
    val _tmp_33: Int = if (_tmpSettings.showUserPhoto) 1 else 0
    statement.bindLong(index = 61, value = _tmp_33.toLong())
    val _tmp_34: Int = if (_tmpSettings.sortAppointmentsByDate) 1 else 0
    statement.bindLong(index = 62, value = _tmp_34.toLong())
    statement.bindText(index = 63, value = _tmpSettings.barcodeType)
    statement.bindText(index = 64, value = _tmpSettings.servicesSortOrder)
    // The geofence threshold and radius are widened to long, like appointmentDescriptionLines and
    // appointmentsDaysAhead.
    statement.bindLong(index = 65, value = _tmpSettings.geoFenceAlarmThresholdMin.toLong())
    statement.bindLong(index = 66, value = _tmpSettings.geoFenceRadiusMeters.toLong())
    val _tmp_35: Int = if (_tmpSettings.autopayFirst) 1 else 0
    statement.bindLong(index = 67, value = _tmp_35.toLong())
    statement.bindText(index = 68, value = _tmpSettings.autopayLabel)
    statement.bindText(index = 69, value = _tmpSettings.autopaySubheader)
    statement.bindText(index = 70, value = _tmpSettings.nonAutopayLabel)
    statement.bindText(index = 71, value = _tmpSettings.nonAutopaySubheader)
    // enableMessengerAi is converted to 1 or 0 like the other flags, and the text field that
    // follows it is bound as given.
    val _tmp_36: Int = if (_tmpSettings.enableMessengerAi) 1 else 0
    statement.bindLong(index = 72, value = _tmp_36.toLong())
    statement.bindText(index = 73, value = _tmpSettings.messengerAiToken)
    val _tmp_37: Int = if (_tmpSettings.enableCustomTab) 1 else 0
    statement.bindLong(index = 74, value = _tmp_37.toLong())
    statement.bindText(index = 75, value = _tmpSettings.customTabUrl)
    statement.bindText(index = 76, value = _tmpSettings.customTabImage)
    statement.bindText(index = 77, value = _tmpSettings.customTabName)
    // Index 78 is the last SET value.
    statement.bindText(index = 78, value = _tmpSettings.moreTabCustomUrls)
    // Index 79 feeds WHERE `id` = ?, so the row updated is the one whose id equals the entity's
    // id. If no row matches, nothing changes and the adapter reports 0 rows.
    statement.bindLong(index = 79, value = entity.id.toLong())
  }

  /**
   * OR IGNORE skips the update without error when the new values would break a constraint.
   * SHOW_INSTRUCTOR_NAME is written in capitals, and SQLite matches column names without regard to
   * case.
   */
  protected override fun createQuery(): String = "UPDATE OR IGNORE `wap_location_info` SET `id` = ?,`site_id` = ?,`location_id` = ?,`name` = ?,`address` = ?,`address_2` = ?,`comments` = ?,`phone` = ?,`email` = ?,`website` = ?,`monday` = ?,`tuesday` = ?,`wednesday` = ?,`thursday` = ?,`friday` = ?,`saturday` = ?,`sunday` = ?,`latitude` = ?,`longitude` = ?,`fitmetrix_button_label` = ?,`fitmetrix_url_template` = ?,`timestamp` = ?,`appointment_description_lines` = ?,`appointments_days_ahead` = ?,`enable_add_to_calendar` = ?,`enable_appointment_booking` = ?,`enable_appointments` = ?,`enable_book_multiple` = ?,`enable_buy` = ?,`enable_cc_payments` = ?,`enable_class_booking` = ?,`enable_class_reviews` = ?,`enable_classes` = ?,`enable_create_account` = ?,`enable_edit_profile` = ?,`enable_enrollment_booking` = ?,`enable_enrollments` = ?,`enable_geo_fence` = ?,`enable_membership_card` = ?,`enable_perkville` = ?,`enable_single_day_enrollments` = ?,`enable_subscriber_tabs_appointments` = ?,`enable_subscriber_tabs_classes` = ?,`enable_subscriber_tabs_enrollments` = ?,`enable_subscriber_tabs_management` = ?,`enable_whats_hot` = ?,`enabled` = ?,`feedback_email` = ?,`group_appointment_programs` = ?,`mbo_tabs_deny_list` = ?,`service_categories_ids_filter` = ?,`show_appointment_length` = ?,`show_book_filter` = ?,`show_canceled_classes` = ?,`show_class_capacity` = ?,`show_class_duration` = ?,`show_class_room_information` = ?,`SHOW_INSTRUCTOR_NAME` = ?,`show_map` = ?,`show_membership_card_profile_info` = ?,`show_user_photo` = ?,`sort_appointments_by_date` = ?,`barcode_type` = ?,`services_sort_order` = ?,`geo_fence_alarm_threshold_min` = ?,`geo_fence_radius_meters` = ?,`autopay_first` = ?,`autopay_label` = ?,`autopay_subheader` = ?,`non_autopay_label` = ?,`non_autopay_subheader` = ?,`enable_messenger_ai` = ?,`messenger_ai_token` = ?,`enable_custom_tab` = ?,`custom_tab_url` = ?,`custom_tab_image` = ?,`custom_tab_name` = ?,`more_tab_custom_urls` = ? WHERE `id` = ?"

}
