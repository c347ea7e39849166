package com.galrelor.android.api.sales.model.pos.catalog

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** The appointment a catalog search looks up pricing options for. */
@Keep
class AppointmentSearchDefinition {
    @SerializedName("Start") var start: String? = null
    @SerializedName("End") var end: String? = null
    @SerializedName("StaffId") var staffId: Int? = null
    @SerializedName("LocationId") var locationId: Int? = null
    @SerializedName("SessionTypeId") var sessionTypeId: Int? = null
}
