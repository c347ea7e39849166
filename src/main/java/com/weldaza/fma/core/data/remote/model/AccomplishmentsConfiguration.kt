/*
 * Gson fills these switches for how accomplishments are counted; every flag is nullable and
 * defaults to null, so a key missing from the JSON leaves null, which includesClasses treats like
 * false.
 */
package com.weldaza.fma.core.data.remote.model

import com.google.gson.annotations.SerializedName

data class AccomplishmentsConfiguration(
    @SerializedName("enabled")
    val enabled: Boolean? = null,
    @SerializedName("countClasses")
    val countClasses: Boolean? = null,
    @SerializedName("countEnrollments")
    val countEnrollments: Boolean? = null,
    @SerializedName("countAppointments")
    val countAppointments: Boolean? = null,
    @SerializedName("countArrivals")
    val countArrivals: Boolean? = null,
)
