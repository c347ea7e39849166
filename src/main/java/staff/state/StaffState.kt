package staff.state

import com.weldaza.fma.core.domain.StaffEntity

/**
 * Represents the result of loading the staff list
 */
sealed class StaffState {
    /**
     * The message is private, so callers can branch only on the state type.
     */
    class ErrorState(private val message: String?) : StaffState()
    class LoadedState(val staffList: List<StaffEntity>) : StaffState()
}
