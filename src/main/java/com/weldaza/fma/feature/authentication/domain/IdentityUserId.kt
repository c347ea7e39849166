/*
 * Wraps an Identity user id string in a parcelable type; companion helpers convert a String and
 * map null to one shared empty instance.
 */
package com.weldaza.fma.feature.authentication.domain

import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred
import kotlinx.parcelize.Parcelize

/**
 * Strongly typed wrapper for the Identity user identifier.
 */
@Parcelize
@StabilityInferred(parameters = 0)
data class IdentityUserId(val value: String) : Parcelable {
    /**
     * Yields the bare id, not the data-class form.
     */
    override fun toString(): String = value

    companion object {
        private val EMPTY = IdentityUserId("")

        fun String.toIdentityUserId(): IdentityUserId = IdentityUserId(this)

        fun empty(): IdentityUserId = EMPTY

        fun IdentityUserId?.orEmpty(): IdentityUserId = this ?: empty()
    }
}
