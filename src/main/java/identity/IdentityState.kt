package identity

import com.weldaza.fma.feature.authentication.domain.IdentityUserId

/**
 * State representation for identity information.
 */
sealed class IdentityState {
    /**
     * Objects carry no data and exist once, so a when can match them with is or ==.
     */
    object Initial : IdentityState()
    
    /** Something went wrong */
    data class Error(val cause: Throwable) : IdentityState()
    
    object Loading : IdentityState()
    
    object Idle : IdentityState()
    
    /** User is ready; userId and primaryLocationId may be absent */
    data class Ready(val userId: IdentityUserId?, val primaryLocationId: Int?) : IdentityState()
    
    object Pending : IdentityState()
    object Expired : IdentityState()
    
    object Unregistered : IdentityState()
    
    object Registered: IdentityState()
}
