/*
 * Turns one HomeClassEntity into the fields of an upcoming-class card and emits a ViewDetails
 * event when the card is acted on. setEntity posts the entity, and every other LiveData is a map
 * chain from it. The spot reservation becomes detailState, which feeds both isDetailAvailable and
 * detailText, and detailText feeds hasDetailText. publishResult reads the entity currently held
 * and posts ViewClassDetails into a clearable one-shot event. UpcomingClassesViewModel merges that
 * event with the events of the other cards.
 */
package com.weldaza.fma.feature.home.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import app.date.DateFormatUtil
import app.date.DateFormats
import app.home.mapping.toSpotSelection
import com.weldaza.fma.core.domain.HomeClassEntity
import com.weldaza.fma.core.domain.Livestream
import com.weldaza.fma.core.domain.ScheduleTime
import com.weldaza.fma.core.domain.WaitlistStatus
import com.weldaza.fma.core.functional.ClearableSingleLiveEvent
import com.weldaza.fma.feature.home.presentation.SpotStatus

class HomeClassViewModel : ViewModel() {

    private val entity = MutableLiveData<HomeClassEntity>()

    private val title: LiveData<String> = entity.map(::extractTitle)

    private val timeText: LiveData<String?> = entity.map(::formatTime)

    private val subtitle: LiveData<String?> = entity.map(::formatSchedule)

    /**
     * True for every content format except Livestream.LivestreamNone.
     */
    private val isReserved: LiveData<Boolean> = entity.map(::isEligibleEntity)

    private val isEnded: LiveData<Boolean> = entity.map(::isEndedEntity)

    /**
     * Holds the waitlist position when the status is Waitlisted and null for any other status.
     */
    private val duration: LiveData<Int?> = entity.map(::waitlistPositionOf)

    private val isWaitlisted: LiveData<Boolean> = entity.map(::isWaitlistedEntity)

    /**
     * Non-null only when the reservation maps to SpotStatus.Reserved; every other SpotStatus gives
     * null.
     */
    private val detailState: LiveData<SpotStatus.Reserved?> = entity.map(::toVideoDetail)

    /**
     * Holds the reserved spot's iconUrl, or null when no spot is reserved.
     */
    private val detailText: LiveData<String?> = detailState.map(::extractDetailText)

    private val hasDetailText: LiveData<Boolean> = detailText.map(::isNotBlank)

    private val isDetailAvailable: LiveData<Boolean> = detailState.map(::hasDetail)

    private val resultLive = ClearableSingleLiveEvent<ViewDetails>()
    private val result = resultLive

    private fun extractTitle(entity: HomeClassEntity): String = entity.name

    private fun isWaitlistedEntity(entity: HomeClassEntity): Boolean {
        return entity.bookabilityStatus is WaitlistStatus.Waitlisted
    }

    private fun isEligibleEntity(entity: HomeClassEntity): Boolean {
        return entity.contentFormat !is Livestream.LivestreamNone
    }

    /**
     * isNullOrEmpty treats only null and "" as empty, so a single space still yields true.
     */
    private fun isNotBlank(s: String?): Boolean {
        return !s.isNullOrEmpty()
    }

    private fun isEndedEntity(entity: HomeClassEntity): Boolean {
        return entity.bookabilityStatus is WaitlistStatus.Waitlisted
    }

    private fun toVideoDetail(entity: HomeClassEntity): SpotStatus.Reserved? {
        val reservation = entity.spotReservation
        val selection = reservation.toSpotSelection()
        return selection as? SpotStatus.Reserved
    }

    private fun extractDetailText(spot: SpotStatus.Reserved?): String? = spot?.iconUrl

    /**
     * The when needs no else because it is an expression and must cover every ScheduleTime case. A
     * TBD schedule formats only its start date, while a range formats its zoned start date-time,
     * both with the same weekday format.
     */
    private fun formatTime(entity: HomeClassEntity): String? {
        return when (val schedule = entity.date) {
            is ScheduleTime.TbdSchedule -> DateFormatUtil.formatDate(
                schedule.startDate,
                DateFormats.weekdayShortDayFormat
            )

            is ScheduleTime.ScheduleRange -> DateFormatUtil.formatZonedDateWith(
                schedule.startDateTime,
                DateFormats.weekdayShortDayFormat
            )
        }
    }

    /**
     * A TBD schedule has no start time to show, so it yields null; a range yields the localized
     * time of its start.
     */
    private fun formatSchedule(entity: HomeClassEntity): String? {
        return when (val schedule = entity.date) {
            is ScheduleTime.TbdSchedule -> null
            is ScheduleTime.ScheduleRange ->
                DateFormatUtil.formatZonedDateTime(
                    schedule.startDateTime, DateFormats.localizedTimeFormat
                )
        }
    }

    private fun hasDetail(spot: SpotStatus.Reserved?): Boolean {
        return spot != null
    }

    private fun waitlistPositionOf(it: HomeClassEntity): Int? {
        return when (val status = it.bookabilityStatus) {
            is WaitlistStatus.Waitlisted -> status.waitlistPosition
            else -> null
        }
    }

    fun setEntity(entity: HomeClassEntity) {
        // postValue applies the entity later on the main thread, so publishResult called right
        // after this may still see the previous entity or none.
        this.entity.postValue(entity)
    }

    fun publishResult() {
        // Does nothing when no entity has been applied yet.
        entity.value?.let {
            resultLive.postValue(
                ViewDetails.ViewClassDetails(
                    it.classInstanceId,
                    it.location.siteId,
                    it.location.locationId,
                    it.bookabilityStatus is WaitlistStatus.Unavailable
                )
            )
        }
    }

    fun getTitle(): LiveData<String> = title

    fun getDetailText(): LiveData<String?> = detailText

    fun getTimeText(): LiveData<String?> = timeText

    fun getSubtitle(): LiveData<String?> = subtitle

    fun getResult(): LiveData<ViewDetails> = result

    fun getDuration(): LiveData<Int?> = duration

    fun isWaitlisted(): LiveData<Boolean> = isWaitlisted

    fun isReserved(): LiveData<Boolean> = isReserved

    fun hasDetailTextFlag(): LiveData<Boolean> = hasDetailText

    fun isDetailAvailable(): LiveData<Boolean> = isDetailAvailable

    fun isEnded(): LiveData<Boolean> = isEnded

    fun getDetailState(): LiveData<SpotStatus.Reserved?> = detailState
}
