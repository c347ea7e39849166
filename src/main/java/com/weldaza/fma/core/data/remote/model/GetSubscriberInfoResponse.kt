package com.weldaza.fma.core.data.remote.model

import com.google.gson.annotations.SerializedName

/** What the gateway knows of the signed-in user at a subscriber (site). */
data class GetSubscriberInfoResponse(
    @SerializedName("hasConsumerIdentity") val hasConsumerIdentity: Boolean?,
)
