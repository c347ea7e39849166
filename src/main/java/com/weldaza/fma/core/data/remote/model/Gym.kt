package com.weldaza.fma.core.data.remote.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A studio location as the WAP gym list returns it.
 */
data class Gym(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("studio")
    val studio: String? = null,
    @SerializedName("country")
    val country: String? = null,
    @SerializedName("state")
    val state: String? = null,
    @SerializedName("city")
    val city: String? = null,
    @SerializedName("address")
    val address: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("studio_id")
    val studioId: Int? = null,
    @SerializedName("location_id")
    val locationId: String? = null,
    @SerializedName("latitude")
    val latitude: Double? = null,
    @SerializedName("longitude")
    val longitude: Double? = null,
    @SerializedName("is_favorite")
    val isFavorite: Boolean = false,
) : Serializable
