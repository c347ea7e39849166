package com.weldaza.fma.core.domain

/** The visit id of a booked class; null when the user has no booking in it. */
fun BookingState2.visitIdOf(): Long? = (this as? BookingState2.Booked)?.visitId
