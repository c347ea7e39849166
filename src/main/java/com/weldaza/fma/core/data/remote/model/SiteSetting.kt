/*
 * Represents one named, categorized setting whose value type varies. Gson decodes it through
 * SiteSettingDeserializer, named by the class annotation. The companion constants supply the JSON
 * keys and the ValueType strings for Int32, Boolean and String.
 */
package com.weldaza.fma.core.data.remote.model

import com.weldaza.fma.core.data.remote.model.gsonadapter.SiteSettingDeserializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

@JsonAdapter(SiteSettingDeserializer::class)
data class SiteSetting<T>(
    @SerializedName(CATEGORY) val category: String?,
    @SerializedName(NAME) val name: String?,
    @SerializedName(VALUE) val value: T,
    @SerializedName(VALUE_TYPE) val valueType: String?
) {

    companion object {
        const val NAME = "Name"
        const val VALUE = "Value"
        const val CATEGORY = "Category"
        const val VALUE_TYPE = "ValueType"

        const val VALUE_TYPE_INT = "Int32"
        const val VALUE_TYPE_BOOLEAN = "Boolean"
        const val VALUE_TYPE_STRING = "String"
    }
}
