package com.cyvotor.cyvalin.model

enum class PaymentStatus {
    PENDING,
    COMPLETED,
    FAILED,
    CANCELLED,
    /**
     * A new status counts as terminal only if it is also listed in isTerminal.
     */
    AUTHORIZATION_EXPIRED;

    /** True for every status except [PENDING]. */
    val isTerminal: Boolean
        get() = this == COMPLETED || this == FAILED || this == CANCELLED || this == AUTHORIZATION_EXPIRED
}
