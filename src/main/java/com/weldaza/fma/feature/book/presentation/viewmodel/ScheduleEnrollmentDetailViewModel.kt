/*
 * Keeps one class schedule and its instructor for an enrollment detail screen, derives display
 * values from them and books the enrollment. setEnrollment writes the schedule into
 * scheduleLiveData and staffLiveData, and each derived LiveData recomputes through map when its
 * source changes. When the numeric schedule id is missing, a coroutine decodes the course schedule
 * standard id and publishes a copied schedule carrying that id. enroll resolves the id the same
 * way, calls bookEnrollment and reports success or failure to the BookingListener.
 */
package com.weldaza.fma.feature.book.presentation.viewmodel

import android.text.Html
import android.text.Spanned
import androidx.core.text.HtmlCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.credentials.CredentialsManager
import app.date.DateFormatUtil
import app.params2.EnrollmentParams
import checkout.EnrollmentBookingPresenter.BookingListener
import com.weldaza.fma.core.domain.interactor.GetStandardIdData
import com.weldaza.fma.feature.familyaccounts.domain.interactor.BookEnrollment
import com.weldaza.fma.model.ClassSchedule
import com.weldaza.fma.util.StringHelper
import com.galrelor.connect.utils.toDomainStaff
import com.galrelor.domain.Staff
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.launch

class ScheduleEnrollmentDetailViewModel(
    private val bookEnrollment: BookEnrollment,
    private val credentialsManager: CredentialsManager,
    private val decodeStandardId: GetStandardIdData,
) : ViewModel() {

    val scheduleLiveData: MutableLiveData<ClassSchedule> = MutableLiveData()
    val staffLiveData: MutableLiveData<Staff> = MutableLiveData()

    /**
     * Returns null for a null id, for any exception thrown by decodeStandardId (swallowed by
     * runCatching), or when sourceId is not an integer; for example sourceId "42" gives 42 and
     * "abc" gives null.
     */
    private suspend fun decodeToInt(standardId: String?): Int? {
        if (standardId == null) return null

        return runCatching {
            decodeStandardId(standardId)
        }.getOrNull()?.sourceId?.toIntOrNull()
    }

    /**
     * Same path as decodeToInt, but parses sourceId as a Long; it is used only for the staff id.
     */
    private suspend fun decodeToLong(standardId: String?): Long? {
        if (standardId == null) return null

        return runCatching {
            decodeStandardId(standardId)
        }.getOrNull()?.sourceId?.toLongOrNull()
    }


    /**
     * Each map below runs only after its source holds a value and while it is observed, so these
     * stay unset until setEnrollment is called.
     */
    val dateRange: LiveData<String?> = scheduleLiveData.map { schedule ->
        formatDateRange(schedule)
    }

    val className: LiveData<String?> = scheduleLiveData.map { schedule ->
        extractClassName(schedule)
    }

    val isTbd: LiveData<Boolean> = scheduleLiveData.map { schedule ->
        isTbd(schedule)
    }

    val timeRange: LiveData<String?> = scheduleLiveData.map { schedule ->
        formatTimeRange(schedule = schedule)
    }

    val daysOfWeek: LiveData<String?> = scheduleLiveData.map { schedule ->
        formatDaysOfWeek(schedule)
    }

    val staffNameHtml: LiveData<Spanned?> =
        scheduleLiveData.map { toStaffNameHtml(it) }

    /**
     * Mapped from scheduleLiveData only, so it reads whatever staffLiveData holds at the moment
     * the schedule changes.
     */
    val instructorNameVisible: LiveData<Boolean> =
        scheduleLiveData.map { isInstructorNameVisible(it) }

    val title: LiveData<String?> =
        scheduleLiveData.map { schedule -> extractLocationName(schedule) }

    val hasPrereqOrDescription: LiveData<Boolean> =
        scheduleLiveData.map { schedule -> hasPrereqOrDescription(schedule) }

    val hasDescription: LiveData<Boolean> =
        scheduleLiveData.map { schedule -> hasDescription(schedule) }

    val hasPrereq: LiveData<Boolean> =
        scheduleLiveData.map { schedule -> hasPrereq(schedule) }

    /**
     * Tracks staffLiveData rather than the schedule, so it follows each staff write in
     * setEnrollment.
     */
    val hasBio: LiveData<Boolean> =
        staffLiveData.map { staff -> hasBio(staff) }

    val prereqHtml: LiveData<Spanned?> =
        scheduleLiveData.map { schedule ->
            toPrereqHtml(schedule)
        }

    val descriptionHtml: LiveData<Spanned?> =
        scheduleLiveData.map { schedule ->
            toDescriptionHtml(schedule)
        }

    fun getDaysUntilStart(): Int? {
        // Counts calendar days from today to the start date, across year boundaries.
        // Returns null when no schedule or start date is set.
        return scheduleLiveData.value?.localStartDate?.let {
            // Negative when the start date has passed and 0 when it is today; for example, today
            // March 1 and start March 4 gives 3.
            ChronoUnit.DAYS.between(LocalDate.now(), it).toInt()
        }
    }


    /**
     * Runs in viewModelScope, so it is cancelled when the view model is cleared; every exception,
     * including an unresolved id, goes to onEnrollmentError.
     */
    fun enroll(classSchedule: ClassSchedule, bookingListener: BookingListener) {
        viewModelScope.launch {
            try {
                // Works on the schedule passed in, not on the value held in scheduleLiveData.
                val scheduleWithId = ensureNumericScheduleId(classSchedule)
                val scheduleId = scheduleWithId.id
                    ?: throw IllegalStateException("Unable to resolve course schedule id")
                val result = bookEnrollment(EnrollmentParams(classScheduleId = scheduleId.toString()))
                // The listener gets the copy with the resolved id, not necessarily the object
                // passed to enroll.
                bookingListener.onEnrollmentResult(scheduleWithId, result)
            } catch (e: Exception) {
                bookingListener.onEnrollmentError(e)
            }
        }
    }

    private fun formatDateRange(schedule: ClassSchedule): String? =
        DateFormatUtil.formatDateRange(
            schedule.localStartDate,
            schedule.localEndDate
        )

    private fun isTbd(schedule: ClassSchedule): Boolean =
        schedule.isTbd

    private fun formatTimeRange(schedule: ClassSchedule): String? =
        DateFormatUtil.formatDateTimeTimeRange(
            schedule.startDateTime,
            schedule.localEndTime,
            credentialsManager.timeZoneId
        )

    /**
     * Joins the map's keys in iteration order; for example keys Mon and Wed give "Mon - Wed".
     */
    private fun formatDaysOfWeek(schedule: ClassSchedule): String? =
        StringHelper.join(schedule.daysOfWeekString.keys.toTypedArray(), " - ")

    private fun toStaffNameHtml(schedule: ClassSchedule): Spanned? =
        schedule.staff?.name?.let { HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY) }

    /**
     * True only when the gym setting is exactly true and a staff value exists with isMasked
     * exactly false; a null setting or null staff hides the name.
     */
    private fun isInstructorNameVisible(schedule: ClassSchedule): Boolean =
        credentialsManager.gymInfo?.settings?.instructorNameAvailable == true &&
                staffLiveData.value?.isMasked == false

    private fun extractLocationName(schedule: ClassSchedule): String? =
        schedule.location?.name

    private fun extractClassName(schedule: ClassSchedule?): String? =
        schedule?.classDescription?.name

    private fun toPrereqHtml(schedule: ClassSchedule): Spanned? =
        schedule.classDescription?.prereq?.let { Html.fromHtml(it) }

    private fun toDescriptionHtml(schedule: ClassSchedule): Spanned? =
        schedule.classDescription?.description?.let { Html.fromHtml(it) }

    private fun hasPrereq(schedule: ClassSchedule): Boolean =
        !schedule.classDescription?.prereq.isNullOrEmpty()

    private fun hasDescription(schedule: ClassSchedule): Boolean =
        !schedule.classDescription?.description.isNullOrEmpty()

    /**
     * Equals hasPrereq or hasDescription; an empty string counts the same as a missing field.
     */
    private fun hasPrereqOrDescription(schedule: ClassSchedule): Boolean =
        !schedule.classDescription?.prereq.isNullOrEmpty() || !schedule.classDescription?.description.isNullOrEmpty()

    private fun hasBio(staff: Staff): Boolean =
        !staff.bio.isNullOrEmpty()

    /**
     * Returns the input unchanged when it already has an id or decoding fails; on success it also
     * publishes the copy, which keeps the screen in step with the id used for booking.
     */
    private suspend fun ensureNumericScheduleId(classSchedule: ClassSchedule): ClassSchedule {
        if (classSchedule.id != null) return classSchedule

        val fallbackId = decodeToInt(classSchedule.courseScheduleStandardId)
        if (fallbackId != null) {
            val updated = classSchedule.copy(id = fallbackId)
            scheduleLiveData.value = updated
            return updated
        }
        return classSchedule
    }

    /**
     * Publishes the schedule at once, then may publish an updated copy later from the coroutine
     * below.
     */
    fun setEnrollment(classSchedule: ClassSchedule) {
        scheduleLiveData.value = classSchedule
        staffLiveData.value = classSchedule.staff.toDomainStaff()

        // Fallback: decode standard IDs when the numeric schedule ID is missing
        if (classSchedule.id == null && classSchedule.courseScheduleStandardId != null) {
            viewModelScope.launch {
                val courseScheduleId = decodeToInt(classSchedule.courseScheduleStandardId)
                val staffId = decodeToLong(classSchedule.staffStandardId)
                // Written into the staff object in place, even when decoding gives null; the data
                // class copy below is shallow, so updatedSchedule shares this same staff.
                classSchedule.staff?.id = staffId

                val updatedSchedule = classSchedule.copy(
                    id = courseScheduleId ?: classSchedule.id
                )
                scheduleLiveData.value = updatedSchedule
                // Staff is mapped again so the domain staff carries the decoded id.
                staffLiveData.value = updatedSchedule.staff.toDomainStaff()
            }
        }
    }
}
