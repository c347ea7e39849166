/*
 * Writes a WapLocationInfo into wap_location_info using the same 78 columns, in the same order, as
 * WapLocationInfoInsertAdapter, but with INSERT OR REPLACE. Room takes the SQL from createQuery
 * and calls bind once per entity to fill it. In SQLite a replace removes the stored row that
 * clashes and inserts the new one. Every column, the timestamp and all settings values included,
 * then holds what the latest entity carries.
 */
package com.weldaza.fma.core.data.cache

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import com.weldaza.fma.core.data.cache.entities.WapLocationInfo

// Rows whose primary key already exists are overwritten
class WapLocationInfoReplaceAdapter: EntityInsertAdapter<WapLocationInfo>() {
    /**
     * Any edit to this column list must also be made in WapLocationInfoInsertAdapter and matched
     * by a bind index here; otherwise the two adapters write different columns for the same field.
     */
    override fun createQuery(): String = "INSERT OR REPLACE INTO `wap_location_info` (`id`,`site_id`,`location_id`,`name`,`address`,`address_2`,`comments`,`phone`,`email`,`website`,`monday`,`tuesday`,`wednesday`,`thursday`,`friday`,`saturday`,`sunday`,`latitude`,`longitude`,`fitmetrix_button_label`,`fitmetrix_url_template`,`timestamp`,`appointment_description_lines`,`appointments_days_ahead`,`enable_add_to_calendar`,`enable_appointment_booking`,`enable_appointments`,`enable_book_multiple`,`enable_buy`,`enable_cc_payments`,`enable_class_booking`,`enable_class_reviews`,`enable_classes`,`enable_create_account`,`enable_edit_profile`,`enable_enrollment_booking`,`enable_enrollments`,`enable_geo_fence`,`enable_membership_card`,`enable_perkville`,`enable_single_day_enrollments`,`enable_subscriber_tabs_appointments`,`enable_subscriber_tabs_classes`,`enable_subscriber_tabs_enrollments`,`enable_subscriber_tabs_management`,`enable_whats_hot`,`enabled`,`feedback_email`,`group_appointment_programs`,`mbo_tabs_deny_list`,`service_categories_ids_filter`,`show_appointment_length`,`show_book_filter`,`show_canceled_classes`,`show_class_capacity`,`show_class_duration`,`show_class_room_information`,`SHOW_INSTRUCTOR_NAME`,`show_map`,`show_membership_card_profile_info`,`show_user_photo`,`sort_appointments_by_date`,`barcode_type`,`services_sort_order`,`geo_fence_alarm_threshold_min`,`geo_fence_radius_meters`,`autopay_first`,`autopay_label`,`autopay_subheader`,`non_autopay_label`,`non_autopay_subheader`,`enable_messenger_ai`,`messenger_ai_token`,`enable_custom_tab`,`custom_tab_url`,`custom_tab_image`,`custom_tab_name`,`more_tab_custom_urls`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
    /**
     * Binds by 1-based index. Entity fields fill indices 1 to 22 and entity.settings fills 23 to
     * 78, in exactly the order the columns are named above.
     */
    override fun bind(
        statement: SQLiteStatement,
        entity: WapLocationInfo,
    ) {
        // id and locationId are widened with toLong before binding, while siteId at index 2 needs
        // no conversion.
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
        // Latitude is bound at 18 and longitude at 19; swapping these two indices would store the
        // coordinates reversed without any error.
        statement.bindDouble(18, entity.latitude)
        statement.bindDouble(19, entity.longitude)
        statement.bindText(20, entity.fitmetrixButtonLabel)
        statement.bindText(21, entity.fitmetrixUrlTemplate)
        // When a row with a clashing key exists, this timestamp overwrites the stored one, so the
        // row reflects the latest write.
        statement.bindLong(22, entity.timestamp)
        // Every value from here on comes from settings, which is flattened into columns 23 to 78
        // of the same row.
        val _settings = entity.settings
        statement.bindLong(23, _settings.appointmentDescriptionLines.toLong())
        statement.bindLong(24, _settings.appointmentsDaysAhead.toLong())
        // Flags become 1L or 0L because SQLite stores no Boolean; for instance,
        // enableAddToCalendar set to false binds 0 at index 25.
        statement.bindLong(25, if (_settings.enableAddToCalendar) 1L else 0L)
        statement.bindLong(26, if (_settings.enableAppointmentBooking) 1L else 0L)
        statement.bindLong(27, if (_settings.enableAppointments) 1L else 0L)
        statement.bindLong(28, if (_settings.enableBookMultiple) 1L else 0L)
        statement.bindLong(29, if (_settings.enableBuy) 1L else 0L)
        statement.bindLong(30, if (_settings.enableCCPayments) 1L else 0L)
        statement.bindLong(31, if (_settings.enableClassBooking) 1L else 0L)
        statement.bindLong(32, if (_settings.enableClassReviews) 1L else 0L)
        statement.bindLong(33, if (_settings.enableClasses) 1L else 0L)
        statement.bindLong(34, if (_settings.enableCreateAccount) 1L else 0L)
        statement.bindLong(35, if (_settings.enableEditProfile) 1L else 0L)
        statement.bindLong(36, if (_settings.enableEnrollmentBooking) 1L else 0L)
        statement.bindLong(37, if (_settings.enableEnrollments) 1L else 0L)
        statement.bindLong(38, if (_settings.enableGeoFence) 1L else 0L)
        statement.bindLong(39, if (_settings.enableMembershipCard) 1L else 0L)
        statement.bindLong(40, if (_settings.enablePerkville) 1L else 0L)
        statement.bindLong(41, if (_settings.enableSingleDayEnrollments) 1L else 0L)
        statement.bindLong(42, if (_settings.enableSubscriberTabsAppointments) 1L else 0L)
        statement.bindLong(43, if (_settings.enableSubscriberTabsClasses) 1L else 0L)
        statement.bindLong(44, if (_settings.enableSubscriberTabsEnrollments) 1L else 0L)
        statement.bindLong(45, if (_settings.enableSubscriberTabsManagement) 1L else 0L)
        statement.bindLong(46, if (_settings.enableWhatsHot) 1L else 0L)
        statement.bindLong(47, if (_settings.enabled) 1L else 0L)
        // feedbackEmail at index 48 is a text value in the middle of the flags, so it uses
        // bindText while its neighbours use bindLong.
        statement.bindText(48, _settings.feedbackEmail)
        statement.bindLong(49, if (_settings.groupAppointmentPrograms) 1L else 0L)
        statement.bindText(50, _settings.mboTabsDenyList)
        statement.bindText(51, _settings.serviceCategoriesIdsFilter)
        statement.bindLong(52, if (_settings.showAppointmentLength) 1L else 0L)
        statement.bindLong(53, if (_settings.showBookFilter) 1L else 0L)
        statement.bindLong(54, if (_settings.showCanceledClasses) 1L else 0L)
        statement.bindLong(55, if (_settings.showClassCapacity) 1L else 0L)
        statement.bindLong(56, if (_settings.showClassDuration) 1L else 0L)
        statement.bindLong(57, if (_settings.showClassRoomInformation) 1L else 0L)
        statement.bindLong(58, if (_settings.showInstructorName) 1L else 0L)
        statement.bindLong(59, if (_settings.showMap) 1L else 0L)
        statement.bindLong(60, if (_settings.showMembershipCardProfileInfo) 1L else 0L)
        statement.bindLong(61, if (_settings.showUserPhoto) 1L else 0L)
        statement.bindLong(62, if (_settings.sortAppointmentsByDate) 1L else 0L)
        statement.bindText(63, _settings.barcodeType)
        statement.bindText(64, _settings.servicesSortOrder)
        // Threshold and radius are integers widened to Long; a radius of 150 is bound as 150 at
        // index 66.
        statement.bindLong(65, _settings.geoFenceAlarmThresholdMin.toLong())
        statement.bindLong(66, _settings.geoFenceRadiusMeters.toLong())
        statement.bindLong(67, if (_settings.autopayFirst) 1L else 0L)
        statement.bindText(68, _settings.autopayLabel)
        statement.bindText(69, _settings.autopaySubheader)
        statement.bindText(70, _settings.nonAutopayLabel)
        statement.bindText(71, _settings.nonAutopaySubheader)
        statement.bindLong(72, if (_settings.enableMessengerAi) 1L else 0L)
        statement.bindText(73, _settings.messengerAiToken)
        statement.bindLong(74, if (_settings.enableCustomTab) 1L else 0L)
        // The custom tab URL, image and name are written whether or not enableCustomTab binds 1 at
        // index 74.
        statement.bindText(75, _settings.customTabUrl)
        statement.bindText(76, _settings.customTabImage)
        statement.bindText(77, _settings.customTabName)
        // This final bind fills placeholder 78, and SQLite rejects any index beyond the
        // placeholder count.
        statement.bindText(78, _settings.moreTabCustomUrls)
      }
}
