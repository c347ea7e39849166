package checkout

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.api.ApiClient
import app.credentials.CredentialsManager
import app.lorrenor.xml.LorreNorRequests
import app.profile.AllowCreateSubscriberClientProfileResult
import com.android.volley.Response
import com.galrelor.domain.ClassTypeObject
import com.weldaza.fma.Application
import com.weldaza.fma.feature.navigation.domain.interactor.GetSubscriberClientHasRequiredInfo
import com.weldaza.fma.model.AddClientsToClassesResponse
import com.weldaza.fma.model.BaseLorreNorResponse
import com.weldaza.fma.model.ClassSchedule
import com.weldaza.fma.server.api.xml.parsers.BaseLorreNorResponseParser
import com.weldaza.yogasenses.R
import java.time.LocalDate
import java.time.LocalTime
import java.time.YearMonth
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import java.util.Date
import kotlinx.coroutines.launch
import lorrenor.parsers.AddClientsToClassesParser
import lorrenor.parsers.GetClassSchedulesParser
import lorrenor.parsers.GetClassesParser
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import requests.LorreNorXmlRequest

/**
 * Books a class again and again (the recurring class sign-up) for the signed-in client, through the
 * XML API: [loadClassSchedule] reads the class's schedule (GetClassSchedules); [torneDex] checks the
 * client's profile and card as [EnrollmentBookingPresenter] does and, when both are there, tells the
 * view it may book; [continueBooking] then finds the schedule's classes in the chosen range
 * (GetClasses) and adds the client to those on the chosen dates (AddClientsToClasses). An answer
 * that comes while paused is handed to the view on [resume].
 */
class BookingPresenter(
    private val fragment: Fragment,
    private var credentialsManager: CredentialsManager,
    private var view: BookingView,
) : KoinComponent {

    /** Hears how the schedule load and the booking ended. */
    interface BookingView {
        fun onClassScheduleLoaded(schedule: ClassSchedule)
        fun onClassScheduleError(exception: Exception)
        fun onReadyToBook()
        fun onMissingRequiredFields(mboProfile: AllowCreateSubscriberClientProfileResult)
        fun onMissingBillingInfo()
        fun onClassesBooked(classIds: Array<Int>, isWaitList: Boolean, response: AddClientsToClassesResponse)
        fun onBookingError(exception: Exception)
    }

    private class Booking(
        val classDates: List<Date>,
        val startDate: Date,
        val endDate: Date,
        val classDescriptionId: Int?,
        val classScheduleId: Int?,
    )

    private val getSubscriberClientHasRequiredInfo: GetSubscriberClientHasRequiredInfo by inject()

    /** True from a load or a booking step until the view has heard how it ended. */
    var isProcessing = false
        private set

    private var paused = false
    // The answer that came while paused, handed to the view on [resume].
    private var heldAnswer: ((BookingView) -> Unit)? = null
    private var booking: Booking? = null

    fun setView(view: BookingView) {
        this.view = view
    }

    fun pause() {
        paused = true
    }

    fun resume() {
        paused = false
        heldAnswer?.let { heldAnswer = null; answer(it) }
    }

    private fun answer(call: (BookingView) -> Unit) {
        if (paused) {
            heldAnswer = call
            return
        }
        isProcessing = false
        call(view)
    }

    /** The schedule the class belongs to, as it stands on the class's day. */
    fun loadClassSchedule(classObject: ClassTypeObject) {
        isProcessing = true
        val day = classObject.startDate ?: Date()
        call(
            "GetClassSchedules",
            LorreNorRequests.buildGetClassSchedulesRequest(
                credentialsManager.credentials,
                LorreNorRequests.ScheduleQuery(classObject.classDescriptionId, day, day),
            ),
            GetClassSchedulesParser.getInstance(),
            { response ->
                val schedule = response.classSchedule
                if (response.isSuccess && schedule != null) answer { it.onClassScheduleLoaded(schedule) }
                else answer { it.onClassScheduleError(Exception(response.message)) }
            },
            { e -> answer { it.onClassScheduleError(e) } },
        )
    }

    /**
     * Starts booking the classes of the schedule [classScheduleId] (description [classDescriptionId])
     * on [classDates], between [startDate] and [endDate]: a client without the required profile
     * fields or a card on file is told so; otherwise the view hears it may book.
     */
    fun torneDex(
        credentialsManager: CredentialsManager,
        classDates: List<Date>,
        startDate: Date,
        endDate: Date,
        classDescriptionId: Int?,
        classScheduleId: Int?,
    ) {
        this.credentialsManager = credentialsManager
        booking = Booking(classDates, startDate, endDate, classDescriptionId, classScheduleId)
        isProcessing = true
        fragment.lifecycleScope.launch {
            val requiredInfo = try {
                getSubscriberClientHasRequiredInfo(null)
            } catch (e: Exception) {
                answer { it.onBookingError(e) }
                return@launch
            }
            when {
                !requiredInfo.hasRequiredProfileInfo ->
                    answer { it.onMissingRequiredFields(requiredInfo.allowCreateSubscriberClientProfile) }
                requiredInfo.isMissingBillingInfo -> answer { it.onMissingBillingInfo() }
                else -> answer { it.onReadyToBook() }
            }
        }
    }

    /** Books the client into the schedule's classes that fall on the chosen dates. */
    fun continueBooking() {
        val booking = booking ?: return
        isProcessing = true
        val days = booking.classDates.map { it.toLocalDate() }.toSet()
        call(
            "GetClasses",
            LorreNorRequests.buildGetClassesRequest(
                credentialsManager.credentials,
                LorreNorRequests.ClassQuery(booking.classDescriptionId, booking.startDate, booking.endDate, true),
            ),
            GetClassesParser.withFilter(true, true),
            { response ->
                if (!response.isSuccess) {
                    answer { it.onBookingError(Exception(response.message)) }
                    return@call
                }
                val classIds = response.classes
                    .filter { booking.classScheduleId == null || it.classScheduleId == booking.classScheduleId }
                    // the XML's times are the studio's wall clock, read in the device's zone
                    .filter { it.startDateTime?.toInstant()?.atZone(ZoneId.systemDefault())?.toLocalDate() in days }
                    .mapNotNull { it.id }
                    .toTypedArray()
                addClientsToClasses(classIds)
            },
            { e -> answer { it.onBookingError(e) } },
        )
    }

    private fun addClientsToClasses(classIds: Array<Int>) {
        call(
            "AddClientsToClasses",
            LorreNorRequests.buildAddClientsToClassesRequest(
                credentialsManager.credentials,
                LorreNorRequests.ClassEnrollment(classIds, false, true),
            ),
            AddClientsToClassesParser.getInstance(),
            { response -> answer { it.onClassesBooked(classIds, false, response) } },
            { e -> answer { it.onBookingError(e) } },
        )
    }

    private fun <T : BaseLorreNorResponse> call(
        action: String,
        envelope: String,
        parser: BaseLorreNorResponseParser<T>,
        onAnswer: (T) -> Unit,
        onError: (Exception) -> Unit,
    ) {
        object : LorreNorXmlRequest<T>(
            "ClassService.asmx",
            "http://clients.galrelor.com/api/0_5/$action",
            envelope,
            parser,
            Response.Listener { onAnswer(it) },
            Response.ErrorListener { onError(it) },
        ) {}.let { ApiClient.getInstance().enqueue(it, fragment.requireContext()) } // signed in: the client's bearer token
    }

    companion object {

        // Dates are counted in the studio's time zone when one is known, as the sign-up screen shows them.
        private fun zone(): ZoneId =
            Application.requireApplication().credentialsManager.timeZoneId?.let { ZoneId.of(it) } ?: ZoneId.systemDefault()

        private fun Date.toLocalDate(): LocalDate = toInstant().atZone(zone()).toLocalDate()

        /**
         * The dates, at the schedule's start time, from [startDate] to [endDate] (within the
         * schedule's own span) that fall on a selected day of [daysOfWeek] (the schedule's short
         * day names) in a repeating period: every [everyAmountValue] weeks, or months when
         * [everyTypeValue] is the second of R.array.every_types, counted from [startDate].
         */
        @JvmStatic
        fun getClassDates(
            daysOfWeek: Array<String>,
            everyAmountValue: String,
            selectedDays: BooleanArray,
            everyTypeValue: String,
            classSchedule: ClassSchedule,
            startDate: Date,
            endDate: Date,
        ): List<Date> {
            // Calendar day constants (Sunday 1 ... Saturday 7) of the selected days
            val days = daysOfWeek.indices
                .filter { selectedDays.getOrElse(it) { false } }
                .mapNotNull { classSchedule.daysOfWeekString[daysOfWeek[it]] }
                .toSet()
            val every = (everyAmountValue.toIntOrNull() ?: 1).coerceAtLeast(1)
            val months = Application.requireApplication().resources.getStringArray(R.array.every_types)
                .indexOf(everyTypeValue) == 1
            val first = startDate.toLocalDate()
            val last = endDate.toLocalDate().let { end -> classSchedule.localEndDate?.let { minOf(it, end) } ?: end }
            val time = classSchedule.localStartTime ?: LocalTime.MIN
            val dates = mutableListOf<Date>()
            var day = classSchedule.localStartDate?.let { maxOf(it, first) } ?: first
            while (!day.isAfter(last)) {
                val period = if (months) ChronoUnit.MONTHS.between(YearMonth.from(first), YearMonth.from(day))
                else ChronoUnit.DAYS.between(first, day) / 7
                if (day.dayOfWeek.value % 7 + 1 in days && period % every == 0L) {
                    dates.add(Date.from(day.atTime(time).atZone(zone()).toInstant()))
                }
                day = day.plusDays(1)
            }
            return dates
        }
    }
}
