package com.galrelor.android.api.sales.model.pos.catalog

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** A named list of metadata entries attached to an item (series, payment or contract templates). */
@Keep
open class ItemMetadataTemplate(
    @SerializedName("Name") val name: String? = null,
    @SerializedName("Metadata") val metadata: List<ItemMetadata> = emptyList(),
) {
    /** The value stored under [key], if any. */
    fun valueOf(key: String): String? = metadata.firstOrNull { it.key == key }?.value
}
