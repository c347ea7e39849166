/*
 * Builds SiteSetting objects from Gson elements, converting the Value field by the ValueType
 * field. deserialize reads the fields, and getTypedValue picks an Int, String or Boolean
 * conversion through the private TypedValue wrappers. An unknown type or failed conversion keeps
 * the raw JSON text instead of throwing.
 */
package com.weldaza.fma.core.data.remote.model.gsonadapter

import com.weldaza.fma.core.data.remote.model.SiteSetting
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.lang.reflect.Type

/**
 * Custom deserializer that handles SiteSetting<T> type.
 */
internal class SiteSettingDeserializer : JsonDeserializer<SiteSetting<Any?>> {
    /**
     * Only value reaches the SiteSetting; the subclasses keep each branch's conversion typed.
     */
    private sealed class TypedValue<T>(open val value: T) {
        data class IntValue(override val value: Int?) : TypedValue<Int?>(value)
        data class StringValue(override val value: String?) : TypedValue<String?>(value)
        data class BooleanValue(override val value: Boolean?) : TypedValue<Boolean?>(value)
        data class UnknownValue(override val value: String?) : TypedValue<String?>(value)
    }

    /**
     * Returns null when ValueType is missing, JSON null, an object or an array, which selects the
     * unknown branch.
     */
    private fun getTypeString(jsonObject: JsonObject): String? =
        jsonObject.get("ValueType")?.takeIf { it.isJsonPrimitive }?.asString

    private fun getTypedValue(jsonObject: JsonObject): TypedValue<out Any?> {
        val typeString = getTypeString(jsonObject)
        val jsonElement = jsonObject.get("Value")
        // A JSON null Value gives a null typed value, but unknown types use jsonElement, so there
        // it becomes the text "null".
        val valueElement = jsonElement?.takeIf { !it.isJsonNull }

        return try {
            when (typeString) {
                "Int32" -> TypedValue.IntValue(valueElement?.asInt)
                "String" -> TypedValue.StringValue(valueElement?.asString)
                "Boolean" -> TypedValue.BooleanValue(valueElement?.asBoolean)
                else -> TypedValue.UnknownValue(jsonElement?.toString())
            }
        } catch (e: Exception) {
            // A Value that cannot convert, such as ValueType "Int32" with Value "abc", keeps its
            // raw JSON text, here "abc" with quotes.
            TypedValue.UnknownValue(jsonElement?.toString())
        }
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): SiteSetting<Any?> {
        if (json?.isJsonObject == true) {
            val jsonObject = json.asJsonObject

            val typedValue = getTypedValue(jsonObject)
            val typeString = getTypeString(jsonObject)
            val name = jsonObject.get("Name")?.asString
            val category = jsonObject.get("Category")?.asString

            return SiteSetting(
                category = category,
                name = name,
                value = typedValue.value,
                valueType = typeString
            )
        } else {
            // Non-object input gives a setting holding only the element's JSON text, or a null
            // value when json is null.
            return SiteSetting(
                category = null,
                name = null,
                value = json?.toString(),
                valueType = null
            )
        }
    }
}
