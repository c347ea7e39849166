package com.weldaza.fma.core.data.remote.model

import com.weldaza.fma.core.data.remote.model.gsonadapter.StringToBooleanAdapter
import com.google.gson.annotations.JsonAdapter as b
import com.google.gson.annotations.SerializedName as c_2
import androidx.compose.runtime.Stable
import java.io.Serializable

/**
 * Configuration settings for your studio.
 */
data class GymSettings(

    @field:c_2("feedback_email")
    val feedbackEmail: String?,

    @field:c_2("service_categories_ids_filter")
    val serviceCategoriesIdsFilterString: String?,

    @field:c_2("mbo_tabs_blacklist")
    val mboTabsDenyListString: String?,

    @field:c_2("instructor_name")
    @field:b(StringToBooleanAdapter::class)
    val instructorNameAvailable: Boolean?,

    @field:c_2("spaces_available")
    @field:b(StringToBooleanAdapter::class)
    val spaceInClassAvailable: Boolean?,

    @field:c_2("class_lenght")
    @field:b(StringToBooleanAdapter::class)
    val classDurationAvailable: Boolean?,

    @field:c_2("allow_mobile_signup")
    @field:b(StringToBooleanAdapter::class)
    val allowMobileSignUp: Boolean?,

    @field:c_2("recurring_reservation")
    @field:b(StringToBooleanAdapter::class)
    val recurringReservations: Boolean?,

    @field:c_2("barcode_type")
    val barcodeType: String?,

    @field:c_2("android_enabled")
    @field:b(StringToBooleanAdapter::class)
    val androidEnabled: Boolean?,

    @field:c_2("get_services_sort_order")
    val getServicesSortOrder: String?,

    @field:c_2("enable_workshops")
    @field:b(StringToBooleanAdapter::class)
    val enableWorkshops: Boolean?,

    @field:c_2("enable_appointments")
    @field:b(StringToBooleanAdapter::class)
    val enableAppointments: Boolean?,

    @field:c_2("enable_classes")
    @field:b(StringToBooleanAdapter::class)
    val enableClasses: Boolean?,

    @property:Stable
    @field:c_2("enable_my_info_appointments")
    @field:b(StringToBooleanAdapter::class)
    val enableMyInfoAppointments: Boolean?,

    @field:c_2("group_appointments_programs")
    @field:b(StringToBooleanAdapter::class)
    val groupAppointmentsPrograms: Boolean?,

    @field:c_2("sort_appointments_by_date")
    @field:b(StringToBooleanAdapter::class)
    val sortAppointmentsByDate: Boolean?,

    @field:c_2("enable_buy_services_tab")
    @field:b(StringToBooleanAdapter::class)
    val enableBuyServicesTab: Boolean?,

    @field:c_2("enable_whatshot_tab")
    @field:b(StringToBooleanAdapter::class)
    val enableWhatsHotTab: Boolean?,

    @property:Stable
    @field:c_2("force_web_payments")
    @field:b(StringToBooleanAdapter::class)
    val forceWebPayments: Boolean?,

    @field:c_2("hide_user_photo")
    @field:b(StringToBooleanAdapter::class)
    val hideUserPhoto: Boolean?,

    @field:c_2("hide_id_card")
    @field:b(StringToBooleanAdapter::class)
    val hideIdCard: Boolean?,

    @field:c_2("allow_edit_profile")
    @field:b(StringToBooleanAdapter::class)
    val allowEditProfile: Boolean?,

    @property:Stable
    @field:c_2("hide_my_purchases")
    @field:b(StringToBooleanAdapter::class)
    val hideMyPurchases: Boolean?,

    @property:Stable
    @field:c_2("hide_my_waitlists")
    @field:b(StringToBooleanAdapter::class)
    val hideMyWaitlists: Boolean?,

    @property:Stable
    @field:c_2("hide_my_account")
    @field:b(StringToBooleanAdapter::class)
    val hideMyAccount: Boolean?,

    @property:Stable
    @field:c_2("hide_my_attendance")
    @field:b(StringToBooleanAdapter::class)
    val hideMyAttendance: Boolean?,

    @property:Stable
    @field:c_2("enable_create_account")
    @field:b(StringToBooleanAdapter::class)
    val enableCreateAccount: Boolean?,

    @field:c_2("appointments_description_lines")
    val appointmentsDescriptionLines: Int?,

    @field:c_2("show_workshops_in_classes_tab")
    @field:b(StringToBooleanAdapter::class)
    val showWorkshopsInClassesTab: Boolean?,

    @field:c_2("allow_workshops_sign_up")
    @field:b(StringToBooleanAdapter::class)
    val allowWorkshopsSignUp: Boolean?,

    @field:c_2("perkville_enabled")
    @field:b(StringToBooleanAdapter::class)
    val perkvilleEnabled: Boolean?,

    @property:Stable
    @field:c_2("send_location_id_on_checkout")
    @field:b(StringToBooleanAdapter::class)
    val sendLocationIdOnCheckout: Boolean?,

    @field:c_2("disable_cc_payments")
    @field:b(StringToBooleanAdapter::class)
    val disableCCPayments: Boolean?,

    @field:c_2("disable_gps_signin")
    @field:b(StringToBooleanAdapter::class)
    val disableGpsSignIn: Boolean?,

    @property:Stable
    @field:c_2("show_quick_picker")
    @field:b(StringToBooleanAdapter::class)
    val showQuickPicker: Boolean?,

    @field:c_2("hide_map")
    @field:b(StringToBooleanAdapter::class)
    val hideMap: Boolean?,

    @field:c_2("appointments_days_ahead")
    val appointmentsDaysAhead: Int?,

    @property:Stable
    @field:c_2("hide_waitlist_confirm_info")
    @field:b(StringToBooleanAdapter::class)
    val hideWaitListConfirmInfo: Boolean?,

    @property:Stable
    @field:c_2("hide_login")
    @field:b(StringToBooleanAdapter::class)
    val hideLogin: Boolean?,

    @field:c_2("allow_appointment_signup")
    @field:b(StringToBooleanAdapter::class)
    val allowAppointmentsSignUp: Boolean?,

    @field:c_2("disable_mbo_tabs_classes")
    @field:b(StringToBooleanAdapter::class)
    val disableMboTabsClasses: Boolean?,

    @field:c_2("disable_mbo_tabs_appointments")
    @field:b(StringToBooleanAdapter::class)
    val disableMboTabsAppointments: Boolean?,

    @field:c_2("disable_mbo_tabs_workshops")
    @field:b(StringToBooleanAdapter::class)
    val disableMboTabsWorkshops: Boolean?,

    @property:Stable
    @field:c_2("classes_days_ahead")
    val classesDaysAhead: Int?,

    @field:c_2("disable_mbo_tab_management")
    @field:b(StringToBooleanAdapter::class)
    val disableMboTabsManagement: Boolean?,

    @field:c_2("hide_schedule_filter")
    @field:b(StringToBooleanAdapter::class)
    val hideScheduleFilter: Boolean?,

    @field:c_2("enable_live_edit")
    @field:b(StringToBooleanAdapter::class)
    val enableLiveEdit: Boolean?,

    @property:Stable
    @field:c_2("default_screen")
    val defaultScreen: String?,

    @field:c_2("hide_canceled_classes")
    @field:b(StringToBooleanAdapter::class)
    val hideCanceledClasses: Boolean?,

    @field:c_2("hide_class_room_information")
    @field:b(StringToBooleanAdapter::class)
    val hideClassRoomInformation: Boolean?,

    @field:c_2("hide_appointment_length")
    @field:b(StringToBooleanAdapter::class)
    val hideAppointmentLength: Boolean?,

    @field:c_2("self_checkin_radius")
    val selfCheckInRadius: Int?,

    @field:c_2("self_checkin_alarm_min")
    val selfCheckInAlarmMin: Int?,

    @property:Stable
    @field:c_2("disable_forgot_password")
    @field:b(StringToBooleanAdapter::class)
    val disableForgotPassword: Boolean?,

    @field:c_2("hide_membership_profile_info")
    @field:b(StringToBooleanAdapter::class)
    val hideMembershipProfileInfo: Boolean?,

    @field:c_2("disable_add_to_calendar")
    @field:b(StringToBooleanAdapter::class)
    val disableAddToCalendar: Boolean?,

    @property:Stable
    @field:c_2("show_class_type_in_detail")
    @field:b(StringToBooleanAdapter::class)
    val showClassTypeInDetail: Boolean?,

    @field:c_2("disable_reviews_tab")
    @field:b(StringToBooleanAdapter::class)
    val disableReviewsTab: Boolean?,

    @field:c_2("autopay_first")
    @field:b(StringToBooleanAdapter::class)
    val autopayFirst: Boolean?,

    @field:c_2("autopay_label")
    val autopayLabel: String?,

    @field:c_2("autopay_subheader")
    val autopaySubheader: String?,

    @field:c_2("non_autopay_label")
    val nonAutopayLabel: String?,

    @field:c_2("non_autopay_subheader")
    val nonAutopaySubheader: String?,

    @field:c_2("enable_messenger_ai")
    @field:b(StringToBooleanAdapter::class)
    val enableMessengerAi: Boolean?,

    @field:c_2("messenger_ai_token")
    val messengerAiToken: String?,

    @field:c_2("enable_custom_tab")
    @field:b(StringToBooleanAdapter::class)
    val enableCustomTab: Boolean?,

    @field:c_2("custom_tab_url")
    val customTabUrl: String?,

    @field:c_2("custom_tab_image")
    val customTabImage: String?,

    @field:c_2("custom_tab_name")
    val customTabName: String?,

    @field:c_2("more_tab_custom_urls")
    val moreTabCustomUrls: List<MoreTabCustomUrl>?,

    ) : Serializable {

    // Comma-separated ids; entries that are not numbers become 0 and are dropped.
    val mboTabsDenyList: List<Int>?
        get() {
            // Computed on every read, not stored. A null string gives null. An empty string gives
            // an empty list, because its single "" entry fails to parse.
            val result = mboTabsDenyListString?.split(",")
                ?.map { item: String ->
                    try {
                        // toInt does not trim whitespace, so "3, 5" gives [3] because " 5" throws.
                        // Values outside the Int range also throw and are dropped.
                        item.toInt()
                    } catch (e: NumberFormatException) {
                        // 0 doubles as the drop marker, so a literal "0" entry is removed too.
                        // Example: "4,x,0,9" gives [4, 9].
                        0
                    }
                }?.filter { int ->
                    int != 0
                }
            // Negative ids pass the filter and are kept.
            return result
        }

    // Comma-separated category ids kept as strings. A new array is built on every read.
    val serviceCategoriesIdsFilter: Array<String>?
        get() {
            // Only empty entries are dropped, and nothing is trimmed: "12,,7, 3," gives ["12",
            // "7", " 3"]. Null gives null, and "" gives an empty array.
            val result = serviceCategoriesIdsFilterString?.split(",")
                ?.filter { item ->
                    item.isNotEmpty()
                }?.toTypedArray()

            return result
        }

    // These are const values, so they are inlined into callers at compile time. Code that uses
    // them must be recompiled after a change.
    companion object {
        /**
         * Barcode type names, all lowercase. Their names match the barcodeType setting.
         */
        const val CODE_39 = "code39"
        const val CODE_128 = "code128"
        const val EAN_8 = "ean8"
        const val EAN_13 = "ean13"

        /**
         * Sort order names. Their names match the getServicesSortOrder setting.
         */
        const val SORT_ORDER_ALPHABETICALLY = "alphabetically"
        const val SORT_ORDER_PRICE_ASC = "price_asc"
        const val SORT_ORDER_PRICE_DESC = "price_desc"
    }
}
