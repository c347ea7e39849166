/*
 * Runs the required-info check in the fragment's lifecycle scope, then hands off to the view
 * model. Every outcome, including the view model's callbacks, passes through the private answers
 * relay. That relay delivers to the current listener, or holds the outcome while paused. The
 * screen should call pause and resume from its lifecycle, and setListener lets a recreated screen
 * take over.
 */
package checkout

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.credentials.CredentialsManager
import app.profile.AllowCreateSubscriberClientProfileResult
import com.weldaza.fma.core.domain.UiState
import com.weldaza.fma.feature.book.presentation.viewmodel.ScheduleEnrollmentDetailViewModel
import com.weldaza.fma.feature.navigation.domain.interactor.GetSubscriberClientHasRequiredInfo
import com.weldaza.fma.model.ClassSchedule
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Books an enrollment for the signed-in client: a client whose profile lacks required fields, or
 * who has no card on file, is told so instead; otherwise the view model enrolls them.
 */
class EnrollmentBookingPresenter(
    private val fragment: Fragment,
    private val credentialsManager: CredentialsManager,
    private var listener: BookingListener,
    private val viewModel: ScheduleEnrollmentDetailViewModel,
) : KoinComponent {

    /** Hears how the booking ended. */
    interface BookingListener {
        fun onEnrollmentResult(schedule: ClassSchedule, enrollmentResult: UiState)
        fun onEnrollmentError(e: Exception)
        fun onMissingBillingInfo()
        fun onMissingRequiredFields(allowCreateSubscriberClientProfileResult: AllowCreateSubscriberClientProfileResult)
    }

    private val getSubscriberClientHasRequiredInfo: GetSubscriberClientHasRequiredInfo by inject()

    /** True from [book] until the listener has heard how the booking ended. */
    var isBooking = false
        private set

    /**
     * While true, answer stores its call instead of running it. Only the latest held answer
     * survives, because each new one replaces heldAnswer.
     */
    private var paused = false
    // The answer that came while paused, handed to the listener on [resume].
    private var heldAnswer: ((BookingListener) -> Unit)? = null

    fun setListener(listener: BookingListener) {
        this.listener = listener
    }

    fun pause() {
        paused = true
    }

    fun resume() {
        paused = false
        // heldAnswer is cleared before the replay, and paused is already false, so the replay
        // reaches the listener.
        heldAnswer?.let { heldAnswer = null; answer(it) }
    }

    private fun answer(call: (BookingListener) -> Unit) {
        if (paused) {
            heldAnswer = call
            return
        }
        // isBooking stays true while an answer is held, until resume delivers it.
        isBooking = false
        call(listener)
    }

    /**
     * This is handed to the view model in place of the listener, so its callbacks also honour
     * pause.
     */
    private val answers = object : BookingListener {
        override fun onEnrollmentResult(schedule: ClassSchedule, enrollmentResult: UiState) =
            answer { it.onEnrollmentResult(schedule, enrollmentResult) }
        override fun onEnrollmentError(e: Exception) = answer { it.onEnrollmentError(e) }
        override fun onMissingBillingInfo() = answer { it.onMissingBillingInfo() }
        override fun onMissingRequiredFields(allowCreateSubscriberClientProfileResult: AllowCreateSubscriberClientProfileResult) =
            answer { it.onMissingRequiredFields(allowCreateSubscriberClientProfileResult) }
    }

    fun book(schedule: ClassSchedule) {
        isBooking = true
        fragment.lifecycleScope.launch {
            val requiredInfo = try {
                getSubscriberClientHasRequiredInfo(null)
            } catch (e: Exception) {
                answers.onEnrollmentError(e)
                return@launch
            }
            when {
                // Profile fields are checked before billing, so a client missing both hears only
                // about the profile.
                !requiredInfo.hasRequiredProfileInfo ->
                    answers.onMissingRequiredFields(requiredInfo.allowCreateSubscriberClientProfile)
                requiredInfo.isMissingBillingInfo -> answers.onMissingBillingInfo()
                else -> viewModel.enroll(schedule, answers)
            }
        }
    }
}
