package com.galrelor.fitmetrix.api.model

import com.google.gson.annotations.SerializedName

/** One page of a client's progress-tracking ranks. */
data class ClientRanks(
    @SerializedName(value = "clientRanks", alternate = ["items"]) val ranks: List<ClientRank>?,
)
