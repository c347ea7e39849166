/*
 * Converts a WapLocationSettingsEntity into the CachedWapLocationSettings form in one pass. Most
 * fields are copied unchanged under the same name. Where the cached form needs plain strings,
 * values are flattened: the two lists are joined with commas, servicesSortOrder is stored by its
 * name, the two autopay labels go through toLabelString, and moreTabCustomLinks is serialized with
 * toJson2 into moreTabCustomUrls. The mapper keeps no state, and nothing needs to be called before
 * it.
 */
package com.weldaza.fma.core.domain.mapper

import app.cache.CachedWapLocationSettings
import com.weldaza.fma.core.data.remote.model.toLabelString
import com.weldaza.fma.core.domain.WapLocationSettingsEntity

/**
 * Builds a new cached object on each call and never changes the receiver, so calling it more than
 * once gives equal results.
 */
fun WapLocationSettingsEntity.toClassInfo(): CachedWapLocationSettings {
    // The comma join adds no spaces, so a filter list of 3 and 7 is stored as "3,7". Any code that
    // reads the cached value back must split on a bare comma.
    return CachedWapLocationSettings(
        appointmentDescriptionLines = appointmentDescriptionLines,
        appointmentsDaysAhead = appointmentsDaysAhead,
        enableAddToCalendar = enableAddToCalendar,
        enableAppointmentBooking = enableAppointmentBooking,
        enableAppointments = enableAppointments,
        enableBookMultiple = enableBookMultiple,
        enableBuy = enableBuy,
        enableCCPayments = enableCCPayments,
        enableClassBooking = enableClassBooking,
        enableClassReviews = enableClassReviews,
        enableClasses = enableClasses,
        enableCreateAccount = enableCreateAccount,
        enableEditProfile = enableEditProfile,
        enableEnrollmentBooking = enableEnrollmentBooking,
        enableEnrollments = enableEnrollments,
        enableGeoFence = enableGeoFence,
        enableMembershipCard = enableMembershipCard,
        enablePerkville = enablePerkville,
        enableSingleDayEnrollments = enableSingleDayEnrollments,
        enableSubscriberTabsAppointments = enableSubscriberTabsAppointments,
        enableSubscriberTabsClasses = enableSubscriberTabsClasses,
        enableSubscriberTabsEnrollments = enableSubscriberTabsEnrollments,
        enableSubscriberTabsManagement = enableSubscriberTabsManagement,
        enableWhatsHot = enableWhatsHot,
        enabled = enabled,
        feedbackEmail = feedbackEmail,
        groupAppointmentPrograms = groupAppointmentPrograms,
        mboTabsDenyList = mboTabsDenyList.joinToString(","),
        serviceCategoriesIdsFilter = serviceCategoriesIdsFilter.joinToString(","),
        showAppointmentLength = showAppointmentLength,
        showBookFilter = showBookFilter,
        showCanceledClasses = showCanceledClasses,
        showClassCapacity = showClassCapacity,
        showClassDuration = showClassDuration,
        showClassRoomInformation = showClassRoomInformation,
        showInstructorName = showInstructorName,
        showMap = showMap,
        showMembershipCardProfileInfo = showMembershipCardProfileInfo,
        showUserPhoto = showUserPhoto,
        sortAppointmentsByDate = sortAppointmentsByDate,
        barcodeType = barcodeType,
        servicesSortOrder = servicesSortOrder.name,
        geoFenceAlarmThresholdMin = geoFenceAlarmThresholdMin,
        geoFenceRadiusMeters = geoFenceRadiusMeters,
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
        moreTabCustomUrls = moreTabCustomLinks.toJson2()
    )
}
