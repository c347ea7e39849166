/*
 * Translates location settings between the remote GymSettings model and the domain
 * WapLocationSettingsEntity, in both directions. Reading turns nullable remote fields into
 * concrete values. Disable and hide flags are inverted into enable and show flags, comma-separated
 * strings become lists, and absent numbers, strings and enums get fallbacks. Writing inverts the
 * flags back, rejoins the lists with commas, and fills remote fields that the domain entity does
 * not hold with fixed literals, so a read-then-write round trip does not carry those values. On
 * the way out, enableLiveEdit depends only on whether the given FmxStatus is FmxEnabled, and
 * defaultScreen is always "buy_services".
 */
package com.weldaza.fma.core.domain.mapper

import com.weldaza.fma.core.data.remote.model.AutopaysLabel
import com.weldaza.fma.core.data.remote.model.GymSettings
import com.weldaza.fma.core.data.remote.model.NonAutopaysLabel
import com.weldaza.fma.core.data.remote.model.toAutoPayLabel
import com.weldaza.fma.core.data.remote.model.toNonAutopaysLabel
import com.weldaza.fma.core.data.remote.model.toLabelString
import com.weldaza.fma.core.domain.FmxStatus
import com.weldaza.fma.core.domain.ServiceSortOrder
import com.weldaza.fma.core.domain.WapLocationSettingsEntity

/**
 * A null receiver skips every per-field fallback below and returns the entity built with no
 * arguments.
 */
fun GymSettings?.toDomainSettings(): WapLocationSettingsEntity = if (this != null) {
    // Flags read from a negative remote field use != true, and flags read from a positive one use
    // != false, so a null flag reads as enabled or shown in both cases: hideMap null gives showMap
    // true, and allowMobileSignUp null gives enableClassBooking true. enableMessengerAi and
    // enableCustomTab instead default to false. Any sort order other than "alphabetically" or
    // "price_desc", including null, becomes PRICE_ASCENDING. A missing radius gives 100 and a
    // missing alarm threshold gives 10.
    WapLocationSettingsEntity(
        appointmentDescriptionLines = appointmentsDescriptionLines ?: 0,
        appointmentsDaysAhead = appointmentsDaysAhead ?: 0,
        enableAddToCalendar = disableAddToCalendar != true,
        enableAppointmentBooking = allowAppointmentsSignUp != false,
        enableAppointments = enableAppointments != false,
        enableBookMultiple = recurringReservations != false,
        enableBuy = enableBuyServicesTab != false,
        enableCCPayments = disableCCPayments != true,
        enableClassBooking = allowMobileSignUp != false,
        enableClassReviews = disableReviewsTab != true,
        enableClasses = enableClasses != false,
        enableCreateAccount = enableCreateAccount != false,
        enableEditProfile = allowEditProfile != false,
        enableEnrollmentBooking = allowWorkshopsSignUp != false,
        enableEnrollments = enableWorkshops != false,
        enableGeoFence = disableGpsSignIn != true,
        enableMembershipCard = hideIdCard != true,
        enablePerkville = perkvilleEnabled != false,
        enableSingleDayEnrollments = showWorkshopsInClassesTab != false,
        enableSubscriberTabsAppointments = disableMboTabsAppointments != true,
        enableSubscriberTabsClasses = disableMboTabsClasses != true,
        enableSubscriberTabsEnrollments = disableMboTabsWorkshops != true,
        enableSubscriberTabsManagement = disableMboTabsManagement != true,
        enableWhatsHot = enableWhatsHotTab != false,
        enabled = androidEnabled != false,
        feedbackEmail = feedbackEmail.orEmpty(),
        groupAppointmentPrograms = groupAppointmentsPrograms != false,
        mboTabsDenyList = mboTabsDenyListString?.split(",")?.map {
            // Entries are parsed without trimming, so "3,x, 5" gives [3], because "x" and " 5"
            // both fail to parse. An empty string, as toGymSettings writes for an empty list,
            // splits into one empty entry that also fails and is dropped, which gives an empty
            // list. serviceCategoriesIdsFilter reaches the same result through its isNotEmpty
            // filter, which otherwise keeps entries as raw strings.
            try {
                // toInt accepts a leading sign, so "-4" is kept as -4.
                it.toInt()
            } catch (e: NumberFormatException) {
                // Unparseable entries become 0 so that the filter below removes them; a literal 0
                // in the list is removed the same way.
                0
            }
        }?.filter { it != 0 } ?: emptyList(),
        serviceCategoriesIdsFilter = serviceCategoriesIdsFilterString?.split(",")?.filter { it.isNotEmpty() } ?: emptyList(),
        showAppointmentLength = hideAppointmentLength != true,
        showBookFilter = hideScheduleFilter != true,
        showCanceledClasses = hideCanceledClasses != true,
        showClassCapacity = spaceInClassAvailable != false,
        showClassDuration = classDurationAvailable != false,
        showClassRoomInformation = hideClassRoomInformation != true,
        showInstructorName = instructorNameAvailable != false,
        showMap = hideMap != true,
        showMembershipCardProfileInfo = hideMembershipProfileInfo != true,
        showUserPhoto = hideUserPhoto != true,
        sortAppointmentsByDate = sortAppointmentsByDate != false,
        barcodeType = barcodeType ?: "code39",
        servicesSortOrder = when (getServicesSortOrder) {
            "alphabetically" -> ServiceSortOrder.ALPHABETICALLY
            "price_desc" -> ServiceSortOrder.PRICE_DESCENDING
            else -> ServiceSortOrder.PRICE_ASCENDING
        },
        geoFenceRadiusMeters = selfCheckInRadius ?: 100,
        geoFenceAlarmThresholdMin = selfCheckInAlarmMin ?: 10,
        autopayFirst = autopayFirst ?: true,
        autopayLabel = autopayLabel?.toAutoPayLabel() ?: AutopaysLabel.Autopays,
        autopaySubheader = autopaySubheader.orEmpty(),
        nonAutopayLabel = nonAutopayLabel?.toNonAutopaysLabel() ?: NonAutopaysLabel.PricingOptions,
        nonAutopaySubheader = nonAutopaySubheader.orEmpty(),
        enableMessengerAi = enableMessengerAi ?: false,
        messengerAiToken = messengerAiToken ?: "",
        enableCustomTab = enableCustomTab ?: false,
        customTabUrl = customTabUrl ?: "",
        customTabImage = customTabImage ?: "",
        customTabName = customTabName ?: "",
        moreTabCustomLinks = moreTabCustomUrls.fromRemote(),
    )
} else {
    // Every value here comes from the entity's own constructor defaults, not from the fallbacks
    // above.
    WapLocationSettingsEntity()
}

// Every argument is passed in declaration order; fixed flags and the repeated days-ahead value are positional.
fun WapLocationSettingsEntity.toGymSettings(fitmetrixEntity: FmxStatus): GymSettings = GymSettings(
    feedbackEmail = feedbackEmail,
    serviceCategoriesIdsFilterString = serviceCategoriesIdsFilter.joinToString(","),
    mboTabsDenyListString = mboTabsDenyList.joinToString(","),
    instructorNameAvailable = showInstructorName,
    spaceInClassAvailable = showClassCapacity,
    classDurationAvailable = showClassDuration,
    allowMobileSignUp = enableClassBooking,
    recurringReservations = enableBookMultiple,
    barcodeType = barcodeType,
    androidEnabled = enabled,
    getServicesSortOrder = when (servicesSortOrder) {
        ServiceSortOrder.ALPHABETICALLY -> "alphabetically"
        ServiceSortOrder.PRICE_ASCENDING -> "price_asc"
        ServiceSortOrder.PRICE_DESCENDING -> "price_desc"
    },
    enableWorkshops = enableEnrollments,
    enableAppointments = enableAppointments,
    enableClasses = enableClasses,
    true,
    groupAppointmentsPrograms = groupAppointmentPrograms,
    sortAppointmentsByDate = sortAppointmentsByDate,
    enableBuyServicesTab = enableBuy,
    enableWhatsHotTab = enableWhatsHot,
    false,
    hideUserPhoto = !showUserPhoto,
    hideIdCard = !enableMembershipCard,
    allowEditProfile = enableEditProfile,
    false,
    false,
    false,
    false,
    enableCreateAccount = enableCreateAccount,
    appointmentsDescriptionLines = appointmentDescriptionLines,
    showWorkshopsInClassesTab = enableSingleDayEnrollments,
    allowWorkshopsSignUp = enableEnrollmentBooking,
    perkvilleEnabled = enablePerkville,
    true,
    disableCCPayments = !enableCCPayments,
    disableGpsSignIn = !enableGeoFence,
    true,
    hideMap = !showMap,
    appointmentsDaysAhead,
    false,
    false,
    allowAppointmentsSignUp = enableAppointmentBooking,
    disableMboTabsClasses = !enableSubscriberTabsClasses,
    disableMboTabsAppointments = !enableSubscriberTabsAppointments,
    disableMboTabsWorkshops = !enableSubscriberTabsEnrollments,
    appointmentsDaysAhead,
    disableMboTabsManagement = !enableSubscriberTabsManagement,
    hideScheduleFilter = !showBookFilter,
    enableLiveEdit = fitmetrixEntity is FmxStatus.FmxEnabled,
    defaultScreen = "buy_services",
    hideCanceledClasses = !showCanceledClasses,
    hideClassRoomInformation = !showClassRoomInformation,
    hideAppointmentLength = !showAppointmentLength,
    selfCheckInRadius = geoFenceRadiusMeters,
    selfCheckInAlarmMin = geoFenceAlarmThresholdMin,
    false,
    hideMembershipProfileInfo = !showMembershipCardProfileInfo,
    disableAddToCalendar = !enableAddToCalendar,
    true,
    disableReviewsTab = !enableClassReviews,
    autopayFirst = autopayFirst,
    autopayLabel = autopayLabel.toLabelString(),
    autopaySubheader = autopaySubheader,
    nonAutopayLabel = nonAutopayLabel.toLabelString(),
    nonAutopaySubheader = nonAutopaySubheader,
    enableMessengerAi = enableMessengerAi,
    messengerAiToken = messengerAiToken,
    enableCustomTab = enableCustomTab,
    customTabUrl = customTabUrl,
    customTabImage = customTabImage,
    customTabName = customTabName,
    moreTabCustomUrls = moreTabCustomLinks.toRemote(),
)
