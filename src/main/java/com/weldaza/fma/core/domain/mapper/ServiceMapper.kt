/*
 * Turns the cached location settings row into the domain WapLocationSettingsEntity. Most fields
 * are copied unchanged. The two comma-separated string columns are parsed into lists, the sort
 * order string becomes a ServiceSortOrder constant, and the autopay labels pass through
 * toAutoPayLabel and toNonAutopaysLabel. The stored custom-link JSON is decoded by fromJson, which
 * gives an empty list for blank or malformed text.
 */
package com.weldaza.fma.core.domain.mapper

import app.cache.CachedWapLocationSettings
import com.weldaza.fma.core.data.remote.model.toAutoPayLabel
import com.weldaza.fma.core.data.remote.model.toNonAutopaysLabel
import com.weldaza.fma.core.domain.ServiceSortOrder
import com.weldaza.fma.core.domain.WapLocationSettingsEntity

fun CachedWapLocationSettings.toService(): WapLocationSettingsEntity {
      // Parses the deny list as integer ids: "12,x,,34" splits into "12", "x", "", "34", becomes
      // 12, 0, 0, 34 and ends as [12, 34]. toInt does not trim, so a piece such as " 34" also
      // throws and is dropped.
      val locationLists = mboTabsDenyList.split(",").map {
        try {
            it.toInt()
        } catch(e: NumberFormatException) {
            0
        }
    }.filter {
        // Zero marks a failed parse, so a literal 0 in the column is removed as well.
        it != 0
    }
    // Category ids stay strings and only empty pieces are removed: "" gives an empty list and
    // "a,,b" gives [a, b], while pieces made of spaces are kept.
    val serviceCategoryLists = serviceCategoriesIdsFilter.split(",").filter {
        it.isNotEmpty()
    }

    // servicesSortOrder must match a ServiceSortOrder constant name exactly, because Enum.valueOf
    // throws IllegalArgumentException for any other text and this function does not catch it.
    return WapLocationSettingsEntity(
        appointmentDescriptionLines = this.appointmentDescriptionLines,
        appointmentsDaysAhead = this.appointmentsDaysAhead,
        enableAddToCalendar = this.enableAddToCalendar,
        enableAppointmentBooking = this.enableAppointmentBooking,
        enableAppointments = this.enableAppointments,
        enableBookMultiple = this.enableBookMultiple,
        enableBuy = this.enableBuy,
        enableCCPayments = this.enableCCPayments,
        enableClassBooking = this.enableClassBooking,
        enableClassReviews = this.enableClassReviews,
        enableClasses = this.enableClasses,
        enableCreateAccount = this.enableCreateAccount,
        enableEditProfile = this.enableEditProfile,
        enableEnrollmentBooking = this.enableEnrollmentBooking,
        enableEnrollments = this.enableEnrollments,
        enableGeoFence = this.enableGeoFence,
        enableMembershipCard = this.enableMembershipCard,
        enablePerkville = this.enablePerkville,
        enableSingleDayEnrollments = this.enableSingleDayEnrollments,
        enableSubscriberTabsAppointments = this.enableSubscriberTabsAppointments,
        enableSubscriberTabsClasses = this.enableSubscriberTabsClasses,
        enableSubscriberTabsEnrollments = this.enableSubscriberTabsEnrollments,
        enableSubscriberTabsManagement = this.enableSubscriberTabsManagement,
        enableWhatsHot = this.enableWhatsHot,
        enabled = this.enabled,
        feedbackEmail = this.feedbackEmail,
        groupAppointmentPrograms = this.groupAppointmentPrograms,
        mboTabsDenyList = locationLists,
        serviceCategoriesIdsFilter = serviceCategoryLists,
        showAppointmentLength = this.showAppointmentLength,
        showBookFilter = this.showBookFilter,
        showCanceledClasses = this.showCanceledClasses,
        showClassCapacity = this.showClassCapacity,
        showClassDuration = this.showClassDuration,
        showClassRoomInformation = this.showClassRoomInformation,
        showInstructorName = this.showInstructorName,
        showMap = this.showMap,
        showMembershipCardProfileInfo = this.showMembershipCardProfileInfo,
        showUserPhoto = this.showUserPhoto,
        sortAppointmentsByDate = this.sortAppointmentsByDate,
        barcodeType = this.barcodeType,
        servicesSortOrder = ServiceSortOrder.valueOf(this.servicesSortOrder),
        geoFenceAlarmThresholdMin = this.geoFenceAlarmThresholdMin,
        geoFenceRadiusMeters = this.geoFenceRadiusMeters,
        autopayFirst = this.autopayFirst,
        autopayLabel = this.autopayLabel.toAutoPayLabel(),
        autopaySubheader = this.autopaySubheader,
        nonAutopayLabel = this.nonAutopayLabel.toNonAutopaysLabel(),
        nonAutopaySubheader = this.nonAutopaySubheader,
        enableMessengerAi = this.enableMessengerAi,
        messengerAiToken = this.messengerAiToken,
        enableCustomTab = this.enableCustomTab,
        customTabUrl = this.customTabUrl,
        customTabImage = this.customTabImage,
        customTabName = this.customTabName,
        moreTabCustomLinks = this.moreTabCustomUrls.fromJson()
    )
}
