package com.weldaza.fma.core.domain

/** The visit id of a booked class; null when the user has no booking in it. */
fun BookabilityState.visitIdOf(): Long? = (this as? BookabilityState.Booked)?.visitId
