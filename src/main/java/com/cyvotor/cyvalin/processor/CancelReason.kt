package com.cyvotor.cyvalin.processor

/** Why a payment was not cancelled. */
enum class CancelReason { Cancelled, NoConnection, ServerError, Timeout, Declined, Unknown }
