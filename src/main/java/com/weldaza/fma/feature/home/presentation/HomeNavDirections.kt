/*
 * Builds the navigation actions that leave the home screen, each as a NavDirections value holding
 * a fixed R.id action id and the arguments for that destination. Callers can only go through the
 * Actions companion, since the outer constructor and every implementation class are private. Each
 * read of arguments builds a fresh Bundle from the stored fields. Object-typed arguments are
 * checked at runtime against Parcelable and then Serializable to choose the Bundle call. Equality
 * and hash codes are value-based, so two directions built from the same inputs compare equal.
 */
package com.weldaza.fma.feature.home.presentation

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.weldaza.fma.core.domain.WapPromoGroupEntity
import com.weldaza.fma.feature.authentication.AuthenticationActivity
import com.weldaza.fma.feature.performancemetrics.presentation.state.PerformanceMetricsScreenArgs
import com.weldaza.yogasenses.R
import java.io.Serializable

class HomeNavDirections private constructor() {
    /**
     * Each factory method only wraps its parameters and returns the NavDirections interface, so
     * nothing is checked until arguments is read.
     */
    companion object Actions{
        fun authentication(launchMode: AuthenticationActivity.StartMode): NavDirections = NavigateToAuthentication(launchMode)

        /**
         * region and isEnrollment default to an empty string and false, but both are still written
         * to the Bundle, so the destination always receives all six keys.
         */
        fun classDetails(
            classInstanceId: Long,
            siteId: Long,
            locationId: Long,
            isBookable: Boolean,
            region: String = "",
            isEnrollment: Boolean = false
        ): NavDirections = NavigateToClassDetails(classInstanceId, siteId, locationId,isBookable, region, isEnrollment)

        fun appointmentDetails(
            appointmentVisitId: Long,
            siteId: Long,
            locationId: Long,
            region: String
        ): NavDirections = NavigateToAppointmentDetails(appointmentVisitId, siteId, locationId, region)

        /**
         * A null videoId is passed through unchanged and ends up as a null entry under the
         * video_id key.
         */
        fun videoDetails(videoId: String?): NavDirections = NavigateToVideoDetails(videoId)

        /**
         * Uses the library's ActionOnlyNavDirections, whose arguments are an empty Bundle, because
         * this action carries no parameters.
         */
        fun videoNav(): NavDirections = ActionOnlyNavDirections(R.id.action_navigationHome_to_video_nav)

        /**
         * The screen arguments may be null; NavigateToPerformanceMetrics stores that null under
         * its key.
         */
        fun performanceMetrics(performanceMetricsScreenArgs: PerformanceMetricsScreenArgs?): NavDirections = NavigateToPerformanceMetrics(performanceMetricsScreenArgs)

        fun whatsHot(promoGroup: WapPromoGroupEntity, region: String): NavDirections = NavigateToWhatsHot(promoGroup, region)
    }

    private class NavigateToAuthentication(private val launchMode: AuthenticationActivity.StartMode) : NavDirections {

        /**
         * The id must name an action reachable from the current destination in the navigation
         * graph, otherwise NavController.navigate rejects it.
         */
        override val actionId = R.id.action_navigationHome_to_authenticationActivity

        override val arguments: Bundle
            @SuppressWarnings("CyclomaticComplexMethod")
            get() {
                val result = Bundle()
                // The type test runs on the class, not on the value, so every launchMode takes the
                // same branch. A Kotlin enum class extends java.lang.Enum, which implements
                // Serializable, so an enum StartMode that is not Parcelable takes the second
                // branch.
                if (Parcelable::class.java.isAssignableFrom(AuthenticationActivity.StartMode::class.java)) {
                    result.putParcelable(
                        "launchMode", launchMode as Parcelable
                    )
                } else if (Serializable::class.java.isAssignableFrom(AuthenticationActivity.StartMode::class.java)) {
                    result.putSerializable(
                        "launchMode", launchMode as
                            Serializable
                    )
                } else {
                    // Reached only if StartMode is neither Parcelable nor Serializable; the
                    // exception is thrown when arguments is read, not when authentication()
                    // creates the direction.
                    throw UnsupportedOperationException(
                            AuthenticationActivity.StartMode::class.java.name +
                            " must implement Parcelable or Serializable or must be" + " an Enum.")
                }
                return result
            }

        /**
         * Equal only to another NavigateToAuthentication with an equal launchMode, which keeps it
         * consistent with hashCode, built from the same field.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true

            if (other !is NavigateToAuthentication) return false

            if (launchMode != other.launchMode) return false

            return true
        }

        override fun hashCode(): Int {
            return launchMode.hashCode()
        }

        override fun toString(): String {
            return "ActionNavigationHomeToAuthenticationActivity(launchMode=$launchMode)"
        }
    }

    /**
     * Every constructor value is copied into the Bundle unchanged under a key spelled like its
     * name.
     */
    private class NavigateToClassDetails(
        private val classInstanceId: Long,
        private val siteId: Long,
        private val locationId: Long,
        private val isBookable: Boolean,
        private val region: String,
        private val isEnrollment: Boolean
    ) : NavDirections {
        override val actionId = R.id.action_navigationHome_to_classDetailsActivity

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // Keys are plain strings, so the destination must read exactly these names and
                // types; a mismatched key makes Bundle.getLong fall back to its default.
                result.putLong("classInstanceId", this.classInstanceId)
                result.putLong("siteId", this.siteId)
                result.putLong("locationId", this.locationId)
                result.putString("region", this.region)
                result.putBoolean("isBookable", this.isBookable)
                result.putBoolean("isEnrollment", this.isEnrollment)
                return result
            }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true

            if (other !is NavigateToClassDetails) return false

            if (classInstanceId != other.classInstanceId) return false
            if (siteId != other.siteId) return false
            if (locationId != other.locationId) return false
            if (isBookable != other.isBookable) return false
            if (region != other.region) return false
            if (isEnrollment != other.isEnrollment) return false

            return true
        }

        /**
         * Combines the fields in the same order as equals with the usual 31 multiplier, wrapping
         * on Int overflow. Long.hashCode folds the high and low 32 bits, so small positive ids
         * hash to themselves; Boolean gives 1231 for true and 1237 for false.
         */
        override fun hashCode(): Int {
            var result = classInstanceId.hashCode()
            result = 31 * result + siteId.hashCode()
            result = 31 * result + locationId.hashCode()
            result = 31 * result + isBookable.hashCode()
            result = 31 * result + region.hashCode()
            result = 31 * result + isEnrollment.hashCode()
            return result
        }

        override fun toString(): String {
            return "ActionNavigationHomeToClassDetailsActivity(" +
                "classInstanceId=$classInstanceId, " +
                "siteId=$siteId, " +
                "locationId=$locationId, " +
                "isBookable=$isBookable, " +
                "region=$region, " +
                "isEnrollment=$isEnrollment" +
                ")"
        }
    }

    /**
     * Sends an appointment visit to its details activity using the same siteId, locationId and
     * region keys as the class details action.
     */
    private class NavigateToAppointmentDetails(
        private val appointmentVisitId: Long,
        private val siteId: Long,
        private val locationId: Long,
        private val region: String
    ) : NavDirections {
        override val actionId = R.id.action_navigationHome_to_appointmentDetailsActivity

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putLong("appointmentVisitId", this.appointmentVisitId)
                result.putLong("siteId", this.siteId)
                result.putLong("locationId", this.locationId)
                result.putString("region", this.region)
                return result
            }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true

            if (other !is NavigateToAppointmentDetails) return false

            if (appointmentVisitId != other.appointmentVisitId) return false
            if (siteId != other.siteId) return false
            if (locationId != other.locationId) return false
            if (region != other.region) return false

            return true
        }

        /**
         * Example: appointmentVisitId 1, siteId 2, locationId 3 and region "a" (hash 97) give 1,
         * then 31*1+2 = 33, then 31*33+3 = 1026, then 31*1026+97 = 31903.
         */
        override fun hashCode(): Int {
            var result = appointmentVisitId.hashCode()
            result = 31 * result + siteId.hashCode()
            result = 31 * result + locationId.hashCode()
            result = 31 * result + region.hashCode()
            return result
        }

        override fun toString(): String {
            return "ActionNavigationHomeToAppointmentDetailsActivity(" +
                "appointmentVisitId=$appointmentVisitId, " +
                "siteId=$siteId, " +
                "locationId=$locationId, " +
                "region=$region" +
                ")"
        }
    }

    /**
     * Sends a possibly null video id to the video details activity.
     */
    private class NavigateToVideoDetails(
        private val videoId: String?
    ) : NavDirections {
        override val actionId = R.id.action_navigationHome_to_videoDetailsActivity

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // Unlike the other actions this key is snake_case, so the reader must use
                // video_id; putString accepts null, so a null id is stored as a null entry rather
                // than left out.
                result.putString("video_id", this.videoId)
                return result
            }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true

            if (other !is NavigateToVideoDetails) return false

            if (videoId != other.videoId) return false

            return true
        }

        override fun hashCode(): Int {
            // A null id hashes to 0, matching equals, which treats two null ids as equal.
            var result = videoId?.hashCode() ?: 0
            return result
        }

        override fun toString(): String {
            return "ActionNavigationHomeToVideoDetailsActivity(" +
                "videoId=$videoId" +
                ")"
        }
    }

    private class NavigateToPerformanceMetrics(
        private val performanceMetricsScreenArgs: PerformanceMetricsScreenArgs?
    ) : NavDirections {
        override val actionId = R.id.action_navigationHome_to_performanceMetricsActivity

        override val arguments: Bundle
            @SuppressWarnings("CyclomaticComplexMethod")
            get() {
                val result = Bundle()
                // The nullable casts let a null performanceMetricsScreenArgs be stored as a null
                // entry under the key. If the class were neither Parcelable nor Serializable,
                // neither branch would run and the Bundle would be returned without this key, with
                // no exception, unlike the other object-typed actions.
                if (Parcelable::class.java.isAssignableFrom(PerformanceMetricsScreenArgs::class.java)) {
                    result.putParcelable(
                        "performanceMetricsScreenArgs", performanceMetricsScreenArgs as Parcelable?
                    )
                } else { if (Serializable::class.java.isAssignableFrom(PerformanceMetricsScreenArgs::class.java))
                    {
                        result.putSerializable(
                            "performanceMetricsScreenArgs", performanceMetricsScreenArgs as Serializable?
                        )
                    }
                }
                return result
            }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true

            if (other !is NavigateToPerformanceMetrics) return false

            // Compares with the args class's own equals, and two null args count as equal.
            if (performanceMetricsScreenArgs != other.performanceMetricsScreenArgs) return false

            return true
        }

        override fun hashCode(): Int {
            var result = performanceMetricsScreenArgs?.hashCode() ?: 0
            return result
        }

        override fun toString(): String {
            return "ActionNavigationHomeToPerformanceMetricsActivity(" +
                "performanceMetricsScreenArgs=$performanceMetricsScreenArgs" +
                ")"
        }
    }

    private class NavigateToWhatsHot(
        private val promoGroup: WapPromoGroupEntity,
        private val region: String
    ) : NavDirections {
        override val actionId = R.id.action_navigationHome_to_whatsHotActivity

        override val arguments: Bundle
            @SuppressWarnings("CyclomaticComplexMethod")
            get() {
                val result = Bundle()
                // The promo group goes through the same runtime Parcelable-then-Serializable test
                // as launchMode; region is added only after that test passes.
                if (Parcelable::class.java.isAssignableFrom(WapPromoGroupEntity::class.java)) {
                    result.putParcelable("promoGroup", this.promoGroup as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(WapPromoGroupEntity::class.java)) {
                    result.putSerializable("promoGroup", this.promoGroup as Serializable)
                } else {
                    // Thrown from the arguments getter, so a WapPromoGroupEntity that is neither
                    // type fails when arguments is read rather than inside whatsHot().
                    throw
                        UnsupportedOperationException(
                            WapPromoGroupEntity::class.java.name + " must implement Parcelable or Serializable or must be" +
                                " an Enum."
                        )
                }
                result.putString("region", this.region)
                return result
            }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true

            if (other !is NavigateToWhatsHot) return false

            if (promoGroup != other.promoGroup) return false
            if (region != other.region) return false

            return true
        }

        override fun hashCode(): Int {
            // Relies on WapPromoGroupEntity's own hashCode, so equal directions need promo groups
            // whose equals and hashCode agree.
            var result = promoGroup.hashCode()
            result = 31 * result + region.hashCode()
            return result
        }

        override fun toString(): String {
            // Uses the action-style name ActionNavigationHomeToWhatsHotActivity rather than the
            // class name, as every toString in this file does.
            return "ActionNavigationHomeToWhatsHotActivity(" +
                "promoGroup=$promoGroup, " +
                "region=$region" +
                ")"
        }
    }
}
