/*
 * Models a count that is either unavailable or a known number.
 */
package com.weldaza.fma.feature.profile.domain

sealed class Availability {
    object Unavailable : Availability()
    data class Available(val count: Int) : Availability()
}
