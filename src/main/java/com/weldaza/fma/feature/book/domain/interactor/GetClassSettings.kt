package com.weldaza.fma.feature.book.domain.interactor

import app.booking.ClassSettings
import app.booking.FitmetrixSettings
import com.weldaza.fma.core.domain.FmxStatus
import com.weldaza.fma.core.domain.FlowUseCase
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedGymInfo
import com.weldaza.fma.feature.location.domain.interactor.GetSiteSettings
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

/**
 * Retrieves class settings, combining the class settings of the selected gym with
 * site settings such as the class sign-in window.
 *
 * @param getSelectedGymInfo Provides class settings for the selected gym.
 * @param getSiteSettings Retrieves site-specific settings like the class sign-in window.
 */
class GetClassSettings(
    private val getSelectedGymInfo: GetSelectedGymInfo,
    private val getSiteSettings: GetSiteSettings,
) : FlowUseCase<Unit, ClassSettings> {

    /**
     * The Unit param is ignored. Emits only after both the gym info and site settings flows have
     * emitted, then again whenever either changes. showSubstituteInRed, classSignInWindowMin and
     * smsMessagesEnabled come from site settings; the other flags come from the gym's class
     * settings.
     */
    override fun invoke(param: Unit?): Flow<ClassSettings> {
        // Combine flows to build the final ClassSettings
        return getSelectedGymInfo().combine(
            getSiteSettings(),
        ) { wapLocationInfo, siteSettings ->
            val classSettings = wapLocationInfo.settings

            // As an expression, this when must cover every FmxStatus, so a new status fails
            // compilation until it is mapped here. Enabled passes the button label and URL
            // template through unchanged.
            val fitmetrixSettings = when (val fitmetrix = wapLocationInfo.fitmetrixInfo) {
                FmxStatus.Disabled -> FitmetrixSettings.Disabled
                is FmxStatus.FmxEnabled -> FitmetrixSettings.Enabled(
                    buttonLabel = fitmetrix.buttonLabel,
                    integrationUrlTemplate = fitmetrix.urlTemplate
                )
            }

            // Combine everything into the final response
            ClassSettings(
                showSubstituteInRed = siteSettings.substituteInRed,

                showBookMultiple = classSettings.enableBookMultiple,
                showClassRoom = classSettings.showClassRoomInformation,
                showInstructor = classSettings.showInstructorName,
                showClassDuration = classSettings.showClassDuration,
                showClassCapacity = classSettings.showClassCapacity,

                enableClassBooking = classSettings.enableClassBooking,
                enableEnrollmentBooking = classSettings.enableEnrollmentBooking,
                enableBuy = classSettings.enableBuy,
                enableAddToCalendar = classSettings.enableAddToCalendar,

                classSignInWindowMin = siteSettings.classSignInWindowInMinutes,
                fitmetrixSettings = fitmetrixSettings,
                smsMessagesEnabled = siteSettings.smsMessagesEnabled,
            )
        }
    }
}
