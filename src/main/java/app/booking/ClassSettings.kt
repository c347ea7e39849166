/*
 * Groups the per-class display and booking switches, the sign-in window in minutes and the
 * Fitmetrix integration state into one immutable value. Callers derive variants from it through
 * the data class copy.
 */
package app.booking

data class ClassSettings(
    val showSubstituteInRed: Boolean,
    val showBookMultiple: Boolean,
    val showClassRoom: Boolean,
    val showInstructor: Boolean,
    val showClassDuration: Boolean,
    val showClassCapacity: Boolean,
    val enableClassBooking: Boolean,
    val enableEnrollmentBooking: Boolean,
    val enableBuy: Boolean,
    val enableAddToCalendar: Boolean,
    val classSignInWindowMin: Int,
    val fitmetrixSettings: FitmetrixSettings,
    val smsMessagesEnabled: Boolean,
) {
    companion object {
        /**
         * Fallback with every show and enable flag off, a zero sign-in window and Fitmetrix
         * disabled. Only SMS messages start enabled, so a copy made from it keeps SMS on unless
         * that flag is set.
         */
        val DEFAULT =
            ClassSettings(
                showSubstituteInRed = false,
                showBookMultiple = false,
                showClassRoom = false,
                showInstructor = false,
                showClassDuration = false,
                showClassCapacity = false,
                enableClassBooking = false,
                enableEnrollmentBooking = false,
                enableBuy = false,
                enableAddToCalendar = false,
                classSignInWindowMin = 0,
                fitmetrixSettings = FitmetrixSettings.Disabled,
                smsMessagesEnabled = true,
            )
    }
}
