/*
 * Holds the checkout context that each cart initializer carries; checkoutType must be passed
 * explicitly but may be null, and all other fields default to null.
 */
package com.weldaza.fma.views.viewmodels

import android.os.Parcelable
import com.weldaza.fma.model.Appointment
import com.weldaza.fma.model.ClassSchedule
import com.galrelor.domain.ClassTypeObject
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcelable code, so every property type here must itself be one that
 * Parcelize can write to a Parcel.
 */
@Parcelize
class CheckoutValues(
    val checkoutType: CheckoutType?,
    val classTypeObject: ClassTypeObject? = null,
    val appointment: Appointment? = null,
    val classSchedule: ClassSchedule? = null,
    val region: String? = null,
    val dalronoCartStartedValues: AddToStartedCart? = null
) : Parcelable
