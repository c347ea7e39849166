/*
 * Three parcelable selection outcomes that carry no data: dismissed, cancelled or unknown.
 */
package com.weldaza.fma.core.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class SelectionResult : Parcelable {
    @Parcelize
    object Dismissed : SelectionResult()
    @Parcelize
    object Cancelled : SelectionResult()
    @Parcelize
    object Unknown : SelectionResult()
}
