package com.weldaza.fma.core.data.remote.model

/** A pass (pricing option bought) of the user at a site; dates are ISO local date-times. */
data class Pass(
    val id: Long?,
    val productId: Long?,
    val name: String?,
    val expirationDate: String,
    val activatedDate: String,
    val paymentDate: String,
    val isUnlimited: Boolean?,
    val sessionsRemaining: Int?,
    val totalSessions: Int?,
    val programId: Int?,
    val programType: String?,
    val siteName: String?,
    val siteId: Long?,
    val clientId: Long?,
)
