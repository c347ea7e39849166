package com.weldaza.fma.core.domain

/**
 * The client's promotional opt-ins per channel; UNSET until the client has chosen.
 */
data class OptInPreferences(
    val sms: OptInState = OptInState.UNSET,
    val email: OptInState = OptInState.UNSET,
)
