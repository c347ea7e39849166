/*
 * Reads booleans sent as strings, numbers or booleans, and writes them as plain JSON booleans.
 */
package com.weldaza.fma.core.data.remote.model.gsonadapter

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

internal class StringToBooleanAdapter : TypeAdapter<Boolean?>() {
    override fun write(out: JsonWriter, value: Boolean?) {
        out.value(value)
    }

    override fun read(input: JsonReader): Boolean {
        return when (input.peek()) {
            JsonToken.STRING -> {
                val stringValue = input.nextString()
                try {
                    // Numeric strings are true only when positive, so "2" gives true and "0" or
                    // "-1" false.
                    stringValue.toInt() > 0
                } catch (e: NumberFormatException) {
                    // Other strings are true only for "true" in any letter case; "yes" gives
                    // false.
                    stringValue.toBoolean()
                }
            }
            JsonToken.NUMBER -> input.nextInt() > 0
            JsonToken.BOOLEAN -> input.nextBoolean()
            else -> false
        }
    }
}
