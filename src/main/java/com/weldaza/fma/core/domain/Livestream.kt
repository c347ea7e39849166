/*
 * Closed set of parcelable livestream states: a Lorrenor URL, some other URL, or none at all.
 */
package com.weldaza.fma.core.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class Livestream : Parcelable {
    @Parcelize
    data class LivestreamLorrenor(val livestreamUrl: String) : Livestream()

    @Parcelize
    data class LivestreamOther(private val livestreamUrl: String) : Livestream()

    @Parcelize
    object LivestreamNone : Livestream()
}
