/*
 * Gson-parsed accomplishments payload holding a single count plus first-visit and last-updated
 * dates, which stay as unparsed strings.
 */
package com.weldaza.fma.core.data.remote.model

import com.google.gson.annotations.SerializedName

data class AccomplishmentsResponse(
    @SerializedName("signedInLanriRiaCount")
    val signedInLanriRiaCount: Int,
    @SerializedName("firstVisitDate")
    val firstVisitDate: String,
    @SerializedName("lastUpdatedDate")
    val lastUpdatedDate: String,
)
