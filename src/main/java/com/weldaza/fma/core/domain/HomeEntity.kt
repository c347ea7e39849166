/*
 * Models each kind of card the home screen can show as one sealed type, so a when over a list of
 * them can be checked for exhaustiveness. Upcoming and past visits come in appointment and class
 * pairs that carry a visit id and a schedule instance, and the plain objects mark a slot with
 * nothing to show.
 */
package com.weldaza.fma.core.domain

sealed class HomeEntity {
    data class WelcomeMessageEntity(
        val title: String,
        val body: String
    ) : HomeEntity()
    data class WhatsHotEntity(
        val promoGroups: List<HomeWhatsHotEntity>,
    ) : HomeEntity()
    data class IncentivizedReferralBannerEntity(
        val locationName: String,
        val rewardAmount: String
    ) : HomeEntity()
    /**
     * Unlike the class variant below, enrollment here is a SealedClassState rather than a
     * WaitlistState.
     */
    data class NextAppointmentVisitEntity(
        val visitId: Long,
        val enrollmentStatus: SealedClassState,
        val cancellabilityStatus: PageState,
        val scheduleInstance: HomeAppointmentEntity
    ) : HomeEntity()
    data class NextLanriRiaEntity(
        val visitId: Long,
        val enrollmentStatus: WaitlistState,
        val cancellabilityStatus: PageState,
        val scheduleInstance: HomeClassEntity
    ) : HomeEntity()
    /**
     * review is nullable, so renderers must handle a past visit that carries no review.
     */
    data class LastAppointmentVisitEntity(
        val visitId: Long,
        val review: VisitReviewEntity?,
        val scheduleInstance: HomeAppointmentEntity
    ) : HomeEntity()
    data class LastLanriRiaEntity(
        val visitId: Long,
        val review: VisitReviewEntity?,
        val scheduleInstance: HomeClassEntity
    ) : HomeEntity()
    data class UpcomingClassesEntity(
        val hasMoreClasses: Boolean,
        val classes: List<HomeClassEntity>
    ) : HomeEntity()
    data class NewVideosEntity(
        val videos: List<CalendarEventSource>
    ) : HomeEntity()
    /**
     * These hold no data, so each is a singleton and matches by identity in a when.
     */
    object NoVisitEntity : HomeEntity()
    object NoClassEntity : HomeEntity()
    object NoLastVisitEntity : HomeEntity()

    /**
     * The milestones card; the home screen inserts it itself when milestones are on, the server
     * does not send it.
     */
    object Achievements : HomeEntity()

}
