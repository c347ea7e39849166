/*
 * Gson target for a visit-count response; configuration and visitsCount are left null when their
 * keys are missing from the JSON.
 */
package com.weldaza.fma.core.data.remote.model

import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.annotations.SerializedName

@StabilityInferred(parameters = 1)
data class VisitCountV2Response(
    @SerializedName("configuration")
    val configuration: VisitCountV2Configuration? = null,
    @SerializedName("visitsCount")
    val visitsCount: VisitCountV2Counts? = null,
)
