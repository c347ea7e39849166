package com.weldaza.fma.core.data.remote.model

import com.google.gson.annotations.SerializedName

/**
 * Remote module content for the app's Home page.
 */
sealed class HomeModuleData {

    /**
     * Remote [HomeModuleData] for the welcome module.
     * @param title The title of the message.
     * @param body The body of the message.
     */
    data class WelcomeMessage(
        @SerializedName("title")
        val title: String?,
        @SerializedName("body")
        val body: String?
    ) : HomeModuleData() {

        /**
         * Each TYPE_KEY is a compile-time constant, so it can serve as a `when` branch or an
         * annotation argument. No two subclasses share a key.
         */
        companion object {
            /** The type key associated with this [HomeModuleData]. */
            const val TYPE_KEY = "welcome-message"
        }
    }

    /**
     * Remote [HomeModuleData] for the new videos module.
     * @param videos The new videos available to the user.
     */
    data class NewVideos(
        @SerializedName("videos")
        val videos: List<VideoModuleData>?
    ) : HomeModuleData() {

        companion object {
            /** The type key associated with this [HomeModuleData]. */
            const val TYPE_KEY = "new-videos"
        }
    }

    /**
     * Remote [HomeModuleData] for the upcoming classes module.
     *
     * @param hasMoreClasses Flag for if there are more classes beyond what have been provided.
     * @param classes A list of upcoming classes to display.
     */
    data class UpcomingClasses(
        @SerializedName("hasMoreClasses")
        val hasMoreClasses: Boolean?,
        @SerializedName("classes")
        val classes: List<ClassInstanceModuleData>?
    ) : HomeModuleData() {

        /**
         * hasMoreClasses is nullable, so a missing value is neither true nor false and needs its
         * own handling.
         */
        companion object {
            /** The type key associated with this [HomeModuleData]. */
            const val TYPE_KEY = "upcoming-classes"
        }
    }

    /**
     * Remote [HomeModuleData] for the last class visit module.
     *
     * @param visitId The ID for the enrolled visit.
     * @param review The review left by the user for this visit.
     * @param scheduleInstance The last class attended by the user.
     */
    data class LastLanriRia(
        @SerializedName("visitId")
        val visitId: Long?,
        @SerializedName("review")
        val review: VisitReviewModuleData?,
        @SerializedName("scheduleInstance")
        val scheduleInstance: ClassInstanceModuleData?
    ) : HomeModuleData() {

        /**
         * LastAppointmentVisit uses the same field names, but its scheduleInstance is an
         * AppointmentInstanceModuleData rather than a ClassInstanceModuleData.
         */
        companion object {
            /** The type key associated with this [HomeModuleData]. */
            const val TYPE_KEY = "last-class-visit"
        }
    }

    /** Possible enrollment and cancellability statuses. */
    companion object {

        /**
         * These are plain strings compared with the String? enrollmentStatus and
         * cancellabilityStatus fields. Matching is exact and case-sensitive, and any other value
         * passes through unchanged.
         */
        const val EARLY_CANCELLABLE_STATUS = "EarlyCancellable"

        const val LATE_CANCELLABLE_STATUS = "LateCancellable"

        const val NOT_CANCELLABLE_STATUS = "NotCancellable"

        /**
         * The remaining values read as enrollment states, while the three above read as
         * cancellability states.
         */
        const val SIGNED_IN_STATUS = "SignedIn"

        const val BOOKED_STATUS = "Booked"

        const val WAITLISTED_STATUS = "Waitlisted"

        const val REQUESTED_STATUS = "Requested"

        const val CONFIRMED_STATUS = "Confirmed"
    }

    /**
     * Remote [HomeModuleData] for the next class visit module.
     *
     * @param visitId The ID for the enrolled visit.
     * @param enrollmentStatus The enrollment status.
     * @param cancellabilityStatus The cancellability status.
     * @param scheduleInstance The next class user is enrolled to attend.
     */
    data class NextLanriRia(
        @SerializedName("visitId")
        val visitId: Long?,
        @SerializedName("enrollmentStatus")
        val enrollmentStatus: String?,
        @SerializedName("cancellabilityStatus")
        val cancellabilityStatus: String?,
        @SerializedName("scheduleInstance")
        val scheduleInstance: ClassInstanceModuleData?
    ) : HomeModuleData() {

        /**
         * The key reads "upcoming-class-visit" rather than following the class name, so keys
         * cannot be derived from class names.
         */
        companion object {
            /** The type key associated with this [HomeModuleData]. */
            const val TYPE_KEY = "upcoming-class-visit"
        }
    }

    /**
     * Remote [HomeModuleData] when the user has no upcoming classes.
     *
     * @param noop A parameter that doesn't do anything.
     */
    data class NoUpcomingVisit(
        val noop: Unit
    ) : HomeModuleData() {
        /**
         * This module carries no content. The Unit parameter exists only because a data class
         * needs at least one constructor parameter.
         */
        companion object {
            /** The type key associated with this [HomeModuleData]. */
            const val TYPE_KEY = "no-upcoming-visits"
        }
    }

    /**
     * Fallback [HomeModuleData] for module types that are not recognized.
     */
    object Unknown : HomeModuleData()

    /**
     * Remote [HomeModuleData] for the most recent attended appointment module.
     * @param visitId The ID for the enrolled visit.
     * @param review The review left by the user for this visit.
     * @param scheduleInstance The last appointment attended by the user.
     */
    data class LastAppointmentVisit(
        @SerializedName("visitId")
        val visitId: Long?,
        @SerializedName("review")
        val review: VisitReviewModuleData?,
        @SerializedName("scheduleInstance")
        val scheduleInstance: AppointmentInstanceModuleData?
    ) : HomeModuleData() {

        companion object {
            /** The type key associated with this [HomeModuleData]. */
            const val TYPE_KEY = "last-appointment-visit"
        }
    }

    /**
     * Remote [HomeModuleData] for the next appointment scheduled module.
     * @param visitId The ID for the enrolled visit.
     * @param enrollmentStatus The enrollment status.
     * @param cancellabilityStatus The cancellability status.
     * @param scheduleInstance The next upcoming appointment scheduled for the user.
     */
    data class NextAppointmentVisit(
        @SerializedName("visitId")
        val visitId: Long?,
        @SerializedName("enrollmentStatus")
        val enrollmentStatus: String?,
        @SerializedName("cancellabilityStatus")
        val cancellabilityStatus: String?,
        @SerializedName("scheduleInstance")
        val scheduleInstance: AppointmentInstanceModuleData?
    ) : HomeModuleData() {

        /**
         * Like NextLanriRia, this key uses "upcoming" rather than "next".
         */
        companion object {
            /** The type key associated with this [HomeModuleData]. */
            const val TYPE_KEY = "upcoming-appointment-visit"
        }
    }
}
