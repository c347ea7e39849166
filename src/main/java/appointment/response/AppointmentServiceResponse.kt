/*
 * Describes a bookable service as Gson reads it from JSON, with its default duration, staff ids
 * and service group nested as a ServiceGroupResponse. Each key is read in PascalCase or camelCase.
 */
package appointment.response

import com.google.gson.annotations.SerializedName

/**
 * Key matching in Gson is case-sensitive, so staffSpecificationIds is read only from
 * "StaffSpecificationIDs" or "staffSpecificationIDs". Because categories is List<Any>, Gson builds
 * each element as a generic map, list, string, number or boolean, not as a typed class.
 */
data class AppointmentServiceResponse(
    @SerializedName(value = "Id", alternate = ["id"])
    val id: String,
    @SerializedName(value = "BusinessId", alternate = ["businessId"])
    val businessId: String,
    @SerializedName(value = "Name", alternate = ["name"])
    val name: String,
    @SerializedName(value = "Description", alternate = ["description"])
    val description: String,
    @SerializedName(value = "DefaultDuration", alternate = ["defaultDuration"])
    val defaultDuration: Int,
    @SerializedName(value = "BookableOnline", alternate = ["bookableOnline"])
    val bookableOnline: Boolean,
    @SerializedName(value = "ServiceGroup", alternate = ["serviceGroup"])
    val serviceGroup: ServiceGroupResponse,
    @SerializedName(value = "Categories", alternate = ["categories"])
    val categories: List<Any>,
    @SerializedName(value = "StaffIds", alternate = ["staffIds"])
    val staffIds: List<String>,
    @SerializedName(value = "StaffSpecificationIDs", alternate = ["staffSpecificationIDs"])
    val staffSpecificationIds: List<String>
)
