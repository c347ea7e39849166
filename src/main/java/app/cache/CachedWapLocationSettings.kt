/*
 * Holds one location's feature switches, display options, geofence values, autopay labels and
 * custom-tab settings as one flat value, and maps each property through @ColumnInfo to a fixed
 * column name. The class has no @Entity annotation, so Room builds no table from it alone, and its
 * columns exist only inside a row that stores it. Every property is non-null, so Room makes NOT
 * NULL columns: Booleans as 0/1 integers, Ints as integers and Strings as text. Renaming any
 * column name, including the upper-case SHOW_INSTRUCTOR_NAME, changes the stored schema. The
 * String settings are kept as single text values, and nothing here parses them.
 */
package app.cache

import androidx.room.ColumnInfo

/**
 * Cached location settings of a WAP location.
 */
data class CachedWapLocationSettings(
    @ColumnInfo(name = "appointment_description_lines")
    val appointmentDescriptionLines: Int,

    @ColumnInfo(name = "appointments_days_ahead")
    val appointmentsDaysAhead: Int,

    @ColumnInfo(name = "enable_add_to_calendar")
    val enableAddToCalendar: Boolean,

    @ColumnInfo(name = "enable_appointment_booking")
    val enableAppointmentBooking: Boolean,

    @ColumnInfo(name = "enable_appointments")
    val enableAppointments: Boolean,

    @ColumnInfo(name = "enable_book_multiple")
    val enableBookMultiple: Boolean,

    @ColumnInfo(name = "enable_buy")
    val enableBuy: Boolean,

    @ColumnInfo(name = "enable_cc_payments")
    val enableCCPayments: Boolean,

    @ColumnInfo(name = "enable_class_booking")
    val enableClassBooking: Boolean,

    @ColumnInfo(name = "enable_class_reviews")
    val enableClassReviews: Boolean,

    @ColumnInfo(name = "enable_classes")
    val enableClasses: Boolean,

    @ColumnInfo(name = "enable_create_account")
    val enableCreateAccount: Boolean,

    @ColumnInfo(name = "enable_edit_profile")
    val enableEditProfile: Boolean,

    @ColumnInfo(name = "enable_enrollment_booking")
    val enableEnrollmentBooking: Boolean,

    @ColumnInfo(name = "enable_enrollments")
    val enableEnrollments: Boolean,

    @ColumnInfo(name = "enable_geo_fence")
    val enableGeoFence: Boolean,

    @ColumnInfo(name = "enable_membership_card")
    val enableMembershipCard: Boolean,

    @ColumnInfo(name = "enable_perkville")
    val enablePerkville: Boolean,

    @ColumnInfo(name = "enable_single_day_enrollments")
    val enableSingleDayEnrollments: Boolean,

    // Subscriber tab visibility
    @ColumnInfo(name = "enable_subscriber_tabs_appointments")
    val enableSubscriberTabsAppointments: Boolean,

    @ColumnInfo(name = "enable_subscriber_tabs_classes")
    val enableSubscriberTabsClasses: Boolean,

    @ColumnInfo(name = "enable_subscriber_tabs_enrollments")
    val enableSubscriberTabsEnrollments: Boolean,

    @ColumnInfo(name = "enable_subscriber_tabs_management")
    val enableSubscriberTabsManagement: Boolean,

    @ColumnInfo(name = "enable_whats_hot")
    val enableWhatsHot: Boolean,

    @ColumnInfo(name = "enabled")
    val enabled: Boolean,

    // Feedback
    @ColumnInfo(name = "feedback_email")
    val feedbackEmail: String,

    @ColumnInfo(name = "group_appointment_programs")
    val groupAppointmentPrograms: Boolean,

    @ColumnInfo(name = "mbo_tabs_deny_list")
    val mboTabsDenyList: String,

    @ColumnInfo(name = "service_categories_ids_filter")
    val serviceCategoriesIdsFilter: String,

    // Display settings
    @ColumnInfo(name = "show_appointment_length")
    val showAppointmentLength: Boolean,

    @ColumnInfo(name = "show_book_filter")
    val showBookFilter: Boolean,

    @ColumnInfo(name = "show_canceled_classes")
    val showCanceledClasses: Boolean,

    @ColumnInfo(name = "show_class_capacity")
    val showClassCapacity: Boolean,

    @ColumnInfo(name = "show_class_duration")
    val showClassDuration: Boolean,

    @ColumnInfo(name = "show_class_room_information")
    val showClassRoomInformation: Boolean,

    @ColumnInfo(name = "SHOW_INSTRUCTOR_NAME")
    val showInstructorName: Boolean,

    @ColumnInfo(name = "show_map")
    val showMap: Boolean,

    @ColumnInfo(name = "show_membership_card_profile_info")
    val showMembershipCardProfileInfo: Boolean,

    @ColumnInfo(name = "show_user_photo")
    val showUserPhoto: Boolean,

    // Sorting and configuration
    @ColumnInfo(name = "sort_appointments_by_date")
    val sortAppointmentsByDate: Boolean,

    @ColumnInfo(name = "barcode_type")
    val barcodeType: String,

    @ColumnInfo(name = "services_sort_order")
    val servicesSortOrder: String,

    // Geofence settings
    @ColumnInfo(name = "geo_fence_alarm_threshold_min")
    val geoFenceAlarmThresholdMin: Int,

    @ColumnInfo(name = "geo_fence_radius_meters")
    val geoFenceRadiusMeters: Int,

    // Autopay labeling
    @ColumnInfo(name = "autopay_first")
    val autopayFirst: Boolean,

    @ColumnInfo(name = "autopay_label")
    val autopayLabel: String,

    @ColumnInfo(name = "autopay_subheader")
    val autopaySubheader: String,

    @ColumnInfo(name = "non_autopay_label")
    val nonAutopayLabel: String,

    @ColumnInfo(name = "non_autopay_subheader")
    val nonAutopaySubheader: String,

    // Messenger AI
    @ColumnInfo(name = "enable_messenger_ai")
    val enableMessengerAi: Boolean,

    @ColumnInfo(name = "messenger_ai_token")
    val messengerAiToken: String,

    // Custom tab
    @ColumnInfo(name = "enable_custom_tab")
    val enableCustomTab: Boolean,

    @ColumnInfo(name = "custom_tab_url")
    val customTabUrl: String,

    @ColumnInfo(name = "custom_tab_image")
    val customTabImage: String,

    @ColumnInfo(name = "custom_tab_name")
    val customTabName: String,

    @ColumnInfo(name = "more_tab_custom_urls")
    val moreTabCustomUrls: String
) {
    // The empty companion object gives extension functions declared elsewhere a receiver, so they
    // can be called on the class name like static helpers. It adds no state of its own. As a data
    // class, equals, hashCode and copy() cover every constructor property, so two cached settings
    // are equal only when all their columns match.
    companion object
}
