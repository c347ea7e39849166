/*
 * Holds one studio's configuration as Gson reads it from JSON, and it can also be written with
 * Java serialization because it is Serializable. Most flags arrive as JSON strings and become
 * nullable Booleans through StringToBooleanAdapter. Every field is nullable, so a missing key
 * leaves its value null rather than failing the parse. Two computed properties turn raw
 * comma-separated strings into lists of ids, working it out again on each read. The companion
 * constants are plain strings that sit beside the data, and nothing here compares a field against
 * them.
 */
package com.weldaza.fma.core.data.remote.model

import com.weldaza.fma.core.data.remote.model.gsonadapter.StringToBooleanAdapter
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import androidx.compose.runtime.Stable
import java.io.Serializable

/**
 * Configuration settings for your studio.
 */
data class GymSettings(

    @field:SerializedName("feedback_email")
    val feedbackEmail: String?,

    @field:SerializedName("service_categories_ids_filter")
    val serviceCategoriesIdsFilterString: String?,

    @field:SerializedName("mbo_tabs_blacklist")
    val mboTabsDenyListString: String?,

    @field:SerializedName("instructor_name")
    @field:JsonAdapter(StringToBooleanAdapter::class)
    val instructorNameAvailable: Boolean?,

    @field:SerializedName("spaces_available")
    @field:JsonAdapter(StringToBooleanAdapter::class)
    val spaceInClassAvailable: Boolean?,

    @field:SerializedName("class_lenght")
    @field:JsonAdapter(StringToBooleanAdapter::class)
    val classDurationAvailable: Boolean?,

    @field:SerializedName("allow_mobile_signup")
    @field:JsonAdapter(StringToBooleanAdapter::class)
    val allowMobileSignUp: Boolean?,

    @field:SerializedName("recurring_reservation")
    @field:JsonAdapter(StringToBooleanAdapter::class)
    val recurringReservations: Boolean?,

    @field:SerializedName("barcode_type")
    val barcodeType: String?,

    @field:SerializedName("android_enabled")
    @field:JsonAdapter(StringToBooleanAdapter::class)
    val androidEnabled: Boolean?,

    @field:SerializedName("get_services_sort_order")
    val getServicesSortOrder: String?,

    @field:SerializedName("enable_workshops")
    @field:JsonAdapter(StringToBooleanAdapter::class)
    val enableWorkshops: Boolean?,

    @field:SerializedName("enable_appointments")
    @field:JsonAdapter(StringToBooleanAdapter::class)
    val enableAppointments: Boolean?,

    @field:SerializedName("enable_classes")
    @field:JsonAdapter(StringToBooleanAdapter::class)
    val enableClasses: Boolean?,

    @property:Stable
    @field:SerializedName("enable_my_info_appointments")
    @field:JsonAdapter(StringToBooleanAdapter::class)
    val enableMyInfoAppointments: Boolean?,

    @field:SerializedName("group_appointments_programs")
    @field:JsonAdapter(StringToBooleanAdapter::class)
    val groupAppointmentsPrograms: Boolean?,

    @field:SerializedName("sort_appointments_by_date")
    @field:JsonAdapter(StringToBooleanAdapter::class)
    val sortAppointmentsByDate: Boolean?,

    @field:SerializedName("enable_buy_services_tab")
    @field:JsonAdapter(StringToBooleanAdapter::class)
    val enableBuyServicesTab: Boolean?,

    @field:SerializedName("enable_whatshot_tab")
    @field:JsonAdapter(StringToBooleanAdapter::class)
    val enableWhatsHotTab: Boolean?,

    @property:Stable
    @field:SerializedName("force_web_payments")
    @field:JsonAdapter(StringToBooleanAdapter::class)
    val forceWebPayments: Boolean?,

    @field:SerializedName("hide_user_photo")
    @field:JsonAdapter(StringToBooleanAdapter::class)
    val hideUserPhoto: Boolean?,

    @field:SerializedName("hide_id_card")
    @field:JsonAdapter(StringToBooleanAdapter::class)
    val hideIdCard: Boolean?,

    @field:SerializedName("allow_edit_profile")
    @field:JsonAdapter(StringToBooleanAdapter::class)
    val allowEditProfile: Boolean?,

    @property:Stable
    @field:SerializedName("hide_my_purchases")
    @field:JsonAdapter(StringToBooleanAdapter::class)
    val hideMyPurchases: Boolean?,

    @property:Stable
    @field:SerializedName("hide_my_waitlists")
    @field:JsonAdapter(StringToBooleanAdapter::class)
    val hideMyWaitlists: Boolean?,

    @property:Stable
    @field:SerializedName("hide_my_account")
    @field:JsonAdapter(StringToBooleanAdapter::class)
    val hideMyAccount: Boolean?,

    @property:Stable
    @field:SerializedName("hide_my_attendance")
    @field:JsonAdapter(StringToBooleanAdapter::class)
    val hideMyAttendance: Boolean?,

    @property:Stable
    @field:SerializedName("enable_create_account")
    @field:JsonAdapter(StringToBooleanAdapter::class)
    val enableCreateAccount: Boolean?,

    @field:SerializedName("appointments_description_lines")
    val appointmentsDescriptionLines: Int?,

    @field:SerializedName("show_workshops_in_classes_tab")
    @field:JsonAdapter(StringToBooleanAdapter::class)
    val showWorkshopsInClassesTab: Boolean?,

    @field:SerializedName("allow_workshops_sign_up")
    @field:JsonAdapter(StringToBooleanAdapter::class)
    val allowWorkshopsSignUp: Boolean?,

    @field:SerializedName("perkville_enabled")
    @field:JsonAdapter(StringToBooleanAdapter::class)
    val perkvilleEnabled: Boolean?,

    @property:Stable
    @field:SerializedName("send_location_id_on_checkout")
    @field:JsonAdapter(StringToBooleanAdapter::class)
    val sendLocationIdOnCheckout: Boolean?,

    @field:SerializedName("disable_cc_payments")
    @field:JsonAdapter(StringToBooleanAdapter::class)
    val disableCCPayments: Boolean?,

    @field:SerializedName("disable_gps_signin")
    @field:JsonAdapter(StringToBooleanAdapter::class)
    val disableGpsSignIn: Boolean?,

    @property:Stable
    @field:SerializedName("show_quick_picker")
    @field:JsonAdapter(StringToBooleanAdapter::class)
    val showQuickPicker: Boolean?,

    @field:SerializedName("hide_map")
    @field:JsonAdapter(StringToBooleanAdapter::class)
    val hideMap: Boolean?,

    @field:SerializedName("appointments_days_ahead")
    val appointmentsDaysAhead: Int?,

    @property:Stable
    @field:SerializedName("hide_waitlist_confirm_info")
    @field:JsonAdapter(StringToBooleanAdapter::class)
    val hideWaitListConfirmInfo: Boolean?,

    @property:Stable
    @field:SerializedName("hide_login")
    @field:JsonAdapter(StringToBooleanAdapter::class)
    val hideLogin: Boolean?,

    @field:SerializedName("allow_appointment_signup")
    @field:JsonAdapter(StringToBooleanAdapter::class)
    val allowAppointmentsSignUp: Boolean?,

    @field:SerializedName("disable_mbo_tabs_classes")
    @field:JsonAdapter(StringToBooleanAdapter::class)
    val disableMboTabsClasses: Boolean?,

    @field:SerializedName("disable_mbo_tabs_appointments")
    @field:JsonAdapter(StringToBooleanAdapter::class)
    val disableMboTabsAppointments: Boolean?,

    @field:SerializedName("disable_mbo_tabs_workshops")
    @field:JsonAdapter(StringToBooleanAdapter::class)
    val disableMboTabsWorkshops: Boolean?,

    @property:Stable
    @field:SerializedName("classes_days_ahead")
    val classesDaysAhead: Int?,

    @field:SerializedName("disable_mbo_tab_management")
    @field:JsonAdapter(StringToBooleanAdapter::class)
    val disableMboTabsManagement: Boolean?,

    @field:SerializedName("hide_schedule_filter")
    @field:JsonAdapter(StringToBooleanAdapter::class)
    val hideScheduleFilter: Boolean?,

    @field:SerializedName("enable_live_edit")
    @field:JsonAdapter(StringToBooleanAdapter::class)
    val enableLiveEdit: Boolean?,

    @property:Stable
    @field:SerializedName("default_screen")
    val defaultScreen: String?,

    @field:SerializedName("hide_canceled_classes")
    @field:JsonAdapter(StringToBooleanAdapter::class)
    val hideCanceledClasses: Boolean?,

    @field:SerializedName("hide_class_room_information")
    @field:JsonAdapter(StringToBooleanAdapter::class)
    val hideClassRoomInformation: Boolean?,

    @field:SerializedName("hide_appointment_length")
    @field:JsonAdapter(StringToBooleanAdapter::class)
    val hideAppointmentLength: Boolean?,

    @field:SerializedName("self_checkin_radius")
    val selfCheckInRadius: Int?,

    @field:SerializedName("self_checkin_alarm_min")
    val selfCheckInAlarmMin: Int?,

    @property:Stable
    @field:SerializedName("disable_forgot_password")
    @field:JsonAdapter(StringToBooleanAdapter::class)
    val disableForgotPassword: Boolean?,

    @field:SerializedName("hide_membership_profile_info")
    @field:JsonAdapter(StringToBooleanAdapter::class)
    val hideMembershipProfileInfo: Boolean?,

    @field:SerializedName("disable_add_to_calendar")
    @field:JsonAdapter(StringToBooleanAdapter::class)
    val disableAddToCalendar: Boolean?,

    @property:Stable
    @field:SerializedName("show_class_type_in_detail")
    @field:JsonAdapter(StringToBooleanAdapter::class)
    val showClassTypeInDetail: Boolean?,

    @field:SerializedName("disable_reviews_tab")
    @field:JsonAdapter(StringToBooleanAdapter::class)
    val disableReviewsTab: Boolean?,

    @field:SerializedName("autopay_first")
    @field:JsonAdapter(StringToBooleanAdapter::class)
    val autopayFirst: Boolean?,

    @field:SerializedName("autopay_label")
    val autopayLabel: String?,

    @field:SerializedName("autopay_subheader")
    val autopaySubheader: String?,

    @field:SerializedName("non_autopay_label")
    val nonAutopayLabel: String?,

    @field:SerializedName("non_autopay_subheader")
    val nonAutopaySubheader: String?,

    @field:SerializedName("enable_messenger_ai")
    @field:JsonAdapter(StringToBooleanAdapter::class)
    val enableMessengerAi: Boolean?,

    @field:SerializedName("messenger_ai_token")
    val messengerAiToken: String?,

    @field:SerializedName("enable_custom_tab")
    @field:JsonAdapter(StringToBooleanAdapter::class)
    val enableCustomTab: Boolean?,

    @field:SerializedName("custom_tab_url")
    val customTabUrl: String?,

    @field:SerializedName("custom_tab_image")
    val customTabImage: String?,

    @field:SerializedName("custom_tab_name")
    val customTabName: String?,

    @field:SerializedName("more_tab_custom_urls")
    val moreTabCustomUrls: List<MoreTabCustomUrl>?,

    ) : Serializable {

    // Comma-separated ids; entries that are not numbers become 0 and are dropped.
    val mboTabsDenyList: List<Int>?
        get() {
            // Nothing is cached, so every read splits the stored string again and returns a new
            // list. A null string gives null, but an empty string gives an empty list, because its
            // one "" piece fails toInt. Pieces are not trimmed, so " 7" is dropped just like "x".
            // For example "3, 7,x,0,12" splits to ["3"," 7","x","0","12"], maps to [3,0,0,0,12]
            // and filters to [3,12].
            val result = mboTabsDenyListString?.split(",")
                ?.map { item: String ->
                    try {
                        // toInt throws NumberFormatException for signs in odd places, spaces,
                        // decimals and values outside the Int range, such as "3000000000". A plain
                        // "-5" still parses and passes the filter below.
                        item.toInt()
                    } catch (e: NumberFormatException) {
                        // Zero marks a failed piece, so a real id of 0 in the string cannot be
                        // told apart from bad input and is removed as well.
                        0
                    }
                }?.filter { int ->
                    int != 0
                }
            // The result is null only when mboTabsDenyListString is null. Otherwise it is a list,
            // which may be empty.
            return result
        }

    // Works like mboTabsDenyList but keeps entries as raw Strings with no parsing and no trimming.
    // Only empty pieces are removed. For example "4,,9," splits to ["4","","9",""] and becomes
    // ["4","9"], while " 4" would be kept with its space. The property is not a constructor
    // parameter, so data class equals, hashCode and copy ignore it.
    val serviceCategoriesIdsFilter: Array<String>?
        get() {
            // An empty source string gives an empty array, not null, because its single "" piece
            // is filtered out. A new array is built on each access, so a caller that changes it
            // does not change later reads.
            val result = serviceCategoriesIdsFilterString?.split(",")
                ?.filter { item ->
                    item.isNotEmpty()
                }?.toTypedArray()

            // The result is null only when serviceCategoriesIdsFilterString is null.
            return result
        }

    // const vals in the companion compile to static fields. Gson skips static fields by default
    // and Java serialization does not write them, so these never come from or go into the JSON or
    // the serialized form.
    companion object {
        /**
         * Lowercase names of the Code 39, Code 128, EAN-8 and EAN-13 barcode symbologies. Any
         * match against barcodeType has to be exact, since nothing here changes the case of that
         * field.
         */
        const val CODE_39 = "code39"
        const val CODE_128 = "code128"
        const val EAN_8 = "ean8"
        const val EAN_13 = "ean13"

        /**
         * Lowercase sort-order keys written as plain strings. getServicesSortOrder is kept as a
         * raw nullable String, so a value outside these three, or null, reaches callers unchanged.
         */
        const val SORT_ORDER_ALPHABETICALLY = "alphabetically"
        const val SORT_ORDER_PRICE_ASC = "price_asc"
        const val SORT_ORDER_PRICE_DESC = "price_desc"
    }
}
