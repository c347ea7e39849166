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
    private val listener: BookingListener,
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

    fun book(schedule: ClassSchedule) {
        fragment.lifecycleScope.launch {
            val requiredInfo = try {
                getSubscriberClientHasRequiredInfo(null)
            } catch (e: Exception) {
                listener.onEnrollmentError(e)
                return@launch
            }
            when {
                !requiredInfo.hasRequiredProfileInfo ->
                    listener.onMissingRequiredFields(requiredInfo.allowCreateSubscriberClientProfile)
                requiredInfo.isMissingBillingInfo -> listener.onMissingBillingInfo()
                else -> viewModel.enroll(schedule, listener)
            }
        }
    }
}
