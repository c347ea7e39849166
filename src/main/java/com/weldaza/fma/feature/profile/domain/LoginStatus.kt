package com.weldaza.fma.feature.profile.domain

/**
 * A defined encoding of the possible states of authentication a user may find themselves in.
 */
enum class LoginStatus {
    /**
     * Only two states; no pending or partially signed-in state is modelled.
     */
    AUTHENTICATED, UNAUTHENTICATED
}
