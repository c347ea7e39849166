package remote

import com.google.gson.annotations.SerializedName

/** A gender option a studio offers on its client profiles. */
data class RemoteGenderOption(
    @SerializedName(value = "Id", alternate = ["id"]) val id: Int,
    @SerializedName(value = "Name", alternate = ["name"]) val name: String,
    @SerializedName(value = "IsActive", alternate = ["isActive"]) val isActive: Boolean,
    @SerializedName(value = "IsSystem", alternate = ["isSystem"]) val isSystem: Boolean,
)
