package app.datasource

import com.weldaza.fma.core.domain.ConnectUserProfile

/**
 * Holds the Connect user profile of the user the app currently acts for.
 */
interface ConnectProfileRepository {
    var connectUserProfile: ConnectUserProfile?
}
