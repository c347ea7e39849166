package com.weldaza.fma.core.data.remote.model

import com.google.gson.annotations.SerializedName

/** The tabs a site sets up for its app. */
data class SubscriberTabsResponse(
    @SerializedName(value = "tabs", alternate = ["Tabs"]) val tabs: List<SubscriberTab>,
)
