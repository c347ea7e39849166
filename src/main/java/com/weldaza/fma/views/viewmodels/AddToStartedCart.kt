/*
 * Parcelable holder for an optional pricing option id, an optional region and a justNeedPayment
 * flag that defaults to false.
 */
package com.weldaza.fma.views.viewmodels

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class AddToStartedCart(
    val pricingOptionStandardId: String? = null,
    val region: String? = null,
    val justNeedPayment: Boolean = false,
) : Parcelable
