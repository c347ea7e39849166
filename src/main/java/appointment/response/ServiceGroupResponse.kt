/*
 * Describes the service group nested in AppointmentServiceResponse, with its label and the
 * membership ids it is restricted to.
 */
package appointment.response

import com.google.gson.annotations.SerializedName

data class ServiceGroupResponse(
    @SerializedName(value = "Id", alternate = ["id"])
    val id: String,
    @SerializedName(value = "BusinessId", alternate = ["businessId"])
    val businessId: String,
    @SerializedName(value = "Label", alternate = ["label"])
    val label: String,
    @SerializedName(value = "RestrictedToMembershipIds", alternate = ["restrictedToMembershipIds"])
    val restrictedToMembershipIds: List<String>
)
