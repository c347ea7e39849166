package com.weldaza.fma.core.data.remote.model

import com.google.gson.annotations.SerializedName

/** One entry of the gym list of a site: `{gym: {...}}`. */
data class GymListItem(
    @SerializedName("gym") val gym: Gym?,
)
