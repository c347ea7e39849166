/*
 * Holds one immutable set of per-location feature switches and display options, with a default for
 * every property so a caller can build it from only the values it has. Most boolean switches
 * default to true; the messenger and custom-tab switches default to false with empty strings, and
 * both lists default to empty. The class has no methods or checks of its own, so changes go
 * through the generated copy function, and equality compares every property.
 */
package com.weldaza.fma.core.domain

import androidx.compose.runtime.internal.StabilityInferred
import com.weldaza.fma.core.data.remote.model.AutopaysLabel
import com.weldaza.fma.core.data.remote.model.NonAutopaysLabel

/**
 * Example: WapLocationSettingsEntity(appointmentsDaysAhead = 14) keeps every other default, such
 * as geoFenceRadiusMeters 100, geoFenceAlarmThresholdMin 10 and barcodeType code39. Nothing here
 * limits the Int fields, so zero or negative values are stored as given.
 */
@StabilityInferred(parameters = 0)
data class WapLocationSettingsEntity(
    val appointmentDescriptionLines: Int = 0,
    val appointmentsDaysAhead: Int = 7,
    val enableAddToCalendar: Boolean = true,
    val enableAppointmentBooking: Boolean = true,
    val enableAppointments: Boolean = true,
    val enableBookMultiple: Boolean = true,
    val enableBuy: Boolean = true,
    val enableCCPayments: Boolean = true,
    val enableClassBooking: Boolean = true,
    val enableClassReviews: Boolean = true,
    val enableClasses: Boolean = true,
    val enableCreateAccount: Boolean = true,
    val enableEditProfile: Boolean = true,
    val enableEnrollmentBooking: Boolean = true,
    val enableEnrollments: Boolean = true,
    val enableGeoFence: Boolean = true,
    val enableMembershipCard: Boolean = true,
    val enablePerkville: Boolean = true,
    val enableSingleDayEnrollments: Boolean = true,
    val enableSubscriberTabsAppointments: Boolean = true,
    val enableSubscriberTabsClasses: Boolean = true,
    val enableSubscriberTabsEnrollments: Boolean = true,
    val enableSubscriberTabsManagement: Boolean = true,
    val enableWhatsHot: Boolean = true,
    val enabled: Boolean = true,
    val feedbackEmail: String = "",
    val groupAppointmentPrograms: Boolean = true,
    val mboTabsDenyList: List<Int> = listOf(),
    val serviceCategoriesIdsFilter: List<String> = listOf(),
    val showAppointmentLength: Boolean = true,
    val showBookFilter: Boolean = true,
    val showCanceledClasses: Boolean = true,
    val showClassCapacity: Boolean = true,
    val showClassDuration: Boolean = true,
    val showClassRoomInformation: Boolean = true,
    val showInstructorName: Boolean = true,
    val showMap: Boolean = true,
    val showMembershipCardProfileInfo: Boolean = true,
    val showUserPhoto: Boolean = true,
    val sortAppointmentsByDate: Boolean = true,

    val barcodeType: String = "code39",
    val servicesSortOrder: ServiceSortOrder = ServiceSortOrder.ALPHABETICALLY,
    val geoFenceAlarmThresholdMin: Int = 10,
    val geoFenceRadiusMeters: Int = 100,

    val autopayFirst: Boolean = true,
    val autopayLabel: AutopaysLabel = AutopaysLabel.Autopays,
    val autopaySubheader: String = "",
    val nonAutopayLabel: NonAutopaysLabel = NonAutopaysLabel.PricingOptions,
    val nonAutopaySubheader: String = "",

    val enableMessengerAi: Boolean = false,
    val messengerAiToken: String = "",
    val enableCustomTab: Boolean = false,
    val customTabUrl: String = "",
    val customTabImage: String = "",
    val customTabName: String = "",
    val moreTabCustomLinks: List<CustomLink> = listOf(),
)
