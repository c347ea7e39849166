/*
 * Describes one add-on service as Gson reads it from JSON, with its duration, online-booking flag
 * and staff specification ids; each field accepts its key in either PascalCase or camelCase.
 */
package appointment.response

import com.google.gson.annotations.SerializedName

/**
 * Gson does not check Kotlin nullability, so a key missing from the JSON can leave one of these
 * non-null properties null.
 */
data class AppointmentAddOnServicesResponse(
    @SerializedName(value = "Id", alternate = ["id"])
    val id: String,
    @SerializedName(value = "Name", alternate = ["name"])
    val name: String,
    @SerializedName(value = "Description", alternate = ["description"])
    val description: String,
    @SerializedName(value = "ServiceCategoryId", alternate = ["serviceCategoryId"])
    val serviceCategoryId: Int,
    @SerializedName(value = "DurationInMinutes", alternate = ["durationInMinutes"])
    val durationInMinutes: Int,
    @SerializedName(value = "IsBookableOnline", alternate = ["isBookableOnline"])
    val isBookableOnline: Boolean,
    @SerializedName(value = "StaffSpecificationIds", alternate = ["staffSpecificationIds"])
    val staffSpecificationIds: List<String>
)
