/*
 * Parcelable wrapper for a client id string, built from a String or an Int, with one shared empty
 * instance.
 */
package com.weldaza.fma.core.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SubscriberClientId(val value: String) : Parcelable {
    /**
     * Parses the string on each read, so a value that is not numeric throws NumberFormatException.
     */
    val intValue: Int
        inline get() = value.toInt()

    companion object Factory {
        private val EMPTY = SubscriberClientId("")

        fun empty(): SubscriberClientId = EMPTY

        fun String.fromString() = SubscriberClientId(this)
        fun Int.fromInt() = SubscriberClientId(this.toString())

        // Maps a null id to the shared empty instance.
        fun SubscriberClientId?.orEmpty(): SubscriberClientId = this ?: empty()
    }

    override fun toString(): String {
        return value
    }
}
