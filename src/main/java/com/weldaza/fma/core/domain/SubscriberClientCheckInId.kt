/*
 * Parcelable wrapper around a check-in id string, whose toString gives back the raw value.
 */
package com.weldaza.fma.core.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SubscriberClientCheckInId(val value: String) : Parcelable {
    companion object Factory {
        private val EMPTY = SubscriberClientCheckInId("")

        /**
         * Builds an id from the receiver string, as in "abc".fromString().
         */
        fun String.fromString() = SubscriberClientCheckInId(this)
    }

    override fun toString(): String {
        return value
    }
}
